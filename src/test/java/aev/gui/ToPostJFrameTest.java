/*
 * Checks the orders-to-post window: rows sorted by destination ZIP code, and Mark Posted asking
 * for the tracking number twice. It rejects a mismatch and, on a match, stores the number and
 * posting date and drops the row from the list.
 */
package aev.gui;

import static aev.TestUI.*;
import static org.junit.Assert.*;

import org.junit.Test;

import aev.TestOrders;
import aev.ae.AMAZON_ORDER;

/** View > Orders to Post (also its own main) */
public class ToPostJFrameTest
{
    @Test(timeout = 60000)
    public void markPostedTakesATrackingNumberEnteredTwice() throws Exception
    {
	TestOrders.seed();
	System.setProperty("UTYPE", "SINGLE");
	ToPostJFrame f = new ToPostJFrame();
	try
	{
	    assertEquals("To Ship 6", f.getTitle());
	    String zips = "";
	    for (int i = 0; i < f.rowAL.size(); i++)
		zips += ((ToPostJFrame.Row) f.rowAL.get(i)).order.getToZip5() + " ";
	    // The rows must come in ascending ZIP order, with duplicates kept.
	    assertEquals("62701 73301 73301 80201 80201 97201 ", zips);
	    f.table.setRowSelectionInterval(0, 0);
	    f.setButtonState();
	    click(f.northPanel, "Mark Posted");
	    ToPostJFrame.EnterTrackingNumberDialog d = (ToPostJFrame.EnterTrackingNumberDialog) window("Please enter tracking number");
	    // The two entries differ, so OK brings up an Error window, which is closed. The same
	    // dialog then takes a matching second entry, and "EJ 99 US" is stored as EJ99US without
	    // spaces.
	    d.track1TF.setText("EJ 99 US");
	    d.track2TF.setText("EJ98US");
	    click(d, "OK");
	    close("Error");
	    d.track2TF.setText("EJ99US");
	    click(d, "OK");
	    // Polls up to 100 times at 100 ms each (10 s) until the row count drops from 6, then calls
	    // sync before reading the title.
	    for (int t = 0; t < 100 && f.rowAL.size() == 6; t++)
		Thread.sleep(100);
	    sync();
	    assertEquals("To Ship 5", f.getTitle());
	    AMAZON_ORDER a1 = AMAZON_ORDER.getORDERNonNULL("A1");
	    assertEquals("EJ99US", a1.TrackingNumber);
	    assertNotNull(a1.posteddate);
	}
	finally
	{
	    f.dispose();
	}
    }
}
