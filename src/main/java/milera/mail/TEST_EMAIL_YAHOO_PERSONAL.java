/*
 * Sends one HTML test message over SMTPS, taking the password from the first program argument.
 * Instead of calling Transport.send, it asks the session for an smtps Transport by name. It then
 * connects with an explicit host, user and password, sends to the message's own recipients and
 * closes the connection. Session debugging is switched on, so the whole protocol exchange is
 * printed. The nested SmtpAuthenticator gives the session a login and password, or gives nothing
 * when the password is empty.
 */
package milera.mail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import milera.util.StringHelper;

public class TEST_EMAIL_YAHOO_PERSONAL {
	public static void main(String[] args) throws MessagingException {
		// Starting the program without arguments throws ArrayIndexOutOfBoundsException here.
		String password = args[0];
		StringHelper.asserthasValue(password);
		 
		
		Properties props = new Properties();
		String from = "xx@yahoo.com";
		String to = "xx@yahoo.com";		// where it will go to
		String content = "test from YAHOO_PERSONAL  444";
		String subject = "test from YAHOO_PERSONAL";
		String smtpserver="smtp.mail.yahoo.com";

		props.put("mail.user", from);
		props.put("mail.password", password);
		
		
		props.put("mail.host", "pop.mail.yahoo.com");		//incoming only 
		props.put("mail.smtp.host", smtpserver);
		 props.put("mail.smtp.port", "465");
		 
		 String protocol = "smtps"  ;

		props.put("mail.store.protocol", "pop3");		//incoming  
		props.put("mail.transport.protocol", "smtp");

        // This builds the key mail.smtps.auth, so authentication is turned on for the smtps
        // transport used below and not for plain smtp.
        props.put(new StringBuffer("mail.").append(protocol).append(".auth").toString(), "true");

		  
		Authenticator auth = new SmtpAuthenticator("username", "password");
		  
		Session session = Session.getInstance(props, auth  );
		session.setDebug(  true );

		MimeMessage msg = new MimeMessage(session);
		msg.addRecipients(Message.RecipientType.TO, to);
		msg.addFrom(new Address[] { new InternetAddress(from) });
		msg.setSubject(subject);

		Multipart mp = new MimeMultipart("alternative");
		BodyPart bp = new MimeBodyPart();
		bp.setContent(content, "text/html");
		mp.addBodyPart(bp);

		msg.setContent(mp);

	 

		// The transport is picked here by name, so the mail.transport.protocol default set above
		// plays no part in this send.
		Transport t = session.getTransport(protocol);
 
		// The host, user and password are passed straight to connect rather than coming from
		// properties alone.
		t.connect(smtpserver, "mailuser", password);
		
		// getAllRecipients returns the single TO address added above, so the message goes only
		// there.
		t.sendMessage(msg, msg.getAllRecipients());

		t.close();
		
		System.out.println(new StringBuffer("email: ").append(to).append("  ").append(subject).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("done"); //$NON-NLS-1$
	}

	/**
	 * Supplies a fixed login and password whenever the session asks for them. Both fields start as
	 * empty strings, so an instance made with the no-argument constructor supplies no credentials.
	 */
	public static class SmtpAuthenticator extends Authenticator {
		String pass = "";
		String login = "";

		public SmtpAuthenticator() {
			super();
		}
		public SmtpAuthenticator(String login, String pass) {
			super();
			this.login = login;
			this.pass = pass;
		}

		public PasswordAuthentication getPasswordAuthentication() {
			// A null return tells JavaMail that no credentials are available, so an empty password
			// means this authenticator offers no login.
			if (pass.equals("")) return null;
			return new PasswordAuthentication(login, pass);
		}
	}//SmtpAuthenticator
	
}
