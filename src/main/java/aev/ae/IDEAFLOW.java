/*
 * Records one stage reached by an idea, naming the idea, the person who entered it, the stage code
 * from STAGE and a timestamp, and maps that record to the IDEAFLOWS table and its Swing dialogs.
 * create stamps the date and checks that both foreign keys are positive before the entry dialog
 * opens, so ideaid and personid must be set beforehand. insert writes the plain columns, takes the
 * generated key, then stores comments. getTableField turns the stored ids into the idea title and
 * person name through CacheDBI for the table grid.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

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

/**  <h3>Stage-flow of the idea.</h3>
	
*
*/
public class IDEAFLOW implements DBRowI{
 	
  public long id;
	public long personid;
	public long ideaid;
	public int stage ;

	
	

	 /**
	  * Stage codes stored in the stage column. Each idea may hold each code at most once, because
	  * CREATETABLE declares unique(ideaid,stage).
	  */
	 public static class STAGE  extends DBEnumerationI
	 {  public static int
	 	 approved_for_sample=0,	
	 	 requested_sample=1,
	 	 received_sample=2,
	 	 sample_tested_ok=3,
	 	 sold_on_amazon=4,
	 	 approved_for_bulk_order=5
	 	  ;
	 }
	
  public String comments;
  public java.sql.Timestamp date_entered  ;
	
	 
 public  DataBaseTableOptions getDataBaseTableOptions(java.awt.Window parent){return null;}	 
 public MileRaSettingsI getmyRemoteJDBCI() { return myMileRaExample.m;}
 
  
 public boolean create(java.awt.Window parent) throws mySQLException 
 {  date_entered=StringHelper.NOW();
     StringHelper.assertPositive(personid);
     StringHelper.assertPositive(ideaid);
	// The four skipped fields are filled by code, so of the fields in getFieldNames the dialog
	// offers only stage and comments.
	ViewEntryOptions opt = new ViewEntryOptions(getFieldNames(parent));
	opt.scrollbar=false;
	    opt.skip("id");
	    opt.skip("personid");
	    opt.skip("ideaid");
	    opt.skip("date_entered");
	return NewTableEntryDialog.create(parent,this.getmyRemoteJDBCI(), this.toString(),opt );
 }
  
 public boolean equals(Object o) { return DBUTil.equals(this, o); }
 /**
  * Serves as the dialog title: the name STAGE gives for the stored stage code.
  */
 public String toString(){return new STAGE().getValue(this.stage).name;}

  public TableColumnInfo[] getTableColumnInfo(){return new TableColumnInfo[]{
		  new TableColumnInfo("id"),
		  new TableColumnInfo("idea"),
		  new TableColumnInfo("person"),
		  new TableColumnInfo("stage"),
		  new TableColumnInfo("date_entered")
		  };}

  /**
   * Column indexes follow getTableColumnInfo: 0 is id, 1 is the idea title, 2 is the person name,
   * 3 is the STAGE value and 4 is the date as year-month-day. Any other index yields null. Columns
   * 1 and 2 fetch the related row by key through CacheDBI.
   */
  public Object getTableField(int column)throws mySQLException
  {if (column==0) return new Long(id);
   else if (column==1)
   { 	   IDEA idea=(IDEA )CacheDBI.getFromDBNonNull(myMileRaExample.m,IDEA.class,new Long(ideaid));
	 	  return idea.title;
   }
   else if (column==2)
   {       PERSON person=(PERSON )CacheDBI.getFromDBNonNull(myMileRaExample.m,PERSON.class,new Long(personid));
	   	  return person.personname;
   }
   else if (column==3) return new STAGE().getValue(this.stage);
   else if (column==4) 	   return StringHelper.formatDateasYYYY_MM_DD(date_entered);
   return null;
  }
  
	public static String CREATETABLE(){return ""+
  " CREATE TABLE IDEAFLOWS  (id MEDIUMINT  AUTO_INCREMENT primary key \t"+
  "NOT NULL,\t ideaid MEDIUMINT NOT NULL "+
  ", personid MEDIUMINT NOT NULL "+
  ", stage int NOT NULL " +
  ",  comments  text " +
  ",  date_entered DATETIME NOT NULL " +
  ",  unique(ideaid,stage) "+
 	 ", FOREIGN key (personid)  REFERENCES PERSONS (id) "+
	 ", FOREIGN key (ideaid)  REFERENCES IDEAS (id) "+
" )engine=myisam"; }
	
  public void delete()throws mySQLException{ 	DBUTil.delete(this);}
  public void insert()throws mySQLException{ 
    StringHelper.assertPositive(personid);
    StringBuffer sb = new StringBuffer();  
    DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[]{ "ideaid", "personid","stage","date_entered"});
    // comments is left out of the INSERT and is written by updateClob only after id holds the
    // generated auto-increment key.
    id=ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
    DBUTil.updateClob(this,"comments");
  }
  public String nameofKeyField(){return "id";}
  
  
  /**
   * Selects the persons holding the IDEA_VOTER privilege. getFieldNames passes this query,
   * together with PERSON.class, to the personid field.
   */
  public static String getPERSONSwhocanVOTEQuery()
  {return " select PERSONS.* from PERSONS,PRIVERLAGES "+
      " where PERSONS.id=PRIVERLAGES.personid and "+
      " PRIVERLAGES.type="+aev.ae.PRIVERLAGE.TYPE.IDEA_VOTER ;  	  
  }
  public FieldName[] getFieldNames(java.awt.Window parent){
    return new FieldName[]{ 
    	new FieldName(this,"personid","personid",PERSON.class,IDEAFLOW.getPERSONSwhocanVOTEQuery(),0,true),
    	new FieldName(this,"ideaid","ideaid",IDEA.class,false),
      new FieldName(this,"stage","stage",new STAGE(),new java.awt.GridLayout(2,0),1),
      new FieldName(this,"date_entered","date_entered"),    
      new FieldName(this,"comments","comments",javax.swing.JTextArea.class,3.0,true)
      
      
      };
  }
  
  public void view(java.awt.Window parent) throws mySQLException{
  ViewTableEntryDialog.view(parent, 
  myMileRaExample.m
  , this.toString(), 
  new ViewEntryOptions(getFieldNames(parent)
  ) );
  }
  	  
  
}//class
