/*
 * Maps one row of the PG_RESENDS table and exposes it through the ResendI getters. The row is a
 * resend tied to an order through TRANS_ID and to a person through personid. Its public fields
 * carry the column names that CREATETABLE declares and that insert lists when it builds its SQL.
 * Reads go through the shared settings in myMileRaExample.m: getRESENDNonNULL fetches a row by id,
 * and getOrder or getOrderI follow TRANS_ID to the PG_ORDER row. Viewing, moving and table-cell
 * display are handed to AEVUtil.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.awt.Window;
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

public class PG_RESEND implements DBRowI, ResendI 	{

	public String USPSServiceType;
	public int combine;
	public int addresswf;
	public int accepted;
	public Timestamp EventDate;
	/**
	 * Key field named by nameofKeyField; it keeps the default 0 until insert stores the
	 * auto-increment value here.
	 */
	public long id;
	public String notes;
	public String resendreason;
	/**
	 * Links to PG_ORDERS; getOrderId returns it, and toString appends it.
	 */
	public String TRANS_ID;// Order Number
	public boolean emailshipped;
	public String TrackingNumber;
	public int TrackingStatus;
	public Timestamp posteddate;// has been posted
	public Timestamp packageddate;// has been packaged
	public String TrackingSummary;
	public long personid;
	
public String getTypeDescription()
{
	return AEVUtil.getTypeDescription( this);
}

	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
	}

	public String getResendReason()
	{
		return resendreason;
}
	public MileRaSettingsI getmyRemoteJDBCI() {
		return aev.aevutils.myMileRaExample.m;
	}

	public boolean create(Window parent) throws mySQLException {
		return NewTableEntryDialog.create( parent, getmyRemoteJDBCI(),
				toString(), new ViewEntryOptions( getFieldNames(parent) )); 
	}

	public TableColumnInfo[] getTableColumnInfo() {
		return null;
	}

	public String getUSPSServiceType() {
		return USPSServiceType;
	}

	public int getCombineShipment() {
		return combine;
	}



	public boolean equals(Object o2) {
		return DBUTil.equals(this, o2);
	}


	/**
	 * Looks the order up by key through getOrderClass and getOrderId, so it always targets
	 * PG_ORDER; getOrder reaches the same table by querying the TRANS_ID column instead.
	 */
	public OrderI getOrderI()
		throws mySQLException
	{
		return( (OrderI)
			DBUTil.getFromKeyField(
			aev.aevutils.myMileRaExample.m,
			getOrderClass(), getOrderId() ) );
	}
	public void view(Window parent) throws mySQLException
	{
 
AEVUtil.viewResend(parent,this);
	}
	public Object getTableField(int col) throws mySQLException {
		return AEVUtil.getTableField(this,col,null);
	}	
	public int getAddressWF() {
		return addresswf;
	}
	public int getAccepted() {
		return accepted;
	}
	public String getNotes() {
		return notes;
	}

	public void move(String folder) throws Exception
	{
		AEVUtil.movetoFolder(this,folder);
	}
	public long getPersonId() {
		return personid;
	}


	public Date getEventDate() {
		return EventDate;
	}

	public Class getOrderClass() {
		return PG_ORDER.class ;
	}


	public Date getPostedDate() {
		return posteddate;
	}

	public boolean hasSentShippingEmail() {
		return emailshipped ;
	}

	public String getTrackingNumber() {
		return TrackingNumber;
	}

	public long getId() {
		return id;
	}

	public static void main(String args[])
		throws mySQLException,
			java.io.IOException
	{
 
	}
/**
 * Loads the row whose id column equals the given value, using the shared settings m.
 */
public static PG_RESEND getRESENDNonNULL(long id) throws mySQLException {

	return (PG_RESEND) DBUTil.getSingleFieldNonNull( aev.aevutils.myMileRaExample.m,
			PG_RESEND.class, "id", new Long(id));
}
	public static String CREATETABLE() {

		// Column names mirror the public fields, and TRANS_ID and personid reference
		// PG_ORDERS(TRANS_ID) and PERSONS(id); id is declared MEDIUMINT although the field is a
		// long.
		return " CREATE TABLE PG_RESENDS "

		+ " ( id MEDIUMINT  AUTO_INCREMENT primary key "
		+ "\tNOT NULL,"

		+ "\t TRANS_ID char(10) "
		+ "\t\t\tNOT NULL , "
		
		+ "EventDate DATETIME NOT NULL , "
		+ "posteddate DATETIME"
		+ "\t, packageddate DATETIME , "
		+ "accepted SMALLINT NOT NULL , "
		
		+ " personid MEDIUMINT NOT NULL , "
		+ " addresswf SMALLINT NOT NULL , "
		+ "combine SMALLINT NOT NULL , "

		+ "USPSServiceType CHAR(12) , "
		+ "TrackingNumber CHAR(50) "
		+ " , TrackingStatus SMALLINT NOT NULL,"
		+ " TrackingSummary CHAR(255),"
		
		+ " emailshipped boolean "
		+ " NOT NULL, "

		+ " notes TEXT , "
		+ "resendreason TEXT , "
		+ "FOREIGN key (TRANS_ID) "
		+ " REFERENCES PG_ORDERS (TRANS_ID), "
		+ " FOREIGN key (personid) "
		+ " REFERENCES PERSONS (id) "

		+ " )" + "engine=myisam";

	}

	public void insert() throws mySQLException
	{
		StringBuffer sb = new StringBuffer();

		// The column list is TRANS_ID followed by the names in Consts.INSERT_SHIP, so only those
		// fields go into the INSERT statement.
		DBUTil.createSQL(DBUTil.INSERT, sb, this,  
				AEVUtil.combineArrays( new String[] {"TRANS_ID"} ,
						Consts.INSERT_SHIP )  );

		// Stores the generated key in id before the two clob writes below run.
		id = ShuntFactory.getShunt( aev.aevutils.myMileRaExample.m).
		insertAUTO_INCREMENT(  sb.toString());
		
		// notes and resendreason are written by separate updateClob calls, after the row has been
		// inserted and id has been set.
		DBUTil.updateClob(this, "notes");
		DBUTil.updateClob(this, "resendreason");
	}

	/**
	 * Short class name, a space, then the order number; create passes this string to the new-entry
	 * dialog.
	 */
	public String toString() {
		return StringHelper.getShortClassName(this.getClass()) + " " + TRANS_ID;
	}

	public void setTrackingStatus(int trackingStatus) {
		TrackingStatus = trackingStatus;
	}

	public int getTrackingStatus() {
		return TrackingStatus;
	}

	public String getTrackingSummary() {
		return TrackingSummary  ;
	}
	public String nameofKeyField()
	{
		return "id";
	}



	public String getOrderId() {
		return TRANS_ID ;
	}
	/**
	 * Same PG_ORDER row as getOrderI, found by matching the TRANS_ID column with this row's
	 * TRANS_ID.
	 */
	public OrderI getOrder() throws mySQLException {
		return (OrderI) DBUTil.getSingleFieldNonNull(
				aev.aevutils.myMileRaExample.m, PG_ORDER.class,	"TRANS_ID", TRANS_ID);
	}

	public FieldName[] getFieldNames(Window parent) {
		return null;
	}

}
