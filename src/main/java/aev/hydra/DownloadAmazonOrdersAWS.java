/*
 * Downloads order events for a time setting from the AWS notification service, authenticating with
 * the keystore and password stored in the database, and inserts orders not yet in AMAZON_ORDERS.
 * All work happens in the constructor, which leaves total and new order counts that viewReport
 * formats as an HTML page.
 */
package aev.hydra;

import aev.ae.AMAZON_ORDER;
import aev.ae.PROPERTY;
import aev.aevutils.CariServer;
import aev.aevutils.WheretoSet;
import aev.aevutils.myMileRaExample;

import com.amazon.notifications.HydraWebClient;
import com.amazon.notifications.getAWSOrdersI;
import com.amazon.notifications.myNotificationServiceClientTest;

import java.awt.Window;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.myJEditorPaneDialog;
import milera.util.MessageExceptionHTML;

public class DownloadAmazonOrdersAWS {
		 
	
	
	private ArrayList OrderKeyAl;
	private int totalorders;
	private int neworders;
	final int time;
	
	public static void main(final String arg[]) throws mySQLException,IOException {
		System.out.println(">>>done");
	}
	public void viewReport(final Window parent) {
		myJEditorPaneDialog.view(myMileRaExample.m,parent,"AWS Download ",viewReport());
	}
	public String viewReport() {
	   
		final StringBuffer sb=new StringBuffer();
		sb.append("<html>");
		// The heading date comes from the same time setting passed to the service, formatted as
		// month/day/year hour:minute.
		final String date=new SimpleDateFormat("MM/dd/yyyy HH:mm").format(myNotificationServiceClientTest.getTimeSetting(this.time).getTime());
		sb.append("<h2>Downloading orders from AWS since "+date+"</h2>");
		sb.append("<table border=\"1\">");
		sb.append("<tr><td>Total orders</td><td>"+totalorders+"</td></tr>");
		sb.append("<tr><td>New orders</td><td>"+neworders+"</td></tr>");
		sb.append("</table>");
		return sb.toString();
	}
	public DownloadAmazonOrdersAWS(final int time,final CariServer cs) throws Exception {
		this.time=time;
		final 	getAWSOrdersI h=new HydraWebClient(cs.getmyServer());
		// Both aliases must match the alias the keystore is generated with in
		// GenerateX509Certificate.
		final String PRIV_KEY_ALIAS = "sff";
		final String CERT_ALIAS = "sff";
		final PROPERTY p=PROPERTY.getPROPERTY(GenerateX509Certificate.AWS_PROPERTYNAME);
		// A missing property means no certificate was created; a property without blob or password
		// is rejected before any network call.
		if (p==null) throw new MessageExceptionHTML("Please create the certificate first <br>"+WheretoSet.createCertificate);
		if (p.myblob==null) throw new RuntimeException("blob not set");
		if (p.value==null) throw new RuntimeException("password not set");

		String[] events;
		try {
			events=h.getOrders(time,p.myblob, p.value, PRIV_KEY_ALIAS, CERT_ALIAS);
		} 
		catch (Exception e) {
			// Any failure in the service call is rethrown with guidance for the user, keeping the
			// cause.
			throw new MessageExceptionHTML(e,"<br>1)First, please check you have uploaded a valid certificate.<br>2)If you continue to experience problems, ring Amazon to check the status of the AWS, Event Notification Web service.   <br>Amazon Seller support: <b> 1 877 251 0696 </b> &nbsp;  4am to 8pm  pacific time <br>"+WheretoSet.createCertificate);
		}
		
		System.out.println("-------------------------------");
		// Stored order ids, loaded once before the loop; membership uses ArrayList.contains, so a
		// match depends on equals of the listed objects.
		this.OrderKeyAl=DBUTil.createfromQuery(myMileRaExample.m,AMAZON_ORDER.class,"select OrderId from  AMAZON_ORDERS ");
		System.out.println("OrderKeyAl "+OrderKeyAl.size());
		// Counts every event received, while neworders counts only those inserted: 5 events of
		// which 3 match known orders give 5 and 2.
		this.totalorders=events.length;
		for (int i=0;i < events.length;i++) {
			final String event=events[i];
			final ParseAmazonOrder o=new ParseAmazonOrder(event);
			if (!this.OrderKeyAl.contains(o.order)) {
				o.insert();
				this.neworders++;
			}
		}
	
	}
	void run() {
	}
	void _runFromFile() throws IOException,mySQLException {
	}
	
}
