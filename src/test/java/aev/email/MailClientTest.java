/*
 * Runs the mail code against an in-process GreenMail server. The shop and sales accounts are set
 * up once for the class, and every mailbox is emptied before each test. The tests cover the
 * default sender's mail and its audit copy, sending as a chosen account, a bad password,
 * attachments stored for a sent mail, retrieving raw MIME messages into EMAIL_RECEIVED rows, and a
 * mail provider defined in XML.
 */
package aev.email;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestMail;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.aevutils.myMileRaExample;
import aev.webservice.myserviceclient;
import milera.jdbc.DBUTil;
import milera.mail.MailProvider;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;
import milera.util.XMLNodeBuilder;

/**
 * Sending and receiving against an in-process GreenMail, through MailClientFactory, the command
 * beans behind the e-mail client's buttons, and the mail programs' mains.
 */
public class MailClientTest
{
    /**
     * Rows of the two accounts, used by the tests for their ids and passed to MailClientFactory.
     */
    static EMAIL_ACCOUNT shop, sales;

    @BeforeClass
    public static void setUp() throws Exception
    {
	shop = TestMail.startWithShop();
	sales = TestMail.account("sales@shop.example", "secret", false);
    }

    @AfterClass
    public static void tearDown()
    {
	TestMail.greenMail.stop();
    }

    @Before
    public void emptyMailboxes() throws Exception
    {
	// Emptying before each test lets every test read its own first mail at index 0.
	TestMail.greenMail.purgeEmailFromAllMailboxes();
    }

    @Test
    public void testMailGoesFromTheDefaultAccountWithAnAuditCopy() throws Exception
    {
	// The sample main sends one HTML mail to the recipient and a copy to the sending account. The
	// copy's subject gets the XCONF prefix and its body names the recipient.
	TESTMAIL.main(null);
	String[] got = TestMail.mailbox("tester@mail.example");
	assertEquals(1, got.length);
	assertTrue(got[0].contains("From: shop@shop.example"));
	assertTrue(got[0].contains("Subject: HELLO"));
	assertTrue(got[0].contains("Content-Type: text/html"));
	String[] copy = TestMail.mailbox("shop@shop.example");
	assertEquals(1, copy.length);
	assertTrue(copy[0].contains("Subject: XCONF HELLO"));
	assertTrue(copy[0].contains("To tester@mail.example<br><br>HELLO"));
    }

    @Test
    public void anAccountSendsAsItselfAndAWrongPasswordIsReported() throws Exception
    {
	MailClientFactory.getMailClient(sales).sendHTMLEmail("buyer@buyer.example", "test", "<b>hi</b>");
	assertTrue(TestMail.mailbox("buyer@buyer.example")[0].contains("From: sales@shop.example"));

	// A fresh copy from the database; the wrong password is set only in memory, never saved.
	EMAIL_ACCOUNT wrong = EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(sales.id);
	wrong.password = "wrong";
	try
	{
	    MailClientFactory.getMailClient(wrong).sendHTMLEmail("buyer@buyer.example", "test", "hi");
	    fail("sent with a wrong password");
	}
	catch (MessageExceptionHTML e)
	{
	    // The failure is reported as HTML that names the account.
	    assertTrue(e.getHTML().contains("sales@shop.example"));
	}
	// The first send is still the only mail, so the failed one reached nobody.
	assertEquals(1, TestMail.mailbox("buyer@buyer.example").length);
    }

    @Test
    public void sentMailGoesOutWithTheAttachmentsAddedToIt() throws Exception
    {
	EMAIL_SENT sent = new EMAIL_SENT();
	sent.domainid = shop.id;
	sent.folder = "Sent";
	sent.toaddress = "buyer@buyer.example";
	sent.subject = "your label";
	sent.message = "see the <b>label</b>";
	// Inserted before the upload so the row exists when the attachment is filed for it.
	sent.insert();
	File pdf = File.createTempFile("label", ".pdf");
	StringHelper.printString("%PDF-1.4 label", pdf);
	myserviceclient sc = new myserviceclient(shop.id, myMileRaExample.m);
	sc.emailuploadAttachment(sent, pdf);
	assertEquals(1, sc.emailgetAttachmentInfo(sent).size());

	// Reloaded to see the attachmentcount that the upload stored.
	sent = (EMAIL_SENT) DBUTil.getFromKeyField(myMileRaExample.m, EMAIL_SENT.class, new Long(sent.id));
	assertEquals(1, sent.attachmentcount);
	// send sets whensent on the row, and the mail goes out as multipart/mixed with the HTML body
	// and the file.
	sent.send();
	assertNotNull(((EMAIL_SENT) DBUTil.getFromKeyField(myMileRaExample.m, EMAIL_SENT.class, new Long(sent.id))).whensent);
	String got = TestMail.mailbox("buyer@buyer.example")[0];
	assertTrue(got.contains("Content-Type: multipart/mixed"));
	assertTrue(got.contains("Content-Type: text/html"));
	assertTrue(got.contains("see the <b>label</b>"));
	assertTrue(got.contains("filename=" + pdf.getName()));

	// the same through the command bean, which sends the files' bytes
	sc.sendHTMLEmailwithAttachment("buyer@buyer.example", "again", "<i>again</i>", new File[] { pdf });
	assertTrue(TestMail.mailbox("buyer@buyer.example")[1].contains("filename=" + pdf.getName()));

	// a file missing from the attachment folder stops the send
	sc.emaildeleteAttachment(sent, pdf.getName());
	sc.emailuploadAttachment(sent, pdf);
	// A count of 2 with only one file present leaves one attachment missing, so send throws and no
	// third mail arrives.
	DBUTil.update(sent, "attachmentcount", new Integer(2));
	try
	{
	    sent.send();
	    fail("sent with an attachment missing");
	}
	catch (RuntimeException e)
	{
	    assertTrue(e.getMessage().startsWith("attachments missing"));
	}
	assertEquals(2, TestMail.mailbox("buyer@buyer.example").length);
    }

