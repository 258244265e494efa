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

/**
 * Sends HTML mail over SMTP with the settings of a MailProvider.
 */
public class MailClient
{
	final MailProvider provider;
	protected Session session;

	public MailClient(final MailProvider provider)
	{
		StringHelper.assertnonNull(provider);
		this.provider = provider;
		Properties props = new Properties();
		props.put("mail.smtp.host", provider.smtpserver); //$NON-NLS-1$
		props.put("mail.smtp.port", provider.smtpport + ""); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("mail.transport.protocol", "smtp"); //$NON-NLS-1$ //$NON-NLS-2$
		if (StringHelper.hasValue(provider.username))
		{
			props.put("mail.smtp.auth", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			session = Session.getInstance(props, new Authenticator()
			{
				public PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication(provider.username, provider.password);
				}
			});
		}
		else
			session = Session.getInstance(props);
	}

	public void sendHTMLEmail(String to, String subject, String html) throws MessagingException
	{
		MimeMessage msg = new MimeMessage(session);
		msg.addRecipients(Message.RecipientType.TO, to);
		msg.addFrom(new Address[] { new InternetAddress(provider.email) });
		msg.setSubject(subject);

		Multipart mp = new MimeMultipart("alternative"); //$NON-NLS-1$
		BodyPart bp = new MimeBodyPart();
		bp.setContent(html, "text/html"); //$NON-NLS-1$
		mp.addBodyPart(bp);
		msg.setContent(mp);

		Transport.send(msg);
		System.out.println(new StringBuffer("email: ").append(to).append("  ").append(subject).toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
