/*
 * Sends HTML mail over SMTP and downloads POP3 mail for one account. A single javax.mail Session,
 * built in the constructor from the account's servers, port and credentials, serves both.
 * sendHTMLEmail sends the message and then a copy to the account itself, and turns an
 * authentication failure into an HTML message that says where the settings are. The two attachment
 * senders build a multipart with an HTML part followed by one part per file or byte array.
 * retrieveandInsertintoDB stores each inbox message through EMAIL_RECEIVED and flags it deleted,
 * so closing the folder removes it from the server.
 */
package aev.email;

import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.aevutils.WheretoSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.SOAPException;

import org.apache.soap.util.mime.ByteArrayDataSource;

import milera.jdbc.mySQLException;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;

/**
 *  This class retrieves and sends email
 *  using javax.mail.*;
 *
 */
public class MailClient implements MailClientI
{

 	 /**
 	  * Serializable in-memory attachment: the raw bytes plus the file name the recipient sees.
 	  */
 	 public	static	 class	Attachment implements	Serializable
 	  {
 	  	 public	String	name;
 	  	 public byte[] bytes;
 	  	 
 	  	 public	Attachment()	{}
 	  	 public	Attachment(  byte[] bytes,String name)
 	  	 {
 	  	 	this.bytes=bytes;
 	  	 	this.name=name;
 	  	 }
 	  	
 	  };
 	  
 	  
 	    /**
 	     * Reads the stream to its end in 1000-byte chunks and returns all the bytes. The finally
 	     * block closes the input stream even if a read fails, so callers cannot reuse it.
 	     */
 	    public static byte[] inputStreamtoBytes(InputStream	fi)	 throws	IOException
 	  {
 	  	try	
 	  	{
      	ByteArrayOutputStream	bout= new ByteArrayOutputStream();
      	byte[] buffer	=	new	byte[1000];
      	int	 len;
 		  while ((len = fi.read(buffer)) !=	-1)
 		  {
 		 	bout.write (buffer,	 0,	 len);
    	   }
  
    	  	 // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns the
    	  	 // collected bytes afterwards.
    	  	 bout.close();
    	  return	 bout.toByteArray();
 	  	}
 	  	finally
 	  	{
 	  		fi.close();
 	  	}
  
  }
  
 /**
  * Account whose address, servers and password drive every send and receive.
  */
 final	EMAIL_ACCOUNT domain;
	public	 MailClient(final	EMAIL_ACCOUNT domain)
	{
		// Only the account and its address are checked. A null password or server is not caught
		// here.
		StringHelper.assertnonNull(domain);
		StringHelper.assertnonNull(domain.email);
		 this.domain=domain;				
		 // Keys not set here (e.g. mail.pop3.port) may come from the system properties.
		 Properties props = new Properties(System.getProperties());
   		  props.put("mail.user",	domain.email);
   		  props.put("mail.password", domain.password);
   		  props.put("mail.host", domain.popserver); //pop server
   		  props.put("mail.smtp.host", domain.smtpserver);//smtp for SENDING
   		  // The port is turned into a String because javax.mail reads settings with getProperty,
   		  // which ignores values that are not Strings. This port is used for SMTP only.
   		  props.put("mail.smtp.port",domain.port+"");
   		  
   		  // With SMTP auth on, Transport.send asks the authenticator below for credentials.
   		  props.put("mail.smtp.auth", "true");  

   		 // Makes session.getStore() with no argument return a POP3 store that connects to
   		 // mail.host.
   		 props.put("mail.store.protocol", "pop3");
   		   props.put("mail.transport.protocol", "smtp");
  		  // The authenticator captures the final domain parameter and returns the same address and
  		  // password for every request.
  		  session	=	Session.getInstance(props,new Authenticator()	{
  		  
   		    public	PasswordAuthentication	getPasswordAuthentication()
   		    {
   		      return(new PasswordAuthentication (domain.email,	domain.password));
   		    }
 		  });
 }
		
		
	public void	sendHTMLEmail(String to, String subject,String content) throws MessagingException
	{
		try	{
			// If this first send throws, no audit copy is sent. The copy's subject gets "XCONF "
			// in front, and its body starts with "To <address><br><br>" before the original
			// content.
			_sendHTMLEmail(to,subject,content);
			//send a copy to the account itself for audit
			_sendHTMLEmail(domain.email,new StringBuilder("XCONF ").append( subject).toString(),new StringBuilder("To ").append(to).append("<br><br>").append(content).toString());
		} catch (AuthenticationFailedException	e) {
		  throw new MessageExceptionHTML(e,new StringBuilder(	"Unable to Authenticate with the mail server ").append(domain.smtpserver).append("<br>Please check mail settings for account <b>").append( domain.email).append("</b> in ").append(WheretoSet.enterEmailAccount).toString());
		}
	}
	
	public void	_sendHTMLEmail(String to, String subject,String content) throws MessagingException
	{
		 	MimeMessage msg = new MimeMessage(session);		
		// The string form of addRecipients parses a comma-separated address list.
		msg.addRecipients (Message.RecipientType.TO,to);
		msg.addFrom (new Address[]{new InternetAddress(domain.email)});			
		msg.setSubject(subject);
		
		//create a "multipart" object to hold the parts of our message
		 Multipart mp = new MimeMultipart("alternative");	//so we can have HTML emails	
			// The message has a single HTML part inside an "alternative" multipart.
			BodyPart bp=new	MimeBodyPart();
			bp.setContent(content,"text/html");		
			mp.addBodyPart(bp);
			msg.setContent(mp);
		
		//now that we've put in some data we can send it
		Transport.send (msg);
		// Logged only after Transport.send has returned without an exception.
		System.out.println(new StringBuilder("email: ").append( to).append("  ").append(subject).toString());
   	}
	
	
	
