/*
 * Checks the order pipeline against the local notification server, which serves order files two
 * events per page. A certificate keystore is stored in a PROPERTY row and used to sign event
 * requests. Order reports are parsed into orders and items. DownloadAmazonOrdersAWS inserts only
 * new orders. The certificate panel and the web service client utilities are exercised too. start
 * writes three dated order files plus one in another folder, and the tests rely on their ages.
 */
package aev.hydra;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.amazon.notifications.ClassPathUtil;
import com.amazon.notifications.HydraWebClient;
import com.amazon.notifications.TestDownloadandTestJarSignedOK;
import com.amazon.notifications.myNotificationServiceClientTest;

import aev.TestDB;
import aev.TestUI;
import aev.TestWeb;
import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.PROPERTY;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import milera.jdbc.DBUTil;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;

/**
 * The Amazon client, signed with the keystore of the certificate panel, against the stand-in of
 * Amazon's event notification service; the order reports it brings; D10 Download Amazon Orders and
 * the certificate panel through the hydra stand-in; P5's clients of the hydra service.
 */
public class AmazonOrdersTest
{
    @BeforeClass
    public static void start() throws Exception
    {
	TestDB.freshDatabase();
	Hydra.start();
	// Deletes old files in ssn so that only the three written here are served; listFiles returns
	// null when the folder is missing, and the loop guard allows that.
	File ssn = new File(Hydra.orders, "ssn");
	File[] old = ssn.listFiles();
	for (int i = 0; old != null && i < old.length; i++)
	    old[i].delete();
	// Ages in hours are 2, 50 and 480 (24*20, twenty days). Last_Day sees one order, Last_Week two
	// and Last_Month three. The order in the other folder never appears in these results.
	Orders.file(ssn, "102-30", 2, "L1");
	Orders.file(ssn, "102-31", 50, "L2");
	Orders.file(ssn, "102-32", 24 * 20, "L3");
	Orders.file(new File(Hydra.orders, "other"), "102-33", 2, "L4");
	// Creates the keystore with password1 and stores it, which getOrders and the download need.
	GenerateX509Certificate.create("password1");
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    /**
     * Fetches the period's events, signing with the keystore blob from the certificate property
     * opened with the given password.
     */
    static String[] getOrders(int time, String password) throws Exception
    {
	PROPERTY p = PROPERTY.getPROPERTY(GenerateX509Certificate.AWS_PROPERTYNAME);
	return new myNotificationServiceClientTest().getOrders(time, p.myblob, password, "sff", "sff");
    }

    @Test
    public void certificateIsStoredAndExported() throws Exception
    {
	PROPERTY p = PROPERTY.getPROPERTY(GenerateX509Certificate.AWS_PROPERTYNAME);
	assertEquals("password1", p.value);
	// The stored blob must equal the keystore file byte for byte.
	assertArrayEquals(StringHelper.filetoByteArray(GenerateX509Certificate._ksfile), p.myblob);
	assertTrue(StringHelper.getFileasString(GenerateX509Certificate.exportCertificate("password1")).startsWith("-----BEGIN CERTIFICATE-----"));
    }

    @Test
    public void signedRequestsFetchTheOrderEventsOfThePeriodPageByPage() throws Exception
    {
	assertEquals(1, getOrders(myNotificationServiceClientTest.TIME.Last_Day, "password1").length);
	String[] events = getOrders(myNotificationServiceClientTest.TIME.Last_Month, "password1");
	// Three events span two pages of two. They come oldest first: 102-32 at index 0 and 102-30 at
	// index 2.
	assertEquals(3, events.length);
	assertEquals("102-32", new ParseAmazonOrder(events[0]).order.OrderId);
	assertEquals("102-30", new ParseAmazonOrder(events[2]).order.OrderId);
	try
	{
	    // The wrong keystore password must make signing fail; any exception passes.
	    getOrders(myNotificationServiceClientTest.TIME.Last_Week, "wrongpassword");
	    fail("signed without the keystore");
	}
	catch (Exception e)
	{
	}
    }

    @Test
    public void orderReportGivesTheOrderAndItsItems() throws Exception
    {
	// Report for 102-40: one hour old, listing L9, quantity 2.
	ParseAmazonOrder o = new ParseAmazonOrder(Orders.report("102-40", 1, "L9", 2, "Bo Ray"));
	o.insert();
	AMAZON_ORDER order = AMAZON_ORDER.getORDERNonNULL("102-40");
	// The buyer comes from billingData and the ship-to name from the address.
	assertEquals("Ann Lee", order.BuyerName);
	assertEquals("Bo Ray", order.ShipTo);
	assertEquals("Springfield", order.ShipCity);
	assertEquals(2, order.ItemCount);
	// 13.99 equals the report's principal 10.00 plus shipping 3.99, with tax 0.00.
	assertEquals(13.99, order.Total, 0.001);
	AMAZON_ITEM item = (AMAZON_ITEM) DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class, "select * from AMAZON_ITEMS where OrderId='102-40'").get(0);
	assertEquals("L9", item.ListingId);
	assertEquals(1.70, item.AmazonCommission, 0.001);
	try
	{
	    // Renaming the item tags leaves no item nodes, which the parser rejects with a
	    // RuntimeException reading "no itemNodes".
	    new ParseAmazonOrder(Orders.report("102-41", 1, "L9", 2, "Bo Ray").replace("<item>", "<x>").replace("</item>", "</x>"));
	    fail();
	}
	catch (RuntimeException e)
	{
	    assertEquals("no itemNodes", e.getMessage());
	}
    }

