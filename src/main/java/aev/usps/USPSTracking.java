/*
 * Refreshes shipment tracking for order and resend rows. It loads rows from four tables that have
 * a tracking number and have not reached DELIVERED, then splits them into batches of at most ten.
 * For each batch it builds a TrackRequest XML document and sends it through HydraWebClient.track
 * with the account email and password. Each TrackInfo reply is turned into a status code by
 * matching phrases in its summary, and that status and summary are written back to every row
 * sharing that tracking number. The track variants also build a text log with one line per item
 * and can show it in a dialog.
 */
package aev.usps;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.gui.options.ShippingLabelPropertiesI;

import com.amazon.notifications.HydraWebClient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.LogDialog;
import milera.util.StringHelper;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

public class USPSTracking {

	/**
	 * Returns how many rows were queried, not how many were updated. An exception in any batch
	 * stops the remaining batches.
	 */
	public static int UpdateTrackingforAllTables(CariServer cs) throws Exception{
		
		ArrayList al=new ArrayList();
		al.addAll(getTrackingforTable(AMAZON_ORDER.class));
		al.addAll(getTrackingforTable(AMAZON_RESEND.class));
		al.addAll(getTrackingforTable(PG_ORDER.class));
		al.addAll(getTrackingforTable(PG_RESEND.class));
		
		System.out.println("al "+al.size());
		trackbyID2(cs,al);
		return al.size();
	}
	/**
	 * Codes stored in the TrackingStatus column. Every code below DELIVERED, including the error
	 * code (-2) and NO_CODE_DEFINED (8), keeps a row selected by getTrackingforTable on the next
	 * run.
	 */
	public static   class DBTRACKINFO  extends DBEnumerationI{
		public final static int ERROR_RETRIEVING_INFO=-2;
		public final static int NOT_TRACKED=0;
		public final static int NO_RECORD=1;//There is no record of that mail item
		public final static int ELECTRONICALLY_NOTIFIED=2;//electronically notified by the shipper
		public final static int ACCEPTED = 3;//Your item was accepted at
		
		public final static int PROCESSED = 4;//Your item was processed and left
		public final static int ARRIVED_AT = 5;//Your item arrived at
		public final static int ATTEMPTED_TO_DELIVER = 6;//We attempted to deliver your item
		public final static int UNDELIVERABLE=7;//Your item was undeliverable, or returned to the sender
		public final static int NO_CODE_DEFINED=8;
		
		public final static int DELIVERED=1000;//Your item was delivered
		
	  
	}
	
	/**
	 * The table name comes from DBUTil's mapping of cl. The query keeps rows with a non-null
	 * TrackingNumber and a TrackingStatus below DELIVERED.
	 */
	static ArrayList getTrackingforTable(Class cl ) throws mySQLException{
		String tablename=DBUTil.getDBTableName(cl);
	    return  DBUTil.createfromQuery(myMileRaExample.m,cl, "select * from "+
				tablename+
		       " where TrackingNumber IS NOT NULL AND "
		        +" TrackingStatus<"+ USPSTracking.DBTRACKINFO.DELIVERED	
				);
	  
	}
	
	
	
	/**
	 * Holds one TrackInfo element of the reply. ID is the tracking number as the reply gives it,
	 * and status starts as NOT_TRACKED.
	 */
	static class TrackInfo{
		final XMLNode node;
		
		String ID;
		String TrackingSummary;
		int status=DBTRACKINFO.NOT_TRACKED;
		TrackInfo(XMLNode node0){
			this.node=node0;
			// Any other element name, or a TrackInfo with neither TrackSummary nor Error, throws
			// and aborts the whole batch.
			if(!node.getName().equals("TrackInfo")){
				throw new RuntimeException("not TrackInfo "+node);
			}
			ID=node.getAttributeValueNonNull("ID");
			System.out.println("ID "+ID);
			
			if(node.getChildwithName("TrackSummary")!=null){
				statusfromTrackSummary();
			}
			else if(node.getChildwithName("Error")!=null){
				String Description=node.getChildwithNameNonNull("Error").getChildwithNameNonNull("Description").getValue();
				TrackingSummary="ERROR: "+Description;
				status=DBTRACKINFO.ERROR_RETRIEVING_INFO;
			}
			else{
				throw new RuntimeException("cant find TrackSummary or Error ");
			}
		}
		
