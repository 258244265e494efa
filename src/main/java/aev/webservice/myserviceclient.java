/*
 * Sends data, file and email operations to a remote service by one of two routes. The ShuntI query
 * methods (test, executeQuery, executeUpdate, the insert calls, restoreXML) go through the
 * mileRaClient field built from the constructor's settings. Every other method fills a
 * myserviceBeans command bean, sends it through runCommandBean on a new MileRaClient and reads a
 * result field from the bean that comes back. domainid is set only by the two-argument
 * constructor, and each method that copies it into its bean throws RuntimeException while it is
 * still 0.
 */
package aev.webservice;

import aev.ae.EMAILI;
import aev.ae.EMAIL_SENT;
import aev.ae.PERSON;
import aev.ae.TrackableI;
import aev.aevutils.myMileRaExample;
import aev.email.EMAILATTACHMENTINFO;
import aev.email.MailClient;
import aev.email.MailClientI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.mail.MessagingException;

import org.apache.soap.SOAPException;

import milera.jdbc.DBUTil;
import milera.jdbc.MultiQuery;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntI;
import milera.jdbc.mySQLException;
import milera.util.GZipUtil;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;

/**
 * Implements ShuntI for remote database access and MailClientI so mail code can send and manage
 * email through the remote service.
 */
public class myserviceclient implements ShuntI,MailClientI {

	/**
	 * Built once per instance from the constructor's settings and used only by the ShuntI
	 * delegating methods; the command-bean methods do not use it.
	 */
	final MileRaClient mileRaClient; 
	/**
	 * Remains 0 unless the two-argument constructor is used, which blocks the domain-scoped email
	 * methods.
	 */
	long domainid;
	
	/**
	 * Asserts the shared settings exist before building the client; the result has domainid 0, so
	 * the domain-scoped email methods throw on it.
	 */
	public static myserviceclient getDefaultClient(){
		StringHelper.assertnonNull(myMileRaExample.m);
		return new myserviceclient(myMileRaExample.m);
	}
	public myserviceclient(MileRaSettingsI rsettings){
		StringHelper.assertnonNull(rsettings);
		mileRaClient =	new MileRaClient(rsettings);
	}
	/**
	 * The client is built before the zero check, so a domainid of 0 throws only after that
	 * construction has run.
	 */
	public myserviceclient(long domainid, MileRaSettingsI rsettings){
		mileRaClient =	new MileRaClient(rsettings);
		this.domainid=domainid;
		if (domainid==0){
			throw new RuntimeException("invalid domainid");
		}
	}
	
	public String test() throws SOAPException{
		return mileRaClient.test();
	}
	
  /**
   * Sends an empty command bean and returns the bean's result string.
   */
  public  String checkforErrors(){
    	myserviceBeans.checkforErrors b =  new myserviceBeans.checkforErrors();
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.checkforErrors returnb  =(myserviceBeans.checkforErrors) rjc.runCommandBean(b);  
    	return returnb.result;
    }
    
