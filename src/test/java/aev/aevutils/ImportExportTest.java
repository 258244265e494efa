/*
 * Covers export to XML and import back, CSV uploads of order, item and PG order files through the
 * service client, and the DB statistics and error check. Each test seeds the orders first, so
 * counts and ids start from the same known set. The sql helper changes rows directly to set up
 * each case.
 */
package aev.aevutils;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import aev.TestOrders;
import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.webservice.myserviceclient;
import milera.jdbc.DBUTil;
import milera.jdbc.ShuntFactory;
import milera.util.StringHelper;

/**
 * Action > Export Selected / Import, Import Amazon Orders / PriceGrabber Orders (the CSV files go
 * through myserviceclient.upload as the import dialog sends them), DB stats and Check for Errors.
 */
public class ImportExportTest
{
    @Test
    public void exportedOrdersImportBackWithTheirItems() throws Exception
    {
	TestOrders.seed();
	File file = new File(TestOrders.dir("export"), "export.xml");
	TrackableI resend = (TrackableI) DBUTil.getFromKeyField(myMileRaExample.m, PG_RESEND.class, new Long(1));
	// Exports order A1 and PG resend 1. The PG order P1 returns after the import even though every
	// PG order was deleted, so the resend's export carries its order.
	AEVUtil.export(file, new TrackableI[] { AMAZON_ORDER.getORDERNonNULL("A1"), resend });
	// The order and its items are removed by hand so the import has to recreate both.
	sql("delete from AMAZON_ORDERS where OrderId='A1'");
	sql("delete from AMAZON_ITEMS where OrderId='A1'");
	sql("delete from PG_ORDERS");
	AEVUtil.importfromFile(file);
	assertEquals("John Smith", AMAZON_ORDER.getORDERNonNULL("A1").BuyerName);
	assertEquals(2, AMAZON_ORDER.getORDERNonNULL("A1").getITEMALforORDERNonZero().size());
	assertEquals("Sue Green", PG_ORDER.getORDERNonNULL("P1").SHIP_NAME);
    }

    @Test
    public void csvImportsAddOnlyNewOrders() throws Exception
    {
	TestOrders.seed();
	File dir = TestOrders.dir("csv");
	// csv() puts a header line before these rows. A1 is already seeded, so only A4 of the two is
	// new.
	File orders = csv(dir, "orders.csv", "\"A1\",\"12/16/2026 09:15\",\"12/16/2026\",\"Red Widget\",\"John Smith\",\"john@example.com\",\"Standard\",\"1\",\"John Smith\",\"10 Main St\",\"\",\"\",\"Springfield\",\"IL\",\"62701\",\"US\",\"Amazon\",\"2\",\"19.0\",\"1\",\n"
		+ "\"A4\",\"12/16/2026 09:15\",\"12/16/2026\",\"Red Widget\",\"Ann Lee\",\"ann@example.com\",\"Standard\",\"1\",\"Ann Lee\",\"7 Bay Rd\",\"\",\"\",\"Salem\",\"MA\",\"01970\",\"US\",\"Amazon\",\"1\",\"10.0\",\"1\",");
	File items = csv(dir, "items.csv", "\"A4\",\"I5\",\"S1\",\"L100\",\"Red Widget\",\"1\",\"10.0\",\"new\",\"New\",\"\",\"\",\"0\",\"1.5\",\"0\",\"3\",\"0\",\"0\",\"0\",\"0\",");
	File pg = csv(dir, "pg.csv", "\"P2\",\"LOT1\",\"2026-12-17 08:00:00\",\"1797494400000\",\"Acme\",\"P1\",\"Green Gadget\",\"SK1\",\"M1\",\"Toys\",\"30.0\",\"New\",\"3\",\"10.0\",\"Card\",\"Kim Park\",\"9 Oak Ln\",\"\",\"Reno\",\"NV\",\"89501\",\"US\",\"Kim Park\",\"kim@example.com\",\"555\",\"\",\"9 Oak Ln\",\"\",\"Reno\",\"NV\",\"89501\",\"\",\"1.5\",\"0\",\"\",\"\",\"\",\"\",\"5.0\",\"Ground\",\"pg\"");
	myserviceclient client = myserviceclient.getDefaultClient();
	// upload returns how many rows it added, so a second upload of the same files adds 0.
	assertEquals(1, client.upload(AMAZON_ORDER.class, orders));
	assertEquals(1, client.upload(AMAZON_ITEM.class, items));
	assertEquals(1, client.upload(PG_ORDER.class, pg));
	assertEquals(0, client.upload(AMAZON_ORDER.class, orders));
	assertEquals(0, client.upload(AMAZON_ITEM.class, items));
	assertEquals(0, client.upload(PG_ORDER.class, pg));
	AMAZON_ORDER a4 = AMAZON_ORDER.getORDERNonNULL("A4");
	// The order's date and time in the CSV are kept as a timestamp to the minute.
	assertEquals("2026-12-16 09:15:00.0", a4.EventDate.toString());
	assertEquals(1, a4.getITEMALforORDERNonZero().size());
	assertEquals(3, PG_ORDER.getORDERNonNULL("P2").QUANTITY);
	try
	{
	    // A row cut short after two fields fails, and the cause's message reports it.
	    client.upload(PG_ORDER.class, csv(dir, "bad.csv", "\"P3\",\"LOT1\","));
	    fail();
	}
	catch (RuntimeException e)
	{
	    assertTrue(e.getCause().getMessage().startsWith("wrong end"));
	}
    }

    @Test
    public void dbStatsAndCheckForErrors() throws Exception
    {
	TestOrders.seed();
	myserviceclient client = myserviceclient.getDefaultClient();
	// The stats list each table with its row count, one per line, in this order.
	assertTrue(client.getDBStats().startsWith("AMAZON_ORDERS  -> 3\nAMAZON_ITEMS  -> 4\nAMAZON_RESENDS  -> 1"));
	// Clearing A3's tracking number is what makes the check report it as severe.
	sql("update AMAZON_ORDERS set TrackingNumber=NULL where OrderId='A3'");
	String errors = client.checkforErrors();
	assertTrue(errors, errors.contains("AMAZON_ORDER A3  SEVERE: Assigned,  WorkFlowAddressI.PRINTED_LABEL, but no tracking number"));
	// The report closes with the number of assigned orders.
	assertTrue(errors, errors.endsWith(" assigned 1\n"));
    }

    static File csv(File dir, String name, String lines)
    {
	File file = new File(dir, name);
	// Every file starts with one header row and ends with a newline.
	StringHelper.printString("\"header\",\n" + lines + "\n", file);
	return file;
    }

    static void sql(String sql) throws Exception
    {
	// Runs the statement directly on the local connection, bypassing the row classes.
	ShuntFactory.getShuntLocal(myMileRaExample.m).executeUpdate(sql);
    }
}
