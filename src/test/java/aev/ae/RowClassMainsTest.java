/*
 * Checks that each row class's sample main leaves its rows in a fresh database, that the idea
 * sample makes two ideas with a note and a photo each, and that a holiday makes a person
 * unavailable on that day.
 */
package aev.ae;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import aev.TestDB;
import aev.aevutils.myMileRaExample;
import milera.jdbc.DBUTil;
import milera.util.StringHelper;

/**
 * The row classes' sample mains make their row; HolidayHelper reads a person's holidays.
 */
public class RowClassMainsTest
{
    static int count(Class cl) throws Exception
    {
	// Counts a table's rows by loading all of them.
	return DBUTil.getALL(myMileRaExample.m, cl).size();
    }

    @Test
    public void sampleMainsInsertTheirRows() throws Exception
    {
	TestDB.freshDatabase();
	// The admin person is removed first so that PERSON.main's row is the only person and its count
	// comes out as 1.
	DBUTil.delete(PERSON.getADMINID());
	PERSON.main(null);
	HOLIDAY.main(null);
	WAGE.main(null);
	MISTAKE.main(null);
	MAP.main(null);
	MESSAGE.main(null);
	SIGNIN.main(null);
	INVENTORY.main(null);
	EXPENSE.main(null);
	IMPORT.main(null);
	Class[] tables = { PERSON.class, HOLIDAY.class, WAGE.class, MISTAKE.class, MAP.class, MESSAGE.class, SIGNIN.class, EXPENSE.class, IMPORT.class };
	for (int i = 0; i < tables.length; i++)
	    assertEquals(tables[i].getName(), 1, count(tables[i]));
	// The inventory sample is the one that leaves three rows.
	assertEquals(3, count(INVENTORY.class));
	EXPENSE e = (EXPENSE) DBUTil.getALL(myMileRaExample.m, EXPENSE.class).get(0);
	assertEquals("expense Notes", e.notes);
    }

    @Test
    public void ideaSampleMakesTwoIdeasWithNoteAndPhoto() throws Exception
    {
	TestDB.freshDatabase();
	Class[] made = { IDEAPHOTO.class, IDEANOTE.class, IDEAFLOW.class, IDEAVOTE.class };
	for (int i = 0; i < made.length; i++)
	    DBUTil.DROPTABLE(myMileRaExample.m, made[i]);
	File photo = new File("c:\\volk1.jpg");
	// Writes a three-byte file at the photo path, and the finally block deletes it along with
	// files 1 and 2 of the photos folder.
	StringHelper.printBytes(new byte[] { 1, 2, 3 }, photo);
	try
	{
	    IDEA.main(null);
	    assertEquals(2, count(IDEA.class));
	    assertEquals(2, count(IDEANOTE.class));
	    assertEquals(2, count(IDEAPHOTO.class));
	}
	finally
	{
	    photo.delete();
	    for (int i = 1; i <= 2; i++)
		new File("c:\\temp\\photos\\" + i).delete();
	}
    }

    @Test
    public void aHolidayMakesThatDayUnavailable() throws Exception
    {
	TestDB.freshDatabase();
	Calendar c = Calendar.getInstance();
	Date today = c.getTime();
	c.add(Calendar.DAY_OF_YEAR, 1);
	Date tomorrow = c.getTime();
	HOLIDAY h = new HOLIDAY();
	h.personid = 9;
	// The holiday is stored as tomorrow's day in the HOLIDAY format, so today stays available and
	// tomorrow does not.
	h.holdate = HOLIDAY.dayofyearSDF.format(tomorrow);
	h.insert();
	HolidayHelper hh = new HolidayHelper(9);
	assertTrue(hh.isAvailable(today));
	assertFalse(hh.isAvailable(tomorrow));
	// With that one holiday, the availability text for the week splits into six space-separated
	// entries.
	assertEquals(6, hh.getAvailabilityoverWeek().trim().split(" ").length);
	// Person 1 has no holiday, so tomorrow is still open for them.
	assertTrue(new HolidayHelper(1).isAvailable(tomorrow));
    }
}
