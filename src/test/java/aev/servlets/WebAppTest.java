/*
 * Drives the web application's pages over HTTP the way a browser would, with a session logged in
 * as person 2. Before each test the database is rebuilt and filled from DATA, and then the login
 * is posted. Each test walks one page flow through `web`, which keeps the session. It then reads
 * the database directly through `value` to confirm what the pages stored. Because every test
 * starts from the same rows, tests can depend on fixed ids such as A-100, A-200 and message 10.
 */
package aev.servlets;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestDB;
import aev.TestWeb;
import aev.aevutils.myMileRaExample;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;

/** W1 to W9: the pages in a browser's way, logged in as Pat, on rows put in AE. */
public class WebAppTest
{
    /**
     * Statements run in order after the database is emptied. Person 2 has username pat and
     * password secret, and person 3 is the sender of message 10. Order A-100 has accepted=1 and no
     * tracking number. Order A-200 has accepted=2, tracking number 9400555 and two Blue Widgets
     * (product 2, listing L-BLUE). Each VALUES list must match its column list position by
     * position.
     */
    static final String[] DATA = {
	    "insert into PERSONS (id,personname,address1,address2,city,state,zip,email,accesslevel,joineddate,username,password,type,status) values"
		    + " (2,'Pat Packer','1 Road','','Town','CA','90001','pat@example.com',0,now(),'pat','secret',1,0),"
		    + " (3,'Sam Other','2 Road','','Town','CA','90002','sam@example.com',0,now(),'sam','pw3',1,0)",
	    "insert into PRODUCTS (id,title,colour,description,weightoz,ListingIds,entered) values (1,'Red Widget','FF0000','red',4,'L-RED',now()),"
		    + " (2,'Blue Widget','0000FF','blue',6,'L-BLUE',now())",
	    "insert into AMAZON_ORDERS (OrderId,OrderDate,Title,BuyerName,BuyerEmail,ShippingSpeed,ShipTo,ShipAddressLine1,ShipAddressLine2,ShipAddressLine3,"
		    + "ShipCity,ShipStateOrProvinceOrRegion,ShipZipOrPostalCode,ShipCountry,ShippedBy,ItemCount,Total,emailconf,emailrequestfeedback,EventDate,"
		    + "accepted,personid,addresswf,combine,TrackingNumber,TrackingStatus,emailshipped,notes,returned,refunded,feedbackscore,packageddate) values"
		    + " ('A-100',now(),'Red Widget','Ann','ann@example.com','Std','Ann Buyer','5 Lane','','','Springfield','IL','62701','US','',1,9.99,0,0,now(),1,2,0,0,null,0,0,'leave at door',0,0,0,null),"
		    + " ('A-200',now(),'Blue Widget','Bob','bob@example.com','Std','Bob Buyer','6 Lane','','','Springfield','IL','62702','US','',2,19.98,0,0,now(),2,2,0,0,'9400555',0,0,null,0,0,0,null)",
	    "insert into AMAZON_ITEMS (OrderId,ItemId,ListingId,Title,Quantity,Price,ConditionNote,ConditionSTR,PromotionalDiscount,AmazonCommission,"
		    + "GiftWrappingCharge,ShippingFee,ShippingDiscount,Tax,GiftWrapTax,ShippingTax) values"
		    + " ('A-100','I-1','L-RED','Red Widget',1,9.99,'','New',0,0,0,0,0,0,0,0), ('A-200','I-2','L-BLUE','Blue Widget',2,9.99,'','New',0,0,0,0,0,0,0,0)",
	    "insert into MESSAGES (id,personto,personfrom,subject,notes,whensent) values (10,2,3,'Hello Pat','Can you pack A-100?',now())",
	    "insert into WAGES (id,personid,title,wagedate,amount,type) values (1,2,'Week pay',now(),100,0)",
	    "insert into EXPENSES (id,personid,title,expensedate,amount,reason,type,approval,notes) values (1,2,'Stamps',now(),12.5,0,0,0,'roll')",
	    "insert into EMAIL_ACCOUNTS (id,email,popserver,smtpserver,password,port,isdefault,sentfolders,receivedfolders) values (1,'shop@example.com','127.0.0.1','127.0.0.1','x',25,1,'Sent','Orders')",
	    "insert into EMAIL_RECEIVEDS (id,domainid,EventDate,fromaddress,folder,subject,attachmentcount,message) values"
		    + " (1,1,now(),'ann@example.com','Inbox','Where is it',0,'Where is A-100?'), (2,1,now(),'bob@example.com','Inbox','Thanks',0,'Got it')" };

