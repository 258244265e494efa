package aev.hydra;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.amazon.notifications.myNotificationServiceClientTest;
import com.sun.net.httpserver.HttpServer;

import aev.TestDB;
import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.PROPERTY;
import aev.aevutils.myMileRaExample;
import amazon.NotificationServer;
import milera.jdbc.DBUTil;
import milera.util.StringHelper;

/**
 * The Amazon client, signed with the keystore of the certificate panel, against the stand-in of
 * Amazon's event notification service; and the order reports it brings.
 */
public class AmazonOrdersTest
{
    static HttpServer amazon;
    static File orders = new File("target/amazon-orders");

    @BeforeClass
    public static void start() throws Exception
    {
	TestDB.freshDatabase();
	File ssn = new File(orders, "ssn");
	File[] old = ssn.listFiles();
	for (int i = 0; old != null && i < old.length; i++)
	    old[i].delete();
	Orders.file(ssn, "102-30", 2, "L1");
	Orders.file(ssn, "102-31", 50, "L2");
	Orders.file(ssn, "102-32", 24 * 20, "L3");
	Orders.file(new File(orders, "other"), "102-33", 2, "L4");
	System.setProperty("NOTIFICATIONS_URL", "http://127.0.0.1:8099/");
	amazon = NotificationServer.start(8099, orders, 2);
	GenerateX509Certificate.create("password1");
    }

    @AfterClass
    public static void stop()
    {
	amazon.stop(0);
    }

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
	assertArrayEquals(StringHelper.filetoByteArray(GenerateX509Certificate._ksfile), p.myblob);
	assertTrue(StringHelper.getFileasString(GenerateX509Certificate.exportCertificate("password1")).startsWith("-----BEGIN CERTIFICATE-----"));
    }

    @Test
    public void signedRequestsFetchTheOrderEventsOfThePeriodPageByPage() throws Exception
    {
	assertEquals(1, getOrders(myNotificationServiceClientTest.TIME.Last_Day, "password1").length);
	String[] events = getOrders(myNotificationServiceClientTest.TIME.Last_Month, "password1");
	assertEquals(3, events.length);
	assertEquals("102-32", new ParseAmazonOrder(events[0]).order.OrderId);
	assertEquals("102-30", new ParseAmazonOrder(events[2]).order.OrderId);
	try
	{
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
	ParseAmazonOrder o = new ParseAmazonOrder(Orders.report("102-40", 1, "L9", 2, "Bo Ray"));
	o.insert();
	AMAZON_ORDER order = AMAZON_ORDER.getORDERNonNULL("102-40");
	assertEquals("Ann Lee", order.BuyerName);
	assertEquals("Bo Ray", order.ShipTo);
	assertEquals("Springfield", order.ShipCity);
	assertEquals(2, order.ItemCount);
	assertEquals(13.99, order.Total, 0.001);
	AMAZON_ITEM item = (AMAZON_ITEM) DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class, "select * from AMAZON_ITEMS where OrderId='102-40'").get(0);
	assertEquals("L9", item.ListingId);
	assertEquals(1.70, item.AmazonCommission, 0.001);
	try
	{
	    new ParseAmazonOrder(Orders.report("102-41", 1, "L9", 2, "Bo Ray").replace("<item>", "<x>").replace("</item>", "</x>"));
	    fail();
	}
	catch (RuntimeException e)
	{
	    assertEquals("no itemNodes", e.getMessage());
	}
    }
}
