/*
 * Builds one mail account's settings from an XML element named MailProvider by reading the text of
 * each required child element into a final field. getMailClient hands the whole object to a new
 * MailClient. mymailProviders keys these objects by their email field, and toString shows that
 * same address.
 */
package milera.mail;

import milera.util.XMLNode;

public class MailProvider {
	public final String popserver;
	public final String smtpserver;
	public final String email;
	public final String protocol;
	public final String username, password;
	public final int smtpport;

	public MailClient getMailClient() {
		return new MailClient(this);
	}

	public MailProvider(XMLNode node) {
		// The element name must match exactly, so one child of any other name under the providers
		// root stops the whole list from loading.
		if (!node.getName().equals("MailProvider"))
			throw new RuntimeException("not a mail provider");
		popserver = node.getChildwithNameNonNull("popserver").getValue(); //$NON-NLS-1$
		smtpserver = node.getChildwithNameNonNull("smtpserver").getValue(); //$NON-NLS-1$
		email = node.getChildwithNameNonNull("email").getValue(); //$NON-NLS-1$
		protocol = node.getChildwithNameNonNull("protocol").getValue(); //$NON-NLS-1$
		username = node.getChildwithNameNonNull("username").getValue(); //$NON-NLS-1$
		password = node.getChildwithNameNonNull("password").getValue(); //$NON-NLS-1$
		// Text in smtpport that is not a number makes parseInt throw NumberFormatException.
		smtpport = Integer.parseInt(node.getChildwithNameNonNull("smtpport").getValue()); //$NON-NLS-1$

	}

	public String toString() {
		return email;
	}
}
