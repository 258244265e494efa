/*
 * Remote command beans for a service that tracks orders, shipping labels, email and client
 * updates. Each bean's public fields carry a request's inputs. Its run or runMe method fills the
 * output fields. Most beans catch any Throwable into exception rather than letting it escape, so
 * the caller checks getException after run returns. Database access goes through the shared
 * myMileRaExample.m handle. Assignment beans funnel into _assign and _unassign, which move a
 * trackable's accepted state and the matching inventory together. Attachment beans resolve file
 * names through attachmentFile before touching disk.
 */
package aev.webservice;

import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.EMAILI;
import aev.ae.EMAIL_SENT;
import aev.ae.INVENTORY;
import aev.ae.OrderI;
import aev.ae.PERSON;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.ParseFileI;
import aev.ae.SIGNIN;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAccepted;
import aev.ae.WorkFlowAddress;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CheckSystemforErrors;
import aev.aevwebservice.WSUtil;
import aev.email.EMAILATTACHMENTINFO;
import aev.email.MailClient;
import aev.email.MailClientFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.mySQLException;
import milera.util.GZipUtil;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.webservice.CommandBean;
import milera.webservice.CommandBeanI;

public class myserviceBeans {

	/**
	 * Stores a shipping label sent by the client, then re-reads the written file and compares its
	 * checksum with the one sent. A mismatch is reported through exception, but the file stays
	 * written.
	 */
	static class uploadShippingLabel implements CommandBeanI
	{
		public String trackable;
		public byte[] bytes;
		public long checksum;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			System.out.println(">>uploadShippingLabel");
			try {
				// The label path is derived from the trackable string; assign later looks up the
				// same path from the tracking number, so labels must be uploaded under that number
				// to be found.
				File file=WSUtil.getShippingLabelFile(trackable);
				StringHelper.printBytes(bytes,file);
				long cs=StringHelper.getChecksum(file);
				if (checksum!=cs)
					throw new RuntimeException("Checksums dont match");
				}
			catch(Throwable ex) {exception=ex;}
		    }	
	} 

	/**
	 * Assigns a trackable whose label is printed, the tracking number is non-empty and the label
	 * file is readable. A MessageException from _assign becomes result text instead of exception,
	 * so a refused assignment reads as an ordinary reply.
	 */
	static class assign implements CommandBeanI
	{
		public Class trcl;
		public String id;

		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			System.out.println(">>assign");
			try {
				// trcl must name a TrackableI class whose key field matches id; any other class
				// fails the cast and ends up in exception.
				TrackableI tr=(TrackableI)DBUTil.getFromKeyField(myMileRaExample.m, trcl,id);
				if (tr.getAddressWF()!=WorkFlowAddress.PRINTED_LABEL)
							throw new RuntimeException("addresswf needs to be ADDRESS_PRINTED_LABEL");
				String track=tr.getTrackingNumber();
				StringHelper.asserthasValue(track);
				File file=WSUtil.getShippingLabelFile(track);
				if (!file.canRead())
					throw new RuntimeException("cant read Shipping label "+file);
				result=_assign(tr);
				}
			catch(MessageException ex) {result=ex.getMessage();}
			catch(Throwable ex) {exception=ex;}
			
		    }	
	       }
	



	
	/**
	 * Companion to assign for trackables marked CANT_FIND that have no tracking number; it refuses
	 * if a number is present, so the two assign paths never accept the same workflow state.
	 */
	public static class assignButNotrackingNumber implements CommandBeanI
	{
		public Class trcl;
		public String id;

		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			try	{
					TrackableI tr=(TrackableI)DBUTil.getFromKeyField(myMileRaExample.m, trcl,id);
					if (tr.getAddressWF()!=WorkFlowAddress.CANT_FIND)
						throw new RuntimeException("addresswf needs to be ADDRESS_NO_LABEL_BUT_USE_ANYWAY");
					String track=tr.getTrackingNumber();
					if (StringHelper.hasValue(track))
						throw new RuntimeException("wrong API, we have a tracking number");
					result=_assign(tr);
					}
			catch(MessageException ex) {result=ex.getMessage();}
			catch(Throwable ex) {exception=ex;}
		    }	
	       }
	

	
	/**
	 * No workflow check is made here; _unassign itself requires the ASSIGNED state and reports
	 * otherwise through result.
	 */
	public static class unassign implements CommandBeanI
	{
		public Class trcl;
		public String id;

		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				System.out.println(">>unassign");
				try    {
						TrackableI tr=(TrackableI)DBUTil.getFromKeyField(myMileRaExample.m, trcl,id);
						result=_unassign(tr);
						}
				catch(MessageException ex) {result=ex.getMessage();}
				catch(Throwable ex) {exception=ex;}
				
			}	
	}
	
	/**
	 * Sends an HTML email with attachments through the mail client chosen by domainid.
	 */
	public static class emailsendHTMLEmailwithAttachment implements CommandBeanI
	{
		public long domainid;
		public String to;
		public String subject;
		public String content;
		public MailClient.Attachment[] atts;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				try    {
						MailClient mc=(MailClient)MailClientFactory.getMailClient(domainid);
						mc.sendHTMLEmailwithAttachment(to,subject,content,atts);
						}
				catch(Throwable ex) {exception=ex;}
			}	
	}
	
	public static class emailSendHTMLEmail implements CommandBeanI
	{
		public long domainid;
		public String to;
		public String subject;
		public String content;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				try    {
					System.out.println(">>emailSendHTMLEmail "+to);
						MailClient mc=(MailClient)MailClientFactory.getMailClient(domainid);
						mc.sendHTMLEmail(to,subject,content);
						}
				catch(Throwable ex) {exception=ex;}
			}	
	}
	
	/**
	 * Loads a stored EMAIL_SENT row by id and lets that record send itself; result is never
	 * filled.
	 */
	static class emailSendHTMLEmail2 implements CommandBeanI
		{
			public long id;

			
			public String result;

			public Throwable exception;
			public Throwable getException() {return exception;}	
			public void run()
				{
					try    {
						System.out.println(">>emailSendHTMLEmail "+id);
						EMAIL_SENT emaili=(EMAIL_SENT) DBUTil.getFromKeyField(myMileRaExample.m, EMAIL_SENT.class,new Long(id));
						emaili.send();
							
							}
					catch(Throwable ex) {exception=ex;}
				}	
		}

	
	/**
	 * resultint receives the count returned by the mail client after it fetches mail and stores it
	 * in the database; domainid 0 is rejected before any client is looked up.
	 */
	public static class emailRetrieveAll implements CommandBeanI
	{

		public String result;

		public long domainid;
		public int resultint;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				try    {
						System.out.println(">>emailRetrieveAll");
						if (domainid==0)
							throw new RuntimeException("domainid not set");
						MailClient mc=(MailClient)MailClientFactory.getMailClient(domainid);
						resultint=mc.retrieveandInsertintoDB();
						}
				catch(Throwable ex) {exception=ex;}
			}	
	}

	
	
	
	
	/**
	 * Returns the whole attachment file as bytes; the name is resolved inside the email's own
	 * attachment directory and must be readable.
	 */
	public static class emaildownloadAttachment implements CommandBeanI
	{
		public Class emailclass;
		public long emailid;
		public String filename;
		
		public byte[] att;
		
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				try    {
						System.out.println(">>emaildownloadAttachment "+filename);
						EMAILI emaili=(EMAILI)DBUTil.getFromKeyField(myMileRaExample.m, emailclass, new Long(emailid));
						File dir=emaili.getAttachmentDir();
						// Names that resolve outside dir, for example "../other.txt", raise an
						// exception here before any read.
						File attachmentfile=attachmentFile(dir,filename);
						StringHelper.assertCanRead(attachmentfile);
						att=StringHelper.getFileasByteArray(attachmentfile);
						}
				catch(Throwable ex) {exception=ex;}
			}	
	}

	
	/**
	 * Writes an uploaded attachment into the email's directory, verifies its checksum and then
	 * stores the directory's file count as attachmentcount.
	 */
	static class emailuploadAttachment implements CommandBeanI
	{
		public Class emailclass;
		public long id;
		public byte[] bytes;
		public String filename;
		public long checksum;
		
		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			try    {
					System.out.println(">>emaildownloadAttachment "+filename);
					EMAILI emaili=(EMAILI)DBUTil.getFromKeyField(myMileRaExample.m, emailclass, new Long(id));
					File dir=emaili.getAttachmentDir();
					File attachmentfile=attachmentFile(dir,filename);
					// The attachment directory may not exist before the first attachment, so
					// parent folders are created before writing.
					attachmentfile.getParentFile().mkdirs();
					StringHelper.printBytes(bytes,attachmentfile);
					long uchecksum=StringHelper.getChecksum(attachmentfile);
					if (uchecksum!=checksum)
						throw new RuntimeException("checksums dont match");
					// The count is recomputed from the directory, not incremented, so re-uploading
					// an existing name leaves attachmentcount unchanged.
					int newcount=StringHelper.getFileCount(dir);
					DBUTil.update(emaili,"attachmentcount",new Integer(newcount));
					
					}
			catch(Throwable ex) {exception=ex;}
		}	
	}



	
	/**
	 * Deletes one attachment file and refreshes attachmentcount. The boolean from delete is not
	 * used; an existence check afterwards detects failure, so a name that never existed passes
	 * silently.
	 */
	static class emaildeleteAttachment implements CommandBeanI
	{
		public Class emailclass;
		public long emailid;
		public String filename;
		
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
			{
				try    {
						System.out.println(">>emaildownloadAttachment "+filename);
						EMAILI emaili=(EMAILI)DBUTil.getFromKeyField(myMileRaExample.m, emailclass, new Long(emailid));
						File dir=emaili.getAttachmentDir();
						File attachmentfile=attachmentFile(dir,filename);
						attachmentfile.delete();
						if (attachmentfile.exists())
								throw new RuntimeException("delete failed for "+attachmentfile);
						
						int newcount=StringHelper.getFileCount(dir);
						DBUTil.update(emaili,"attachmentcount",new Integer(newcount));
						}
				catch(Throwable ex) {exception=ex;}
			}	
	}
	
	/**
	 * Lists each file in the email's attachment directory with its name, checksum and owning
	 * email.
	 */
	static class emailgetAttachmentInfo implements CommandBeanI
		{
			public Class emailclass;
			public long emailid;
			
			public String result;
			
			public ArrayList al;
			
			public Throwable exception;
			public Throwable getException() {return exception;}	
			public void run()
				{
					try    {
							System.out.println(">>getAttachmentInfo "+emailclass+" "+emailid);
							// al is created before the lookup, so a missing attachment directory
							// returns an empty list rather than null.
							al=new ArrayList();
							EMAILI emaili=(EMAILI)DBUTil.getFromKeyField(myMileRaExample.m, emailclass, new Long(emailid));
							File dir=emaili.getAttachmentDir();
							if (!dir.isDirectory())
								return;
							File[] files=dir.listFiles();
							for (int i=0;i<files.length;i++)
								{
								File file=files[i];
								EMAILATTACHMENTINFO eai=new EMAILATTACHMENTINFO();
								eai.name=file.getName();
								eai.checksum=StringHelper.getChecksum(file);
								eai.emailid=emailid;
								eai.emailclass=emailclass;
								al.add(eai);
								}
							}
					catch(Throwable ex) {exception=ex;}
				}	
		}

	/**
	 * Moves every email of one class and domain from oldfolder to newfolder, refusing if newfolder
	 * already holds any of them. Renaming "Inbox" to "Inbox" therefore fails, since the first
	 * query finds the Inbox rows.
	 */
	static class emailrenameFolder implements CommandBeanI
	{
		public long domainid;
		public Class emailclass;
		public String oldfolder;
		public String newfolder;
		
		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			try    {
					if (domainid==0)
						throw new RuntimeException("domainid not set");
					StringHelper.asserthasValue(oldfolder);
					StringHelper.asserthasValue(newfolder);
					System.out.println(">>emailrenameFolder "+oldfolder+" -> "+newfolder);
					String tablename=DBUTil.getDBTableName(emailclass);
					// Folder names are passed through SQLQuote; the table name comes from the
					// email class.
					ArrayList al=DBUTil.createfromQuery(myMileRaExample.m, emailclass, "select * from "+tablename+" where domainid="+domainid+" and folder="+StringHelper.SQLQuote(newfolder));
					if (al.size()!=0)
						throw new RuntimeException("Already have a folder with that name");
					ArrayList al1=DBUTil.createfromQuery(myMileRaExample.m, emailclass, "select * from "+tablename+" where domainid="+domainid+" and folder="+StringHelper.SQLQuote(oldfolder));
					// Rows are updated one at a time, each through DBUTil.update on the loaded
					// object.
					for (int i=0;i<al1.size();i++)
						{
						EMAILI email=(EMAILI)al1.get(i);
						DBUTil.update(email,"folder",newfolder);
						}
					}     
			catch(Throwable ex) {exception=ex;}
		}	
	}


	
	 /**
	  * Deletes every email row of the class in the given folder and domain, one DBUTil.delete per
	  * row, logging each subject.
	  */
	 public static class emailPurgeFolder implements CommandBeanI
		{
			public long domainid;
			public Class emailclass;
			public String folder;
		
			
			public Throwable exception;
			public Throwable getException() {return exception;}	
			public void run()
				{
					try    {
							if (domainid==0)
								throw new RuntimeException("domainid not set");
							StringHelper.asserthasValue(folder);
							System.out.println(">>emailPurgeFolder "+folder);
							String tablename=DBUTil.getDBTableName(emailclass);
							ArrayList al=DBUTil.createfromQuery(myMileRaExample.m, emailclass, "select * from "+tablename+" where domainid="+domainid+" and folder="+StringHelper.SQLQuote(folder));
						
							for (int i=0;i<al.size();i++)
								{
								EMAILI email=(EMAILI)al.get(i);
								System.out.println("delete "+email.getFolder()+" "+email.getSubject());
								DBUTil.delete(email);
								}
							}     
					catch(Throwable ex) {exception=ex;}
				}	
		}
	
	/**
	 * Writes client bytes to the path in remotepath on this host after a fixed password
	 * comparison, then verifies the written file's checksum.
	 */
	static class ftp implements CommandBeanI
		{
			public String password;
			public String remotepath;
			public byte[] bytes;
			public long checksum;
		
			public String result;
			
			public Throwable exception;
			public Throwable getException() {return exception;}	
			public void run()
			{
				System.out.println(">>ftp");
				try {
						// password must be non-null; a null value throws NullPointerException,
						// which is caught into exception like a bad password.
						if (!password.equals("FTP_PASSWORD_PLACEHOLDER"))
							throw new RuntimeException("bad password");
						File file=new File(remotepath);
					StringHelper.printBytes(bytes,file);
					long cs=StringHelper.getChecksum(file);
					if (checksum!=cs)
						throw new RuntimeException("Checksums dont match");
					}
				catch(Throwable ex) {exception=ex;}
			    }	
		       }
	
	
	/**
	 * Instantiates clclass with its no-argument constructor; it must implement ParseFileI. added
	 * is the count that parseFile returns for the uploaded bytes.
	 */
	public static class upload implements CommandBeanI
	{
		public Class clclass;
		public byte[] bytes;
		
		public int added;
		
		public String result;
		
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			try    {
						System.out.println(">>upload ");
						ParseFileI pf=(ParseFileI)clclass.newInstance();
						
						added=pf.parseFile(bytes);
					}
			catch(Throwable ex) {exception=ex;}
			
			
		    }	
	       }
	
	/**
	 * Reports the database handle's version. Unlike the other beans, it extends CommandBean and
	 * overrides runMe, declaring throws Throwable instead of catching errors itself.
	 */
	public static class whatVersion extends CommandBean
		{
			public String version;
			
		   
			public void runMe() throws Throwable
				{
				this.version=myMileRaExample.m.getVersion();
				}
		}
	
	/**
	 * Gives the checksum of the update file so a client can compare it with its own copy before
	 * calling getUpdate. Only Exception is caught here, so an Error thrown inside escapes run.
	 */
	public static class getChecksumUpdate implements CommandBeanI
	{
		public long checksum;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			System.out.println(">getChecksumUpdate");
			try	{
					checksum=StringHelper.getChecksum(WSUtil.getupdateFile());
				}
			catch (Exception e) {exception=e;}
		    		}	
	      }
	
	/**
	 * Builds one line per order table in the form "TABLE  -> count". The final newline is trimmed.
	 */
	static class getDBStats implements CommandBeanI
	{
		public String result;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			System.out.println(">getDBStats ");
			try	{
					ShuntLocal shunt=ShuntFactory.getShuntLocal(myMileRaExample.m);
					Class[] cl = {AMAZON_ORDER.class,AMAZON_ITEM.class,AMAZON_RESEND.class,PG_ORDER.class,PG_RESEND.class};
					StringBuffer sb=new StringBuffer();
					
					for (int i=0;i<cl.length;i++)
						{
						String tablename=DBUTil.getDBTableName(cl[i]);
						
						MyResultSet myrs=shunt.executeQuery("select count(*) as COUNT from "+tablename);
						// The count is read from row 0 under the COUNT alias and cast to Long, so
						// the driver must return that type for count(*).
						Long count=(Long)myrs.getValueat(0, "COUNT");
						sb.append(tablename+"  -> "+count+"\n");
						}
					result=sb.toString().trim();
					return;
				}
			catch (Throwable e) {exception=e;}
		    		}	
	      }
	
	public static class getUpdate implements CommandBeanI
	{
		public byte[] update;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			System.out.println(">getUpdate");
			try	{
					// Returns the same file that getChecksumUpdate summarises, read fully into
					// memory.
					update=StringHelper.filetoByteArray(WSUtil.getupdateFile());
				}
			catch (Throwable e) {exception=e;}
		    		}	
	      }
	
	
	
	static class checkforErrors implements CommandBeanI
	{
		public String result;
	
		public Throwable exception;
		public Throwable getException() {return exception;}	
		public void run()
		{
			try {
				// Delegates entirely to CheckSystemforErrors; result is whatever text it returns.
				result=CheckSystemforErrors.checkforERRORS();
				return;
				}
			catch (Throwable t) {exception=t;}
		    }	
	      }
	
	/**
	 * Checks a person's id, username and password against PERSONS. Username and password arrive
	 * gzip-compressed and are decoded with the platform default charset.
	 */
	public static class signIn implements CommandBeanI
		{
			public long personid;
			public byte[] usernameb;
			public byte[] passwordb;
			public boolean OK;
			
			public Throwable exception;
			public Throwable getException() {return exception;}	
			public void run()
				{
						try {
							String username=new String(GZipUtil.uncompress(usernameb));
							String password=new String(GZipUtil.uncompress(passwordb));
							System.out.println(">signIn ");
							System.out.println(">username "+username);
							System.out.println(">id "+personid);	
							 MyResultSet myrs=ShuntFactory.getShuntLocal(myMileRaExample.m).executeQuery("select id from PERSONS where id="+personid+" and username="+StringHelper.quoteMe(username)+" and password="+StringHelper.quoteMe(password));
							 System.out.println(">Found "+myrs.getRowCount());
							 // Exactly one matching row counts as success; zero rows leave OK
							 // false with no exception.
							 if (myrs.getRowCount()==1) //only one
								 {
								 	SIGNIN s=new SIGNIN();
								 	s.personid=this.personid;
								 	s.whenoccured=StringHelper.NOW();
								 	// OK is set before the SIGNIN row is inserted, so if the
								 	// insert throws, OK stays true and exception is also set.
								 	OK=true;
								    s.insert();
								 }
						}
						catch (Throwable e) {exception=e;}
				    		}	
			      }
	

	/**
	 * Resolves filename inside dir and rejects it unless its canonical path lies under the
	 * directory's canonical path. The separator is appended so that dir "/data/att" does not
	 * accept "/data/attx/f".
	 */
	private static File attachmentFile(File dir, String filename) throws IOException
	{
		File file=new File(dir,filename);
		String base=dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base=base+File.separator;
		if (!file.getCanonicalPath().startsWith(base))
			throw new RuntimeException("invalid attachment name "+filename);
		return file;
	}
	
	/**
	 * Prefixes an exception's text with this host's name and a blank line.
	 */
	public static String exceptiontoString2(Throwable t)
	{
		return StringHelper.getHostName()+"\n\n"+StringHelper.exceptiontoString(t);
	}
	
	/**
	 * Moves a trackable to ASSIGNED for the person stored on it and records the assignment in
	 * inventory. Refusals are MessageExceptions naming that person: already ASSIGNED, already
	 * ACCEPTED, or an address state other than CANT_FIND or PRINTED_LABEL.
	 */
	private static String _assign(TrackableI tr) throws mySQLException,MessageException
	{
		PERSON person=(PERSON)DBUTil.getFromKeyField(myMileRaExample.m, PERSON.class,new Long(tr.getPersonId()));
		OrderI order=tr.getOrderI();
		if (tr.getAccepted()==WorkFlowAccepted.ASSIGNED)
			throw new MessageException("Not assigned Already Assigned to "+person);
		if (tr.getAccepted()==WorkFlowAccepted.ACCEPTED)
			throw new MessageException("Not assigned Already Accepted by "+person);
		
		if ((tr.getAddressWF()!=WorkFlowAddress.CANT_FIND)
			&&
			(tr.getAddressWF()!=WorkFlowAddress.PRINTED_LABEL)
			)
			throw new MessageException("incorrect addresswf");
		
		// Inventory is assigned first; only then is the accepted column written as ASSIGNED.
		INVENTORY.assign(person,order);
		DBUTil.update(tr,"accepted",new Integer(WorkFlowAccepted.ASSIGNED));
		System.out.println(tr.getClass()+" "+tr.getOrderId()+" assigned ");
		return tr.getOrderId()+"  Assigned to "+person.personname;
	}
	
	/**
	 * Reverses _assign. Only a trackable in ASSIGNED is accepted, so an ACCEPTED one cannot be
	 * unassigned this way. Inventory is released before accepted is set to NOT_ASSIGNED.
	 */
	public static String _unassign(TrackableI tr) throws mySQLException,MessageException
		{
			PERSON person=(PERSON)DBUTil.getFromKeyField(myMileRaExample.m, PERSON.class,new Long(tr.getPersonId()));
			OrderI order=tr.getOrderI();
			if (tr.getAccepted()!=WorkFlowAccepted.ASSIGNED)
				throw new MessageException("ERROR: State was not in ASSIGNED");
			
			INVENTORY.unassign(person,order);
			DBUTil.update(tr,"accepted",new Integer(WorkFlowAccepted.NOT_ASSIGNED));
			System.out.println(tr.getClass()+" "+tr.getOrderId()+" unassigned ");
			return "Unassigned from  "+person.personname;
		}
	}
