/*
 * A Swing window of manual integration checks: each check is a UnitTest subclass wrapped in a
 * UnitTestPanel row that has a run button and a result button. The constructor lays the rows out
 * in three tabs, one of general checks and one per CariServer, where addServerTests builds the
 * same set of checks for each server. Clicking a run button calls the check's runMe, stores its
 * text in result, marks the result button OK or error, and refreshes the title. With the RUN
 * system property set, most checks run as soon as they are added.
 */
package aev.unittest;

import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.WheretoSet;
import aev.aevutils.myMileRaExample;
import aev.email.MailClientFactory;
import aev.email.MailClientI;
import aev.gui.Icons;
import aev.gui.options.ShippingLabelPropertiesI;
import aev.gui.options.TestforMySQLConnection;
import aev.hydra.DownloadAmazonOrdersAWS;
import aev.usps.USPSShippingLabel;
import aev.usps.USPSTracking;
import aev.usps.USPSforOrder;
import aev.webservice.myserviceclient;

import com.amazon.notifications.HydraWebClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.soap.SOAPException;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.MessageDialog;
import milera.ui.MessageDialogHTML;
import milera.util.MessageException;
import milera.util.StringHelper;

public class UnitTestJFrame extends JFrame {

	/**
	 * Lazily created single instance used by showUnittests; hiding the window keeps it, so later
	 * calls show the same frame and its earlier results.
	 */
	static private UnitTestJFrame u;

	static public void showUnittests() {
		if (u == null)
			u = new UnitTestJFrame();
		u.setVisible(true);
	}

	class SouthPanel extends JPanel {
		SouthPanel() {
			add(new closeBT());
		}

		class closeBT extends JButton implements ActionListener {

			closeBT() {
				super("close");
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent e) {
				UnitTestJFrame.this.setVisible(false);
			}
		}
	}

	/**
	 * Builds its own frame rather than reusing the shared instance from showUnittests.
	 */
	public static void main(String[] args) {
		UnitTestJFrame ut = new UnitTestJFrame();
		ut.setVisible(true);
	}

	/**
	 * Base of every check: runMe fills result, and htmlresp decides whether the result dialog
	 * renders it as HTML or as plain text.
	 */
	abstract class UnitTest {
		final String name;
		String result;
		final boolean htmlresp;

		/**
		 * Returning false keeps a check from running automatically when the RUN property is set.
		 */
		public boolean runThread() {
			return true;
		}

		UnitTest(String name, boolean htmlresp) {
			this.name = name;
			this.htmlresp = htmlresp;
		}

		abstract void runMe() throws Exception;
	}

	class UnitTestPanel extends JPanel {
		resultBT resultBT = new resultBT();

		final UnitTest unittest;

		/**
		 * Starts disabled and is only enabled once its check has run, so there is no dialog to
		 * open before a result exists.
		 */
		class resultBT extends JButton implements ActionListener {

			resultBT() {
				addActionListener(this);
				setEnabled(false);

			}

			public void actionPerformed(ActionEvent e) {
				try {
					if (unittest.htmlresp) {
						MessageDialogHTML.view(UnitTestJFrame.this,
								unittest.name, unittest.result);
					} else {
						MessageDialog.view(UnitTestJFrame.this, unittest.name,
								unittest.result);
					}
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}

		UnitTestPanel(UnitTest unittest) {
			this.unittest = unittest;
			setLayout(new GridLayout(1, 2));
			add(new unittestBT());
			add(resultBT);
		}

		/**
		 * Any Throwable from the check is shown in a dialog and turns the icon to error; on
		 * success the icon is OK, and result keeps whatever runMe assigned.
		 */
		void run() {
			resultBT.setEnabled(true);
			try {
				unittest.runMe();
				resultBT.setIcon(Icons.OK);

			} catch (Throwable e1) {
				StringHelper.showException(UnitTestJFrame.this, e1);
				resultBT.setIcon(Icons.error);
			}
		}

		class unittestBT extends JButton implements ActionListener {

			unittestBT() {
				super(unittest.name);
				addActionListener(this);
			}

			/**
			 * After the check finishes, the frame title is refreshed through setState.
			 */
			public void actionPerformed(ActionEvent e) {
				run();
				setState();
			}
		}
	}

	class testMySQLConnection extends UnitTest {
		testMySQLConnection() {
			super("TestforMySQLConnection", false);
		}

		void runMe() {
			result = TestforMySQLConnection.TEST();
		}

	}

	class testServer extends UnitTest {
		final CariServer cs;

		testServer(CariServer cs) {
			super(cs.name + " TestServer ", false);
			this.cs = cs;

		}

		void runMe() throws SOAPException {
			HydraWebClient client = new HydraWebClient(cs.getmyServer());
			result = client.test();
		}
	}

