/*
 * Represents one row of the HOLIDAYS table, a single day off for one person, with the day kept as
 * an MM/dd/yyyy string. The schema makes each pair of person and date unique. insert checks that
 * holdate parses with the shared dayofyearSDF, then writes personid and holdate and stores the
 * generated key. HolidayHelper formats dates with the same dayofyearSDF, so the stored text must
 * match that pattern exactly for its lookups to find the row.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.Window;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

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
import milera.ui.ViewTableEntryDialog;

public class HOLIDAY implements DBRowI {

	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
	}

	public MileRaSettingsI getmyRemoteJDBCI() {
		return myMileRaExample.m;
	}

	public boolean create(Window parent) throws mySQLException {
		ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(parent));
		ve.skip("id");
		return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(),
				toString(), ve);
	}

	/** returns primary key ***/
	public long getId() {
		return id;
	}

	/**
	 * Copies only the person's id; id stays 0 until insert.
	 */
	public HOLIDAY(PERSON p, String dateString) {
		personid = p.id;
		holdate = dateString;
	}

	public boolean equals(Object o2) {
		return DBUTil.equals(this, o2);
	}

	/**
	 * Shared with HolidayHelper so that stored dates and looked-up dates use one pattern.
	 */
	public static SimpleDateFormat dayofyearSDF = new SimpleDateFormat(
			"MM/dd/yyyy");

	public long id;
	public long personid;
	public String holdate; // "MM/dd/yyyy"

	public FieldName[] getFieldNames(Window parent) {
		return new FieldName[] {
				new FieldName(this, "id"),
				new FieldName(this, "personid", "Person", PERSON.class, true),
				new FieldName(this, "holdate", "holdate", true) };
	}

	public static void main(String[] args) throws mySQLException, IOException {
		// Drops and recreates HOLIDAYS, so all existing rows are lost before one sample row is
		// inserted.
		DBUTil.DROPTABLE(myMileRaExample.m, HOLIDAY.class);
		DBUTil.CREATETABLE(myMileRaExample.m, HOLIDAY.class);

		HOLIDAY h = new HOLIDAY();
		h.holdate = "01/01/2007";
		h.personid = 1;
		h.insert();
		System.out.println("done");
	}

	/**
	 * Needed because declaring the two-argument constructor removes the implicit no-argument one.
	 */
	public HOLIDAY() {
		super();
	}

	public static HOLIDAY getEXPENSENonNULL(long id) throws mySQLException {
		return (HOLIDAY) DBUTil.getSingleFieldNonNull(myMileRaExample.m,
				HOLIDAY.class, "id", new Long(id));
	}

	public static String CREATETABLE() {
		return " CREATE TABLE HOLIDAYS  ( "
				+ "id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL,"
				+ "\t personid MEDIUMINT \t\t\tNOT NULL  , "
				+ "holdate char(10) \t\t\tNOT NULL  , UNIQUE(personid,holdate), "

				+ " FOREIGN key (personid)  REFERENCES PERSONS (id) "
				+ " )engine=myisam";
	}

	public void delete() throws mySQLException {
		DBUTil.delete(this);
	}

	public void insert() throws mySQLException {
		try {
			// The parsed date is discarded and the string is stored exactly as given. A string
			// that fails to parse becomes a RuntimeException before any SQL is built.
			dayofyearSDF.parse(holdate);
		} catch (ParseException pe) {
			throw new RuntimeException(pe);
		}

		StringBuffer sb = new StringBuffer();
		DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[] { "personid",
				"holdate" });
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(
				sb.toString());
	}

	public String toString() {
		return "HOLIDAY " + personid + "  " + holdate;
	}

	public String nameofKeyField() {
		return "id";
	}

	public TableColumnInfo[] getTableColumnInfo() {
		return new TableColumnInfo[] { new TableColumnInfo("personname"),
				new TableColumnInfo("holdate") };
	}

	/**
	 * Index 0 resolves personid to the person's name through CacheDBI, and index 1 returns holdate
	 * unchanged. Other indexes throw.
	 */
	public Object getTableField(int col) throws mySQLException {
		if (col == 0) {
			return ((PERSON) CacheDBI.getFromDBNonNull(myMileRaExample.m,
					PERSON.class, new Long(personid))).personname;
		} else if (col == 1) {
			return holdate;
		} else
			throw new RuntimeException("unknown field " + col);
	}

	public void view(Window parent) throws mySQLException {
		ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(),
				new ViewEntryOptions(getFieldNames(parent)));
	}

}