    /**
     * JUnit creates a new instance for each test method, so each test gets its own session, and
     * data() logs that session in.
     */
    TestWeb web = new TestWeb();

    /**
     * Starts the web server once for the whole class, before any data() call posts to it.
     */
    @BeforeClass
    public static void start() throws Exception
    {
	TestWeb.start();
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    /**
     * Order matters: the login only succeeds after the PERSONS rows with username pat have been
     * inserted.
     */
    @Before
    public void data() throws Exception
    {
	TestDB.freshDatabase();
	for (int i = 0; i < DATA.length; i++)
	    shunt().executeUpdate(DATA[i]);
	// Fails every test at once if logging in stops working, rather than in the middle of a page
	// flow.
	assertTrue(web.post("LoginPrompt", "username", "pat", "password", "secret").contains("Logged in"));
    }

    /**
     * Reaches the database directly, without the web layer, both to seed rows and to check what
     * the pages wrote.
     */
    static ShuntLocal shunt()
    {
	return ShuntFactory.getShuntLocal(myMileRaExample.m);
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows. Tests use
     * assertNull both for rows that were deleted and for columns that were never set.
     */
    static Object value(String sql) throws Exception
    {
	MyResultSet rs = shunt().executeQuery(sql);
	return rs.getRowCount() == 0 ? null : rs.getValueat(0, 0);
    }

    @Test
    public void w1LoginMenuLogout() throws Exception
    {
	// A second session that never logged in: protected pages show the login prompt, and a wrong
	// password is refused.
	TestWeb other = new TestWeb();
	assertTrue(other.get("ToAccept").contains("Please login"));
	assertTrue(other.post("LoginPrompt", "username", "pat", "password", "wrong").contains("Failed to logon"));
	String menu = web.get("MessageList");
	assertTrue(menu.contains("href=\"ToPost\"") && menu.contains("Pat Packer"));
	// Logging out affects only this session, so the next request through the same `web` is sent
	// back to the login prompt.
	web.get("Logout");
	assertTrue(web.get("ToAccept").contains("Please login"));
    }

    @Test
    public void w2AcceptPackagePost() throws Exception
    {
	// A-100 (accepted=1) is offered for acceptance. Accepting it sets accepted to 2, which leaves
	// no rows to accept, because A-200 was already at 2.
	assertTrue(web.get("ToAccept").contains("actionAccept?cl=AMAZON_ORDER&id=A-100"));
	String page = web.get("actionAccept?cl=AMAZON_ORDER&id=A-100");
	assertTrue(page.contains("Accepted A-100") && page.contains("To Accept Rows 0"));
	assertEquals(2, ((Number) value("select accepted from AMAZON_ORDERS where OrderId='A-100'")).intValue());
	assertTrue(web.get("actionPackage?cl=AMAZON_ORDER&id=A-100").contains("Packaged A-100"));
	assertNotNull(value("select packageddate from AMAZON_ORDERS where OrderId='A-100'"));
	assertTrue(web.get("ToPost").contains("actionPosted?cl=AMAZON_ORDER&id=A-100"));
	// With no tracking number in the request, the page asks for one instead of marking the order
	// posted.
	assertTrue(web.get("actionPosted?cl=AMAZON_ORDER&id=A-100").contains("Please enter tracking number"));
	// The number and its confirmation must be equal, or nothing is stored.
	assertTrue(web.post("actionPosted", "cl", "AMAZON_ORDER", "id", "A-100", "TrackingNumber", "9400 1", "cTrackingNumber", "9400 2")
		.contains("Tracking numbers dont match"));
	// the shipped e-mail that follows needs a template and an SMTP server: the tracking number is stored before it
	web.post("actionPosted", "cl", "AMAZON_ORDER", "id", "A-100", "TrackingNumber", "9400 1", "cTrackingNumber", "9400 1");
	// Spaces are removed before storing: "9400 1" becomes "94001".
	assertEquals("94001", value("select TrackingNumber from AMAZON_ORDERS where OrderId='A-100'"));
	assertNotNull(value("select posteddate from AMAZON_ORDERS where OrderId='A-100'"));
    }

    @Test
    public void w3ScanChecksTheColoursCounted() throws Exception
    {
	// The colours page has one field per product, named with the product id, so product 2 gives
	// product2.
	assertTrue(web.get("COLOURS").contains("name=\"product2\""));
	assertTrue(web.get("Scan").contains("<textarea onkeyup=\"text()\" name=\"scanta\""));
	// scanta holds the scanned tracking number of A-200, and each CODE line gives a product id and
	// the count scanned. A-200 needs two of product 2, so "2,1" is reported as wrong and the order
	// is left unpackaged. "2,2" then matches and the order is packaged.
	String page = web.post("Scan", "scanta", "9400555\n", "CODE", "1,0\n2,1\n");
	assertTrue(page, page.contains("wrong product quantities:<br>Blue Widget"));
	assertNull(value("select packageddate from AMAZON_ORDERS where OrderId='A-200'"));
	assertTrue(web.post("Scan", "scanta", "9400555\n", "CODE", "1,0\n2,2\n").contains("Packaged A-200"));
	assertNotNull(value("select packageddate from AMAZON_ORDERS where OrderId='A-200'"));
	assertTrue(web.post("Scan", "scanta", "nosuch\n", "CODE", "").contains("Did not find!"));
    }

    @Test
    public void w4NotesInvoiceLabel() throws Exception
    {
	assertTrue(web.get("PrintNotes?cl=AMAZON_ORDER&id=A-100").contains("leave at door"));
	assertTrue(web.get("PrintInvoice?cl=AMAZON_ORDER&id=A-100").contains("Ann Buyer<br>"));
	// The shipping label is read from a fixed directory under the name of the order's tracking
	// number. Deleting the file first makes the page report it missing.
	File pdf = new File("/home/aev/labelpdf/9400555.pdf");
	pdf.delete();
	assertTrue(web.get("PrintShippingLabel?cl=AMAZON_ORDER&id=A-200").contains("Cant find pdf"));
	// The servlet must return the file's bytes unchanged. The finally block removes the file again
	// so other runs start without it.
	Files.write(pdf.toPath(), "%PDF-1.1 label".getBytes());
	try
	{
	    assertEquals("%PDF-1.1 label", new String(web.getBytes("PrintShippingLabel?cl=AMAZON_ORDER&id=A-200")));
	}
	finally
	{
	    pdf.delete();
	}
    }

    @Test
    public void w5MessagesReadReplyDelete() throws Exception
    {
	// Viewing message 10 sets whenread. Posting notes on it sends a reply to the sender (person
	// 3), with "RE: " added before the subject.
	assertTrue(web.get("MessageList").contains("MessageView?messageid=10"));
	assertTrue(web.get("MessageView?messageid=10").contains("Can you pack A-100?"));
	assertNotNull(value("select whenread from MESSAGES where id=10"));
	assertTrue(web.post("MessageView", "messageid", "10", "notes", "Yes").contains("Message  sent to Sam Other"));
	assertEquals("RE: Hello Pat", value("select subject from MESSAGES where personto=3"));
	// After deleting its only message, person 2's list counts 0.
	assertTrue(web.get("MessageDelete?messageid=10").contains("Message count 0"));
	assertNull(value("select id from MESSAGES where id=10"));
    }

    @Test
    public void w6Expenses() throws Exception
    {
	// The expense list shows wages as well as expenses, with links to edit and delete each row.
	String list = web.get("ExpenseList");
	assertTrue(list.contains("Stamps") && list.contains("Week pay") && list.contains("DBIEdit?") && list.contains("DBIDelete?"));
	String add = "forwardclass=aev.servlets.ExpenseList&skiphs=id,personid,approval,reason,reimbursed,expensedate&classname=aev.ae.EXPENSE&personid=2";
	assertTrue(web.get("DBIAdd?" + add).contains("name=\"title\""));
	assertTrue(web.post("DBIAdd", "forwardclass", "aev.servlets.ExpenseList", "classname", "aev.ae.EXPENSE", "personid", "2", "amount", "7.25",
		"title", "Tape", "type", "2", "notes", "packing").contains("Tape"));
	assertNotNull(value("select expensedate from EXPENSES where title='Tape'"));
	assertTrue(web.get("DBIEdit?skiphs=id,personid,expensedate&classname=aev.ae.EXPENSE&dbikey=1").contains("value=\"Stamps\""));
	web.post("DBIEdit", "forwardclass", "aev.servlets.ExpenseList", "classname", "aev.ae.EXPENSE", "dbikey", "1", "title", "Stamps x2", "amount", "25");
	assertEquals(25.0, ((Number) value("select amount from EXPENSES where id=1")).doubleValue(), 0);
	assertTrue(web.get("DBIView?skiphs=id,personid,expensedate&classname=aev.ae.EXPENSE&dbikey=1").contains("Stamps x2"));
	assertTrue(web.get("MoneyDetails?id=1&cl=aev.ae.WAGE").contains("Week pay"));
	assertTrue(web.get("addExpense?id=1&cl=aev.ae.EXPENSE").contains("Stamps x2"));
	assertTrue(web.get("DBIDelete?forwardclass=aev.servlets.ExpenseList&classname=aev.ae.EXPENSE&dbikey=1").contains("Delete EXPENSE Stamps x2?"));
	// Answering No leaves row 1 in place. Only Yes deletes it.
	web.post("DBIDelete", "forwardclass", "aev.servlets.ExpenseList", "classname", "aev.ae.EXPENSE", "dbikey", "1", "No", "No");
	assertNotNull(value("select id from EXPENSES where id=1"));
	web.post("DBIDelete", "forwardclass", "aev.servlets.ExpenseList", "classname", "aev.ae.EXPENSE", "dbikey", "1", "Yes", "Yes");
	assertNull(value("select id from EXPENSES where id=1"));
    }

    @Test
    public void w7HolidayToggle() throws Exception
    {
	String page = web.get("HolidayList");
	// Takes the date from the last toggle link on the page: the text between "holdate=" and the
	// closing quote.
	int at = page.lastIndexOf("HolidayToggle?holdate=");
	String date = page.substring(at + "HolidayToggle?holdate=".length(), page.indexOf('"', at));
	assertTrue(page.contains(date + "\"><font color=\"#FF0000\""));
	// The first toggle turns the date from red to grey and stores a HOLIDAYS row for person 2. The
	// second toggle on the same date removes the row again, which leaves the table empty.
	assertTrue(web.get("HolidayToggle?holdate=" + date).contains(date + "\"><font color=\"#6E6E6E\""));
	assertEquals(date, value("select holdate from HOLIDAYS where personid=2"));
	web.get("HolidayToggle?holdate=" + date);
	assertNull(value("select holdate from HOLIDAYS"));
    }

    @Test
    public void w8EmailFoldersMoveTrash() throws Exception
    {
	// Both EMAIL_RECEIVEDS rows are in folder Inbox, so the folder link shows a count of 2.
	assertTrue(web.get("EmailList").contains("folder=Inbox\">Inbox  (2)"));
	String inbox = web.get("EmailList?cl=aev.ae.EMAIL_RECEIVED&folder=Inbox&emailid=1");
	// Each row's checkbox is named EMAILCB~class~id. Passing emailid=1 also shows that message's
	// body.
	assertTrue(inbox.contains("EMAILCB~aev.ae.EMAIL_RECEIVED~2") && inbox.contains("Message Where is A-100?"));
	assertTrue(inbox.contains("<option>Inbox,Trash</option>"));
	// Moving stores the chosen option text "Inbox,Trash" as the folder.
	web.post("EmailList", "EMAILCB~aev.ae.EMAIL_RECEIVED~1", "on", "move", "move", "moveto", "Inbox,Trash", "cl", "aev.ae.EMAIL_RECEIVED", "folder", "Inbox");
	assertEquals("Inbox,Trash", value("select folder from EMAIL_RECEIVEDS where id=1"));
	// Deleting also sets the folder to "Inbox,Trash", so after both actions the Trash count is 2.
	assertTrue(web.post("EmailList", "EMAILCB~aev.ae.EMAIL_RECEIVED~2", "on", "delete", "delete", "cl", "aev.ae.EMAIL_RECEIVED", "folder", "Inbox")
		.contains("Trash  (2)"));
	assertEquals("Inbox,Trash", value("select folder from EMAIL_RECEIVEDS where id=2"));
    }

    @Test
    public void w9SqlPage() throws Exception
    {
	assertTrue(web.get("mySQLClient").contains("<textarea name=\"sql\""));
	assertTrue(web.post("mySQLClient", "sql", "select personname from PERSONS where id=2").contains("Pat Packer"));
	// The condition id>1 matches persons 2 and 3, so the page reports 2 rows updated.
	assertTrue(web.post("mySQLClient", "sql", "update PERSONS set city='Elm' where id>1").contains("2 rows updated"));
	assertEquals("Elm", value("select city from PERSONS where id=3"));
	// The database's own error text for the missing table is shown on the page.
	assertTrue(web.post("mySQLClient", "sql", "select * from NOSUCH").contains("doesn't exist"));
    }
}
