/*
 * Stores one received mail per row of EMAIL_RECEIVEDS, tied through domainid to the account it
 * arrived on. createandInsert turns a javax.mail message into a row: plain string content is
 * stored as is, while multipart content is walked part by part, with text and alternative parts
 * becoming the message and image or application parts buffered as attachments. The row is inserted
 * first, then the attachments are written into a directory derived from the new id. The folder
 * column drives move and the first table column.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.gui.EMAILRECEIVEDeditDialog;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.attachments.MultiPartRelatedInputStream;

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

public class EMAIL_RECEIVED  implements DBRowI,EMAILI{

	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
	}

 	public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}

 	public boolean create(Window parent) throws mySQLException{
		return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(), new ViewEntryOptions(this.getFieldNames(parent)));
 	}
	public long id;
	public long domainid;
	
	public long personread;
	public Timestamp EventDate;
	public String subject;
	public String message;

	public String fromaddress;
	public String folder;

	public static final String DefaultFolder = "Inbox";
	
	public TableColumnInfo[] getTableColumnInfo() {
		return null;
	}
	
	public boolean equals(Object o){return DBUTil.equals(this, o);}
	 
	public EMAIL_RECEIVED(){
	}
	public String getDefaultFolder() {return DefaultFolder;}
	/**
	 * Gives the default folder joined to Trash with a comma, that is "Inbox,Trash".
	 */
	public String getTrashFolder() {return DefaultFolder+",Trash";}
	public String getFolder(){return folder;}
	
	public String getMessage(){return message;}
	public String getSubject(){return subject;}
	/**
	 * Writes the new folder name straight to the folder column of this row.
	 */
	public void move(String to) throws mySQLException{ //used for drag n drop
		System.out.println("move "+getClass()+" "+to);		
		DBUTil.update(this, "folder", to);
	}	
	
	public static void listAll() throws mySQLException {
		Vector al = getEmail();
		for(int i=0;i<al.size();i++){
			final EMAIL_RECEIVED email = (EMAIL_RECEIVED) al.get(i);
			System.out.println("email subject "+email.subject);
		}
	}
	public static Vector getEmail() throws mySQLException {
		return DBUTil.getALL(myMileRaExample.m, EMAIL_RECEIVED.class);
	}
	static String processmultipartalternative(InputStream is) throws IOException, SOAPException {
		 // Reads the part as a multipart/related stream, lets Axis parse it into a Message and
		 // serializes that back out; the bytes become a string in the platform's default charset.
		 MultiPartRelatedInputStream mmpInputStream = new MultiPartRelatedInputStream("multipart/related", is);
		 Message message = new Message(mmpInputStream);
		 ByteArrayOutputStream ba = new ByteArrayOutputStream();
		 message.writeTo(ba);
		 ba.close();
		 String messagestr =ba.toString();
		 return messagestr;
	}
	public void insert() throws mySQLException {
		StringBuffer sb = new StringBuffer();
		// domainid is a NOT NULL foreign key and zero is the unset default, so the insert is
		// refused before any SQL is built.
		if (domainid==0) throw new RuntimeException("domainid not set");
		DBUTil.createSQL(DBUTil.INSERT, sb, this,
			 new String[]{"domainid", "attachmentcount", "EventDate", "fromaddress", "folder", "subject", });
		// personread is only added when set, for example as ",personread=7", so an unread mail
		// leaves the column NULL.
		if (personread!=0)sb.append(",personread="+personread);
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
		// The TEXT message is written after the INSERT, once id holds the generated key.
		DBUTil.updateClob(this, "message");
	}

	
	public long getId() {return id;} 
	public  FieldName[] getFieldNames(Window parent) {
		return new FieldName[]{
			new FieldName(this, "id",  "id"),
			new FieldName(this, "domainid", "domainid"),
			new FieldName(this, "EventDate",  "Date"),
			new FieldName(this, "fromaddress",  "from"),
			new FieldName(this, "subject",  "subject", true),
			new FieldName(this, "message",  "message", true),
		};
	}	

	public  static String CREATETABLE() {
		 String s  = " CREATE TABLE EMAIL_RECEIVEDS "+
		 " ( id MEDIUMINT "+
					" AUTO_INCREMENT primary key \tNOT NULL,\t"+
					" domainid  MEDIUMINT \tNOT NULL,\t"+
					" personread  MEDIUMINT ,\t"+
					" EventDate DATETIME NOT NULL" +
					" , fromaddress CHAR(200) NOT NULL "+
					", folder CHAR(50) NOT NULL "+
					", subject CHAR(200) NOT NULL "+
					", attachmentcount smallint NOT NULL "+
					", message TEXT , "+
					" FOREIGN key (personread) REFERENCES PERSONS (id), "+
					" FOREIGN key (domainid)  REFERENCES EMAIL_ACCOUNTS (id)  "+
					")engine="+Consts.DBTYPE
			;
		return s;
	}
	/**
	 * Holds one attachment's file name and bytes until the mail row is inserted and has an id for
	 * its directory; both must be non-null.
	 */
	public static class att{
		String filename;
		byte[] bytes;
		att(String filename, byte[] bytes){
			this.filename = filename;
			this.bytes = bytes;

			StringHelper.assertnonNull(filename);
			StringHelper.assertnonNull(bytes);
		}
	}
	public void view(Window parent) throws mySQLException{
		// Any parent that is not a JDialog is cast to JFrame, so another Window type fails with a
		// ClassCastException.
		if(parent instanceof JDialog) new EMAILRECEIVEDeditDialog((JDialog) parent, this);
		else new EMAILRECEIVEDeditDialog((JFrame) parent, this);
		// The first view records PERSON.ADMIN as the reader; later views leave personread
		// unchanged.
		if (personread==0) DBUTil.update(this, "personread", new Long(PERSON.ADMIN));
	}

	public static EMAIL_RECEIVED createandInsert (javax.mail.Message m, EMAIL_ACCOUNT domain)  throws IOException, MessagingException, SOAPException, mySQLException{
		EMAIL_RECEIVED email = new EMAIL_RECEIVED();
		email.domainid = domain.id;
		email.folder = DefaultFolder;
		email.subject = m.getSubject();
		m.getDataHandler().getInputStream();
		email.fromaddress =  m.getFrom()[0].toString();
		
		System.out.println(">>>> m.getContent().getClass() "+m.getContent().getClass());
		// Single-part text mail takes this early path: no attachments, no directory, inserted and
		// returned at once.
		if (m.getContent() instanceof String) {
			email.EventDate = StringHelper.NOW();
			email.attachmentcount = 0;
	
		
			email.message = (String)m.getContent();
			email.insert();
			return email;
		}

		// Any other content is cast to MimeMultipart, which throws ClassCastException if it is not
		// one.
		Multipart mp = 
		(MimeMultipart)m.getContent();
		
		ArrayList attachmentAL2 = new ArrayList();
		// Each matching text part replaces message, so with a text/plain part followed by
		// text/html the HTML text is kept; an unrecognized type aborts the import before anything
		// is inserted.
		for (int j=0; j<mp.getCount(); j++) {
			Part part = mp.getBodyPart(j);
			String ContentType = part.getContentType();
			StringHelper.assertnonNull(ContentType);
			System.out.println("part "+part.getDescription());
			System.out.println("part.getFileName() "+part.getFileName());
			
			System.out.println("ContentType "+ContentType);
			// These prefixes include the semicolon, so a text or alternative type without
			// parameters reaches the final else.
			if (ContentType.startsWith("multipart/alternative;"))	email.message = processmultipartalternative(part.getInputStream());
			else if (ContentType.startsWith("image/") ||
			      ContentType.startsWith("application")) { // usually attachment
				// Attachment parts must carry a file name, and their whole content is read into
				// memory.
				StringHelper.assertnonNull(part.getFileName());
				byte[] bytes = StringHelper.inputStreamtoByteArray(part.getInputStream());
				attachmentAL2.add(new att(part.getFileName(), bytes));
			}
			else if (ContentType.startsWith("text/plain;"))	email.message = StringHelper.inputStreamtoString(part.getInputStream());
			else if (ContentType.startsWith("text/html;"))	email.message = StringHelper.inputStreamtoString(part.getInputStream());
			else throw new RuntimeException("unknown ContentType "+ContentType);
		}
		// EventDate records the import time, not the date the mail was sent.
		email.EventDate = StringHelper.NOW();
		email.attachmentcount = attachmentAL2.size();
		
		email.insert();
		System.out.println("inserting "+email.subject);
		// The attachment directory is derived from id, so a missing key stops here before any file
		// is written.
		if (email.id<=0) throw new RuntimeException("id not set");
		for(int i=0;i<attachmentAL2.size();i++){
			final att a = (att) attachmentAL2.get(i);
			// keep only the last path element so the file stays inside the attachment dir
			final File file = new File(email.getAttachmentDir(), new File(a.filename).getName());
			// Creates the per-mail directory; attachments with the same name map to the same file.
			file.getParentFile().mkdirs();
			StringHelper.printBytes(a.bytes, file);
			System.out.println("saved to "+file);

		}
		return email;
	}
	public File getAttachmentDir(){return AEVUtil.getAttachmentDir(this.getClass(), id);}	
	
	public String nameofKeyField(){return "id";}
	
	
    public String toString(){
		return "EMAIL "+id;
	}
    
	public String[] getTableColumnNames() {
		
		return new String[]{    	
		    "id",
		    "emailfrom",
		    "subject",
		    "EventDate",
		    "Attachments",
	 	};
	}
	public Object getTableField(int c){
		// Column 0 shows folder, two spaces and id, as "Inbox  12"; columns line up with
		// getTableColumnNames, and any index past 4 throws.
		if (c==0) return folder+"  "+id;		
		else if (c==1) return fromaddress;
		else if (c==2) return subject;
		else if (c==3) return StringHelper.formatDateasYYYY_MM_DD(EventDate);
		else if (c==4) return new Integer(getAttachmentCount());
		else throw new RuntimeException("unknown col "+c);
	}
	public int attachmentcount;
	public int getAttachmentCount(){return attachmentcount;} 		
	public String getEmailAddress(){return fromaddress;}
}
