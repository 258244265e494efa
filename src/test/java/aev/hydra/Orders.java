/*
 * Builds test data for the web service tests: order report XML, report files on disk, inserted
 * orders, a product row, and the shipping account settings. report is the common source. file
 * writes it out for the notification server to serve, and insert parses it straight into the
 * database.
 */
package aev.hydra;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import aev.ae.AMAZON_ORDER;
import aev.ae.PRODUCT;
import aev.ae.PROPERTY;
import aev.aevutils.AEVUtil;
import milera.jdbc.DBUTil;
import milera.util.StringHelper;

/**
 * Amazon order reports, orders, products and the shipping label account for the hydra tests.
 */
public class Orders
{
    /** an OrderReport as Amazon sends it, one item; the order's date is now less hoursago */
    public static String report(String id, int hoursago, String listingId, int quantity, String shipTo)
    {
	// hoursago * 3600000L is computed as a long. With an int multiplier, 600 hours (2,160,000,000
	// ms) would pass Integer.MAX_VALUE. The format carries no zone, so the date is in local time.
	String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursago * 3600000L));
	// Buyer, address, prices and fee are fixed; only the id, date, listing, quantity and ship-to
	// vary, and the item code is the id followed by -1.
	return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OrderReport><amazonOrderID>" + id + "</amazonOrderID><orderDate>" + date + "</orderDate>"
		+ "<billingData><buyerName>Ann Lee</buyerName><buyerEmailAddress>ann@mail.example</buyerEmailAddress></billingData>"
		+ "<fulfillmentData><fulfillmentMethod>Ship</fulfillmentMethod><fulfillmentServiceLevelCategory>Standard</fulfillmentServiceLevelCategory>"
		+ "<address><name>" + shipTo + "</name><addressFieldOne>12 Elm Street</addressFieldOne><addressFieldTwo>Apt 4</addressFieldTwo><addressFieldThree></addressFieldThree>"
		+ "<city>Springfield</city><stateOrRegion>IL</stateOrRegion><postalCode>62701</postalCode><country>US</country></address></fulfillmentData>"
		+ "<item><amazonOrderItemCode>" + id + "-1</amazonOrderItemCode><sku>S1</sku><listingId>" + listingId + "</listingId><title>Book " + listingId
		+ "</title><quantity>" + quantity + "</quantity><itemPrice>" + amount("principal", "10.00") + amount("shipping", "3.99")
		+ amount("shippingHoldback", "0.50") + amount("tax", "0.00") + "</itemPrice><itemFees><fee><amount><value>1.20</value></amount></fee></itemFees>"
		+ "<conditionNote>Like new</conditionNote><condition>Used</condition></item></OrderReport>";
    }

    /**
     * Wraps a value in its price component; for example, amount("tax", "0.00") gives
     * <taxComponent><amount><value>0.00</value></amount></taxComponent>.
     */
    static String amount(String name, String value)
    {
	return "<" + name + "Component><amount><value>" + value + "</value></amount></" + name + "Component>";
    }

    /**
     * Writes one file named id.xml with quantity 1; mkdirs creates the folder on first use.
     */
    public static void file(File dir, String id, int hoursago, String listingId) throws Exception
    {
	dir.mkdirs();
	StringHelper.printString(report(id, hoursago, listingId, 1, "Ann Lee"), new File(dir, id + ".xml"));
    }

    public static AMAZON_ORDER insert(String id, String listingId, int quantity, String shipTo) throws Exception
    {
	// The report is aged one hour, parsed, inserted and then read back by id.
	ParseAmazonOrder o = new ParseAmazonOrder(report(id, 1, listingId, quantity, shipTo));
	o.insert();
	return AMAZON_ORDER.getORDERNonNULL(id);
    }

    public static void product(String listingId, int weightoz) throws Exception
    {
	PRODUCT p = new PRODUCT();
	p.title = "Book " + listingId;
	p.colour = "red";
	p.description = "a book";
	p.weightoz = weightoz;
	// ListingIds holds just this one listing id; the weight is in ounces.
	p.ListingIds = listingId;
	p.entered = StringHelper.NOW();
	p.insert();
    }

    /** D2's shipping label account and ship-from address, label directories under target */
    public static void shippingAccount() throws Exception
    {
	// Each value goes through getorCreatePROPERTY, so the rows are made on a fresh database and
	// overwritten on a used one.
	String[][] values = { { "EMAIL", "me@mail.example" }, { "PASSWORD", "secret12" }, { "FromFirm", "Shop" },
		{ "FromAddress1", "" }, { "FromAddress2", "1 Main St" }, { "FromCity", "Town" }, { "FromState", "CA" }, { "FromZip5", "90001" } };
	for (int i = 0; i < values.length; i++)
	    DBUTil.update(PROPERTY.getorCreatePROPERTY(values[i][0]), "value", values[i][1]);
	// Label, backup label and temp folders go under user.home. Both viewer commands become true,
	// the Unix command that exits successfully without doing anything.
	String home = System.getProperty("user.home");
	AEVUtil.getPrefs().put("SHIPLABEL_DIR", home + "/labels");
	AEVUtil.getPrefs().put("SHIPLABEL_DIR_BK", home + "/labels_bk");
	AEVUtil.getPrefs().put("TEMP_DIR", home + "/temp");
	AEVUtil.getPrefs().put("VIEW_PDF_CMD", "true");
	AEVUtil.getPrefs().put("VIEW_HTML_CMD", "true");
    }
}
