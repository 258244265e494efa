/*
 * Checks that the scan window marks an order packaged only when the colour button counts match its
 * products. Otherwise it logs wrong quantities and keeps the counts.
 */
package aev.gui;

import static org.junit.Assert.*;

import org.junit.Test;

import aev.TestOrders;
import aev.ae.AMAZON_ORDER;

/** View > Scan Panel, and the same window from its own main (no main window to refresh) */
public class ScanJFrameTest
{
    @Test
    public void scanMarksPackagedOnlyWhenTheColourCountsMatch() throws Exception
    {
	TestOrders.seed();
	// Clearing panelPERSONS makes the window run without a main window.
	MainUI.panelPERSONS = null;
	scanJFrame f = new scanJFrame();
	try
	{
	    // Two red clicks against an order needing one fails the check and keeps the count at 2.
	    // After resetCODEs, one click matches, the order is packaged and the count returns to 0.
	    scanJFrame.colourBT red = (scanJFrame.colourBT) f.al.get(0);
	    red.doClick();
	    red.doClick();
	    f.jta.setText("EJ1\n");
	    f.check();
	    assertTrue(f.console.getText().contains("wrong product quantities"));
	    assertEquals(2, red.count);
	    assertNull(AMAZON_ORDER.getORDERNonNULL("A3").packageddate);

	    f.resetCODEs();
	    red.doClick();
	    f.jta.setText("EJ1\n");
	    f.check();
	    assertTrue(f.console.getText().contains("Packaged A3"));
	    assertFalse(f.console.getText(), f.console.getText().contains("Exception"));
	    assertEquals(0, red.count);
	    assertNotNull(AMAZON_ORDER.getORDERNonNULL("A3").packageddate);
	}
	finally
	{
	    f.dispose();
	}
    }
}
