/*
 * Checks the XML label request built from an order, and how a USPS tracking summary maps to a
 * status code. It works on a fresh database with a shipping account and two products: L5 weighs 5
 * and L0 has weight 0. `request` builds and parses the XML without sending it. `status` parses a
 * TrackInfo element on its own.
 */
package aev.usps;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestDB;
import aev.ae.AMAZON_ORDER;
import aev.aevutils.CariServer;
import aev.hydra.Orders;
import milera.util.MessageException;
import milera.util.MessageExceptionHTML;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

/**
 * The USPS label request the program builds, and the tracking status it reads from a summary.
 */
public class LabelRequestTest
{
    @BeforeClass
    public static void database() throws Exception
    {
	TestDB.freshDatabase();
	Orders.shippingAccount();
	Orders.product("L5", 5);
	Orders.product("L0", 0);
    }

    static XMLNode request(AMAZON_ORDER o) throws Exception
    {
	// Only builds the request XML and parses it into a node tree. Nothing is sent to a server.
	return new XMLNodeBuilder(new USPSShippingLabel(CariServer.getDefaultServer(), o, o, new USPSforOrder(o)).createXML()).getRoot();
    }

    @Test
    public void requestCarriesShipFromAndTheOrdersAddressWithUSPSLinesReversed() throws Exception
    {
	XMLNode r = request(Orders.insert("102-1", "L5", 1, "Ann Lee"));
	assertEquals("DeliveryConfirmationV3.0Request", r.getName());
	assertEquals("AMAZON ORDER 102-1", r.getChildwithName("FromName").getValue());
	assertEquals("1 Main St", r.getChildwithName("FromAddress2").getValue());
	assertEquals("90001", r.getChildwithName("FromZip5").getValue());
	assertEquals("Ann Lee", r.getChildwithName("ToName").getValue());
	assertEquals("", r.getChildwithName("ToFirm").getValue());
	// The order's two address lines are reversed in the request: the second line becomes
	// ToAddress1 and the first becomes ToAddress2.
	assertEquals("Apt 4", r.getChildwithName("ToAddress1").getValue());
	assertEquals("12 Elm Street", r.getChildwithName("ToAddress2").getValue());
	// The weight comes from product L5, whose weight is 5.
	assertEquals("5", r.getChildwithName("WeightInOunces").getValue());
	assertEquals("First Class", r.getChildwithName("ServiceType").getValue());

	// With quantity 3 the service becomes Priority, and for this order the buyer's name also fills
	// ToFirm, which is empty for the first order.
	r = request(Orders.insert("102-2", "L5", 3, "Bo Ray"));
	assertEquals("Bo Ray", r.getChildwithName("ToFirm").getValue());
	assertEquals("Priority", r.getChildwithName("ServiceType").getValue());
    }

    @Test
    public void missingAddressOrWeightStopsTheRequest() throws Exception
    {
	AMAZON_ORDER o = Orders.insert("102-3", "L5", 1, "Ann Lee");
	// Changing the city only on the loaded object is enough, because the request is built from
	// that object.
	o.ShipCity = "";
	try
	{
	    request(o);
	    fail();
	}
	catch (MessageException e)
	{
	    assertEquals("No ToCity", e.getMessage());
	}
	try
	{
	    // The check happens in the USPSforOrder constructor: a product of weight 0 fails with an
	    // HTML message before any request is built.
	    new USPSforOrder(Orders.insert("102-4", "L0", 1, "Ann Lee"));
	    fail();
	}
	catch (MessageExceptionHTML e)
	{
	    assertTrue(e.getHTML().contains("weightoz not set"));
	}
    }

    static int status(String xml)
    {
	// Builds a TrackInfo from the XML alone and returns the status code it derived from the
	// summary.
	return new USPSTracking.TrackInfo(new XMLNodeBuilder(xml).getRoot()).status;
    }

    @Test
    public void trackingStatusFromTheSummary()
    {
	assertEquals(USPSTracking.DBTRACKINFO.NO_RECORD, status("<TrackInfo ID=\"1\"><TrackSummary>There is no record of that mail item. Try later.</TrackSummary></TrackInfo>"));
	assertEquals(USPSTracking.DBTRACKINFO.ACCEPTED, status("<TrackInfo ID=\"1\"><TrackSummary>Your item was accepted at 9:00 am in X.</TrackSummary></TrackInfo>"));
	assertEquals(USPSTracking.DBTRACKINFO.DELIVERED, status("<TrackInfo ID=\"1\"><TrackSummary>Your item was delivered at 1 pm.</TrackSummary></TrackInfo>"));
	assertEquals(USPSTracking.DBTRACKINFO.UNDELIVERABLE, status("<TrackInfo ID=\"1\"><TrackSummary>Your item was returned to the sender.</TrackSummary></TrackInfo>"));
	// Summary text that matches no known phrase gives NO_CODE_DEFINED. An Error element in place
	// of a summary gives ERROR_RETRIEVING_INFO.
	assertEquals(USPSTracking.DBTRACKINFO.NO_CODE_DEFINED, status("<TrackInfo ID=\"1\"><TrackSummary>Something new</TrackSummary></TrackInfo>"));
	assertEquals(USPSTracking.DBTRACKINFO.ERROR_RETRIEVING_INFO, status("<TrackInfo ID=\"1\"><Error><Description>bad</Description></Error></TrackInfo>"));
    }
}
