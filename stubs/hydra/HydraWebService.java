// STAND-IN for the hydra SOAP service and USPS behind it, which cannot be reached here (see the class comment).
package hydra;

import com.amazon.notifications.ClassPathUtil;
import com.amazon.notifications.HydraWebClient;
import com.amazon.notifications.myNotificationServiceClientTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

import milera.util.StringHelper;
import milera.util.XMLEncoding;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;
import milera.webservice.WSAdmin;
import milera.webservice.getR;
import milera.webservice.myServer;

/**
 * STAND-IN for the hydra server's SOAP service urn:hydrawebservice and for USPS and Amazon behind
 * it, which can't be reached here. It answers what com.amazon.notifications.HydraWebClient calls:
 * printLabel (USPS DeliveryConfirmationV3.0Request: a new number and a PDF label with the from and
 * to addresses), track (one TrackInfo per TrackID), getOrders (handed on to the project's own
 * Amazon client, myNotificationServiceClientTest), getStatus, sendEMailAuthentication, test,
 * testLoadClass and getClassPath. Every answer is getR's Object[3], as MileRaClient.invoke reads it.
 * The numbers it issued and the accounts' passwords are kept in the folder of the system property
 * hydra.dir (default: java.io.tmpdir/hydra).
 * Deploy on a running Apache SOAP router: java hydra.HydraWebService http://127.0.0.1:8087
 */
public class HydraWebService {

	public static void main(String[] args) throws Exception {
		PrintWriter pw = new PrintWriter(System.out, true);
		new WSAdmin(new myServer("hydra", args[0]), HydraWebClient.urn, HydraWebService.class).deploy(pw);
		pw.println("deployed " + HydraWebClient.urn + " at " + args[0]);
	}

	static File getDir() {
		File dir = new File(System.getProperty("hydra.dir", new File(System.getProperty("java.io.tmpdir"), "hydra").getPath()));
		dir.mkdirs();
		return dir;
	}