  /**
   * Sends the file's bytes together with a checksum computed from the same file; the reply is only
   * printed, not returned.
   */
  public  void uploadShippingLabel(String trackable, File file) throws IOException{
    	myserviceBeans.uploadShippingLabel b =  new myserviceBeans.uploadShippingLabel();
    	b.trackable=trackable;
    	b.bytes=StringHelper.getFileasByteArray(file);
    	b.checksum=StringHelper.getChecksum(file);
    	
    	// Uses a freshly constructed myMileRaExample here, whereas the other command methods use
    	// the shared myMileRaExample.m.
    	MileRaClient rjc =	new MileRaClient(new myMileRaExample());
		myserviceBeans.uploadShippingLabel returnb  =(myserviceBeans.uploadShippingLabel) rjc.runCommandBean(b);  
    	
		System.out.println(returnb);
    }
    public  void ftp(String remotepath, File file) throws IOException{
    	myserviceBeans.ftp b =  new myserviceBeans.ftp();
    	b.password="FTP_PASSWORD_PLACEHOLDER";
    	b.remotepath=remotepath;
    	b.bytes=StringHelper.getFileasByteArray(file);
    	b.checksum=StringHelper.getChecksum(file);
        System.out.println(">>ftp");
        MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.ftp returnb  =(myserviceBeans.ftp) rjc.runCommandBean(b);  
		System.out.println(returnb);
    }
	/**
	 * Identifies the record by its runtime class plus its key field value as a string, and returns
	 * the server's result string; unassign and assignButNotrackingNumber build the same pair.
	 */
	public String assign(TrackableI tr) {
    	myserviceBeans.assign b =  new myserviceBeans.assign();
    	b.trcl=tr.getClass();
    	b.id=DBUTil.getValueofKeyField(tr).toString();
    
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.assign returnb  =(myserviceBeans.assign) rjc.runCommandBean(b);  
		return returnb.result;
    }
	  public String unassign(TrackableI tr) {
	    	myserviceBeans.unassign b =  new myserviceBeans.unassign();
	    	b.trcl=tr.getClass();
	    	b.id=DBUTil.getValueofKeyField(tr).toString();
	    
	    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
			myserviceBeans.unassign returnb  =(myserviceBeans.unassign) rjc.runCommandBean(b);  
			return returnb.result;
	    }
	public String assignButNotrackingNumber (TrackableI tr) {
	    	myserviceBeans.assignButNotrackingNumber b =  new myserviceBeans.assignButNotrackingNumber();
	    	b.trcl=tr.getClass();
	    	b.id=DBUTil.getValueofKeyField(tr).toString();
	    
	    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
			myserviceBeans.assignButNotrackingNumber returnb  =(myserviceBeans.assignButNotrackingNumber) rjc.runCommandBean(b);  
			return returnb.result;
	    }
	
	 /**
	  * Asserts the password is non-null before passing it to StringHelper.encrypt.
	  */
	 static String enc(String password) {
		StringHelper.assertnonNull(password);
		return StringHelper.encrypt(password);
	}
	 
	// METHODS of ShuntI
	public ArrayList executeQuery(  MultiQuery[] mcs) {
		return mileRaClient.executeQuery(mcs);
	}
	

	/**
	 * Sends the HTML email as a domain-scoped command, so it needs a nonzero domainid.
	 */
	public void sendHTMLEmail(String to, String subject, String content){
		if (this.domainid==0){
			throw new RuntimeException("domainid not set");
		}
		myserviceBeans.emailSendHTMLEmail b =  new myserviceBeans.emailSendHTMLEmail();
    	b.domainid=domainid;
    	b.to=to;
    	b.subject=subject;
    	b.content=content;
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailSendHTMLEmail returnb  =(myserviceBeans.emailSendHTMLEmail) rjc.runCommandBean(b);  
		System.out.println(returnb);  
		System.out.println("Sent HTML Email "+to);  
	}
	//////////////////EMAIL for calling email.MailClient
	
	public void emailSendHTMLEmail(EMAIL_SENT es){
	     myserviceBeans.emailSendHTMLEmail2 b =  new myserviceBeans.emailSendHTMLEmail2();
	     b.id=es.id;
	     // Printed before the command runs, so the line appears even if the remote call throws.
	     System.out.println("Sent HTML Email "+es.toaddress);  
	     MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		 myserviceBeans.emailSendHTMLEmail2 returnb  =(myserviceBeans.emailSendHTMLEmail2) rjc.runCommandBean(b);
	     System.out.println(returnb);  
	   }
	
	/**
	 * Sends the file bytes, file name and checksum keyed by email class and id; the reply is only
	 * printed.
	 */
	public void  emailuploadAttachment(EMAILI email, File file) throws IOException{
    	myserviceBeans.emailuploadAttachment b =  new myserviceBeans.emailuploadAttachment();
    	b.emailclass=email.getClass();
    	b.id=email.getId();
    	b.bytes=StringHelper.filetoByteArray(file);
    	b.filename=file.getName();
    	b.checksum=StringHelper.getChecksum(file);
    	
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailuploadAttachment returnb  =(myserviceBeans.emailuploadAttachment) rjc.runCommandBean(b);  
    	
		System.out.println(returnb);
	}
	
