/*
 * Maps wage payment rows of the WAGES table, each tied to a person with an amount, title, date,
 * payment type and notes. The type is an integer code from the nested typeWF enumeration. insert
 * writes the plain columns, takes the generated id, then writes notes separately; the view dialog
 * edits notes through its own button.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.Window;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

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

public class WAGE implements DBRowI,MoneyI
{

   /**
    * Payment type codes stored in the type column: bill pay 0, cheque 1, cash 2.
    */
   static public class typeWF extends DBEnumerationI {

    static public int BILL_PAY=0;
    static public int CHEQUE=1;
    static public int CASH=2;


  }

  public long personid,id;
  public String notes,title;
  /**
   * Holds a typeWF code; left unset, it stays 0, which is BILL_PAY.
   */
  public int type;
    public double amount;
    public Timestamp wagedate;
  public DataBaseTableOptions getDataBaseTableOptions(Window parent)
  {
    return null;
  }

  public MileRaSettingsI getmyRemoteJDBCI()
  {
    return myMileRaExample.m;
  }

  public boolean create(Window parent)  throws mySQLException
  {
    // wagedate is stamped with the current time and, like id, left out of the entry form.
    wagedate=StringHelper.NOW();
    ViewEntryOptions ve=new ViewEntryOptions(getFieldNames(parent));

    ve.skip("id");
    ve.skip("wagedate");
    return  NewTableEntryDialog.create(parent,getmyRemoteJDBCI(),toString(),ve);
  }


    public String getTypeDesc()
    {
        // Looks the code up in a fresh typeWF to get its display name, so 2 maps to the entry for
        // CASH.
        return new typeWF().getValue(type).name;
    }


    public long getId()
    {
        return id;
    }

    public double getAmount()
    {
        return amount;
    }

    public String getNotes()
    {
        return notes;
    }

    public long getPersonid()
    {
        return personid;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    public Timestamp getDate()
    {
        return wagedate;
    }


    public boolean equals(Object o) {
    return DBUTil.equals(this,o);
  }


 public FieldName[] getFieldNames( Window parent )
  {
    FieldName[] fn =
      {
        new FieldName(this, "id" ),
        new FieldName(this, "personid", "Person", PERSON.class,true ),
        new FieldName( this, "amount",     "amount",true ),
        new FieldName(this, "title",  "title",true ),
        new FieldName(this, "type", "Type", new typeWF() ),
        new FieldName(this, "wagedate","Date" ),

      };

    return fn;

  }



  public static void main(String [] args) throws mySQLException,IOException
  {

    // Drops and recreates the table, then inserts one sample wage of 1.1 for person 1; type is
    // left at 0, bill pay.
    DBUTil.DROPTABLE(myMileRaExample.m, WAGE.class);
    DBUTil.CREATETABLE(myMileRaExample.m, WAGE.class);
   
    WAGE w=new WAGE();
    w.amount=1.1;
    w.notes="expense Notes";
    w.title="Wage title";
    w.personid=1;
    w.wagedate=StringHelper.NOW();
    w.insert();

System.out.println("done");

  }



  public static WAGE getWAGENonNULL(long id) throws mySQLException
  {

  return (WAGE)
      DBUTil.getSingleFieldNonNull(myMileRaExample.m, WAGE.class, "id", new Long(id));

    }


    public static  String CREATETABLE()
    {


        // title, wagedate, amount and type are NOT NULL, and personid must match a PERSONS id.
        return " CREATE TABLE WAGES  "+
   "( " +
"id MEDIUMINT  AUTO_INCREMENT primary key \t"+
                "NOT NULL,\t "+

  "personid MEDIUMINT \t\t\t" +
      "NOT NULL  , " +

  "title char\t\t(100) \t\t" +
 "NOT NULL  ,  " +

  "wagedate DATETIME " +
  "\t NOT NULL, "+

  "amount double  \t\t " +
      "NOT NULL,  "+

  "type SMALLINT  " +
      "        NOT NULL , "  +

  "notes TEXT\t\t\t\t\t," +
"  FOREIGN key (personid)" +
      "  REFERENCES PERSONS (id) "+
    " )"+
"engine=myisam";


    }

    public void delete() throws mySQLException {
		DBUTil.delete(this);
	}


  public void insert() throws mySQLException {

    StringBuffer sb=new StringBuffer();

		DBUTil.createSQL(DBUTil.INSERT,sb,this,new String [] { "personid","title", "amount","type","wagedate" });


	  // The generated key is stored in id before updateClob writes notes for this row.
	  id=ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT (sb.toString());

    	DBUTil.updateClob(this,"notes");


  }


public String toString()
{
  return "EXPENSE "+title;
}

/**
   *@return "id"
   */
  public String nameofKeyField() {
    return "id";
  }

  /** 
   * @return 
   0:"wagedate"
   1:"person"
   2:"amount"
   3:"title"
   */
  public TableColumnInfo[]   getTableColumnInfo()
  {
    String [] s=new String[] {"wagedate",   "person", "amount", "title"};

    TableColumnInfo [] ti=new TableColumnInfo[s.length];

    for (int i=0;i<ti.length;i++)
    {
      ti[i]=new TableColumnInfo(s[i]);
    }

    return ti;
  }

  public Object getTableField(int col)  throws mySQLException
  {
	  if (col==0)
		  return new SimpleDateFormat( "MM/dd/yyyy").format(wagedate);
	  if (col==1)
		{
		 // The person's name is read through the CacheDBI lookup by personid instead of showing
		 // the raw id.
		 return	((PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m,
			  									   PERSON.class,
			  									   new Long(personid))).personname;

		}
		if (col==2)
		{
			return new Double(amount);
		}
		if (col==3)
			return title;

	   throw new RuntimeException("unknown field "+col);

  }
  
  public void view( Window parent ) throws mySQLException
  {
    ViewEntryOptions options= new ViewEntryOptions(getFieldNames(parent));

    // notes is missing from getFieldNames, so this button is the only way to edit it from the view
    // dialog.
    options.southpanelbuttons=new JButton [] {
        new EditTextFieldDialog.editBT(getmyRemoteJDBCI(),parent,"notes",this,"notes")
    } ;


    ViewTableEntryDialog.view(parent,myMileRaExample.m,   toString(), options);

  }
  
  
  
  
}
