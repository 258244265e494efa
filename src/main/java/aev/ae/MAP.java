/*
 * Stores a link between up to three database rows, each named by a short class name (TABLEx) and a
 * key value as text (KEYx), as one row of the MAPS table. createMap fills the slots from live
 * rows, and insert stores the link. getMaps finds every link that touches a given row.
 * getMappingNonNull and getX turn a slot back into a row: entrytoClass rebuilds the class, and
 * DBUTil loads the row by its key. view shows the link with one button per slot, and each button
 * opens the linked row.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JButton;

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

/** MAP is a map of source to target
 * 
 */
public class MAP implements DBRowI  {
	public long	id;
	public Timestamp entered;
	
	/**
	 * Each TABLEx holds the short class name of a row, and KEYx holds that row's key as text; the
	 * same letter pairs them.
	 */
	public	String TABLEA,TABLEB,TABLEC;
	public	String KEYA,KEYB,KEYC;
	public DataBaseTableOptions getDataBaseTableOptions(Window parent)
	{
		return null;
	}

	public MileRaSettingsI getmyRemoteJDBCI()
	{
		return myMileRaExample.m;
	}

	/**
	 * Stamps the entry time before the dialog opens, so the new row carries the current time.
	 */
	public boolean create(Window parent) throws mySQLException {
		entered = StringHelper.NOW();

		return 
			NewTableEntryDialog.create(
				parent,
				this.getmyRemoteJDBCI(),
				toString(),
				new ViewEntryOptions(getFieldNames(parent)));
	}
	public boolean equals(Object o2)
	{
		return DBUTil.equals(this,o2);
	}
/**
 * Button that opens the row held in one slot of a MAP, where c is 'A', 'B' or 'C' and labels it,
 * for example "View B".
 */
static class viewX extends JButton implements ActionListener
{
	final Window parent;
	final MAP map;
	final char c;
	viewX(Window parent,MAP map,char c)
	{
		super("View "+c);
		this.map = map;
		// The check comes after super() because Java requires the superclass constructor to run
		// first, so the label is built even when this throws.
		if(map==null) throw new RuntimeException("Please select a Row first");
		this.parent = parent;
		this.c = c;
		addActionListener(this);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DBRowI dbi = map.getX( c);
			dbi.view(parent);

		} catch (Exception e1) {
			e1.printStackTrace();
			StringHelper.showException(parent,e1);
		}
		
	}
	
}
	public void view(Window parent) throws mySQLException {
		ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));
		// Adds one view button for each of the three slots, so the linked rows can be opened from
		// this dialog.
		options.southpanelbuttons = 
			new JButton[]{
				new viewX(parent, this, 'A'),
				new viewX(parent, this, 'B'),
				new viewX(parent, this, 'C')
			};
		ViewTableEntryDialog.view(parent, myMileRaExample.m , toString(), options);
	}
    /**
     * One (table, key) slot of a MAP, used to decide which slot to follow and to load the row it
     * names.
     */
    public static class TARGET
    {
    	final String table;
    	final String key;
		public DBRowI lookupTarget() throws mySQLException {

			// entrytoClass turns the short name back into a class in this package, and DBUTil
			// loads that class's row whose key field equals key.
			return DBUTil.getFromKeyField(myMileRaExample.m, entrytoClass( table), key);
		}
		// a filled entry that does not point back at orig itself
		boolean isTarget(DBRowI orig)
		{
			// Example: orig is a PERSON with key 7. TARGET("PERSON","7") gives false because it
			// points back at orig, and TARGET("PRODUCT","7") gives true.
			String Xtable = ClasstoEntry( orig.getClass());
			String Xkey = DBUTil.getValueofKeyField(orig).toString();
			if(this.table==null) return false;
			if(this.table.equals(Xtable )&&this.key.equals(Xkey)) return false;
			return true;
		}
		TARGET(String table,String key)
		{
			this.table = table;
			this.key = key;
		}
		public String toString()
		{
			return this.table + " "+this.key;
		}
    }
   	/**
   	 * Checks slots A, B and C in that order and returns the first filled slot that is not orig.
   	 * Example: A=PERSON/7, B=ORDER/12 and orig is PERSON 7 gives B. It throws if no slot
   	 * qualifies.
   	 */
   	public TARGET getTargetTableNonNull(DBRowI orig) 
   	{
    	ArrayList al = new ArrayList();
    	al.add( new TARGET(this.TABLEA,this.KEYA));
    	al.add( new TARGET(this.TABLEB,this.KEYB));
    	al.add( new TARGET(this.TABLEC,this.KEYC));
    	for(int i=0;i<al.size();i++)
    	{
    		TARGET target = (TARGET)al.get(i);
    		if(target.isTarget(orig)) return target;
    	}
		throw new RuntimeException("cant find target");    	
    }
	public DBRowI getMappingNonNull(DBRowI orig) throws mySQLException 
	{
		TARGET target = getTargetTableNonNull(orig);
		return target.lookupTarget();

	}
	
	/**
	 * Builds one query that matches dbi's class name and key against all three slots, so a row is
	 * found whichever slot it was stored in; both values pass through SQLQuote.
	 */
	public static ArrayList getMaps(DBRowI dbi) throws mySQLException
	{
		String ttable = ClasstoEntry(dbi.getClass());
		String tkey = DBUTil.getValueofKeyField(dbi).toString();
		ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,MAP.class,
			"select * from MAPS where "+
			" ( TABLEA="+StringHelper.SQLQuote(ttable)+" and  KEYA="+StringHelper.SQLQuote(tkey)+") "+
			" OR "+
			" ( TABLEB="+StringHelper.SQLQuote(ttable)+" and  KEYB="+StringHelper.SQLQuote(tkey)+")"+
			" OR "+
			" ( TABLEC="+StringHelper.SQLQuote(ttable)+" and  KEYC="+StringHelper.SQLQuote(tkey)+")");
		return al;
	}
	private static String ClasstoEntry(Class cl)
	{
		StringHelper.assertnonNull(cl);
		
		return StringHelper.getShortClassName(cl);
	}
   /**
    * Prepends MAP's package, so "PERSON" becomes "aev.ae.PERSON"; only classes in this package
    * resolve, and a lookup failure is rethrown unchecked.
    */
   private static Class entrytoClass(String shortclassname)
    {
		StringHelper.assertnonNull(shortclassname);
		
		try {
			String classname = MAP.class.getPackage().getName()+"."+shortclassname;
			return Class.forName(	classname);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
    }

	public String nameofKeyField() {
		return "id";
	}

	public TableColumnInfo[] getTableColumnInfo() {
		TableColumnInfo[] tt = new TableColumnInfo[]
		    {
				new TableColumnInfo("id"),
				new TableColumnInfo("TABLEA"),
				new TableColumnInfo("TABLEB"),
				new TableColumnInfo("TABLEC"),
				new TableColumnInfo("KEYA"),
				new TableColumnInfo("KEYB"),
				new TableColumnInfo("KEYC") };
		return tt;
	}

	/**
	 * Index c follows getTableColumnInfo: 0 is id, 1 to 3 are the tables, 4 to 6 are the keys, and
	 * any other index gives null.
	 */
	public Object getTableField(int c) throws mySQLException {
		if(c==0) return new Long(id);
		else if(c==1) return TABLEA;
		else if(c==2) return TABLEB;
		else if(c==3) return TABLEC;
		else if(c==4) return KEYA;
		else if(c==5) return KEYB;
		else if(c==6) return KEYC;
		return null;
	}


	  /**
	   * Recreates the MAPS table, dropping its data, and inserts one sample row.
	   */
	  public static void main(String[] argv)  throws mySQLException,IOException {
		DBUTil.DROPTABLE(myMileRaExample.m, MAP.class);
		DBUTil.CREATETABLE(myMileRaExample.m, MAP.class);
		MAP map = new MAP();
		map.TABLEA="AA";
		map.TABLEB="AA";
		map.TABLEC="AA";
		map.KEYA="AA";
		map.KEYB="AA";
		map.KEYC="AA";
		map.entered = StringHelper.NOW();
		map.insert();
		
		
	  }

	/**
	 * Reads the public fields "TABLE"+c and "KEY"+c by reflection, so c must be 'A', 'B' or 'C' or
	 * NoSuchFieldException results. Unlike getMappingNonNull, it follows the slot even if it
	 * points back at the caller.
	 */
	public DBRowI getX(char c) throws mySQLException, IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
	{
		String table = (String)this.getClass().getField("TABLE"+c).get(this);
		String key = (String)this.getClass().getField("KEY"+c).get(this);
		if(table==null || key==null) throw new RuntimeException("no map for "+c);
		return  (new TARGET(table,key)).lookupTarget();
	}
	 /**
	  * A null dbi leaves slot A as it was; loadB and loadC behave the same for their slots.
	  */
	 public void loadA(DBRowI dbi)
	 {
		 if(dbi!=null)
		 {
			 this.TABLEA = this.ClasstoEntry(dbi.getClass());
			 this.KEYA = DBUTil.getValueofKeyField(dbi).toString();
		 }
	 }
	 public void loadB(DBRowI dbi)
	 {
		 if(dbi!=null)
		 {
			 this.TABLEB = this.ClasstoEntry(dbi.getClass());
			 this.KEYB = DBUTil.getValueofKeyField(dbi).toString();
		 }
	 }
	 public void loadC(DBRowI dbi)
	 {
		 if(dbi!=null)
		 {
			 this.TABLEC = this.ClasstoEntry(dbi.getClass());
			 this.KEYC = DBUTil.getValueofKeyField(dbi).toString();
		 }
	 }
	 
	/**
	 * A and B fill slots A and B. When B is a ResendI, its order fills slot C, and a
	 * mySQLException from that lookup is rethrown unchecked. The result is not yet inserted.
	 */
	public static MAP createMap(DBRowI A,DBRowI B)
	{
		OrderI C = null;
		
		if(A!=null && B!=null)
		{

			if(A.equals(B)) throw new RuntimeException("A == B for Map");
		}
		if(B instanceof ResendI)
		{
			try {
				C = ((ResendI)B).getOrderI();
			} catch (mySQLException e) {
				throw new RuntimeException(e);
			}
		}
	
		MAP map = new MAP();
		map.entered = StringHelper.NOW();
		map.loadA(A);
		map.loadB(B);
		map.loadC(C);
		return map;
	}
	
	@Override
	public String toString() {
		return "MAP "+id;
	}
	/**
	 * TABLEC and KEYC are the only nullable slot columns, so slot C may stay empty.
	 */
	public static String CREATETABLE()
	{
	return
	 " CREATE TABLE MAPS "+
	 " ( id MEDIUMINT  AUTO_INCREMENT primary key "+
	 "\tNOT NULL,"+
	 "\t TABLEA char(15) NOT NULL "+ 
	 " , TABLEB char(15) NOT NULL "+
	 " , TABLEC char(15)  "+
	 " , KEYA char(21) NOT NULL  "+
	 " , KEYB char(21) NOT NULL  "+
	 " , KEYC char(21)  "+
	 " , entered DATETIME NOT NULL "+
	" )engine=myisam"	;

	}
	public void delete() throws mySQLException {
		DBUTil.delete(this);

	}
	public void insert() throws mySQLException
	{
		StringBuffer sb = new StringBuffer();
		// The column list leaves out id so the database assigns it, and the next line stores the
		// generated value back into id.
		DBUTil.createSQL(
			DBUTil.INSERT,
			sb,
			this,
			new String[]{"TABLEA","TABLEB","TABLEC","KEYA","KEYB","KEYC","entered"});
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
	}


	/**
	 * id and entered are not listed, so the entry dialogs show only the six slot fields.
	 */
	public FieldName[] getFieldNames(Window parent) {
		return  new FieldName[]{
				new FieldName(this,"TABLEA","TABLEA"),
				new FieldName(this,"TABLEB","TABLEB"),
				new FieldName(this,"TABLEC","TABLEC"),
				new FieldName(this,"KEYA","KEYA"),
				new FieldName(this,"KEYB","KEYB"),
				new FieldName(this,"KEYC","KEYC")
			};
	}

}
