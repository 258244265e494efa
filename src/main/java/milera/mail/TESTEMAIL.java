/*
 * Sends one HTML test message through the provider registered under a given address, using the
 * mymailProviders singleton. The first use of that singleton reads the providers XML file. The
 * text passed along holds the address and the time of sending.
 */
package milera.mail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.mail.MessagingException;

import com.sun.activation.registries.LogSupport;

public class TESTEMAIL {
	public static void main(String[] args) throws MessagingException {

		System.out.println(LogSupport.class);
		TEST("tester@mail.example");

	}

	static void TEST(String email) throws MessagingException {
		MailClient mc = new MailClient(mymailProviders.getInstance().getProviderNonNull(email));
		// The hh pattern is the 12-hour clock and there is no AM/PM marker, so a morning time and
		// an evening time print the same.
		String time = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss").format(Calendar.getInstance().getTime()); //$NON-NLS-1$
		mc.sendHTMLEmail("admin@shop.example", new StringBuffer("MAILTEST ").append(email).append("  ").append(time).toString(), "tt"); //$NON-NLS-1$ //$NON-NLS-2$

		System.out.println("done"); //$NON-NLS-1$
	}

}
