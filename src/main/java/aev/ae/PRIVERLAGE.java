/*
 * Represents a grant of one privilege type to one person, stored as a row of PRIVERLAGES with its
 * id, personid, type and grant date. The nested TYPE enumeration holds the integer codes that the
 * type column stores. getTableColumnInfo and getTableField agree on a fixed order of four columns,
 * and getFieldNames drives both the create and the view dialogs. create fills in defaults before
 * opening the dialog, and insert writes the three non-key columns and keeps the generated id.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.Window;
import java.sql.Timestamp;

import milera.jdbc.DBEnumerationI;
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
import milera.util.StringHelper;

public class PRIVERLAGE  implements DBRowI
{
	public long id, personid;
	public int type;
	public Timestamp date_granted;

	public static class TYPE extends DBEnumerationI
	{
		public TYPE()
		{
			 
		}
		/**
		 * Integer codes written to the type column; getTableField passes the stored code to
		 * TYPE.getValue for display.
		 */
		public static int NONE = 0, PACKER = 1, IDEA_VOTER = 2, CEO = 3, ADMIN = 4;

	}
	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
	}

	public MileRaSettingsI getmyRemoteJDBCI() {
		 
		return aev.aevutils.myMileRaExample.m;
	}

 
	public boolean create(Window parent) throws mySQLException {
		// Defaults are set before the dialog opens: the grant date is the current time and the
		// person is PERSON.ADMIN, so the skipped date_granted field still holds a value when the
		// row is inserted.
		date_granted = StringHelper.NOW();
		personid = PERSON.ADMIN;

		ViewEntryOptions veo = new ViewEntryOptions( getFieldNames(parent));
		veo.scrollbar = false;
		// id comes from the auto-increment and date_granted was just set, so the dialog does not
		// show either field for editing.
		veo.skip("id");		veo.skip("date_granted");
		return NewTableEntryDialog.create( parent, getmyRemoteJDBCI(),
				toString(), veo ); 
	}

	public boolean equals(Object o2) {
		return DBUTil.equals(this, o2);
	}

	public String toString() {
		return "PRIVERLAGE " + id;
	}



	public TableColumnInfo[] getTableColumnInfo() {
	 	return new TableColumnInfo[]
		{
			new TableColumnInfo("id"),
			new TableColumnInfo("personid"),
			new TableColumnInfo("type"),
			new TableColumnInfo("date_granted")
		};
	}

	/**
	 * Index order matches getTableColumnInfo: 0 gives the id, 1 the person's name read through
	 * CacheDBI, 2 the TYPE value for the code, and 3 the formatted grant date; any other index
	 * gives null.
	 */
	public Object getTableField(int c)
			throws mySQLException
		{
			if ( c == 0)
			{
				return new Long(id);
			}

			if (c == 1) {
				return ( ((PERSON) CacheDBI.getFromDBNonNull(
					aev.aevutils.myMileRaExample.m,
					PERSON.class, new Long(personid))).personname);
			}

			if (c == 2) {
				return ( (new TYPE()).getValue( type));
			}

			if (c == 3) {
				return (StringHelper.formatDateasYYYY_MM_DD(date_granted));
			}

			return null;
		}
		
		public static String CREATETABLE()
		{

		// unique(personid,type) lets a person hold each type only once, so inserting the same pair
		// a second time is rejected by the database.
		return " CREATE TABLE PRIVERLAGES " 

		+ " (id MEDIUMINT  AUTO_INCREMENT primary key "
			+ "\tNOT NULL,"

		+ "\t personid MEDIUMINT NOT NULL , type int NOT NULL , "
		+ " date_granted DATETIME NOT NULL , "

		+ " unique(personid,type) ,"
		+ " FOREIGN key (personid) "
		+ " REFERENCES PERSONS (id) "

		+ " )" + "engine=myisam";
    }

    public void delete()
         throws mySQLException
        {
            DBUTil.delete(this);
       }

	/** insert into db */
	public void insert() throws mySQLException {
		// Rejects a personid that is not positive before any SQL is built; id is left out of the
		// column list and taken from the auto-increment result.
		StringHelper.assertPositive(personid);
		StringBuffer sb = new StringBuffer();
		DBUTil.createSQL(DBUTil.INSERT, sb, this,   new String[]
			{ "personid", "type", "date_granted"});

		id = milera.jdbc.ShuntFactory.getShunt(aev.aevutils
				.myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
	}

	public String nameofKeyField() {
		return "id";
	}

	public FieldName[] getFieldNames(Window parent) {
		return new FieldName[] {
			new FieldName(this,"id"),
			new FieldName(this,"personid","personid",
					PERSON.class, false) ,
			new FieldName(this,"type","Type" , new TYPE() ),
					new FieldName(this,"date_granted", "date_granted"),
		};
	}

	public void view(Window parent) throws mySQLException
	{
		ViewTableEntryDialog.view(parent,
		aev.aevutils.myMileRaExample.m,
		toString(), new ViewEntryOptions( getFieldNames(parent) ) );
	}
}
