/*
 * Checks that OrderedHashMap keeps keys in first-insertion order, replaces a value without moving
 * its key and refuses a duplicate through putUnique. It also checks that a file and a byte array
 * each survive a gzip round trip through GZipUtil.
 */
package milera.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class OrderedHashMapTest
{
    @Test
    public void keepsInsertionOrderAndReplacesInPlace()
    {
	OrderedHashMap m = new OrderedHashMap();
	m.put(new Long(5), "five");
	m.put(new Long(1), "one");
	// Putting key 5 again keeps it at index 0 and the size at 2. Only its value changes.
	m.put(new Long(5), "FIVE");
	assertEquals(2, m.size());
	assertEquals(new Long(5), m.getKey(0));
	assertEquals("FIVE", m.getValue(0));
	assertEquals("one", m.get(new Long(1)));
	assertNull(m.getValue("absent"));
	try
	{
	    m.putUnique(new Long(1), "again");
	    fail();
	}
	catch (RuntimeException e)
	{
	}
    }

    @Test
    public void gzipFileRoundTrip() throws Exception
    {
	File f = File.createTempFile("dump", ".xml");
	StringHelper.printString("<a>dump</a>", f);
	File gz = GZipUtil.compress(f);
	assertTrue(gz.getName().endsWith(".gzip"));
	// The source is deleted before uncompress, so the equality below shows the file is recreated
	// under its old path.
	f.delete();
	File back = GZipUtil.uncompress(gz);
	assertEquals(f, back);
	assertEquals("<a>dump</a>", StringHelper.getFileasString(back));
	assertArrayEquals("abc".getBytes(), GZipUtil.uncompress(GZipUtil.compress("abc".getBytes())));
    }
}
