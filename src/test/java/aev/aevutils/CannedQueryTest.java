/*
 * Runs the canned query over seeded orders in single-user and multi-user mode, checking which rows
 * it returns, their event-date order and the per-person counts.
 */
package aev.aevutils;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import aev.TestOrders;
import aev.ae.COUNTQ;
import aev.ae.PERSON;
import aev.ae.TrackableI;

public class CannedQueryTest
{
    @Test
    public void rowsOfAllFourTablesComeInEventDateOrder() throws Exception
    {
	TestOrders.seed();
	System.setProperty("UTYPE", "SINGLE");
	ArrayList rows = new ArrayList();
	rows.add("left over");
	// The list passed in is cleared first: afterwards it holds six rows and no leftover entry. In
	// single-user mode the returned counts are empty.
	assertTrue(CannedQuery.NOTPackaged.run(rows, null).isEmpty());
	assertEquals(6, rows.size());
	assertEquals("A3 P1 A1 A3 P1 A2 ", ids(rows));
	for (int i = 1; i < rows.size(); i++)
	    assertFalse(((TrackableI) rows.get(i - 1)).getEventDate().after(((TrackableI) rows.get(i)).getEventDate()));
    }

    @Test
    public void multiUserListsThePersonsRowsAndCountsEveryone() throws Exception
    {
	TestOrders.seed();
	System.setProperty("UTYPE", "MULTI");
	ArrayList rows = new ArrayList();
	ArrayList counts = CannedQuery.NOTPackaged.run(rows, PERSON.getPERSONNonNULL(3));
	assertEquals("A3 P1 ", ids(rows));
	long[] perPerson = new long[4];
	// Counts are summed by personid into slots 1 to 3, so a personid above 3 would overflow the
	// array.
	for (int i = 0; i < counts.size(); i++)
	    perPerson[(int) ((COUNTQ) counts.get(i)).personid] += ((COUNTQ) counts.get(i)).count;
	assertEquals(3, perPerson[1]);
	assertEquals(1, perPerson[2]);
	assertEquals(2, perPerson[3]);
    }

    static String ids(ArrayList rows)
    {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < rows.size(); i++)
	    sb.append(((TrackableI) rows.get(i)).getOrderId() + " ");
	return sb.toString();
    }
}
