/*
 * Represents one row of the EMAIL_SENTS table, a message sent from a mail account. insert writes
 * the scalar columns, takes the generated key into id, and only then stores the message body as a
 * separate clob update. insertUpdate chooses between that path and updating a row that is already
 * stored. send delivers the message through the mail client for domainid, attaches the files in
 * the row's attachment directory and then records the send time. getTableColumnNames and
 * getTableField share one column order for table views.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.email.MailClientFactory;
import aev.email.MailClientI;
import aev.gui.EMAILSENTeditDialog;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.mail.MessagingException;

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

public class EMAIL_SENT implements DBRowI ,EMAILI{
	
	
 
  public static final String DefaultFolder="Sent";
  public String message;
  public String subject;
  public String toaddress ;
  /**
   * Must equal the number of files in the attachment directory whenever send finds any files, or
   * send throws before mailing.
   */
  public int	attachmentcount;
  public Timestamp whensent;
  public String folder;
  /**
   * Primary key. It is 0 until insert assigns the generated value, and insertUpdate treats any
   * value above 0 as an already stored row.
   */
  public long id;
  /**
   * Selects the mail client that send uses and the EMAIL_ACCOUNTS row the schema references.
   * insert refuses 0.
   */
  public long domainid;
  /**
   * Optional. When it is 0, insert leaves the column out, so it stays NULL.
   */
  public long personsent;
  
  public DataBaseTableOptions getDataBaseTableOptions(Window parent) { return null; }
  public MileRaSettingsI  getmyRemoteJDBCI() { return  myMileRaExample.m;   }


  public boolean create(Window parent) throws mySQLException {
        return NewTableEntryDialog.create(parent,getmyRemoteJDBCI() ,toString(),  new ViewEntryOptions( getFieldNames(parent)) );
  }

  public TableColumnInfo[] getTableColumnInfo(){ return null;  }

  public String getEmailAddress() {    return  toaddress; 
  }

  public boolean equals(Object o2) {    return DBUTil.equals(this,o2);  }
   
  public int getAttachmentCount() { return attachmentcount;  }

  public String getDefaultFolder(){  return DefaultFolder; }

  public String getFolder() {  return  folder; }
  
  public String getMessage(){   return  message;   
  }
  public String getSubject(){    return   subject;   
  } 
  public void move(String to) throws mySQLException {
  	System.out.println("move "+getClass()+" "+to);
  	DBUTil.update(this,"folder", to);	
  }

  
   
  public void view(Window parent) throws mySQLException {
  	EMAILSENTeditDialog.viewme(parent,this, null);
  }
  /**
   * Writes one HTML table row with the field name and its value, read by reflection. getField only
   * finds public fields, so a missing or non-public name becomes a RuntimeException.
   */
  void printField(PrintWriter pw,String fieldname) {
 
    try {
      Field field=getClass().getField(fieldname);
      Object val = field.get(this);
      pw.println("<tr>");
      pw.println("<td>"+fieldname+"</td>");
      pw.println("<td>"+val+"</td>");
      pw.println("</tr>"); 
     } catch(Exception e) { throw new RuntimeException(e);   }
     
   }
   
  public void insert() throws mySQLException  {
	  StringBuffer sb =new StringBuffer();
	  	 // Checked before any SQL is built, so a row without an account never reaches the
	  	 // database.
	  	 if( domainid==0 ) throw new RuntimeException("domainid not set");
	     DBUTil.createSQL(DBUTil.INSERT,sb,this,
	           new String[] { "domainid" ,"attachmentcount","toaddress", "folder","subject", "whensent"} );
	     // Appended after the generated column list, so the column is written only for a nonzero
	     // person.
	     if(personsent!=0) sb.append(",personsent="+personsent);
	     // The auto-increment key returned by the insert becomes id. A negative result aborts
	     // before the message is written.
	     id= ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
	     if( id < 0 ) throw new RuntimeException( "id not set ");
	     // message is not in the inserted column list. Its text goes in through this separate clob
	     // update once the row exists.
	     DBUTil.updateClob(this,"message"); 
     
   }
   
  public String getwhensentFF()   {
      SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss");	return   simpledateformat.format(whensent); 
  }
   /** returns primary key ***/
  public  long getId() { return id;   }
  
  public FieldName[] getFieldNames(Window parent) {  
 			  return new FieldName[] { 
 			  		new FieldName(this,"id","id"),
 			  		new FieldName(this,"domainid","domainid"),
          new FieldName(this,"toaddress","toaddress"),
          new FieldName(this,"subject","subject",true),
          new FieldName(this,"message","message"),
          new FieldName(this,"whensent","whensent",true),
          };
   	
   }
  
  public static String CREATETABLE() {
 	// folder, subject and attachmentcount are NOT NULL here, and each is among the columns insert
 	// writes; message is TEXT.
 	return " CREATE TABLE EMAIL_SENTS  ( "+
                 "id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL,"+
                 "\t domainid  MEDIUMINT \tNOT NULL,"+
                 "\t personsent  MEDIUMINT ,"+
                 "\t toaddress char(100)  , "+
                 "folder CHAR(50) NOT NULL , "+
                 "subject CHAR(100) NOT NULL , "+
                 "message TEXT   , "+
                 "  whensent DATETIME , "+
                 "attachmentcount smallint NOT NULL , "+
                 " FOREIGN key (personsent) REFERENCES PERSONS (id), "+
                 " FOREIGN key (domainid)  REFERENCES EMAIL_ACCOUNTS (id) "+
                 ")engine=myisam";
  }
   


  public String[] getTableColumnNames() { 
  	return new String[] { "toaddress", "subject","whensent","Attachments"  };  
  }
  
  /**
   * Indexes follow getTableColumnNames: 0 is the address, 1 the subject, 2 the send date as
   * year-month-day, and 3 the attachment count boxed as an Integer. Any other index throws.
   */
  public Object getTableField(int col) { 
  	if(col==0) return toaddress;
  	else if(col==1) return subject;
  	else if(col==2) return StringHelper.formatDateasYYYY_MM_DD(whensent );
  	else if(col==3) return new Integer(getAttachmentCount() );
  	else throw new RuntimeException( "unknown col " + col);
  }
  
  public String toString() {
    return "EMAIL_SENT " +id;
  } 
  public String nameofKeyField() { return "id";  }

  public File getAttachmentDir() {
  	return  AEVUtil.getAttachmentDir(getClass(), id);
  }
  
  public void send()  throws MessagingException,mySQLException,IOException{
  	   MailClientI mc=MailClientFactory.getMailClient(domainid);
  	   // File.listFiles returns null when the directory does not exist, so both null and an empty
  	   // array fall through to the plain send.
  	   File[] files=getAttachmentDir().listFiles();
  	   if(files!=null && files.length>0) { 
  		   // A count mismatch stops the send entirely. For example, 2 files on disk with
  		   // attachmentcount 3 throws, and nothing is mailed.
  		   if( files.length !=attachmentcount) throw new RuntimeException("attachments missing? ");
  		   System.out.println("send With attachment");
  		   mc.sendHTMLEmailwithAttachment(toaddress, subject, message,files);
  	   }
  	   else {
  		   System.out.println("send Without attachment");
  		   mc.sendHTMLEmail(toaddress, subject, message);
  	   }
  	   // Runs only after the client call returns. A MessagingException or IOException from sending
  	   // propagates and leaves the stored whensent untouched.
  	   DBUTil.update(this,"whensent",StringHelper.NOW());
  }
  
  public void insertUpdate() throws mySQLException {
  	// A positive id means the row is stored, so only message, subject and toaddress are rewritten;
  	// folder, attachmentcount and personsent keep their stored values.
  	if( id>0 ) {
  		DBUTil.updateClob(this,"message");
  		DBUTil.update(this,"subject",subject ); 
  		DBUTil.update(this,"toaddress",toaddress);
  	}
  	else insert();
  }
   
  /** returns where to move to delete**/
  public String getTrashFolder() { return "Sent,Trash"; }


}