		/**
		 * The first phrase found decides the status, so the order of checks matters. For example,
		 * "Your item was delivered at 10am" matches none of the first five phrases and becomes
		 * DELIVERED. "returned to the sender" and "undeliverable" both become UNDELIVERABLE, and
		 * text that matches nothing becomes NO_CODE_DEFINED.
		 */
		void statusfromTrackSummary(){
			TrackingSummary=node.getChildwithNameNonNull("TrackSummary").getValue();
			
			    if(TrackingSummary.indexOf("There is no record of that mail item")>=0){
				status=DBTRACKINFO.NO_RECORD;
			}
			else if(TrackingSummary.indexOf("electronically notified by the shipper")>=0){
				status=DBTRACKINFO.ELECTRONICALLY_NOTIFIED;
			}
			else if(TrackingSummary.indexOf("Your item was accepted at")>=0){
				status=DBTRACKINFO.ACCEPTED;
			}
			else if(TrackingSummary.indexOf("Your item was processed and left")>=0){
				status=DBTRACKINFO.PROCESSED;
			}
			else if(TrackingSummary.indexOf("Your item arrived at")>=0){
				status=DBTRACKINFO.ARRIVED_AT;
			}
			else if(TrackingSummary.indexOf("Your item was delivered")>=0){
				status=DBTRACKINFO.DELIVERED;
			}
			else if(TrackingSummary.indexOf("Your item was returned to the sender")>=0){
				status=DBTRACKINFO.UNDELIVERABLE;
			}
			else if(TrackingSummary.indexOf("Your item was undeliverable")>=0){
				status=DBTRACKINFO.UNDELIVERABLE;
			}
			else if(TrackingSummary.indexOf("We attempted to deliver your item")>=0){
				status=DBTRACKINFO.ATTEMPTED_TO_DELIVER;
			}
			else {
				status=DBTRACKINFO.NO_CODE_DEFINED;	
			}
	
		}
		
	}
	
	

	public static void track(CariServer cs,Window parent,ArrayList al) throws Exception{
		String trackingLog=track(cs,al);
		LogDialog.showLogDialog(myMileRaExample.m, parent, "Track ", trackingLog);
	}
	
	/**
	 * Summaries are read back from the trackables after trackbyID2, so the log shows whatever
	 * getTrackingSummary returns once the updates are done.
	 */
	public static String track(CariServer cs, ArrayList al) throws Exception{
		StringBuffer sb=new StringBuffer();
		
		trackbyID2(cs,al);
		
		for(int i=0;i<al.size();i++){
			TrackableI t=(TrackableI)al.get(i);
			sb.append(t.getOrderId()+"="+  t.getTrackingNumber()+"="+  t.getTrackingSummary()+"\n");
		}
		return sb.toString();
	}



	public static void trackbyID2(CariServer cs,ArrayList TrackableAL) throws Exception{
		// Works on a copy so the caller's list is not emptied.
		ArrayList _trackableAL=new ArrayList();
		_trackableAL.addAll(TrackableAL);
		
		ArrayList al=new ArrayList();
		while(!_trackableAL.isEmpty()){
			TrackableI tr=(TrackableI)_trackableAL.get(0);
			al.add(tr);
			_trackableAL.remove(tr);
			// Batches are taken in list order, so 23 items go out as batches of 10, 10 and 3.
			if(al.size()==10){
				_track10(cs,al);
				al.clear();
			}
		}
		
		if(!al.isEmpty()){
			_track10(cs,al);
		}
	}
	
