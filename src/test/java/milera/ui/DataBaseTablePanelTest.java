/*
 * Drives the table browser panel for email accounts and products directly, then opens it through
 * the Tables tab of RemoteJDBCUI. Each test starts from a fresh database. Selection is made on the
 * table and then reported with mouseReleased, so the buttons act on the chosen row. Dialogs are
 * answered by TestUI.Answerer, and results are checked both in the panel's rowAL and in the
 * database.
 */
package milera.ui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.Test;

import aev.TestDB;
import aev.TestUI;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.PRODUCT;
import aev.aevutils.myMileRaExample;
import milera.jdbc.DBUTil;
import milera.util.XMLNode;

/**
 * View > Products... and View > Email Accounts...: the table browser's New, Delete and Set Default;
 * the Tables tab of RemoteJDBCUI (PRODUCTSDBUI), which opens the same browser per table.
 */
public class DataBaseTablePanelTest
{
    /**
     * Inserts a minimal account row. isdefault is left unset, so neither account starts as the
     * default.
     */
    static void account(String email) throws Exception
    {
	EMAIL_ACCOUNT a = new EMAIL_ACCOUNT();
	a.email = email;
	a.popserver = "127.0.0.1";
	a.smtpserver = "127.0.0.1";
	a.password = "pw";
	a.port = 25;
	a.insert();
    }

    static ArrayList defaults() throws Exception
    {
	// Emails of the accounts with isdefault true, so a result with one entry means exactly one
	// default.
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, EMAIL_ACCOUNT.class, "select * from EMAIL_ACCOUNTS where isdefault");
	ArrayList emails = new ArrayList();
	for (int i = 0; i < al.size(); i++)
	    emails.add(((EMAIL_ACCOUNT) al.get(i)).email);
	return emails;
    }

    @Test
    public void emailAccountsSetDefaultKeepsOneDefaultAndDeleteRemovesTheRow() throws Exception
    {
	TestDB.freshDatabase();
	account("shop@localhost");
	account("sales@localhost");
	DataBaseTablePanel panel = DataBaseTableUtil.getDataBaseTablePanel(null, myMileRaExample.m, EMAIL_ACCOUNT.class);
	panel.load();
	assertEquals(2, panel.rowAL.size());
	assertEquals("Set Default", ((javax.swing.JButton) panel.extraBTS.get(1)).getText());
	// Selecting a row and then calling mouseReleased tells the panel which row the next button
	// acts on.
	panel.table.setRowSelectionInterval(1, 1);
	panel.table.mouseReleased(null);
	((javax.swing.JButton) panel.extraBTS.get(1)).doClick();
	// Set Default on the second row makes it the only default. Repeating it on the first row moves
	// the default there, so only one account is ever the default.
	assertEquals("[sales@localhost]", defaults().toString());
	panel.table.setRowSelectionInterval(0, 0);
	panel.table.mouseReleased(null);
	((javax.swing.JButton) panel.extraBTS.get(1)).doClick();
	assertEquals("[shop@localhost]", defaults().toString());
	// The panel's own row objects are updated too, not only the database rows.
	assertTrue(((EMAIL_ACCOUNT) panel.rowAL.get(0)).isdefault);

	// The Answerer confirms the delete prompt, and the row leaves both the panel and the table.
	TestUI.Answerer answerer = new TestUI.Answerer(null);
	panel.table.setRowSelectionInterval(1, 1);
	panel.table.mouseReleased(null);
	panel.deleteBT.doClick();
	answerer.close();
	assertEquals(1, panel.rowAL.size());
	assertEquals(1, DBUTil.getALL(myMileRaExample.m, EMAIL_ACCOUNT.class).size());
    }

    @Test
    public void newProductIsInsertedFromTheDialogFields() throws Exception
    {
	TestDB.freshDatabase();
	DataBaseTablePanel panel = DataBaseTableUtil.getDataBaseTablePanel(null, myMileRaExample.m, PRODUCT.class);
	panel.load();
	final String[] values = { "Scarf", "0000ff", "7", "A wool scarf", "Thanks", "L100", "http://localhost/scarf" };
	TestUI.Answerer answerer = new TestUI.Answerer(null)
	{
	    public void answer(JDialog d)
	    {
		for (int i = 0; i < values.length; i++)
		    TestUI.text(d, i).setText(values[i]);
		TestUI.button(d, "Add").doClick();
	    }
	};
	panel.addBT.doClick();
	answerer.close();
	assertEquals(1, panel.rowAL.size());
	PRODUCT p = (PRODUCT) DBUTil.getALL(myMileRaExample.m, PRODUCT.class).get(0);
	assertEquals("Scarf|0000ff|7|A wool scarf|Thanks|L100|http://localhost/scarf",
		p.title + "|" + p.colour + "|" + p.weightoz + "|" + p.description + "|" + p.emailtext + "|" + p.ListingIds + "|" + p.URL);
	// The entered date is filled in even though the dialog was given no date.
	assertNotNull(p.entered);
    }

    @Test
    public void tablesTabListsEveryTableAndOpensItsRows() throws Exception
    {
	TestDB.freshDatabase();
	account("shop@localhost");
	RemoteJDBCUI ui = new RemoteJDBCUI(myMileRaExample.m);
	try
	{
	    TabelPanel tables = (TabelPanel) TestUI.find(ui.getContentPane(), TabelPanel.class, null);
	    // The tree has one child per table class in myMileRaExample.tables.
	    assertEquals(myMileRaExample.tables.length, tables.root.getChildCount());
	    assertNotNull(TestUI.button(ui.getContentPane(), "Restore Database from Backup"));
	    XMLNode node = XMLNode.getNodeforPath(tables.root, "EMAIL_ACCOUNT");
	    ((JTree) tables.tree).setSelectionPath(node.getTreePath());
	    DatabaseTableJFrame frame = null;
	    Frame[] frames = Frame.getFrames();
	    // Finds the showing browser frame among all frames. If more than one is showing, the last
	    // one found is used.
	    for (int i = 0; i < frames.length; i++)
		if (frames[i] instanceof DatabaseTableJFrame && frames[i].isShowing())
		    frame = (DatabaseTableJFrame) frames[i];
	    // The frame's title is the query that loaded its rows.
	    assertEquals("select * from EMAIL_ACCOUNTS", frame.getTitle());
	    DataBaseTablePanel panel = (DataBaseTablePanel) TestUI.find(frame.getContentPane(), DataBaseTablePanel.class, null);
	    assertEquals(1, panel.rowAL.size());
	    frame.dispose();
	}
	finally
	{
	    ui.dispose();
	}
    }
}
