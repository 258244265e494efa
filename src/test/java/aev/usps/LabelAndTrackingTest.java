/*
 * Prints address labels and tracks parcels through the USPS calls that the web application's SOAP
 * router serves, with the server started once for the class. Tests that open the label dialog
 * start a helper thread first. That thread waits for the dialog and clicks its buttons, while the
 * test thread sits in printLabel. Each test inserts its own order and then reloads it from the
 * database to check the address workflow, the service type, the tracking number and the saved PDF
 * files.
 */
package aev.usps;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestUI;
import aev.TestWeb;
import aev.ae.AMAZON_ORDER;
import aev.ae.PROPERTY;
import aev.ae.WorkFlowAddress;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.hydra.Hydra;
import aev.hydra.Orders;
import milera.jdbc.DBUTil;
import milera.util.MessageException;
import milera.util.StringHelper;

/**
 * D4 Print address label and Track via USPS, through the hydra stand-in on the web application's
 * SOAP router.
 */
public class LabelAndTrackingTest
{
    @BeforeClass
    public static void start() throws Exception
    {
	Hydra.startWithAccount();
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    /** clicks the buttons of these classes in the label dialog once it shows */
    static void inDialog(final Class[] buttons)
    {
	// Runs on its own thread because the test thread is inside printLabel while the dialog is
	// showing and cannot click the buttons itself.
	new Thread()
	{
	    public void run()
	    {
		try
		{
		    LabelDialog d = (LabelDialog) TestUI.window(LabelDialog.class);
		    for (int i = 0; i < buttons.length; i++)
			TestUI.clickAndWait((AbstractButton) TestUI.find(d, buttons[i], null));
		    // Closes the dialog if the clicks left it open, so printLabel can return.
		    if (d.isShowing())
			d.dispose();
		}
		catch (Exception e)
		{
		    // Failures are only printed. The test then fails on its assertions or on its timeout.
		    e.printStackTrace();
		}
	    }
	}.start();
    }

    /**
     * The timeout ends the test if the dialog never appears or never closes.
     */
    @Test(timeout = 60000)
    public void printAddressLabelSavesThePDFInBothLabelDirectories() throws Exception
    {
	AMAZON_ORDER o = Orders.insert("102-50", "L5", 1, "Ann Lee");
	inDialog(new Class[] { LabelDialog.swapBT.class, LabelDialog.webserviceBT.class });
	USPSShippingLabel.printLabel(null, o);
	o = AMAZON_ORDER.getORDERNonNULL("102-50");
	assertEquals(WorkFlowAddress.PRINTED_LABEL, o.getAddressWF());
	assertEquals("First Class", o.USPSServiceType);
	// The label is written twice, into the main label directory and the backup one, and both
	// copies must hold the same bytes.
	byte[] pdf = StringHelper.filetoByteArray(USPSShippingLabel.getLabelFile(o.TrackingNumber));
	assertArrayEquals(pdf, StringHelper.filetoByteArray(USPSShippingLabel.getLabelFile_BK(o.TrackingNumber)));
	String text = new String(pdf, "US-ASCII");
	assertTrue(text.startsWith("%PDF"));
	assertTrue(text.contains("(Town CA 90001)"));
	assertTrue("lines swapped", text.indexOf("(12 Elm Street)") < text.indexOf("(Apt 4)"));
    }

    @Test(timeout = 60000)
    public void markCantFindInTheDialogPrintsNoLabel() throws Exception
    {
	AMAZON_ORDER o = Orders.insert("102-51", "L5", 1, "Ann Lee");
	inDialog(new Class[] { LabelDialog.markasnoLabelBT.class });
	USPSShippingLabel.printLabel(null, o);
	o = AMAZON_ORDER.getORDERNonNULL("102-51");
	assertEquals(WorkFlowAddress.CANT_FIND, o.getAddressWF());
	assertNull(o.TrackingNumber);
    }

    @Test
    public void anEmptyShipFromFieldComesBackAsTheServicesError() throws Exception
    {
	// A quantity of 3 makes this a Priority order.
	AMAZON_ORDER o = Orders.insert("102-52", "L5", 3, "Ann Lee");
	// Empties the ship-from city so that the USPS service rejects the request. The finally block
	// restores "Town" so that the other tests still get labels.
	DBUTil.update(PROPERTY.getPROPERTY("FromCity"), "value", "");
	try
	{
	    new USPSShippingLabel(CariServer.getDefaultServer(), o, o, new USPSforOrder(o)).create();
	    fail();
	}
	catch (MessageException e)
	{
	    assertEquals("FromCity is required.", e.getMessage());
	}
	finally
	{
	    DBUTil.update(PROPERTY.getPROPERTY("FromCity"), "value", "Town");
	}
	o = AMAZON_ORDER.getORDERNonNULL("102-52");
	// No tracking number is stored after the failure, but the service type chosen for the request
	// has already been saved.
	assertNull(o.TrackingNumber);
	assertEquals("Priority", o.USPSServiceType);
    }

    @Test
    public void trackViaUSPSStoresStatusAndSummaryPerNumber() throws Exception
    {
	AMAZON_ORDER a = Orders.insert("102-53", "L5", 1, "Ann Lee");
	new USPSShippingLabel(CariServer.getDefaultServer(), a, a, new USPSforOrder(a)).create();
	// The second order has a tracking number containing spaces. The log line shows it exactly as
	// stored, after the order id.
	DBUTil.update(Orders.insert("102-54", "L5", 1, "Ann Lee"), "TrackingNumber", "ej 123 us");
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ORDER.class, "select * from AMAZON_ORDERS where OrderId in ('102-53','102-54')");
	String log = USPSTracking.track(CariServer.getDefaultServer(), al);
	a = AMAZON_ORDER.getORDERNonNULL("102-53");
	assertEquals(USPSTracking.DBTRACKINFO.ACCEPTED, a.getTrackingStatus());
	assertTrue(a.getTrackingSummary(), a.getTrackingSummary().startsWith("Your item was accepted at"));
	assertEquals(USPSTracking.DBTRACKINFO.NO_RECORD, AMAZON_ORDER.getORDERNonNULL("102-54").getTrackingStatus());
	assertTrue(log, log.contains("102-54=ej 123 us=There is no record of that mail item"));

	// Twelve entries, all the same order. The only check is that tracking a list this long
	// finishes without an exception.
	ArrayList twelve = new ArrayList();
	for (int i = 0; i < 12; i++)
	    twelve.add(a);
	USPSTracking.track(CariServer.getDefaultServer(), twelve);
    }
}
