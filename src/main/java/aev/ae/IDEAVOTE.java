/*
 * Holds one person's rating of one idea as a row of the IDEAVOTES table. It also supplies what the
 * milera table and dialog helpers need to show, create and store that row. A caller first sets
 * personid and ideaid. create then stamps the vote time and opens an entry dialog in which only
 * the rating and comments are edited. insert writes the row and puts the generated id back into
 * this object, and getTableField turns the idea and person ids into their title and name through
 * CacheDBI for table display.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.GridLayout;
import java.awt.Window;
import java.sql.Timestamp;

import javax.swing.JTextArea;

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

public class IDEAVOTE implements DBRowI{
	public long 		id;
	public long personid;
	public long ideaid;
	public int 	rating;
	public String comments;
	public Timestamp date_voted;

public DataBaseTableOptions getDataBaseTableOptions(Window w) {
	return null;
}
public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}

/**Opens the dialog for a new entry, built from the fieldnames
 * @throws mySQLException 
 * 
 */
public boolean create(Window w) throws mySQLException{
	// The vote time comes from the clock, not from the user, which is why date_voted is hidden
	// from the dialog below.
	this.date_voted = StringHelper.NOW();
	// Both ids must already be set by the caller, because they are hidden from the dialog and the
	// user cannot supply them.
	StringHelper.assertPositive(this.personid);
	StringHelper.assertPositive(this.ideaid);
	ViewEntryOptions opt = new ViewEntryOptions(getFieldNames(w));
	opt.scrollbar = false;
	opt.skip("id");
	opt.skip("personid");
	opt.skip("ideaid");
	opt.skip("date_voted");
	return NewTableEntryDialog.create(w,this.getmyRemoteJDBCI(),this.toString(),opt);
}

public boolean equals(Object o) {
	return DBUTil.equals(this,o);
}

public String toString(){return "IDEAVOTE " + id;}
//
//########################################################
//###############  TABLE METHODS   #######################
//########################################################
/**returns the info about the table*/
public TableColumnInfo[] getTableColumnInfo(){
	return new TableColumnInfo[] {
			new TableColumnInfo("id"),
			new TableColumnInfo("idea"),
			new TableColumnInfo("person"),
			new TableColumnInfo("rating"),
			new TableColumnInfo("date_voted")
	};
}
/**returns the value of one column of this row*/
public Object getTableField(int col) throws mySQLException{
		// Column numbers follow the order of getTableColumnInfo: 0 id, 1 idea title, 2 person
		// name, 3 rating, 4 vote date. Any other number gives null.
		if (col == 0)  return new Long(this.id);
	    if (col == 1){return 
	    	((IDEA) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),IDEA.class,new Long(this.ideaid))).title;
	    }
	    if (col == 2){return 
	    	((PERSON) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),PERSON.class,new Long(this.personid))).personname;
	    }
	    if (col == 3){return 
	    	new Integer(this.rating);
	    }
	    if (col == 4){return 
	    	 StringHelper.formatDateasYYYY_MM_DD(this.date_voted);
	    }
		 return null;
}

//
// #################################################
// ################  SQL METHODS   #################
// #################################################
public static String CREATETABLE(){	return 
" CREATE TABLE IDEAVOTES " +
" (id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL," +
"\t ideaid MEDIUMINT NOT NULL "  
+ ", personid MEDIUMINT NOT NULL "
+ ", rating int NOT NULL "
+ ",  comments  text "
+ ",  date_voted DATETIME NOT NULL "
+ ",  unique(ideaid,personid) "
+ ", FOREIGN key (personid)  REFERENCES PERSONS (id) "
+ ", FOREIGN key (ideaid)  REFERENCES IDEAS (id)  "
+ ")engine=myisam";
}

public void delete() throws mySQLException{ DBUTil.delete(this);	}

/**
 * The table's unique(ideaid,personid) key allows one vote per person per idea, so the database
 * refuses a second row for the same pair.
 */
public void insert()throws mySQLException{
	StringHelper.assertPositive(this.personid);
	StringBuffer sql = new StringBuffer();
	// Only these four columns go into the INSERT. id comes from AUTO_INCREMENT, and the comments
	// text is written afterwards by updateClob, once this.id holds the new key.
	DBUTil.createSQL(DBUTil.INSERT,sql,this,new String[]{"ideaid","personid","rating","date_voted"});
	this.id = ShuntFactory.getShunt(getmyRemoteJDBCI()).insertAUTO_INCREMENT(sql.toString());
	DBUTil.updateClob(this,"comments");
}
public String nameofKeyField() {return "id";}

//
// #################################################
// ###################  OTHER STUFF   ##################
// #################################################


public static class RATING extends DBEnumerationI {
	/**
	 * These are the choices offered for rating. NOT_SURE is 0 and the others run from 1 to 10,
	 * where the dialog label calls ONE worst and TEN best.
	 */
	public static int NOT_SURE	 		= 0;	
	public static int ONE		 		= 1;
	public static int TWO		 		= 2;
	public static int THREE		 		= 3;
	public static int FOUR		 		= 4;
	public static int FIVE				= 5;
	public static int SIX		 		= 6;
	public static int SEVEN		 		= 7;
	public static int EIGHT		 		= 8;	
	public static int NINE		 		= 9;
	public static int TEN		 		= 10;
}

/**
 * This is the SQL for the persons offered in the personid chooser: only persons joined to a
 * PRIVERLAGES row whose type equals PRIVERLAGE.TYPE.IDEA_VOTER.
 */
public static String getPERSONSwhocanVOTEQuery(){
	return " select PERSONS.* from PERSONS,PRIVERLAGES "
	+" where PERSONS.id=PRIVERLAGES.personid and " 
	+" PRIVERLAGES.type="+PRIVERLAGE.TYPE.IDEA_VOTER;
}
public FieldName[] getFieldNames(Window w) {
	// The rating field is drawn from RATING in a three-row grid under an HTML label, and comments
	// use a JTextArea.
	return new FieldName[] {
			new FieldName(this,"personid","personid",PERSON.class,getPERSONSwhocanVOTEQuery(),0,true), 
			new FieldName(this,"ideaid","ideaid",IDEA.class,false), 
			new FieldName(this,"rating","<html><b><font size=\"5\" color=\"#993366\">Rating</font></b><br> ONE is worst <br> TEN is best",new RATING(),new GridLayout(3,0),1), 
			new FieldName(this,"date_voted","date_voted"),
			new FieldName(this,"comments","comments",JTextArea.class,3.0,true), 
	};
}

public void view(Window w) throws mySQLException{
	ViewTableEntryDialog.view(w, this.getmyRemoteJDBCI(), this.toString(), new ViewEntryOptions(getFieldNames(w)));
}
}
