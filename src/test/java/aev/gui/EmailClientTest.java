/*
 * Drives the mail panels of the main window in single-user mode, with GreenMail, the shop and
 * sales accounts and seeded orders. One test walks the shop account's folders: retrieving, making,
 * moving mail, renaming, purging and deleting folders, then replying, sending from Sent and
 * copying a template filled for a mapped order. The other selects rows in the accounts window to
 * set the default and send a test mail. Each dialog is answered by values queued before the click
 * that opens it.
 */
package aev.gui;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestMail;
import aev.TestUI;
import aev.ae.AMAZON_ORDER;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.ae.EMAILI;
import aev.ae.MAP;
import aev.aevutils.myMileRaExample;
import aev.webservice.myserviceclient;
import milera.jdbc.DBUTil;
import milera.ui.DatabaseTableJFrame;
import milera.util.XMLNode;

/**
 * The e-mail client of each account in the main window (folders, Retrieve All, reply, send), the
 * templates dialog of a mail, and View > Email Accounts (Set Default, Send Test Email).
 */
public class EmailClientTest
{
    static EMAIL_ACCOUNT shop;

    @BeforeClass
    public static void setUp() throws Exception
    {
	shop = TestMail.startWithShop();
	TestMail.account("sales@shop.example", "secret", false);
	TestMail.orders();
	System.setProperty("UTYPE", "SINGLE");
    }

    @AfterClass
    public static void tearDown()
    {
	TestMail.greenMail.stop();
    }

    /**
     * Clicks an item of the panel's popup menu by its label.
     */
    static void menu(MainUI.PanelM_EMAIL pe, String item)
    {
	TestUI.button(pe.getPopup(), item).doClick();
    }

    static String receivedfolders() throws Exception
    {
	// Re-read from the database each time so the changes made by the folder actions are seen.
	return EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(shop.id).receivedfolders;
    }

