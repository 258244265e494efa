/*
 * Backs up a database seeded with tricky values, empties it, restores it, and compares every row
 * as text before and after. `backup` seeds the rows and writes the backup through Back Up
 * Database. `rows` turns every table into sorted text. `emptyDatabase` drops the database and
 * recreates it empty. Dialogs that appear during backup and restore are answered by
 * TestUI.Answerer, which is closed after each call.
 */
package milera.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import aev.TestDB;
import aev.TestUI;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.MESSAGE;
import aev.ae.PRODUCT;
import aev.ae.PROPERTY;
import aev.aevutils.AEVUtil;
import aev.aevutils.EmergencyRestoreDB;
import aev.aevutils.myMileRaExample;
import aev.gui.options.TestforMySQLConnection;
import milera.jdbc.DBUTil;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;

/**
 * Action > Backup (and the BK tab): Back Up Database, then Restore Database from Backup into an
 * emptied database; EmergencyRestoreDB on such a backup.
 */
public class BackUpPanelTest
{
    /**
     * Directory where backups are written. backup() sets it as the XML_BACKUP_DIR preference and
     * clears it first.
     */
    static File backupdir = new File("target/backup");

    /** every row of every table, sorted, as text */
    static String rows() throws Exception
    {
	StringBuffer sb = new StringBuffer();
	Class[] tables = myMileRaExample.tables;
	for (int t = 0; t < tables.length; t++)
	{
	    String table = DBUTil.getDBTableName(tables[t]);
	    MyResultSet rs = ShuntFactory.getShuntLocal(myMileRaExample.m).executeQuery("select * from " + table);
	    ArrayList al = new ArrayList();
	    for (int r = 0; r < rs.getRowCount(); r++)
	    {
		StringBuffer row = new StringBuffer(table);
		for (int c = 0; c < rs.getColumnCount(); c++)
		{
		    Object v = rs.getValueat(r, c);
		    // Byte arrays are written out by their contents, so the same blob compares equal
		    // before and after a restore.
		    row.append('|').append(v instanceof byte[] ? Arrays.toString((byte[]) v) : String.valueOf(v));
		}
		al.add(row.toString());
	    }
	    // Sorting makes the text independent of the order in which rows come back after the
	    // restore.
	    Collections.sort(al);
	    sb.append(al).append('\n');
	}
	return sb.toString();
    }

    /** a fresh AE with rows of several kinds, backed up by Back Up Database; returns the backup */
    static File backup() throws Exception
    {
	TestDB.freshDatabase();
	PRODUCT p = new PRODUCT();
	// Values containing &, <, quotes, an apostrophe and newlines must survive the XML backup
	// unchanged.
	p.title = "Scarf & <hat>";
	p.colour = "ff0000";
	p.description = "\"wool\" isn't cotton";
	p.weightoz = 3;
	p.ListingIds = "L100\nL200";
	p.notes = "line1\nline2";
	p.entered = StringHelper.NOW();
	p.insert();
	EMAIL_ACCOUNT a = new EMAIL_ACCOUNT();
	a.email = "shop@localhost";
	a.popserver = "127.0.0.1";
	a.smtpserver = "127.0.0.1";
	a.password = "p'w";
	a.port = 2525;
	a.isdefault = true;
	a.insert();
	PROPERTY prop = new PROPERTY();
	prop.name = "ks";
	// A blob that includes byte 255.
	prop.myblob = new byte[] { 0, 1, 2, (byte) 255 };
	prop.insert();
	MESSAGE m = new MESSAGE();
	m.personfrom = 1;
	m.personto = 1;
	m.subject = "Hello";
	m.whensent = StringHelper.NOW();
	m.insert();

	AEVUtil.getPrefs().put("XML_BACKUP_DIR", backupdir.getPath());
	File[] old = backupdir.listFiles();
	for (int i = 0; old != null && i < old.length; i++)
	    old[i].delete();
	TestUI.Answerer answerer = new TestUI.Answerer(null);
	BackUpPanel.backupXML(null, myMileRaExample.m);
	answerer.close();
	File[] files = backupdir.listFiles();
	Arrays.sort(files);
	// After sorting, the backup writes two files, and the second one is the gzip whose name
	// matches the dated pattern.
	assertEquals(2, files.length);
	assertTrue(files[1].getName(), files[1].getName().matches("rdump\\w{3}-\\d\\d-\\d{4}\\.\\d\\d-\\d\\d-\\d\\d\\.xml\\.gzip"));
	return files[1];
    }

    static void emptyDatabase() throws Exception
    {
	// Drops the database and creates it again, leaving the schema empty for the restore.
	TestDB.dropDatabase();
	TestforMySQLConnection.CREATEDATABASE();
    }

    @Test
    public void backupThenRestoreIntoAnEmptiedDatabaseGivesTheSameRows() throws Exception
    {
	File gzip = backup();
	String before = rows();
	emptyDatabase();
	// The Answerer is given the gzip file, which it supplies to the restore.
	TestUI.Answerer answerer = new TestUI.Answerer(gzip);
	BackUpPanel.restoreXMLGZipBackUP(null, myMileRaExample.m);
	answerer.close();
	assertEquals(before, rows());
    }

    @Test
    public void emergencyRestoreReadsABackupUnderItsFileName() throws Exception
    {
	File gzip = backup();
	String before = rows();
	emptyDatabase();
	// EmergencyRestoreDB reads this one fixed file name. On a system whose separator is "/", the
	// backslashes are part of a single file name in the working directory.
	File fixed = new File("C:\\work\\AmazonEvents\\dump\\rdumpSep-12-2007.17-27-30.xml.gzip");
	File unpacked = new File("C:\\work\\AmazonEvents\\dump\\rdumpSep-12-2007.17-27-30.xml");
	try
	{
	    assertTrue(gzip.renameTo(fixed));
	    TestUI.Answerer answerer = new TestUI.Answerer(null);
	    EmergencyRestoreDB.main(new String[0]);
	    answerer.close();
	    assertEquals(before, rows());
	}
	finally
	{
	    fixed.delete();
	    // The restore leaves the unpacked .xml next to the gzip, so both are removed.
	    unpacked.delete();
	}
    }

    @Test
    public void restoreTakesOnlyGzipFiles() throws Exception
    {
	try
	{
	    // pom.xml is not a gzip file, so restoreXML throws a RuntimeException with this message.
	    new MileRaClient(myMileRaExample.m).restoreXML(new File("pom.xml"), true, null);
	    fail("restored from a file that is no .gzip");
	}
	catch (RuntimeException e)
	{
	    assertEquals("not a Gzip file", e.getMessage());
	}
    }
}
