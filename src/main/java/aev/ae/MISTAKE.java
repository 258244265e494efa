/*
 * Records an error by a person about a product, with a type code, a title, free-text notes and the
 * time it happened, stored in the MISTAKES table. create opens an entry dialog without id and
 * time, and stamps the time itself. insert writes the scalar columns first, then the notes text.
 * getTableField shows the list columns, replacing ids with the person's name and the product's
 * title and the type code with its label. view adds a button that edits the notes.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.Window;
import java.sql.Timestamp;

import javax.swing.JButton;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

public class MISTAKE  implements DBRowI 
{
	public long id;
	public long personid;
	public int type;
	public String title;
	public String notes;
	public Timestamp whenoccured;
	public long productid;
	
	public DataBaseTableOptions getDataBaseTableOptions(Window parent)
	{
		return null;
	}

	public MileRaSettingsI getmyRemoteJDBCI()
	{
		return myMileRaExample.m;
	}

	public boolean create(Window parent) throws mySQLException {
		// whenoccured is stamped here because the entry dialog skips it.
		whenoccured = StringHelper.NOW();
		
		ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(parent));
		ve.skip("id");
		ve.skip("whenoccured");
		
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
	 * Type codes stored in the type column; the static wf instance turns a code into its label for
	 * the table view.
	 */
	public static class typeWF  extends DBEnumerationI 
	{
		public static int PACKAGED_WRONG_NUMBER=0;
		public static int DID_NOT_POST=1;
		public static int OTHER_MISTAKE=2;
	}
	static typeWF wf = new typeWF();

	public TableColumnInfo[] getTableColumnInfo() {
		TableColumnInfo[] tt = new TableColumnInfo[]
		    {
				new TableColumnInfo("id"),
				new TableColumnInfo("person"),
				new TableColumnInfo("product"),
				new TableColumnInfo("type"),
				new TableColumnInfo("whenoccured") };
		return tt;
	}

	/**
	 * Index c follows getTableColumnInfo: 0 is id, 1 is the person's name, 2 is the product title
	 * (both fetched through CacheDBI), 3 is the type label and 4 is the date as year, month and
	 * day. Any other index gives null.
	 */
	public Object getTableField(int c) throws mySQLException {
		if(c==0) return new Long(id);
		else if(c==1) {
			PERSON person = (PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class, new Long(personid));
			return person.personname;
		}
		else if(c==2) {
			PRODUCT product = (PRODUCT)CacheDBI.getFromDBNonNull(myMileRaExample.m, PRODUCT.class, new Long(this.productid));
			return product.title; 
		}
		else if(c==3) return wf.getValue(type);
		else if(c==4) return StringHelper.formatDateasYYYY_MM_DD(whenoccured);
		return null;
	}

	/**
	 * The id and whenoccured fields are listed but skipped by create; notes is not listed and is
	 * edited from view instead.
	 */
	public FieldName[] getFieldNames(Window parent) {
		return new FieldName[] {
					new FieldName(this,"id"),
					new FieldName(this,"productid","Product",PRODUCT.class, true),
					new FieldName(this,"personid","Person",PERSON.class,true),
					new FieldName(this,"title","Title",true),
					new FieldName(this,"type","Type",new typeWF()),
					new FieldName(this,"whenoccured","When")
					};
	}
	public static MISTAKE getMISTAKENonNULL(long id) throws mySQLException {
		return (MISTAKE)
			DBUTil.getSingleFieldNonNull(myMileRaExample.m, MISTAKE.class, "id", new Long(id));
	}

	public static String CREATETABLE()
	{
	return
	 " CREATE TABLE MISTAKES "+
	 " ( id MEDIUMINT  AUTO_INCREMENT primary key "+
	 "\tNOT NULL,"+
	 "\t title char(50) NOT NULL "+
	 " , personid MEDIUMINT NOT NULL "+
	 " , productid MEDIUMINT NOT NULL "+
	 " , type SMALLINT NOT NULL, "+
	 " whenoccured DATETIME NOT NULL, "+
	 "notes TEXT "+
	 " , FOREIGN key (personid) "+
	 " REFERENCES PERSONS (id),"+
	 "  FOREIGN key (productid) "+
	 " REFERENCES PRODUCTS (id)"+
	" )engine=myisam"	;
	}
    /**
     * Recreates the MISTAKES table, dropping its data, and inserts one sample row dated at
     * Timestamp(0).
     */
    public static void main(String[] argv) throws mySQLException
    {
		DBUTil.DROPTABLE(myMileRaExample.m, MISTAKE.class);
		DBUTil.CREATETABLE(myMileRaExample.m, MISTAKE.class);
		MISTAKE mistake = new MISTAKE();
		mistake.personid = 1;
		mistake.productid = 3;
		mistake.type = 11;
		mistake.whenoccured = new Timestamp(0);
		mistake.notes="Notes for mistake!";
		mistake.title="Mess up";
		mistake.insert();
		
		System.out.println("Done");
    }
	public String toString()
	{
		return "MISTAKE "+id;
	}
	/**
	 * notes is left out of the INSERT and written with updateClob once id holds the generated key.
	 */
	public void insert() throws mySQLException
	{
		StringBuffer sb = new StringBuffer();
		DBUTil.createSQL(
			DBUTil.INSERT,
			sb,
			this,
			new String[]{"personid","productid","type","title","whenoccured"});
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
		DBUTil.updateClob( this, "notes");
	}

	public String nameofKeyField() {
		return "id";
	}
	public void view(Window parent) throws mySQLException {

		ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));
		// The south-panel button edits the notes text field of this row.
		options.southpanelbuttons = 
			new JButton[]{
				new EditTextFieldDialog.editBT(this.getmyRemoteJDBCI(),parent,"notes",this,"notes")
			};
		ViewTableEntryDialog.view(parent, myMileRaExample.m , toString(), options);

	}




}