    @Test(timeout = 120000)
    public void accountFoldersInTheMainWindow() throws Exception
    {
	for (int i = 0; i < 2; i++)
	    TestMail.deliver("From: buyer@buyer.example\r\nTo: shop@shop.example\r\nSubject: question " + i
		    + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nwhere is my order?\r\n");
	// Two delivered mails are fetched into the Inbox before the window opens, so its label shows
	// 2.
	assertEquals(2, new myserviceclient(shop.id, myMileRaExample.m).emailRetrieveAll());

	MainUI ui = new MainUI();
	try
	{
	    // Tab 1 is the shop account's mail panel.
	    assertEquals("shop@shop.example", ui.tabs.getTitleAt(1));
	    final MainUI.PanelM_EMAIL pe = (MainUI.PanelM_EMAIL) ui.tabs.getComponentAt(1);
	    XMLNode inbox = XMLNode.getNodeforPath(pe.root, "Inbox");
	    assertEquals("Inbox (2)", inbox.toString());
	    panelEMAIL sent = (panelEMAIL) pe.loadPanelfromFolder("Sent");
	    assertSame(sent, pe.loadedpanel);
	    // Loading another folder leaves the Inbox count as it was.
	    assertEquals("Inbox (2)", inbox.toString());

	    pe.tree.setSelectionPath(inbox.getTreePath());
	    TestUI.answer("Orders", TestUI.OK);
	    // The new folder goes under the selected Inbox, and folder paths are comma-separated, as
	    // in Inbox,Orders.
	    menu(pe, "new Folder");
	    assertTrue(receivedfolders().contains("Inbox,Orders"));

	    // a drop on a folder moves the mail there
	    panelEMAIL in = (panelEMAIL) pe.loadPanelfromFolder("Inbox");
	    EMAILI moved = (EMAILI) in.rowAL.get(0);
	    moved.move("Inbox,Orders");
	    // Refreshing the table updates both labels: Orders gains the mail and Inbox drops to 1.
	    in.getDragTable().refreshTable();
	    assertEquals("Orders (1)", XMLNode.getNodeforPath(pe.root, "Inbox,Orders").toString());
	    assertEquals("Inbox (1)", inbox.toString());

	    pe.loadPanelfromFolder("Inbox,Orders");
	    TestUI.answer("Parcels", TestUI.OK);
	    menu(pe, "Rename Folder");
	    // Renaming also changes the folder path stored on the moved mail.
	    assertEquals("Inbox,Parcels", ((EMAILI) DBUTil.getFromKeyField(myMileRaExample.m, EMAIL_RECEIVED.class, new Long(moved.getId()))).getFolder());
	    assertTrue(receivedfolders().contains("Inbox,Parcels"));

	    // Two Yes answers are queued before Purge Folder, which deletes the moved mail's row;
	    // Delete Folder then removes the node and the stored folder name.
	    TestUI.answer(null, TestUI.YES);
	    TestUI.answer(null, TestUI.YES);
	    menu(pe, "Purge Folder");
	    assertTrue(DBUTil.createfromQuery(myMileRaExample.m, EMAIL_RECEIVED.class, "select * from EMAIL_RECEIVEDS where id="
		    + moved.getId()).isEmpty());
	    menu(pe, "Delete Folder");
	    assertNull(XMLNode.getNodeforPath(pe.root, "Inbox,Parcels"));
	    assertFalse(receivedfolders().contains("Parcels"));

	    // reply, saved with its map, then sent from the Sent folder
	    in = (panelEMAIL) pe.loadPanelfromFolder("Inbox");
	    EMAIL_RECEIVED r = (EMAIL_RECEIVED) in.rowAL.get(0);
	    TestUI.answer(null, "save");
	    // The queued save answer stores the reply as a sent mail, with a map to the received mail
	    // that has an entered date.
	    EMAILSENTeditDialog.createReply(ui, r);
	    ArrayList maps = MAP.getMaps(r);
	    assertEquals(1, maps.size());
	    assertNotNull(((MAP) maps.get(0)).entered);
	    sent = (panelEMAIL) pe.loadPanelfromFolder("Sent");
	    assertEquals("Sent (1)", XMLNode.getNodeforPath(pe.root, "Sent").toString());
	    TestUI.select(sent.table, 0);
	    sent.sendBT.doClick();
	    String got = TestMail.mailbox("buyer@buyer.example")[0];
	    // The reply's subject is RE: with no space before the original subject, and the body
	    // quotes that mail under You wrote.
	    assertTrue(got.contains("Subject: RE:question"));
	    assertTrue(got.contains("You wrote:"));

	    // its templates, filled for the order mapped to it
	    EMAIL_SENT reply = (EMAIL_SENT) sent.rowAL.get(0);
	    // Mapping the reply to order A-1 gives the templates an order to fill from.
	    MAP.createMap(reply, (AMAZON_ORDER) DBUTil.getFromKeyField(myMileRaExample.m, AMAZON_ORDER.class, "A-1")).insert();
	    final int[] rows = new int[1];
	    // When the templates dialog opens, this counts its tree rows, selects the first template
	    // row and copies its filled text to the system clipboard.
	    TestUI.onDialog(new Consumer()
	    {
		public void accept(Object d)
		{
		    JTree tree = (JTree) TestUI.find((JDialog) d, JTree.class, null);
		    rows[0] = tree.getRowCount();
		    tree.setSelectionRow(1);
		    TestUI.button((JDialog) d, "Copy").doClick();
		}
	    });
	    new EmailTemplateJDialog(new JDialog(), reply);
	    // One root row plus six template rows.
	    assertEquals(1 + 6, rows[0]);
	    String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	    assertTrue(copied, copied.contains("Thank you for your Amazon order &nbsp;A-1"));
	}
	finally
	{
	    ui.dispose();
	}
    }

    @Test(timeout = 60000)
    public void emailAccountsSetDefaultAndSendTestEmail() throws Exception
    {
	DatabaseTableJFrame f = new DatabaseTableJFrame(myMileRaExample.m, EMAIL_ACCOUNT.class);
	try
	{
	    JTable table = (JTable) TestUI.find(f, JTable.class, null);
	    // Row 1 is the sales account, added second in setUp.
	    TestUI.select(table, 1);
	    TestUI.button(f, "Set Default").doClick();
	    assertEquals("sales@shop.example", aev.email.MailClientFactory.getDefaultDomainNonNull().email);

	    TestUI.select(table, 0);
	    // The queued answers give the recipient address for Send and then acknowledge with OK.
	    TestUI.answer("tester@mail.example", "Send");
	    TestUI.answer(null, TestUI.OK);
	    TestUI.button(f, "Send Test Email").doClick();
	    String got = TestMail.mailbox("tester@mail.example")[0];
	    assertTrue(got.contains("From: shop@shop.example"));
	    assertTrue(got.contains("Subject: Test message"));
	}
	finally
	{
	    f.dispose();
	}
    }
}