	static synchronized Properties load(String name) throws IOException {
		Properties p = new Properties();
		File file = new File(getDir(), name);
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			p.load(in);
			in.close();
		}
		return p;
	}

	static synchronized void save(Properties p, String name) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(getDir(), name));
		p.store(out, "hydra stand-in");
		out.close();
	}

	static final String LABELS = "labels.properties";
	static final String ACCOUNTS = "accounts.properties";

	static String value(XMLNode root, String name) {
		XMLNode node = root.getChildwithName(name);
		if (node == null || node.getValue() == null) return "";
		return node.getValue().trim();
	}

	/**
	 * Name, firm, both address lines and city/state/zip of "From" or "To"; empty ones are left out.
	 */
	static void address(ArrayList lines, XMLNode root, String who) {
		String[] names = { "Name", "Firm", "Address1", "Address2" };
		for (int i = 0; i < names.length; i++) {
			if (value(root, who + names[i]).length() > 0) lines.add(value(root, who + names[i]));
		}
		lines.add(value(root, who + "City") + " " + value(root, who + "State") + " " + value(root, who + "Zip5"));
	}

	static final String[] required = { "FromName", "FromAddress2", "FromCity", "FromState", "FromZip5",
			"ToName", "ToAddress2", "ToCity", "ToState", "ToZip5", "WeightInOunces", "ServiceType", "ImageType" };

	/**
	 * EMail, Password and the DeliveryConfirmationV3.0Request; answers {reply XML, error, warning}.
	 */
	public Object[] printLabel(String EMail, String Password, String XML) {
		try {
			XMLNode root = new XMLNodeBuilder(XML).getRoot();
			if (!root.getName().equals("DeliveryConfirmationV3.0Request"))
				throw new RuntimeException("not a DeliveryConfirmationV3.0Request: " + root.getName());
			for (int i = 0; i < required.length; i++) {
				if (value(root, required[i]).length() == 0)
					return new getR(new String[] { error(required[i] + " is required."), null, null }).getOB();
			}
			String number;
			synchronized (HydraWebService.class) {
				Properties labels = load(LABELS);
				number = "9101" + String.format("%018d", System.currentTimeMillis() * 1000 + labels.size() % 1000);
				labels.put(number, EMail + "~" + System.currentTimeMillis() + "~" + value(root, "FromCity") + "~"
						+ value(root, "FromState") + "~" + value(root, "FromZip5"));
				save(labels, LABELS);
			}
			ArrayList lines = new ArrayList();
			lines.add("USPS " + value(root, "ServiceType") + "   " + value(root, "WeightInOunces") + " oz");
			lines.add(" ");
			lines.add("FROM:");
			address(lines, root, "From");
			lines.add(" ");
			lines.add("TO:");
			address(lines, root, "To");
			lines.add(" ");
			lines.add("DELIVERY CONFIRMATION " + number);
			String reply = "<DeliveryConfirmationV3.0Response><DeliveryConfirmationNumber>" + number
					+ "</DeliveryConfirmationNumber><DeliveryConfirmationLabel>"
					+ Base64.getMimeEncoder().encodeToString(pdf((String[]) lines.toArray(new String[0])))
					+ "</DeliveryConfirmationLabel></DeliveryConfirmationV3.0Response>";
			return new getR(new String[] { reply, null, null }).getOB();
		} catch (Throwable t) {
			return new getR(new String[] { null, StringHelper.getFirstMessage(t), null }).getOB();
		}
	}

	static String error(String Description) {
		return "<Error><Number>-2147219401</Number><Source>hydra stand-in</Source><Description>"
				+ XMLEncoding.printConvert(Description) + "</Description></Error>";
	}

	/**
	 * A TrackRequest; answers one TrackInfo per TrackID, in the order asked.
	 */
	public Object[] track(String EMail, String Password, String XML) {
		try {
			XMLNode root = new XMLNodeBuilder(XML).getRoot();
			if (!root.getName().equals("TrackRequest"))
				throw new RuntimeException("not a TrackRequest: " + root.getName());
			Properties labels = load(LABELS);
			StringBuffer sb = new StringBuffer("<TrackResponse>");
			XMLNode ids[] = root.getChildrenwithName("TrackID");
			for (int i = 0; i < ids.length; i++) {
				String ID = ids[i].getAttributeValueNonNull("ID");
				String label = labels.getProperty(ID);
				String summary;
				if (label == null) {
					summary = "There is no record of that mail item. If it was mailed recently, it may not yet be tracked. Please try again later.";
				} else {
					String[] f = label.split("~", -1);
					Date accepted = new Date(Long.parseLong(f[1]));
					summary = "Your item was accepted at " + new SimpleDateFormat("h:mm a").format(accepted) + " on "
							+ new SimpleDateFormat("MMMM d, yyyy").format(accepted) + " in " + f[2] + ", " + f[3] + " " + f[4] + ".";
				}
				sb.append("<TrackInfo ID=" + StringHelper.quoteMe(ID) + "><TrackSummary>" + XMLEncoding.printConvert(summary)
						+ "</TrackSummary></TrackInfo>");
			}
			sb.append("</TrackResponse>");
			return new getR(new String[] { sb.toString(), null, null }).getOB();
		} catch (Throwable t) {
			return new getR(new String[] { null, StringHelper.getFirstMessage(t), null }).getOB();
		}
	}

	public Object[] getOrders(int age, byte[] keystore, String keystorePass, String PRIV_KEY_ALIAS, String CERT_ALIAS) {
		try {
			return new getR(new myNotificationServiceClientTest().getOrders(age, keystore, keystorePass, PRIV_KEY_ALIAS, CERT_ALIAS)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	public Object[] getStatus(String EMail, String Password) {
		try {
			String password = load(ACCOUNTS).getProperty(EMail);
			if (password == null)
				return new getR("<html>No shipping label account for <b>" + EMail + "</b>: use Email me Password first.</html>").getOB();
			if (!password.equals(Password))
				return new getR("<html>Wrong password for <b>" + EMail + "</b>.</html>").getOB();
			Properties labels = load(LABELS);
			StringBuffer sb = new StringBuffer();
			int count = 0;
			for (Enumeration e = labels.keys(); e.hasMoreElements();) {
				String number = (String) e.nextElement();
				String[] f = labels.getProperty(number).split("~", -1);
				if (!f[0].equals(EMail)) continue;
				count++;
				sb.append("<tr><td>" + number + "</td><td>" + new Date(Long.parseLong(f[1])) + "</td></tr>");
			}
			return new getR("<html>Account <b>" + EMail + "</b> is active.<br>Labels printed: " + count
					+ "<table border=\"1\">" + sb + "</table></html>").getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	/**
	 * Gives the account a password (the one it has, else a new one). No mail server stands behind
	 * the stand-in: the "mail" is printed on its console and the password kept in accounts.properties.
	 */
	public Object[] sendEMailAuthentication(String EMail) {
		try {
			String password;
			synchronized (HydraWebService.class) {
				Properties accounts = load(ACCOUNTS);
				password = accounts.getProperty(EMail);
				if (password == null) {
					password = Long.toString(Math.abs(new Random().nextLong()), 36).substring(0, 8);
					accounts.put(EMail, password);
					save(accounts, ACCOUNTS);
				}
			}
			System.out.println("hydra stand-in: mail to " + EMail + ": your shipping label password is " + password);
			return new getR("<html>Your password has been e-mailed to <b>" + EMail + "</b>.</html>").getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	public Object[] test() {
		try {
			return new getR("Connected OK to hydra stand-in on " + StringHelper.getHostName() + ", Java "
					+ System.getProperty("java.version")).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	public Object[] testLoadClass(String className) {
		try {
			Class cl = Class.forName(className);
			return new getR("Loaded " + cl.getName() + " from "
					+ (cl.getProtectionDomain().getCodeSource() == null ? "the JDK" : "" + cl.getProtectionDomain().getCodeSource().getLocation())).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	public Object[] getClassPath() {
		try {
			return new getR(ClassPathUtil.getClassPath()).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}

	/**
	 * A one-page PDF (Helvetica) with one text line per entry.
	 */
	static byte[] pdf(String[] lines) throws IOException {
		StringBuffer text = new StringBuffer("BT /F1 14 Tf 60 760 Td 18 TL\n");
		for (int i = 0; i < lines.length; i++) {
			String s = lines[i].replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
			text.append("(" + s + ") Tj T*\n");
		}
		text.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuffer xref = new StringBuffer("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		out.write("%PDF-1.4\n".getBytes("US-ASCII"));
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes("US-ASCII"));
		}
		int start = out.size();
		out.write((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes("US-ASCII"));
		return out.toByteArray();
	}

}