	class testHelpDialogs extends UnitTest {
		testHelpDialogs() {
			super("Show Help Dialogs", true);
		}

		void runMe() throws SOAPException, MessageException, mySQLException,
				IllegalArgumentException, IllegalAccessException {
			WheretoSet.testResources();
		}

		/**
		 * Opts out of the automatic RUN start, so these dialogs only appear on request.
		 */
		public boolean runThread() {
			return false;
		}

	}

	class testaccountstatus extends UnitTest {
		final CariServer cs;

		testaccountstatus(CariServer cs) {
			super(cs.name + " Account Status ", true);
			this.cs = cs;

		}

		void runMe() throws SOAPException, MessageException, mySQLException {

			// Reads the stored account credentials from the shipping-label options and sends them
			// to the server's status call.
			String email = ShippingLabelPropertiesI.accountEmail
					.getValueNonNull();
			String password = ShippingLabelPropertiesI.accountPassword
					.getValueNonNull();
			result = new HydraWebClient(cs.getmyServer()).getStatus(email,
					password);
		}
	}

	class testsendPassword extends UnitTest {
		final CariServer cs;

		testsendPassword(CariServer cs) {
			super(cs.name + " Send Password ", true);
			this.cs = cs;

		}

		void runMe() throws SOAPException, MessageException, mySQLException {

			String email = ShippingLabelPropertiesI.accountEmail
					.getValueNonNull();
			result = new HydraWebClient(cs.getmyServer())
					.sendEMailAuthentication(email);
		}

	}

	/**
	 * Loads a single row of the table mapped to the class and casts it to TrackableI, so the
	 * class's rows must be trackable; an empty table raises a RuntimeException naming the class.
	 */
	public static TrackableI getFirstRow(Class cl) throws mySQLException {
		String tablename = DBUTil.getDBTableName(cl);
		ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, cl,
				"select * from " + tablename + " limit 1");
		if (al.isEmpty()) {
			throw new RuntimeException("Unittest: did not find any  " + cl);

		}
		return (TrackableI)  al.get(0);
	}

	class testtrack extends UnitTest {
		final Class cl;
		final CariServer cs;

		testtrack(CariServer cs, Class cl) {
			super(cs.name + " Track " + " " + StringHelper.getShortClassName(cl),
					false);
			this.cl = cl;
			this.cs = cs;
		}

		void runMe() throws Exception {
			TrackableI tr = UnitTestJFrame.getFirstRow(cl);
			// getField finds only public fields, so the row class needs a public TrackingNumber
			// field or NoSuchFieldException is thrown.
			Field field = tr.getClass().getField("TrackingNumber");
			// Overwrites the stored tracking number with a fixed value, then tracks a one-element
			// list containing that row.
			field.set(tr, "123456");
			ArrayList al = new ArrayList();
			al.add(tr);
			result = USPSTracking.track(cs, al);
		}
	}

	class testshipLabel extends UnitTest {
		final Class cl;
		final CariServer cs;

		testshipLabel(CariServer cs, Class cl) {
			super(cs.name +" ShipLabel " + " " + StringHelper.getShortClassName(cl),
					false);
			this.cl = cl;
			this.cs = cs;
		}

		/**
		 * Replaces the named public address field of the order with a made-up street so the label
		 * request cannot match a real address.
		 */
		void spoofAddress(OrderI order, String fieldname)
				throws SecurityException, NoSuchFieldException,
				IllegalArgumentException, IllegalAccessException {
			order.getClass().getField(fieldname).set(order,
					"12312 OrangeRed Drive");

		}

		void runMe() throws Exception {
			TrackableI tr = UnitTestJFrame.getFirstRow(cl);
			OrderI order = tr.getOrderI();
			// The order supplies the names of its own address fields, so one check covers both
			// order types.
			spoofAddress(order, order.nameFieldAddress1());
			spoofAddress(order, order.nameFieldAddress2());
			USPSforOrder uSPSforOrder = new USPSforOrder(order);
			USPSShippingLabel u = new USPSShippingLabel(cs, tr, order, uSPSforOrder);
			try {
				u.TEST(cs);
			} catch (Exception e) {
				// A case-insensitive "address not found" message counts as success and becomes the
				// result; any other exception is rethrown and marks the check as failed.
				if (e.getMessage().toLowerCase().indexOf("address not found") < 0)
					throw e;
				result = "OK, we expect not to find the address, as we entered a bogus address \nIgonore the error occured\n"
						+ e.getMessage();
			}
		}
	}

	class testsendEmail extends UnitTest {
		testsendEmail() {
			super("Send Email", true);
		}

