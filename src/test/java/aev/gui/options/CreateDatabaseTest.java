/*
 * Checks database setup. The startup connection test fails without a database and passes after it
 * is created. A fresh database holds a table for every entity class plus an admin login that
 * checkPassWord accepts.
 */
package aev.gui.options;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import aev.TestDB;
import aev.ae.PERSON;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.MyResultSet;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;

public class CreateDatabaseTest
{
    @Test
    public void startCheckFailsWithoutDatabaseThenPassesAfterCreate() throws Exception
    {
	// With the database dropped, TEST must throw MessageExceptionHTML; once the database exists,
	// it returns a string ending in 0.
	TestDB.dropDatabase();
	try
	{
	    TestforMySQLConnection.TEST();
	    fail("connected without a database");
	}
	catch (MessageExceptionHTML e)
	{
	}
	TestDB.freshDatabase();
	assertTrue(TestforMySQLConnection.TEST().endsWith("0"));
    }

    @Test
    public void createDatabaseMakesEveryTableAndTheAdmin() throws Exception
    {
	TestDB.freshDatabase();
	// The table names from show tables are upper-cased so the comparison ignores case.
	MyResultSet rs = ((ShuntLocal) ShuntFactory.getShunt(myMileRaExample.m)).executeQuery("show tables");
	ArrayList names = new ArrayList();
	for (int r = 0; r < rs.getRowCount(); r++)
	    names.add(rs.getValueat(r, 0).toString().toUpperCase());
	Class[] tables = myMileRaExample.tables;
	for (int i = 0; i < tables.length; i++)
	    assertTrue(tables[i].getName(), names.contains(StringHelper.getShortClassName(tables[i]).toUpperCase() + "S"));

	AEVUtil.getPrefs().put("userid", "1");
	AEVUtil.getPrefs().put("username", "admin");
	AEVUtil.getPrefs().put("password", "xxxx");
	// The stored preferences log in as ADMIN; changing only the password makes checkPassWord
	// return null.
	assertEquals("ADMIN", PERSON.checkPassWord().personname);
	AEVUtil.getPrefs().put("password", "wrong");
	assertNull(PERSON.checkPassWord());
    }
}
