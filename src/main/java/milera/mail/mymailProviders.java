/*
 * Reads mail providers from an XML file into a lazily created single instance, keyed by each
 * provider's email address, and finds them again by that address. Each child of the file's root
 * element becomes one MailProvider.
 */
package milera.mail;

import java.io.File;

import milera.util.Globals;
import milera.util.OrderedHashMap;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

public class mymailProviders {
	private OrderedHashMap ohm = new OrderedHashMap();

	public MailProvider getProviderNonNull(String name) {

		// The cast holds because the constructor stores only MailProvider values in the map.
		return (MailProvider) ohm.getNonNull(name);
	}

	private static mymailProviders mymailProviders = null;

	public static mymailProviders getInstance() {
		File file;
		// The path depends on the operating system. It is worked out on every call, but only the
		// file chosen on the first call is ever read.
		if (Globals.isLinux())
			file = new File("/root/emailproviders.xml"); //$NON-NLS-1$
		else
			file = new File("c:\\work\\emailproviders.xml"); //$NON-NLS-1$
		if (mymailProviders == null)
			mymailProviders = new mymailProviders(file);
		return mymailProviders;
	}

	private mymailProviders(File xmlfile) {
		XMLNode root = new XMLNodeBuilder(xmlfile).getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			// Each child of the root must be a MailProvider element, because that constructor
			// rejects any other name.
			MailProvider mp = new MailProvider((XMLNode) root.getChildAt(i));
			ohm.putUnique(mp.email, mp);
		}
	}

}