		void runMe() throws Exception {
			SimpleDateFormat format1 = new SimpleDateFormat(
					"MMM-dd-yyyy hh:mm:ss");
			// The timestamp goes into both subject and body, so repeated test mails can be told
			// apart.
			final String time = format1.format(Calendar.getInstance().getTime());
			MailClientI m = MailClientFactory.getDefaultMailClient();
			String email = "tester@mail.example";
			m.sendHTMLEmail(email, "test " + time, "test Message " + time);
			result = "Email sent to <b>" +email+"</b>";
		}
	}

	/**
	 * Folder holding the CSV files read by the import checks.
	 */
	static File unittestDir = new File("C:\\work\\AmazonEvents\\unittest");

	class testimportPriceGrabber extends UnitTest {
		testimportPriceGrabber() {
			super("Import PriceGrabber", false);
		}

		void runMe() throws Exception {
			myserviceclient client = myserviceclient.getDefaultClient();
			// upload returns a count, turned into text for the result.
			result = client.upload(PG_ORDER.class, new File(unittestDir,
					"PG_storefronts_sales_report.csv")) + "";

		}
	}

	class testimportAmazonOrders extends UnitTest {
		testimportAmazonOrders() {
			super("Import AmazonOrders", false);
		}

		void runMe() throws Exception {
			myserviceclient client = myserviceclient.getDefaultClient();
			// Orders and items come from separate files and are uploaded one after the other, and
			// the result reports both counts.
			int order = client.upload(AMAZON_ORDER.class, new File(unittestDir,
					"order.csv"));
			int item = client.upload(AMAZON_ITEM.class, new File(unittestDir,
					"item.csv"));
			result = "orders " + order + "\nitems " + item;
		}
	}

	class testdownloadAWSLastWeek extends UnitTest {
		final CariServer cs;

		testdownloadAWSLastWeek(CariServer cs) {
			super(cs.name + " Download AWS ", true);
			this.cs = cs;

		}

		void runMe() throws Exception {
			// The check passes the constant 2 and the server to the downloader and shows the HTML
			// report it returns.
			DownloadAmazonOrdersAWS u = new DownloadAmazonOrdersAWS(2, cs);
			result = u.viewReport();
		}

	}

	void setState() {
		// The title shows the running JVM version.
		setTitle("JVM " + System.getProperty("java.version")+ "     ");
	}

	/**
	 * Private so that outside callers reach the frame through showUnittests; main builds its own
	 * copy from within the class.
	 */
	private UnitTestJFrame() {
		setState();
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		setSize(600, 700);
		aev.aevutils.AEVUtil.setIcon(this);

		JPanel p1 = new JPanel(new GridLayout(0, 1));
		JPanel s1 = new JPanel(new GridLayout(0, 1));
		JPanel s2 = new JPanel(new GridLayout(0, 1));

		addTest(p1, new testHelpDialogs());
		addTest(p1, new testMySQLConnection());
		addTest(p1, new testimportAmazonOrders());
		addTest(p1, new testimportPriceGrabber());
		addTest(p1, new testsendEmail());
		// Both server tabs get the same two order classes, so each tab shows four fixed checks
		// plus one track and one label check per class, eight rows in all.
		addServerTests(s1, CariServer.serverA, new Class[] { AMAZON_ORDER.class,
				PG_ORDER.class });
		addServerTests(s2, CariServer.serverB, new Class[] { AMAZON_ORDER.class,
				PG_ORDER.class });

		JTabbedPane jtb = new JTabbedPane();
		jtb.addTab("Tab 1", p1);
		jtb.addTab(CariServer.serverA.name, s1);
		jtb.addTab(CariServer.serverB.name, s2);
		cp.add(jtb, BorderLayout.CENTER);
		cp.add(new SouthPanel(), BorderLayout.SOUTH);
		// Closing the window disposes it, while the close button in the south panel only hides it.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
	}

	void addServerTests(JPanel jp, CariServer cs, Class[] cls) {
		addTest(jp, new testServer(cs));
		addTest(jp, new testsendPassword(cs));
		addTest(jp, new testaccountstatus(cs));
		addTest(jp, new testdownloadAWSLastWeek(cs));
		// Track checks for all classes come first, followed by all label checks, which sets the
		// order of the rows.
		for (int i = 0; i < cls.length; i++) {
			addTest(jp, new testtrack(cs, cls[i]));
		}
		for (int i = 0; i < cls.length; i++) {
			addTest(jp, new testshipLabel(cs, cls[i]));
		}

	}

	void addTest(JPanel cp, UnitTest ut) {
		final UnitTestPanel up = new UnitTestPanel(ut);
		cp.add(up);

		// with the system property RUN set, tests are run right away
		if (System.getProperty("RUN") != null && ut.runThread()) {
			// run is called directly on the anonymous Thread, so the check executes on the calling
			// thread and finishes before addTest returns, which is during frame construction.
			new Thread() {
				public void run() {
					up.run();
				}
			}.run();
		}

	}
}
