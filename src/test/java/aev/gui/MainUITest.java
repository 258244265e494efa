/*
 * Drives the main window through two scenarios against seeded orders: one with UTYPE set to SINGLE
 * and one with MULTI. Each clicks real buttons, menus and popups, then checks the database rows,
 * files and dialogs that result. Both tests set the system property before constructing MainUI,
 * and both dispose the window in a finally block. They reach the window's parts through MainUI's
 * static panelPERSONS and view panel fields. The helpers select and selectRow pick a tree node by
 * its comma-separated path and a table row by order id.
 */
package aev.gui;

import static aev.TestUI.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.swing.JMenuItem;

import org.junit.Test;

import aev.TestOrders;
import aev.ae.AMAZON_ORDER;
import aev.ae.INVENTORY;
import aev.ae.MAP;
import aev.ae.MESSAGE;
import aev.ae.MarkNMap;
import aev.ae.PG_ORDER;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.gui.options.HOptionsDialog;
import aev.webservice.myserviceclient;
import milera.jdbc.DBUTil;
import milera.jdbc.ShuntFactory;
import milera.util.MessageException;
import milera.util.XMLNode;

/**
 * The order list of the main window from its start: canned queries, toolbar, popups, Select
 * Columns, the Server and Help menus, in SINGLE and MULTI mode.
 */
public class MainUITest
{
    /**
     * The 120-second timeout bounds a run whose steps wait for windows to appear.
     */
    @Test(timeout = 120000)
    public void singleUserOrderListToolbarAndMenus() throws Exception
    {
	TestOrders.seed();
	// Set before the MainUI is created. Unlike TableJFrameTest, this test does not restore it, so
	// the value stays for later tests in the same JVM.
	System.setProperty("UTYPE", "SINGLE");
	File viewed = TestOrders.dir("viewed");
	// The HTML viewer command becomes cp -t into the viewed folder, so viewing an invoice copies
	// the file there and the test can look for it on disk.
	AEVUtil.getPrefs().put("VIEW_HTML_CMD", "cp -t " + viewed.getPath());
	MainUI ui = new MainUI();
	try
	{
	    MainUI.PanelM_PERSONS p = MainUI.panelPERSONS;
	    // Every mark button must also sit on the toolbar; containsAll ignores order and any other
	    // components.
	    assertTrue(Arrays.asList(p.toolbar.getComponents()).containsAll(Arrays.asList(p.markBTS)));
	    // The view switches twice, and only the last selection counts: its title holds the query
	    // name and the row count, six here.
	    select(p, "Not posted");
	    select(p, "Not packaged");
	    ViewPanel vp = MainUI.ViewPanelsingleuser;
	    assertEquals("Not packaged   6", ui.getTitle());
	    assertEquals("A3", ((TrackableI) vp.rowAL.get(0)).getOrderId());

	    // Print invoice: without a tracking number into the temp folder, with one into the label folder
	    selectRow(vp, "A1");
	    vp.ViewedprintOrdersBT.doClick();
	    // A1 has no tracking number, so its invoice is written as A1.html in the temp folder and,
	    // through the cp command, also lands in viewed.
	    assertTrue(new File(AEVUtil.getTempDir(), "A1.html").exists());
	    assertTrue(new File(viewed, "A1.html").exists());
	    selectRow(vp, "A3");
	    vp.ViewedprintOrdersBT.doClick();
	    // For A3 the file is named EJ1, the tracking number that the scan test also scans for A3.
	    assertTrue(new File(viewed, "EJ1.html").exists());

	    selectRow(vp, "A1");
	    vp.packagedBT.doClick();
	    // Read back after the click to confirm that packagedBT set the packaged date on A1.
	    assertNotNull(AMAZON_ORDER.getORDERNonNULL("A1").packageddate);

	    // mark a resend, map it to P1: the resend's order fills the third slot
	    vp.table.setRowSelectionInterval(3, 3);
	    // markBTS[0] marks the selected row, and markBTS[1] maps that mark to the newly selected
	    // P1. This gives one MAP whose slots A, B and C read PG_ORDER P1, AMAZON_RESEND 1 and
	    // AMAZON_ORDER A3.
	    p.markBTS[0].doClick();
	    selectRow(vp, "P1");
	    p.markBTS[1].doClick();
	    MAP map = (MAP) MAP.getMaps(PG_ORDER.getORDERNonNULL("P1")).get(0);
	    assertEquals("PG_ORDER P1 AMAZON_RESEND 1 AMAZON_ORDER A3", map.TABLEA + " " + map.KEYA + " " + map.TABLEB + " " + map.KEYB + " " + map.TABLEC + " " + map.KEYC);
	    assertNotNull(map.entered);
	    // Mapping the same MAP again, with nothing marked any more, must throw MessageException;
	    // the empty catch is the passing path.
	    try
	    {
		MarkNMap.map(map);
		fail("mapped with nothing marked");
	    }
	    catch (MessageException e)
	    {
	    }
	    click(p.toolbar, "viewmaps");
	    // Windows are found by title; exactly one map is listed for P1.
	    assertEquals(1, ((MAPviewDialog) window("Maps for PG_ORDER P1")).rowAL.size());
	    close("Maps for");

	    // Server menu and Help > About
	    click(ui.getJMenuBar().getMenu(2), "Server B");
	    // Choosing Server B makes it the default and leaves the first Server menu item unselected.
	    assertSame(CariServer.serverB, CariServer.getDefaultServer());
	    assertFalse(((JMenuItem) ui.getJMenuBar().getMenu(2).getMenuComponent(0)).isSelected());
	    click(ui.getJMenuBar().getMenu(3), "About");
	    window("About Sell-then-ship");
	    close("About");

	    // View > Options > Advanced: the viewer commands and their Test buttons
	    AEVUtil.getPrefs().put("VIEW_PDF_CMD", "cp -t " + viewed.getPath());
	    // Copied to a final local so the anonymous Runnable can capture it.
	    final MainUI parent = ui;
	    // The dialog is built inside the Runnable handed to later, then found by its title with
	    // window, so the test thread does not construct it itself.
	    later(new Runnable()
	    {
		public void run()
		{
		    new HOptionsDialog(parent, "Advanced");
		}
	    });
	    // Test on the Advanced page runs VIEW_PDF_CMD; because that is cp -t, t.pdf is copied into
	    // viewed.
	    click(window("Options"), "Test");
	    assertTrue(new File(viewed, "t.pdf").exists());
	    close("Options");
	}
	finally
	{
	    // Disposed in finally so that a failed assertion does not leave the main window open for
	    // the next test.
	    ui.dispose();
	}
    }