	public	void sendHTMLEmailwithAttachment(String to, String subject,String content,File[] files)throws MessagingException
	{
		System.out.println(new StringBuilder(	 "SENDING message from ").append(domain.email).append(" to ").append(to).append(" attachmentS ").toString());
		System.out.println();
		
		MimeMessage msg =	new	MimeMessage(session);
		msg.addFrom(new Address[]{new InternetAddress(domain.email)});
		msg.addRecipients(Message.RecipientType.TO,to);
		msg.setSubject(subject);

		// create	and	 fill	the	first message	part
		BodyPart messageBodyPart	=	new	MimeBodyPart();
		messageBodyPart.setContent(content,"text/html");

		// create	the	 Multipart	 and	 add	its	parts	to	it
		Multipart multipart	 =	 new	MimeMultipart();
		multipart.addBodyPart(messageBodyPart);

		for (int i=0;i<files.length;i++)
		{
			File file=files[i];
			// Each file is checked just before its part is added, so an unreadable file stops the
			// method before Transport.send and nothing is sent.
			StringHelper.assertCanRead(file);
			
			messageBodyPart =	new	MimeBodyPart();			
			// FileDataSource takes the content type from the file, and the attachment name is the
			// bare file name.
			DataSource source = new FileDataSource(file);
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(file.getName());
			multipart.addBodyPart(messageBodyPart);		
		}
	
	//	 Put	 parts	in	message
		msg.setContent(multipart);
		
		Transport.send(msg);
		
	}
	
	public	static	void	main(String[] args)	throws MessagingException,	 IOException,	 SOAPException,	mySQLException
	{
		// Loads account 1 and pulls its inbox once.
		EMAIL_ACCOUNT domain=EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(1L);
		MailClient	mc=new	MailClient(domain);
		mc.retrieveandInsertintoDB();
	}
	
	
	public	 void	sendHTMLEmailwithAttachment(String to, String subject,String content,Attachment[]	atts)throws MessagingException
	{
		System.out.println(new StringBuilder("SENDING message from ").append(domain.email).append(" to ").append(to).append(	" attachmentS ").toString());
		System.out.println();
		
		MimeMessage msg =	new	MimeMessage(session);
		msg.addFrom(new Address[]{new InternetAddress(domain.email)});
		msg.addRecipients(Message.RecipientType.TO,to);
		msg.setSubject(subject);

		// create	 and	 fill	 the	 first message	 part
		BodyPart messageBodyPart =	new	MimeBodyPart();
		messageBodyPart.setContent(content,"text/html");

		// create	 the	 Multipart	 and	 add	 its	 parts	 to	 it
		Multipart multipart =	new	MimeMultipart();
		multipart.addBodyPart(messageBodyPart);
		
		for	(int i=0;i<atts.length;i++)
		{
			messageBodyPart =	new	MimeBodyPart();			
			// Every byte-array attachment is labelled application/octet-stream, so only the name
			// hints at its type.
			DataSource source = new ByteArrayDataSource(atts[i].bytes,"application/octet-stream");
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(atts[i].name);
			multipart.addBodyPart(messageBodyPart);		
		}// for
	
	//	 Put	 parts	in	 message
		msg.setContent(multipart);
		
		Transport.send(msg);
		
	}
  	

  
  	  
  	  
  	  /**
  	   * retrieve and insert/update into DB
  	   * @return	int number of messages
  	   * @throws MessagingException
  	   * @throws IOException
  	   * @throws SOAPException
  	   */

 	  
 	  
 protected	Session session;
  
  public	int retrieveandInsertintoDB() throws MessagingException,	IOException,	SOAPException,	mySQLException
  {
	      // Connects using the session's defaults: POP3, mail.host, and the address and password
	      // from the authenticator.
	      Store store	=	session.getStore();
	 		 store.connect();
	 		Folder root	=	store.getDefaultFolder();
   
   Folder	inbox=root.getFolder("inbox");			
			// Opened read-write so that messages can be flagged deleted.
			inbox.open(Folder.READ_WRITE);

		Message[] msgs = inbox.getMessages();
		System.out.println(new StringBuilder("msgs ").append(msgs.length).toString());
		// count ends equal to msgs.length. If an insert throws, the method exits before
		// close(true), so no message is removed from the server in that run.
		int	count=0;
		for	(int i=0;i<msgs.length;i++)
	 	 {
	    	Message message	=msgs[i];
	    	count++;
	    	System.out.println(new StringBuilder("------------------").append((i+1)).append("/").append(msgs.length).toString());
	    	EMAIL_RECEIVED	er=	EMAIL_RECEIVED.createandInsert(message,domain);
	    	// Stored, so it leaves the server when the inbox is closed.
	    	message.setFlag(Flags.Flag.DELETED,true);
	    	System.out.println(new StringBuilder("message.getMessageNumber()  ").append( message.getMessageNumber()).toString());
	    	System.out.println(new StringBuilder("emailfrom  ").append( er.fromaddress).toString());
	    	System.out.println(new StringBuilder(	"subject  ").append( er.subject).toString());
	    	System.out.println(new StringBuilder("message  ").append( er.message).toString());
	    	}//for
	  // Passing true expunges, so the messages flagged deleted above are removed from the server
	  // at this point.
	  inbox.close(true);
	  store.close();
	  return	count;
  }
  

  
 
  
  
 
  
  

  
} //emailclass
