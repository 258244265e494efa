/*
 * Pins down StringHelper's SQL quoting, its encrypt and decrypt pair, the trimming tokenizer and
 * checksums of files and bytes.
 */
package milera.util;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Timestamp;

import org.junit.Test;

public class StringHelperTest
{
    @Test
    public void sqlQuoteEscapesStringsAndKeepsNumbersAndNull()
    {
	assertEquals("NULL", StringHelper.SQLQuote(null));
	assertEquals("12", StringHelper.SQLQuote(new Long(12)));
	// Both the single quote and the backslash get a backslash in front, and the whole string is
	// wrapped in single quotes.
	assertEquals("'O\\'Brien \\\\ co'", StringHelper.SQLQuote("O'Brien \\ co"));
	assertEquals("'2007-09-12 17:27:30'", StringHelper.SQLQuote(Timestamp.valueOf("2007-09-12 17:27:30")));
    }

    @Test
    public void encryptRoundTripsAndHidesTheText()
    {
	String s = "pässword=1 \"x\"";
	String enc = StringHelper.encrypt(s);
	assertFalse(enc.contains("ssword"));
	assertEquals(s, StringHelper.decrypt(enc));
    }

    @Test
    public void trimTokenizerSplitsOnTheWholeSeparator()
    {
	// The separator is the three-character quote-comma-quote, so only the outer quotes remain, on
	// the first and last tokens. Inner tokens are trimmed, and the empty field stays an empty
	// string.
	String[] tks = StringHelper.StringTrimTokenizer("\"a\",\" b \",\"\",\"c\"", "\",\"");
	assertArrayEquals(new String[] { "\"a", "b", "", "c\"" }, tks);
    }

    @Test
    public void fileAndItsBytesHaveTheSameChecksum() throws Exception
    {
	File f = File.createTempFile("sum", ".txt");
	StringHelper.printString("some text", f);
	assertEquals(StringHelper.getChecksum("some text".getBytes()), StringHelper.getChecksum(f));
	assertNotEquals(StringHelper.getChecksum("other".getBytes()), StringHelper.getChecksum(f));
    }
}