	/**
	 * Names the attachment by email class, email id and file name; the reply is only printed.
	 */
	public void  emaildeleteAttachment(EMAILI email, String filename){
    	myserviceBeans.emaildeleteAttachment b =  new myserviceBeans.emaildeleteAttachment();
    	b.emailclass=email.getClass();
    	b.emailid=email.getId();
    	b.filename=filename;
    	
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emaildeleteAttachment returnb  =(myserviceBeans.emaildeleteAttachment) rjc.runCommandBean(b);  
    	
		System.out.println(returnb);
	}

	
	/**
	 * Returns the integer the service puts in resultint for this domain.
	 */
	public int emailRetrieveAll(){
		if (this.domainid==0){
			throw new RuntimeException("domainid not set");
		}
    	myserviceBeans.emailRetrieveAll b =  new myserviceBeans.emailRetrieveAll();
    	b.domainid=domainid;
    	
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailRetrieveAll returnb  =(myserviceBeans.emailRetrieveAll) rjc.runCommandBean(b);  
		return returnb.resultint;
    }
	
	/**
	 * Fetches the attachment bytes remotely first, then decides where to write them under the
	 * email's attachment directory.
	 */
	public File  emaildownloadAttachment(EMAILATTACHMENTINFO aei, EMAILI email  ) throws IOException{
    	myserviceBeans.emaildownloadAttachment b =  new myserviceBeans.emaildownloadAttachment();
    	b.emailclass=email.getClass();
    	b.emailid=aei.emailid;  
    	b.filename=aei.name;
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emaildownloadAttachment returnb  =(myserviceBeans.emaildownloadAttachment) rjc.runCommandBean(b);  
    	
		File localfile= new File(email.getAttachmentDir(),aei.name);
		// Canonicalises the base directory so it can be compared with the canonical target path
		// below.
		File basedir = new File(String.valueOf(email.getAttachmentDir())).getCanonicalFile();
		// The trailing separator keeps a sibling directory from matching. With base /mail/att,
		// name a.pdf gives /mail/att/a.pdf and passes, while ../b.pdf gives /mail/b.pdf and throws
		// IOException before anything is written.
		if (!localfile.getCanonicalPath().startsWith(basedir.getPath() + File.separator)){
			throw new IOException("invalid attachment name: " + aei.name);
		}
		// Creates any missing parent directories, since the name may contain subdirectories.
		localfile.getParentFile().mkdirs();
		
		StringHelper.printBytes(returnb.att,localfile);
		System.out.println( "downloaded " +  localfile);
		return localfile;
		
	}
	
	/**
	 * Domain-scoped: the rename applies to the given email class within this client's domain.
	 */
	public void emailrenameFolder(Class cl,String oldfolder, String newfolder){
		if (this.domainid==0){
			throw new RuntimeException("domainid not set");
		}
    	myserviceBeans.emailrenameFolder b =  new myserviceBeans.emailrenameFolder();
    	b.domainid=domainid;
    	b.emailclass=cl;
    	b.oldfolder=oldfolder;
    	b.newfolder=newfolder;
		
		MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailrenameFolder returnb  =(myserviceBeans.emailrenameFolder) rjc.runCommandBean(b);  
		System.out.println(returnb);  
	}
	
	/**
	 * Domain-scoped like the rename: it purges the named folder for the given email class within
	 * this domain.
	 */
	public void emailPurgeFolder(Class cl,String foldername){
		if (this.domainid==0){
			throw new RuntimeException("domainid not set");
		}
    	myserviceBeans.emailPurgeFolder b =  new myserviceBeans.emailPurgeFolder();
    	b.domainid=domainid;
    	b.emailclass=cl;
    	b.folder=foldername;
		
		MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailPurgeFolder returnb  =(myserviceBeans.emailPurgeFolder) rjc.runCommandBean(b);  
		System.out.println(returnb);  
	}
	
	/**
	 * Returns the list the service puts in al.
	 */
	public ArrayList emailgetAttachmentInfo(EMAILI email) throws IOException{
    	myserviceBeans.emailgetAttachmentInfo b =  new myserviceBeans.emailgetAttachmentInfo();
    	b.emailclass=email.getClass();
    	b.emailid=email.getId();
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailgetAttachmentInfo returnb  =(myserviceBeans.emailgetAttachmentInfo) rjc.runCommandBean(b);  
    	return returnb.al;
	}

	  /**
	   * The ShuntI calls from here down to insertBLOB forward directly to the field client built
	   * from the constructor's settings.
	   */
	  public ArrayList executeQuery(Class cl,  String sqlString) {
			return mileRaClient.executeQuery(cl,sqlString);
		}
	
	 public int executeUpdate( String sqlString) {
			return mileRaClient.executeUpdate(sqlString);
	 }
	 

