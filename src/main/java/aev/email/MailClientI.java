/*
 * Contract for sending an HTML email to one recipient, with or without attached files, as returned
 * by MailClientFactory.
 */
package aev.email;

import java.io.File;
import java.io.IOException;

import javax.mail.MessagingException;

public interface MailClientI
{
    void sendHTMLEmail( String to,
      String subject,            String message ) throws MessagingException;

    void sendHTMLEmailwithAttachment( String to, 
        String subject, String message,File files[] )  throws MessagingException,IOException;
}
