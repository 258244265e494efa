/*
 * Represents one row of the EXPENSES table, an amount spent by a person. create resets the date to
 * now and opens a new-entry dialog with id and expensedate hidden. insert writes the scalar
 * columns, stores the generated key in id and then saves notes as a separate clob update. notes is
 * not in getFieldNames, so view reaches it only through an extra edit button. getTableField serves
 * four columns in the order of getTableColumnInfo and resolves personid to a name through the
 * cache.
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

public class EXPENSE implements DBRowI ,MoneyI{
 
  public long id;
  public long personid;
  public double amount;
  public String notes;
  public String title;
  /**
   * Defaults to the moment the object is built; create resets it to the moment the dialog opens.
   */
  public Timestamp expensedate=StringHelper.NOW();
  public Timestamp reimbursed;
  public int reason;
  public int approval;
  /**
   * Holds one of the typeWF codes, for example 1 for IMPORT. getTypeDesc and the Type field in
   * dialogs read it through typeWF.
   */
  public int type;
  
  public DataBaseTableOptions getDataBaseTableOptions(Window parent) { return null; }
  public MileRaSettingsI  getmyRemoteJDBCI() { return  myMileRaExample.m;   }

  public static class typeWF extends DBEnumerationI {
    public static int USPS=0;
    public static int IMPORT=1;
    public static int OFFICE_EQUIPMENT=2;
    
  }
   
  public boolean create(Window parent) throws mySQLException {
  	// Refreshed here and then skipped in the dialog, so the user cannot edit it and it records
  	// when creation started.
  	expensedate=StringHelper.NOW();
  	ViewEntryOptions ve= new ViewEntryOptions( getFieldNames(parent));
  	ve.skip("id");
  	ve.skip("expensedate");
    return NewTableEntryDialog.create(parent,getmyRemoteJDBCI() ,toString(),  ve);
  }

  
  /**
   * Looks the code up in a fresh typeWF and returns the matching entry's name.
   */
  public String getTypeDesc() {
       return new typeWF().getValue(type).name;
  }
  /** returns primary key ***/
  public long getId() {   return id;  }
  public double getAmount() { return amount;  }
  public String getNotes() { return notes;  }
  public long getPersonid() { return personid; }
  public String getTitle() { return title; }
  public int getType() { return type;  }
  public Timestamp getDate() { return expensedate;  }
  public boolean equals(Object o2) {    return DBUTil.equals(this,o2);  }

   
  public FieldName[] getFieldNames(Window parent) {  
 			return new FieldName[] { new FieldName(this,"id"),
 					 new FieldName(this,"personid","Person",PERSON.class,true),
           new FieldName(this,"amount","amount",true),
            new FieldName(this,"title","title",true),
            new FieldName(this,"type","Type",new typeWF() ),
             new FieldName(this,"expensedate","Date")
          };
   }
  
  
 /** test **/
  public static void main(String[] args) throws mySQLException,IOException{
  	// Inserts a sample expense. personid, type, reason and approval stay 0, and expensedate keeps
  	// its construction time.
  	EXPENSE e= new EXPENSE();
  	e.amount=1.1;
  	e.notes="expense Notes";
  	e.title="expense title";
  	e.insert();
  	System.out.println("done");
   }
  
  
  /**
   * Fetches the row whose id column equals the argument, through DBUTil.getSingleFieldNonNull.
   */
  public static EXPENSE getEXPENSENonNULL(long id) throws mySQLException{
 	  return (EXPENSE) DBUTil.getSingleFieldNonNull(myMileRaExample.m,EXPENSE.class,"id",new Long(id));
   }

  public static String CREATETABLE() {
 	return " CREATE TABLE EXPENSES  ( "+
                    "id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL,"+
                	  "\t personid MEDIUMINT \t\t\tNOT NULL  , " +
                     "title char\t\t(100) \t\tNOT NULL  , "+
                    " expensedate DATETIME \t\t\t\t\t\t\tNOT NULL, "+ 
                     "reimbursed DATETIME \t\t\t\t\t\t\t, "+
                    "amount double  \t\t\t\t\t\t\t    NOT NULL, "+
                    " reason int not NULL , "+
                     "type SMALLINT not NULL , "+
                     "approval int not NULL , "+
                      "notes TEXT\t\t\t\t\t, " +
                     " FOREIGN key (personid)  REFERENCES PERSONS (id) "+
                     " )engine=myisam";
  }
   
  public void delete() throws mySQLException{ DBUTil.delete(this); }
  
  public void insert() throws mySQLException  {
	    StringBuffer sb =new StringBuffer();
	     // id and notes are absent from the column list. id comes back from the auto-increment
	     // insert, and notes is written afterwards as a clob.
	     DBUTil.createSQL(DBUTil.INSERT,sb,this,new String[] {  "type","title","personid","reimbursed","reason","expensedate","amount","approval"} );
	     id= ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
	     // Runs only after the insert has returned id, so the clob is written to the row just
	     // created.
	     DBUTil.updateClob(this,"notes");
     
   }

   
   public String toString() {
    return "EXPENSE " +title;
  }
  
	public  String nameofKeyField() {	   return "id";	}
 

	public TableColumnInfo[] getTableColumnInfo() {
	      return new TableColumnInfo[] { 
	    		  new TableColumnInfo("expensedate"),
	    		  new TableColumnInfo("personid"),
	    		  new TableColumnInfo("amount"), 
	    		  new TableColumnInfo("title")
	        };
 	}

	public Object getTableField(int col) throws mySQLException{
        // Indexes match getTableColumnInfo: 0 is the date as MM/dd/yyyy, 1 the personname of the
        // PERSON found by personid through CacheDBI, 2 the amount boxed as a Double, and 3 the
        // title. Other indexes throw.
        if(col==0)   return new SimpleDateFormat("MM/dd/yyyy").format(expensedate);
        else if(col==1) return ((PERSON) CacheDBI.getFromDBNonNull(myMileRaExample.m,PERSON.class,new Long(personid))).personname;
        else if(col==2) return new Double(amount);
        else if(col==3) return title;
        else throw new RuntimeException("unknown field "+col);
    }
 
	  public void view(Window parent) throws mySQLException {
  	 ViewEntryOptions options= new ViewEntryOptions(getFieldNames(parent));
  	 // Adds a south-panel button that edits notes, which the main field list leaves out.
  	 options.southpanelbuttons= new JButton[] { new EditTextFieldDialog.editBT(getmyRemoteJDBCI(),parent,"notes",this,"notes") };
     ViewTableEntryDialog.view( parent,myMileRaExample.m, toString(), options);
		  	
	  }
	

}
