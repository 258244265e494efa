/*
 * Sends one HTML message over SMTP with JavaMail, with no other configuration than these
 * properties. The session is built from hand-set properties and an Authenticator that returns the
 * sender address and password. The message carries one text/html part inside a
 * multipart/alternative body. The static Transport.send connects, authenticates, sends and closes
 * in a single call.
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

public class TEST_EMAIL_YAHOO_BUSINESS {
	public static void main(String[] args) throws MessagingException {
		Properties props = new Properties();
		String from = "admin@shop.example";	
	    String password = "PASSWORD_PLACEHOLDER";
		String to = "xx@yahoo.com";
		String content = "test from YAHOO_BUSINESS";
		String subject = "test from YAHOO_BUSINESS";

		props.put("mail.user", from);
		props.put("mail.password", password);
		// Because mail.smtp.host is also set, SMTP uses that value instead, so this entry does not
		// decide where the message is sent.
		props.put("mail.host", "pop.bizmail.yahoo.com");
		props.put("mail.smtp.host", "smtp.bizmail.yahoo.com");
		props.put("mail.smtp.port", "587");
		// With this key set to true, JavaMail asks the session's Authenticator for credentials
		// when it connects. Without it, no login is attempted.
		props.put("mail.smtp.auth", "true");
		props.put("mail.store.protocol", "pop3");
		props.put("mail.transport.protocol", "smtp");

		Authenticator au = new Authenticator() {
			public PasswordAuthentication getPasswordAuthentication() {
				// This works because from and password are effectively final locals, which lets
				// the anonymous class capture them.
				return new PasswordAuthentication(from, password);
			}
		};

		Session session = Session.getInstance(props, au);

		MimeMessage msg = new MimeMessage(session);
		msg.addRecipients(Message.RecipientType.TO, to);
		msg.addFrom(new Address[] { new InternetAddress(from) });
		msg.setSubject(subject);

		// A multipart/alternative body with a single part is still valid; other formats of the
		// same content would be added as more parts.
		Multipart mp = new MimeMultipart("alternative");
		BodyPart bp = new MimeBodyPart();
		bp.setContent(content, "text/html");
		mp.addBodyPart(bp);

		msg.setContent(mp);

		// Connection, login or address failures throw MessagingException, and main passes it on.
		Transport.send(msg);
		System.out.println(new StringBuffer("email: ").append(to).append("  ").append(subject).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("done"); //$NON-NLS-1$
	}

}
