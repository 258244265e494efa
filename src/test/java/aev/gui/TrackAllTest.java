/*
 * Runs Track All from the orders-to-post window. Only the listed orders that have a tracking
 * number are tracked, and their status is stored on the order.
 */
package aev.gui;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestUI;
import aev.TestWeb;
import aev.ae.AMAZON_ORDER;
import aev.aevutils.CariServer;
import aev.hydra.Hydra;
import aev.hydra.Orders;
import aev.usps.USPSShippingLabel;
import aev.usps.USPSTracking;
import aev.usps.USPSforOrder;

/**
 * D8 Orders to Post: Track All, through the hydra stand-in.
 */
public class TrackAllTest
{
    @BeforeClass
    public static void start() throws Exception
    {
	// Fresh database with the shipping label account and product L5.
	Hydra.startWithAccount();
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    @Test(timeout = 60000)
    public void trackAllTracksTheListedOrdersThatHaveANumber() throws Exception
    {
	AMAZON_ORDER a = Orders.insert("102-60", "L5", 1, "Ann Lee");
	// Only 102-60 gets a label, and with it a tracking number; 102-61 has none, so the log must
	// not mention it.
	new USPSShippingLabel(CariServer.getDefaultServer(), a, a, new USPSforOrder(a)).create();
	Orders.insert("102-61", "L5", 1, "Ann Lee");
	ToPostJFrame f = new ToPostJFrame();
	// trackBT is created as an inner instance of the north panel; clickAndClose clicks it and
	// returns the text of the window whose title starts with "Track ".
	String log = TestUI.clickAndClose(f.northPanel.new trackBT(), "Track ");
	f.dispose();
	a = AMAZON_ORDER.getORDERNonNULL("102-60");
	assertTrue(log, log.contains("102-60=" + a.TrackingNumber + "=Your item was accepted at"));
	assertFalse(log, log.contains("102-61"));
	// The accepted tracking event is stored on the order as ACCEPTED.
	assertEquals(USPSTracking.DBTRACKINFO.ACCEPTED, a.getTrackingStatus());
    }
}