	/**
	 * Groups the trackables that share one normalized tracking number, so that a single reply
	 * entry updates all of them.
	 */
	static class TR{
		final String trackingnumber;
		TR(String trackingnumber0){
			this.trackingnumber=trackingnumber0;
		}
		ArrayList al=new ArrayList();
		void addTrackable(TrackableI tr){al.add(tr);}
		
		void update(TrackInfo trackinfo) throws mySQLException{
			for(int i=0;i<al.size();i++){
				TrackableI trackable=(TrackableI)al.get(i);
				System.out.println(""+trackable.getTrackingNumber()+" > "+ trackinfo.TrackingSummary);
			    DBUTil.update(trackable,"TrackingStatus",new Integer( trackinfo.status));
				// The summary is cut to 255 characters before it is stored.
				DBUTil.update(trackable,"TrackingSummary", StringHelper.setMaxLength(trackinfo.TrackingSummary,255));
				
			}
			
			
		}
		
	}
	
	
	public static void _track10(CariServer cs,ArrayList TrackableAL ) throws  Exception{
		System.out.println(">>>>>>>track "+TrackableAL.size());
		// Throws before any request is built, so a batch of more than ten sends nothing.
		if(TrackableAL.size()>10) throw new RuntimeException("max size is 10");
		
		
		
		String type="TrackRequest";
		
		if(!type.equals("TrackFieldRequest")&&!type.equals("TrackRequest") )throw new RuntimeException("unknown type");
		
		
		StringBuffer sb=new StringBuffer();
		sb.append("<"+type+" USERID="+StringHelper.quoteMe("MY_DUMMY_USPS_WEB_API_ID_345678")+">");
		////////CONSOLIDATE INTO MAP BY TRACKINGNUMBER  //SOME MAY HAVE THE SAME TRACKINGNUMBER
		HashMap trhm=new HashMap();
		for(int i=0;i<TrackableAL.size();i++){
			    TrackableI trackable=(TrackableI) TrackableAL.get(i);
				StringHelper.asserthasValue(trackable.getTrackingNumber(), "No tracking number for "+trackable);
				// Spaces are removed and letters uppercased, so "9400 1000 ab" becomes
				// "94001000AB". This same key is sent as the ID and later used for lookup.
				String trackingnumber=trackable.getTrackingNumber().replaceAll(" ", "").toUpperCase();
				if(!trhm.containsKey(trackingnumber)){
					trhm.put(trackingnumber, new TR(trackingnumber));
				}
				((TR)trhm.get(trackingnumber)).addTrackable(trackable);
				System.out.println(" trackable>>"+trackable.getTrackingNumber()+"<< "+trackable);
				
		  // One TrackID is added per trackable, so a repeated number appears more than once in the
		  // request.
		  sb.append("<TrackID ID="+StringHelper.quoteMe(trackingnumber)+"/>");
		}
		
		sb.append("</"+type+">");
		
		String xml=sb.toString();
		
		String email= ShippingLabelPropertiesI.accountEmail.getValueNonNull();
		String password=ShippingLabelPropertiesI.accountPassword.getValueNonNull();	
		
		String resp=(new HydraWebClient(cs.getmyServer())).track(email, password, xml);
		
		XMLNode root=(new XMLNodeBuilder(resp)).getRoot();
		System.out.println(">>>>>>>returned "+root.getChildCount());
		// The reply must have exactly one child per trackable sent. Otherwise the raw response
		// becomes the exception message and no row of this batch is updated.
		int diff=(TrackableAL.size()-root.getChildCount());
		
		if(diff!=0){
			throw new RuntimeException(resp);
		}
		
		for(int i=0;i<root.getChildCount();i++){
			TrackInfo tf=new TrackInfo((XMLNode) root.getChildAt(i));
		    // The ID is uppercased to match the map keys. An unknown ID throws, but rows already
		    // updated earlier in this loop stay updated.
		    TR tr=(TR)trhm.get(tf.ID.toUpperCase());
		    if(tr==null)  throw new RuntimeException("cant locate trackable "+tf.ID);
		    tr.update(tf);
		    
		}
		
	}
	
}