    @Test(timeout = 120000)
    public void multiUserCountsAssignDragMessagesAndColumns() throws Exception
    {
	TestOrders.seed();
	// Set before the MainUI is created and left set afterwards.
	System.setProperty("UTYPE", "MULTI");
	// Gives person 2 a holiday tomorrow, stored as mm/dd/yyyy text through MySQL's date_format and
	// curdate.
	ShuntFactory.getShuntLocal(myMileRaExample.m).executeUpdate("insert into HOLIDAYS (personid,holdate) values (2,date_format(curdate()+interval 1 day,'%m/%d/%Y'))");
	MainUI ui = new MainUI();
	try
	{
	    MainUI.PanelM_PERSONS p = MainUI.panelPERSONS;
	    CannedQueryPanel cq = CannedQueryPanel.getInstance();
	    // In MULTI the canned queries live in their own singleton panel; selecting Not packaged
	    // there fills the current view with six orders.
	    cq.tree.setSelectionPath(XMLNode.getNodeforPath(cq.root, "Not packaged").getTreePath());
	    assertEquals(6, ui.getCurrentViewPanel().rowAL.size());
	    // The number in parentheses is the person's order count: it falls from 1 to 0 once the
	    // order is dragged away at the end.
	    assertEquals("Alice (1)", XMLNode.getNodeforPath(p.root, "Person,Alice").toString());
	    assertEquals("Bob (2)", XMLNode.getNodeforPath(p.root, "Person,Bob").toString());

	    select(p, "Person,Alice");
	    ViewPanel vp = ui.getCurrentViewPanel();
	    assertEquals("Alice", vp.person.personname);
	    selectRow(vp, "A2");
	    TrackableI a2 = vp.table.getSelectedTrackableI();
	    // The assignment and the unassignment are each checked straight after they happen: the
	    // stock in INVENTORY row 1, then the order's accepted flag.
	    assertEquals("A2  Assigned to Alice", vp.assignBT.assignNoAddressLabel(a2));
	    assertEquals(9, ((INVENTORY) DBUTil.getFromKeyField(myMileRaExample.m, INVENTORY.class, new Long(1))).quantity);
	    // Unassigning goes through the default web service client rather than a button, and must
	    // leave A2 with accepted set to 0.
	    assertEquals("Unassigned from  Alice", myserviceclient.getDefaultClient().unassign(a2));
	    assertEquals(0, AMAZON_ORDER.getORDERNonNULL("A2").accepted);

	    // new Message and show Availability from the person popup
	    click(p.getPopup(), "new Message");
	    // The dialog title names the selected person, which is how window finds it.
	    MESSAGEnewDialog nd = (MESSAGEnewDialog) window("new Message to Alice");
	    nd.subjectTF.setText("call the buyer");
	    click(nd, "save");
	    MESSAGE message = MESSAGE.getMESSAGENonNULL(1);
	    // personto 2 is the selected person's id and personfrom 1 is the sender.
	    assertEquals("call the buyer 2 1", message.subject + " " + message.personto + " " + message.personfrom);
	    click(p.getPopup(), "show Availability");
	    String available = ((MainUI.PanelM_PERSONS.PersonXMNodeActionI) XMLNode.getNodeforPath(p.root, "Person,Alice").getUserObject()).AVAILABLE;
	    // show Availability fills the node's AVAILABLE string; trimmed and split on single spaces,
	    // it must give six entries.
	    assertEquals(6, available.trim().split(" ").length);

	    // the message's view dialog with Reply
	    final MESSAGE m = message;
	    final MainUI parent = ui;
	    later(new Runnable()
	    {
		public void run()
		{
		    try
		    {
			m.view(parent);
		    }
		    catch (Exception e)
		    {
			// view throws checked exceptions, which Runnable.run cannot declare, so they are
			// wrapped.
			throw new RuntimeException(e);
		    }
		}
	    });
	    click(window("Message"), "Reply");
	    // Reply opens a new message addressed back to ADMIN; saving it stores message 2 with RE:
	    // before the subject.
	    click(window("new Message to ADMIN"), "save");
	    close("Message");
	    assertEquals("RE: call the buyer", MESSAGE.getMESSAGENonNULL(2).subject);

	    // Select Columns: OK lays out the panel in view, the others when they are loaded
	    int columns = vp.table.getColumnCount();
	    later(new Runnable()
	    {
		public void run()
		{
		    try
		    {
			new ColumnOptionsDialog(parent);
		    }
		    catch (Exception e)
		    {
			throw new RuntimeException(e);
		    }
		}
	    });
	    ColumnOptionsDialog cd = (ColumnOptionsDialog) window("Columns to Display");
	    // Moves the first entry of listA across, which adds one column.
	    cd.listA.setSelectedIndex(0);
	    cd.transfer();
	    click(cd, "OK");
	    // OK widens the panel in view by one column, and the other person's panel shows the same
	    // count once it is selected.
	    assertEquals(columns + 1, vp.table.getColumnCount());
	    select(p, "Person,Bob");
	    assertEquals(columns + 1, ui.getCurrentViewPanel().table.getColumnCount());

	    // drag Alice's order onto Bob
	    select(p, "Person,Alice");
	    selectRow(vp, "A2");
	    // The drag is simulated by filling the table's DragGesture directly. from holds the source
	    // tree path, rows holds the selected rows, and currentDrag makes this drag the active one.
	    // Selecting the target node and then calling dragDropEnd performs the drop.
	    DragGesture drag = vp.table.dragGesture;
	    drag.from = p.tree.getSelectionPath();
	    drag.rows = vp.table.getSelectedRows();
	    DragGesture.currentDrag = drag;
	    p.tree.setSelectionPath(XMLNode.getNodeforPath(p.root, "Person,Bob").getTreePath());
	    drag.dragDropEnd(null);
	    // After the drop the order belongs to personid 3, and the source node's count falls from 1
	    // to 0.
	    assertEquals(3, AMAZON_ORDER.getORDERNonNULL("A2").personid);
	    assertEquals("Alice (0)", XMLNode.getNodeforPath(p.root, "Person,Alice").toString());
	}
	finally
	{
	    ui.dispose();
	}
    }

    /**
     * Selects the tree node at a comma-separated path such as "Not packaged" or "Person,…", which
     * fires the panel's selection handling.
     */
    static void select(MainUI.PanelB p, String path)
    {
	p.tree.setSelectionPath(XMLNode.getNodeforPath(p.root, path).getTreePath());
    }

    /**
     * Swing's setRowSelectionInterval replaces the selection, so with several matches the last one
     * wins; with none, the selection stays as it was. setButtonState runs in both cases so the
     * buttons follow the selection.
     */
    static void selectRow(ViewPanel vp, String orderid)
    {
	for (int i = 0; i < vp.rowAL.size(); i++)
	    if (((TrackableI) vp.rowAL.get(i)).getOrderId().equals(orderid) && vp.rowAL.get(i) instanceof aev.ae.OrderI)
		vp.table.setRowSelectionInterval(i, i);
	vp.setButtonState();
    }
}