    @Test(timeout = 60000)
    public void downloadAmazonOrdersInsertsTheNewOrdersOnce() throws Exception
    {
	// With the certificate property deleted, the download stops with an HTML message. After it is
	// stored again, the same call succeeds.
	PROPERTY.delete(GenerateX509Certificate.AWS_PROPERTYNAME);
	try
	{
	    new DownloadAmazonOrdersAWS(myNotificationServiceClientTest.TIME.Last_Week, CariServer.getDefaultServer());
	    fail();
	}
	catch (MessageExceptionHTML e)
	{
	    assertTrue(e.getHTML().startsWith("Please create the certificate first"));
	}
	GenerateX509Certificate.storeCertificateInDB("password1");

	DownloadAmazonOrdersAWS u = new DownloadAmazonOrdersAWS(myNotificationServiceClientTest.TIME.Last_Week, CariServer.getDefaultServer());
	// Last_Week covers 102-30 and 102-31 (2 and 50 hours), so there are two orders, both new;
	// 102-32 at twenty days is outside the week.
	assertTrue(u.viewReport(), u.viewReport().contains("<tr><td>Total orders</td><td>2</td></tr><tr><td>New orders</td><td>2</td></tr>"));
	assertEquals("Book L2", AMAZON_ORDER.getORDERNonNULL("102-31").Title);
	// Each one-item report gives one AMAZON_ITEMS row.
	assertEquals(1, DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class, "select * from AMAZON_ITEMS where OrderId='102-30'").size());

	JDialog parent = new JDialog();
	AWSCertificationControlPanel.NorthPanel north = new AWSCertificationControlPanel(parent).new NorthPanel();
	// The certificate test downloads the same week again; those orders are already stored, so the
	// report shows 0 new orders.
	String report = TestUI.clickAndClose(north.new testCertificate(), "AWS Download ");
	assertTrue(report, report.contains("New orders </td> <td> 0"));
	assertTrue(TestUI.clickAndClose(north.new Help(), "Help").contains("Create Certificate"));
	parent.dispose();
    }

    @Test
    public void clientsOfTheHydraService() throws Exception
    {
	// Runs the client utilities' main methods, then asks the server to load MainUI by name.
	TestDownloadandTestJarSignedOK.main(new String[0]);
	ClassPathUtil.main(new String[0]);
	String loaded = new HydraWebClient(CariServer.getDefaultServer().getmyServer()).testLoadClass("aev.gui.MainUI");
	assertTrue(loaded, loaded.startsWith("Loaded aev.gui.MainUI from "));
    }
}
