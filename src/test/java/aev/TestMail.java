package aev;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import milera.jdbc.ShuntFactory;

/**
 * A GreenMail in this JVM (SMTP 127.0.0.1:4025, POP3 127.0.0.1:4110), mailboxes with the password
 * "secret", and the EMAIL_ACCOUNTS rows that point the program at it.
 */
public class TestMail
{
    public static final int SMTP = 4025, POP3 = 4110;

    public static final String[] USERS = { "shop@shop.example", "sales@shop.example", "buyer@buyer.example",
	    "carol@buyer.example", "tester@mail.example", "admin@shop.example" };

    public static GreenMail greenMail;

    /**
     * a fresh AE without the attachments older runs left, the GreenMail started (in greenMail) and
     * the default account shop@shop.example, which it gives back
     */
    public static EMAIL_ACCOUNT startWithShop() throws Exception
    {
	TestDB.freshDatabase();
	clearAttachments();
	greenMail = start();
	return account("shop@shop.example", "secret", true);
    }

    public static GreenMail start()
    {
	// the program's POP3 store takes its port from here; GreenMail's jakarta.mail lists a pop3
	// provider of its own, which javax.mail must not pick
	System.setProperty("mail.pop3.port", "" + POP3);
	System.setProperty("mail.pop3.class", "com.sun.mail.pop3.POP3Store");
	GreenMail gm = new GreenMail(new ServerSetup[] { new ServerSetup(SMTP, "127.0.0.1", "smtp"),
		new ServerSetup(POP3, "127.0.0.1", "pop3") });
	for (int i = 0; i < USERS.length; i++)
	    gm.setUser(USERS[i], USERS[i], "secret");
	gm.start();
	return gm;
    }

    /** an account as View > Email Accounts > New makes it */
    public static EMAIL_ACCOUNT account(String email, String password, boolean isdefault) throws Exception
    {
	EMAIL_ACCOUNT a = new EMAIL_ACCOUNT();
	a.email = email;
	a.password = password;
	a.popserver = "127.0.0.1";
	a.smtpserver = "127.0.0.1";
	a.port = SMTP;
	a.isdefault = isdefault;
	a.insert();
	return a;
    }

    /** the raw messages of a mailbox, read over POP3 and left there */
    public static String[] mailbox(String email) throws Exception
    {
	Store store = Session.getInstance(System.getProperties()).getStore("pop3");
	store.connect("127.0.0.1", email, "secret");
	Folder inbox = store.getFolder("INBOX");
	inbox.open(Folder.READ_ONLY);
	Message[] msgs = inbox.getMessages();
	String[] raw = new String[msgs.length];
	for (int i = 0; i < msgs.length; i++)
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    msgs[i].writeTo(out);
	    raw[i] = out.toString();
	}
	inbox.close(false);
	store.close();
	return raw;
    }

    /** hands a message, as a mail client wrote it, to the SMTP server */
    public static void deliver(String raw) throws Exception
    {
	Properties p = new Properties();
	p.put("mail.smtp.host", "127.0.0.1");
	p.put("mail.smtp.port", "" + SMTP);
	Transport.send(new MimeMessage(Session.getInstance(p), new ByteArrayInputStream(raw.getBytes())));
    }

    /** the program keeps attachments in fixed folders by row id: clear what older runs left there */
    public static void clearAttachments()
    {
	Class[] cls = { EMAIL_SENT.class, EMAIL_RECEIVED.class };
	for (int c = 0; c < cls.length; c++)
	    for (long id = 1; id <= 20; id++)
	    {
		File dir = AEVUtil.getAttachmentDir(cls[c], id);
		File[] fs = dir.listFiles();
		for (int i = 0; fs != null && i < fs.length; i++)
		    fs[i].delete();
		dir.delete();
	    }
    }

    /**
     * Amazon order A-1 (bob, no tracking number) with its item and product, its resend (tracking
     * 9400111), PriceGrabber order P-1 (carol, tracking 9400222, not posted) and its posted resend.
     */
    public static void orders() throws Exception
    {
	String o = ", emailconf=false, emailrequestfeedback=false, EventDate=now(), accepted=0, personid=1, addresswf=0,"
		+ " combine=0, TrackingStatus=0, emailshipped=false, returned=false, refunded=false, feedbackscore=0";
	String r = ", EventDate=now(), accepted=0, personid=1, addresswf=0, combine=0, TrackingStatus=0, emailshipped=false";
	String[] sql = {
		"insert into PRODUCTS set id=1, title='Blue Mug', colour='blue', description='', URL='http://127.0.0.1/mug',"
			+ " weightoz=12, emailtext='Wash the mug by hand.', ListingIds='L-100 LOT1', entered=now()",
		"insert into AMAZON_ORDERS set OrderId='A-1', OrderDate=now(), Title='Blue Mug', BuyerName='bob buyer',"
			+ " BuyerEmail='buyer@buyer.example', ShippingSpeed='', ShipTo='bob buyer', ShipAddressLine1='1 Main St',"
			+ " ShipAddressLine2='', ShipAddressLine3='', ShipCity='Springfield', ShipStateOrProvinceOrRegion='IL',"
			+ " ShipZipOrPostalCode='62701', ShipCountry='US', ShippedBy='', ItemCount=1, Total=9.5" + o,
		"insert into AMAZON_ITEMS set OrderId='A-1', ItemId='I-1', ListingId='L-100', Title='Blue Mug', Quantity=1,"
			+ " Price=9.5, ConditionNote='', ConditionSTR='', PromotionalDiscount=0, AmazonCommission=0,"
			+ " GiftWrappingCharge=0, ShippingFee=0, ShippingDiscount=0, Tax=0, GiftWrapTax=0, ShippingTax=0",
		"insert into AMAZON_RESENDS set OrderId='A-1', TrackingNumber='9400111', resendreason='broken'" + r,
		"insert into PG_ORDERS set TRANS_ID='P-1', LOT_ID='LOT1', MFR_PUBLISHER='', MFRPARTNUM='', PROD_DESC='Blue Mug',"
			+ " SKU='', MASTERID='', TOTAL_PRICE=9.5, ITEMCONDITION='', QUANTITY=1, UNIT_PRICE=9.5, PAYMENT_METHOD='',"
			+ " BILL_NAME='', BILL_ADDR1='', BILL_ADDR2='', BILL_CITY='', BILL_STATE='', BILL_ZIP='',"
			+ " SHIP_NAME='carol client', EMAIL='carol@buyer.example', PHONE='', SHIP_COMPANY='', SHIP_ADDR1='2 Oak Ave',"
			+ " SHIP_ADDR2='', SHIP_CITY='Dayton', SHIP_STATE='OH', SHIP_ZIPCODE='45402', COMMENTS='', COMMISSION=0,"
			+ " SALES_TAX=0, TRACKING_NUM='', SHIPPING_COST=0, SHIPPING_METHOD='', LINK_FROM='', TrackingNumber='9400222'" + o,
		"insert into PG_RESENDS set TRANS_ID='P-1', posteddate=now(), TrackingNumber='9400333', resendreason='lost'" + r };
	for (int i = 0; i < sql.length; i++)
	    ShuntFactory.getShunt(myMileRaExample.m).executeUpdate(sql[i]);
    }
}