    /**
     * Headers shared by the raw messages, which are delivered straight into the shop mailbox as
     * other clients would send them.
     */
    static final String FROM = "From: Bob Buyer <buyer@buyer.example>\r\nTo: shop@shop.example\r\nMIME-Version: 1.0\r\n";

    /**
     * One plain and one HTML part as alternatives, used alone and also nested inside a mixed
     * message.
     */
    static final String ALT = "Content-Type: multipart/alternative; boundary=\"alt\"\r\n\r\n--alt\r\n"
	    + "Content-Type: text/plain; charset=UTF-8; format=flowed\r\n\r\nplain part\r\n--alt\r\n"
	    + "Content-Type: text/html; charset=UTF-8\r\n\r\n<html><body>html part</body></html>\r\n--alt--\r\n";

    static final String[] REAL = {
	    FROM + "Subject: plain\r\nContent-Type: text/plain; charset=UTF-8; format=flowed\r\n\r\nwhere is my order?\r\n",
	    FROM + "Subject: html\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n<p>where is <b>my order</b>?</p>\r\n",
	    FROM + "Subject: alternative\r\n" + ALT,
	    FROM + "Subject: invoice\r\nContent-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n--mix\r\n" + ALT
		    + "\r\n--mix\r\nContent-Type: application/pdf; name=\"invoice.pdf\"\r\n"
		    + "Content-Disposition: attachment; filename=\"invoice.pdf\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
		    + "JVBERi0xLjQgaW52b2ljZQ==\r\n--mix--\r\n",
	    FROM + "Subject: photo\r\nContent-Type: multipart/mixed; boundary=\"mix\"\r\n\r\n--mix\r\n"
		    + "Content-Type: text/plain; charset=UTF-8\r\n\r\nthe mug came broken\r\n--mix\r\n"
		    + "Content-Type: image/jpeg; name=\"photo.jpg\"\r\nContent-Disposition: attachment; filename=\"photo.jpg\"\r\n"
		    + "Content-Transfer-Encoding: base64\r\n\r\n/9j/4AAQSkZJRg==\r\n--mix--\r\n" };

    @Test
    public void retrieveStoresMailAsClientsSendItAndTakesItOffTheServer() throws Exception
    {
	for (int i = 0; i < REAL.length; i++)
	    TestMail.deliver(REAL[i]);
	MailClient.main(null);
	// Retrieving removed every message from the server mailbox.
	assertEquals(0, TestMail.mailbox("shop@shop.example").length);

	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, EMAIL_RECEIVED.class, "select * from EMAIL_RECEIVEDS order by id");
	assertEquals(REAL.length, al.size());
	// Text each stored message must contain, in delivery order. The bare alternative must yield
	// its HTML part, while the alternative nested in the invoice mail must yield its plain part.
	String[] text = { "where is my order?", "where is <b>my order</b>?", "html part", "plain part", "the mug came broken" };
	for (int i = 0; i < al.size(); i++)
	{
	    EMAIL_RECEIVED r = (EMAIL_RECEIVED) al.get(i);
	    assertEquals("Inbox", r.folder);
	    assertEquals(shop.id, r.domainid);
	    assertTrue(r.subject + ": " + r.message, r.message.contains(text[i]));
	    // Only the last two messages carry a file, so the first three count none.
	    assertEquals(i < 3 ? 0 : 1, r.attachmentcount);
	}
	// Attachments are saved as files under each received row's attachment folder.
	assertEquals("%PDF-1.4 invoice", StringHelper.inputStreamtoString(new java.io.FileInputStream(
		new File(((EMAIL_RECEIVED) al.get(3)).getAttachmentDir(), "invoice.pdf"))));
	assertTrue(new File(((EMAIL_RECEIVED) al.get(4)).getAttachmentDir(), "photo.jpg").length() > 0);

	// Retrieve All finds nothing new
	assertEquals(0, new myserviceclient(shop.id, myMileRaExample.m).emailRetrieveAll());
    }

    @Test
    public void providerClientSendsAsTheProvidersAccount() throws Exception
    {
	// A provider built from XML with local POP and SMTP servers on the test SMTP port; its client
	// sends as the provider's own account.
	MailProvider mp = new MailProvider(new XMLNodeBuilder("<MailProvider><popserver>127.0.0.1</popserver>"
		+ "<smtpserver>127.0.0.1</smtpserver><email>tester@mail.example</email><protocol>smtp</protocol>"
		+ "<username>tester@mail.example</username><password>secret</password><smtpport>" + TestMail.SMTP
		+ "</smtpport></MailProvider>").getRoot());
	mp.getMailClient().sendHTMLEmail("admin@shop.example", "MAILTEST", "tt");
	String got = TestMail.mailbox("admin@shop.example")[0];
	assertTrue(got.contains("From: tester@mail.example"));
	assertTrue(got.contains("Subject: MAILTEST"));
    }
}