	public long insertAUTO_INCREMENT(String sqlString) throws mySQLException {
		return mileRaClient.insertAUTO_INCREMENT(sqlString);
	}
	public int insertCLOB(String str,String CLOBSTR) {
		return mileRaClient.insertCLOB(str,CLOBSTR);
	}
	
	public int insertBLOB(String str ,byte[] BLOB) {
		return mileRaClient.insertBLOB(str,BLOB);
	}
	
	  /**
	   * Sends the whole file as bytes tagged with the target class and returns the server's added
	   * count.
	   */
	  public int upload(Class cl, File xmlfile) throws Exception  {
		  myserviceBeans.upload b =  new myserviceBeans.upload();
		  	b.clclass=cl;
		  	b.bytes =StringHelper.getFileasByteArray(xmlfile);
		  	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
			myserviceBeans.upload returnb  =(myserviceBeans.upload) rjc.runCommandBean(b);
			return returnb.added;
		  
	  }
	/**
	 * Sends the person id with the username and password compressed, and returns the server's OK
	 * flag.
	 */
	public boolean signIn(PERSON person) {
		myserviceBeans.signIn b =  new myserviceBeans.signIn();
	  	b.personid=person.id;
	  	// credentials are sent gzip-compressed
	    b.usernameb=GZipUtil.compress(person.username.getBytes());
	    // getBytes uses the platform default charset, so the bytes sent depend on the client JVM's
	    // encoding.
	    b.passwordb=GZipUtil.compress(person.password.getBytes());

	  	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.signIn returnb  =(myserviceBeans.signIn) rjc.runCommandBean(b);
		return returnb.OK;
	}

	/**
	 * Forwards to the field client, like the other ShuntI calls.
	 */
	public String restoreXML(File xml, boolean createschema,String opts) throws Exception {
		return mileRaClient.restoreXML(xml,createschema,opts);
	}
	/**
	 * Returns the service's statistics string from the result field.
	 */
	public String  getDBStats() {
	  	myserviceBeans.getDBStats b =  new myserviceBeans.getDBStats();

	  	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.getDBStats returnb  =(myserviceBeans.getDBStats) rjc.runCommandBean(b);
		return returnb.result;
	}
	/**
	 * Returns the checksum field from the reply; getUpdate returns the update bytes.
	 */
	public long getChecksumUpdate() {
	  	myserviceBeans.getChecksumUpdate b =  new myserviceBeans.getChecksumUpdate();

	  	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.getChecksumUpdate returnb  =(myserviceBeans.getChecksumUpdate) rjc.runCommandBean(b);
		return returnb.checksum;
	}
	public byte[] getUpdate() throws IOException {
	  	myserviceBeans.getUpdate b =  new myserviceBeans.getUpdate();

	  	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.getUpdate returnb  =(myserviceBeans.getUpdate) rjc.runCommandBean(b);
		return returnb.update;
	}
	/**
	 * Domain-scoped: needs a nonzero domainid before building the bean.
	 */
	@Override
	public void sendHTMLEmailwithAttachment(String to, String subject, String content, File[] files) throws MessagingException, IOException {
		if (this.domainid==0){
			throw new RuntimeException("domainid not set");
		}
		myserviceBeans.emailsendHTMLEmailwithAttachment b =  new myserviceBeans.emailsendHTMLEmailwithAttachment();
    	b.domainid=domainid;
    	b.to=to;
    	b.subject=subject;
    	b.content=content;
    	
    	// Builds one attachment per file in array order, reading each file fully into memory; an
    	// empty array sends the email with no attachments.
    	b.atts=new MailClient.Attachment[files.length];
    	for (int i=0; i<files.length;i++){
    		b.atts[i]=new MailClient.Attachment();
    		b.atts[i].name=files[i].getName();
    		b.atts[i].bytes=StringHelper.getFileasByteArray(files[i]);
    	}
		// Printed before the command runs, so it appears even if sending fails.
		System.out.println("Sent HTML Email with Attachments  "+to);  
    	
    	MileRaClient rjc =	new MileRaClient(myMileRaExample.m);
		myserviceBeans.emailsendHTMLEmailwithAttachment returnb  =(myserviceBeans.emailsendHTMLEmailwithAttachment) rjc.runCommandBean(b);  
		System.out.println(returnb);  
		
	}
	}
