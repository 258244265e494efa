/*
 * Stores a titled text note that a person attaches to an idea in the IDEANOTES table, and supplies
 * its grid columns and its entry and view dialogs. create stamps date_entered and opens a dialog
 * that offers only title and notes, so ideaid and personid must already be set. insert asserts
 * that both are positive, inserts the short columns, takes the generated id, and then writes the
 * notes text separately.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

public class IDEANOTE implements DBRowI{
	
  public long id;
  public long ideaid;
  public java.sql.Timestamp date_entered ;
  public long personid;
  

  public String title;//name of note

  public String notes;
	

  /**
   * Extra table button that opens the notes text of the clicked row in EditTextFieldDialog.
   */
  public static class viewNote  extends ExtraButtonI
  {
	viewNote(){super("View Note");}
	public void run(MileRaSettingsI m,java.awt.Window parent,DBRowI db_row) {
      System.out.println(">>view notes");
  	  EditTextFieldDialog.view(myMileRaExample.m,parent,db_row,"notes");
    }
  }//class

	
	 
 /**
  * The grid lists every note. The add and edit buttons are turned off, so deletion is the only row
  * action offered there.
  */
 public  DataBaseTableOptions getDataBaseTableOptions(java.awt.Window parent)
 { DataBaseTableOptions db = new DataBaseTableOptions();
   db.query="select * from IDEANOTES ";
   db.addbutton=false;
   db.editbutton=false;
   db.deletebutton=true;
  return db;}	 
 
  
 public MileRaSettingsI getmyRemoteJDBCI()
 {
	 return  myMileRaExample.m;
 }
 
  
 public boolean create(java.awt.Window parent) throws mySQLException 
 { date_entered=StringHelper.NOW();
 
	ViewEntryOptions opt = new ViewEntryOptions(getFieldNames(parent));
	opt.scrollbar=false;
	opt.skip("id");
	return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), this.toString(),opt );
 }
  

 public boolean equals(Object o) { return DBUTil.equals(this, o); }
 public String toString(){return "IDEANOTE "+id;}

  public TableColumnInfo[] getTableColumnInfo(){return new TableColumnInfo[]{
  new TableColumnInfo("id"),
  new TableColumnInfo("personid"),
  new TableColumnInfo("title"),

  };    }

  
  
  
  
  
  /**
   * Column 1 is headed personid but shows the person's name, which is fetched by key through
   * CacheDBI. Any index past 2 returns null.
   */
  public Object getTableField(int column) throws mySQLException{
	  
	if (column==0) return new Long(id);
    if (column==1) 
    {  PERSON person=(PERSON )CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class,new Long(personid));
	   return person.personname;
    }
    if (column==2) return title;
    return null;}

  
  
  
  
  
  
  
	/**
	 * notes is a nullable text column. This matches insert, which leaves it out of the INSERT and
	 * fills it afterwards with updateClob.
	 */
	public static String CREATETABLE()
	{return ""+
	  " CREATE TABLE IDEANOTES  (id MEDIUMINT  AUTO_INCREMENT primary key \t"+
	  "NOT NULL,\t ideaid MEDIUMINT NOT NULL "+
	  " , personid MEDIUMINT NOT NULL " +
	  ", title  char(100)  NOT NULL " +
	  ",  date_entered  DATETIME  NOT NULL "+
	  ",  notes text "+  
	  ",  FOREIGN key (ideaid)  REFERENCES IDEAS (id) "+
	  ",  FOREIGN key (personid)  REFERENCES PERSONS (id) "+
	" )engine=myisam";
	}
	
  public void delete()throws mySQLException{ 	DBUTil.delete(this);}
  public void insert()throws mySQLException{ 
   StringHelper.assertPositive(ideaid);
    StringHelper.assertPositive(personid);
    StringBuffer sb = new StringBuffer();  
    DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[]{ "title", "ideaid","personid","date_entered"});
    id=ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
    // Runs only after id has been assigned from the insert above.
    DBUTil.updateClob(this,"notes");
  }
  public String nameofKeyField(){return "id";}
  
  /**
   * Looks up the one note whose id equals importID through DBUTil.getSingleFieldNonNull. The int
   * is widened to a Long key.
   */
  public static IDEANOTE getIMPORTNonNULL(int importID)throws mySQLException
  {return (IDEANOTE) DBUTil.getSingleFieldNonNull(myMileRaExample.m, IDEANOTE.class, "id", new Long(importID));
  }
  
  
  

  /**
   * id is listed so the view dialog can show it, while create skips it. That leaves title and
   * notes as the only entered values.
   */
  public FieldName[] getFieldNames(java.awt.Window parent){
    return new FieldName[]{ 
      new FieldName(this,"id"),
  	  new FieldName(this,"title",true),
      new FieldName(this,"notes","notes",javax.swing.JTextArea.class,3.0,true)
      
    };
  }


public void view(java.awt.Window parent)throws mySQLException
{

 ViewTableEntryDialog.view(parent,
	 myMileRaExample.m, 
	 this.toString(), 
	 new ViewEntryOptions(getFieldNames(parent))
);
}
  
  

  
	
}//class
