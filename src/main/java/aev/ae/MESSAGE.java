/*
 * Represents a note sent from one person to another, stored in the MESSAGES table, where both
 * persons are ids of PERSONS rows. create opens an entry dialog that hides the id and both
 * timestamps, and insert writes the scalar columns before it writes the notes text on its own.
 * createReply builds an unsaved answer, and getTableField supplies the list columns with the
 * sender's name fetched through CacheDBI. view opens MESSAGEviewDialog.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;
import aev.gui.MESSAGEviewDialog;

import java.awt.Window;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JFrame;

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

public class MESSAGE implements DBRowI 
{
	public long id;
	public long personto;
	public long personfrom;
	public String subject;
	public String notes;
	public Timestamp whensent;
	public Timestamp whenread;
	
	public DataBaseTableOptions getDataBaseTableOptions(Window parent)
	{
		return null;
	}

	public MileRaSettingsI getmyRemoteJDBCI()
	{
		return myMileRaExample.m;
	}

	public boolean create(Window parent) throws mySQLException {
		// whensent is set here because the dialog skips that field; whenread stays null until
		// something else sets it.
		whensent = StringHelper.NOW();
		ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(parent));
		ve.skip("id");
		ve.skip("whensent");
		ve.skip("whenread");

		return 
			NewTableEntryDialog.create(
				parent,
				this.getmyRemoteJDBCI(),
				toString(),
				ve);
	}
	public boolean equals(Object o2)
	{
		return DBUTil.equals(this,o2);
	}

	/**
	 * Swaps sender and recipient and quotes the old text below a dashed line. Example: from 3 to 5
	 * with subject "Hi" gives a reply from 5 to 3 with subject "RE: Hi". whensent is not set and
	 * nothing is inserted.
	 */
	public MESSAGE createReply(String newnotes)
	{
		MESSAGE newmessage = new MESSAGE();
		newmessage.personfrom = personto;
		newmessage.personto = personfrom;
		newmessage.subject = "RE: "+this.subject;
		newmessage.notes = newnotes+"\n"+
			"---------------------------------------"+"\n"+notes;
		return newmessage;
	}
	public void delete() throws mySQLException {
		DBUTil.delete( this);
	}
	/**
	 * notes is left out of the INSERT and written afterwards with updateClob, once id holds the
	 * generated key.
	 */
	public void insert() throws mySQLException {
		StringBuffer sb = new StringBuffer();
		DBUTil.createSQL(
			DBUTil.INSERT,
			sb,
			this,
			new String[]{"personto","personfrom","subject","whensent","whenread"});
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
		DBUTil.updateClob( this, "notes");
	}
	public static MESSAGE getMESSAGENonNULL(long id) throws mySQLException {
		return (MESSAGE)
			DBUTil.getSingleFieldNonNull(myMileRaExample.m, MESSAGE.class, "id", new Long(id));
	}
    /**
     * Recreates the MESSAGES table, dropping its data, and inserts one sample message from person
     * 1 to person 1.
     */
    public static void main(String[] argv) throws Exception
     {
		DBUTil.DROPTABLE(myMileRaExample.m, MESSAGE.class);
		DBUTil.CREATETABLE(myMileRaExample.m, MESSAGE.class);
		MESSAGE message = new MESSAGE();
		message.personfrom = 1;
		message.personto = 1;
		message.subject="Hello";
		message.notes="HELLO text";
		message.whensent = StringHelper.NOW();
		message.insert();
    }

	public FieldName[] getFieldNames(Window parent) {
		return new FieldName[] {
				new FieldName(this,"personfrom","from",PERSON.class,true),
				new FieldName(this,"personto","personto",PERSON.class,true),
				new FieldName(this,"subject","subject",true),
				new FieldName(this,"notes","Message",true),
				new FieldName(this,"whensent","whensent"),
				new FieldName(this,"whenread","whenread")
			} ;
	}
	public static String CREATETABLE()
	{
	return
	 " CREATE TABLE MESSAGES "+
	 " ( id MEDIUMINT  AUTO_INCREMENT primary key "+
	 "\tNOT NULL,"+
	 "\t personto  MEDIUMINT NOT NULL "+
	 ", personfrom  MEDIUMINT NOT NULL "+
	 ", subject CHAR(100) NOT NULL "+
	 ", notes TEXT    "+
	 ", whensent DATETIME NOT NULL "+
	 ", whenread DATETIME  "+
	 ", FOREIGN key (personto)  "+
	 "REFERENCES PERSONS (id) "+
	 ", FOREIGN key (personfrom)  "+
	 "REFERENCES PERSONS (id) "+
	" )engine=myisam"	;
	}
	public String nameofKeyField() {
		return "id";
	}
	public String toString()
	{
		return "MESSAGE "+id+" "+subject;
	}
    /**
     * Formats the time columns in the message list, for example "03/14/2021 09:05".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");

	public TableColumnInfo[] getTableColumnInfo() {
		TableColumnInfo[] tt = new TableColumnInfo[]
		    {
				new TableColumnInfo("whensent"),
				new TableColumnInfo("whenread"),
				new TableColumnInfo("personfrom"),
				new TableColumnInfo("subject") };
		return tt;
	}

	/**
	 * Index col follows getTableColumnInfo: 0 is whensent, 1 is whenread or null if unread, 2 is
	 * the sender's personname, and 3 is the subject. Any other index throws, and a failed PERSON
	 * lookup is rethrown unchecked.
	 */
	public Object getTableField(int col) {
		try
		{
			if(col==0) return sdf.format(whensent);
			else if(col==1 && whenread!=null) return sdf.format(whenread);
			else if(col==1 && whenread==null) return null;
			else if(col==2 ) {
				PERSON person = (PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class, new Long(personfrom));
				return person.personname;
			}
			else if(col==3) return subject;
		}
		catch(mySQLException e)
		{
			throw new RuntimeException(e);
		}
		throw new RuntimeException("unknown field "+col);
	}
	public void view(Window parent) throws mySQLException {
		// The parent must be a JDialog or a JFrame; any other Window fails the cast.
		if(parent instanceof JDialog) new MESSAGEviewDialog((JDialog)parent,this);
			else new MESSAGEviewDialog((JFrame)parent,this);
	}


}
