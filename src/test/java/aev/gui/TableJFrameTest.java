/*
 * Opens TableJFrame in MULTI mode and checks its tree: six child nodes, with the ADMIN node's
 * panel querying the messages addressed to person 1.
 */
package aev.gui;

import static org.junit.Assert.*;

import org.junit.Test;

import aev.TestDB;
import milera.ui.DataBaseTablePanel;
import milera.util.XMLNode;

/**
 * aev.gui.TableJFrame: its tables, and in MULTI one message table per person.
 */
public class TableJFrameTest
{
    @Test
    public void multiUserListsTheMessagesOfEachPerson() throws Exception
    {
	TestDB.freshDatabase();
	// setProperty returns the previous value. finally restores it, or clears the property if there
	// was none, so MULTI does not carry over to later tests.
	String utype = System.setProperty("UTYPE", "MULTI");
	TableJFrame frame = new TableJFrame();
	try
	{
	    assertEquals(6, frame.root.getChildCount());
	    XMLNode admin = XMLNode.getNodeforPath(frame.root, "ADMIN");
	    assertEquals("Select * from MESSAGES where personto=1", ((DataBaseTablePanel) admin.getUserObject()).getQuery());
	}
	finally
	{
	    frame.dispose();
	    if (utype == null)
		System.clearProperty("UTYPE");
	    else
		System.setProperty("UTYPE", utype);
	}
    }
}
