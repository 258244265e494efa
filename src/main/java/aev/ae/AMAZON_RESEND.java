/*
 * Represents one row of the AMAZON_RESENDS table: public fields mirror the columns and the getters
 * expose them to callers through ResendI. New rows come from insert, which writes OrderId plus the
 * shipping columns listed in Consts.INSERT_SHIP, stores the generated key in id, and only then
 * writes the notes and resendreason text columns. Lookups of a resend by id and of its order by
 * OrderId go through DBUTil with the shared myMileRaExample.m settings.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.util.StringHelper;

public class AMAZON_RESEND implements DBRowI, ResendI{
	
	public String getTypeDescription() {
		return AEVUtil.getTypeDescription(this);
	}

	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
	}
 	public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}

 	public boolean create(Window parent) throws mySQLException{
 		// EventDate is NOT NULL in the table, so the creation time is stamped before the entry
 		// dialog opens.
 		EventDate = StringHelper.NOW();
		return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(), new ViewEntryOptions(this.getFieldNames(parent)));
 	}
 	
	public TableColumnInfo[] getTableColumnInfo() {
		return null;
	}
		
	public String USPSServiceType;
	public String getUSPSServiceType() {
		return USPSServiceType;
	}
	public int combine;
	public int getCombineShipment() {
		return combine;
	}		
	
	public boolean equals(Object o){return DBUTil.equals(this, o);} 
	public void view(Window parent) throws mySQLException{
		AEVUtil.viewResend(parent, this);
	}
	
	public Object getTableField(int col) throws mySQLException{return AEVUtil.getTableField(this, col, null);}

	public int addresswf;
	public int getAddressWF() {return addresswf;}
	
	public int accepted;
	public int getAccepted() {return accepted;}

	public String notes;
	public String getNotes() {return notes;}	
	
	public void move(String folder) throws Exception{
		 AEVUtil.movetoFolder(this, folder);
	}

	public Timestamp EventDate;
	public Date getEventDate() {return EventDate;}

	public Timestamp posteddate;
	public Date getPostedDate() {return posteddate;}

	public Timestamp packageddate;

	public boolean emailshipped;
	public boolean hasSentShippingEmail() {return emailshipped;}

	public String TrackingNumber;
	public String getTrackingNumber() {return TrackingNumber;}

	public long id;
	public long getId() {return id;}
	

	public static void main(String[] args) throws mySQLException, IOException{
	}
	
	public String toString()
	{
		// Gives the short class name, a space and OrderId; create also passes this string as the
		// dialog title.
		return  StringHelper.getShortClassName(getClass())+" "+OrderId;
	}

	public static AMAZON_RESEND getRESENDNonNULL(long id) throws mySQLException {
		// Looks the row up by its id column, with the key boxed as a Long.
		return (AMAZON_RESEND) DBUTil.getSingleFieldNonNull(myMileRaExample.m, AMAZON_RESEND.class, "id", new Long(id));
	}

	
	public  static String CREATETABLE() {
		 // The shipping columns are written out here rather than concatenated from
		 // Consts.CREATE_SHIP, so the two definitions change independently; TrackingSummary
		 // becomes CHAR(255) from Consts.TrackingSummaryMaxLength, and the foreign keys tie each
		 // resend to an existing order and person.
		 String s  = " CREATE TABLE AMAZON_RESENDS "+     " ( id MEDIUMINT "+
		 " AUTO_INCREMENT primary key \tNOT NULL,\t"+
		 
		 " OrderId char(21) "+
					"\t\t\tNOT NULL , EventDate DATETIME NOT NULL" +
					" , posteddate DATETIME"+
					"\t, packageddate DATETIME" +
					" , accepted SMALLINT NOT NULL"+
					" ,  personid MEDIUMINT NOT NULL"+
					" ,  addresswf SMALLINT NOT NULL"+
					" , combine SMALLINT NOT NULL"+
					" , USPSServiceType CHAR(12)"+
					" , TrackingNumber CHAR(50) "+
        			" , TrackingStatus SMALLINT NOT NULL"+
        			", TrackingSummary CHAR("+Consts.TrackingSummaryMaxLength+")"+
        			", emailshipped boolean "+
        			" NOT NULL, "+

					" notes TEXT , resendreason TEXT ,"+
					" FOREIGN key (orderid)  REFERENCES AMAZON_ORDERS (orderid), "+
					" FOREIGN key (personid)  REFERENCES PERSONS (id)"+
					 "  )engine="+Consts.DBTYPE
			;
		return s;
	}

	public void insert() throws mySQLException{
		StringBuffer sb = new StringBuffer();
		// The column list is OrderId followed by the twelve names in Consts.INSERT_SHIP, thirteen
		// in all; the TEXT columns notes and resendreason are left out here.
		DBUTil.createSQL(DBUTil.INSERT, sb, this,
			AEVUtil.combineArrays(new String[]{"OrderId"}, Consts.INSERT_SHIP)
		);
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
		// Runs only after the INSERT, so the row and its id already exist when the text columns
		// are written.
		DBUTil.updateClob(this, "notes");
		DBUTil.updateClob(this, "resendreason");
	}


	public  AMAZON_RESEND(){}

	public String OrderId;
	public String nameofKeyField(){return "id";}

	public int TrackingStatus;
	public int getTrackingStatus() {
		return TrackingStatus;
	}
	public long personid;
	public long getPersonId() {return personid;}

	public String TrackingSummary;
	public String getTrackingSummary() {return this.TrackingSummary;}

	/**
	 * Changes only the in-memory field; nothing in this method writes the status to the table.
	 */
	public void setTrackingStatus(int status) {
		TrackingStatus = status;
		
	}
	public String getOrderId() {return OrderId;}
	public OrderI getOrder() throws mySQLException{
		
		// Finds the order by matching this resend's OrderId against the OrderId column of
		// AMAZON_ORDER rows.
		return (OrderI) DBUTil.getSingleFieldNonNull(myMileRaExample.m, AMAZON_ORDER.class, "OrderId", OrderId);
	}
	public OrderI getOrderI() throws mySQLException{
		// Uses the key-field lookup on whatever class getOrderClass returns, which here is
		// AMAZON_ORDER.
		return (OrderI) DBUTil.getFromKeyField(myMileRaExample.m, getOrderClass(), getOrderId());
	}

	
	public Class getOrderClass() {return AMAZON_ORDER.class;}
	public FieldName[] getFieldNames(Window parent) {
		return null;
	}
	
	public String resendreason;
	public String getResendReason() {return this.resendreason;}
}
