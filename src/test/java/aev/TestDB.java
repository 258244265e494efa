package aev;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import aev.aevutils.AEVUtil;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;
import aev.gui.options.TestforMySQLConnection;
import milera.jdbc.CreateSchema;

/**
 * Points the program's preferences at the MariaDB of this machine and gives the tests a fresh AE,
 * made as Options > my SQL > Create Database makes it.
 */
public class TestDB
{
    /** host[:port] of the test database server: -Dtest.mySQL_HOST=... on the mvn command line */
    public static final String HOST = System.getProperty("mySQL_HOST", "127.0.0.1");

    public static void usethisMachine()
    {
	new java.io.File(System.getProperty("user.home")).mkdirs();
	AEVUtil.getPrefs().put("mySQL_HOST", HOST);
	AEVUtil.getPrefs().put("mySQL_USERNAME", "root");
	AEVUtil.getPrefs().put("mySQL_PASSWORD", "");
	myMileRaExample.m.useLocal = true;
    }

    public static void dropDatabase() throws Exception
    {
	usethisMachine();
	try (Connection c = DriverManager.getConnection("jdbc:mysql://" + HOST + "/?user=root&password=");
		Statement s = c.createStatement())
	{
	    s.executeUpdate("drop database if exists AE");
	}
    }

    public static void freshDatabase() throws Exception
    {
	dropDatabase();
	TestforMySQLConnection.CREATEDATABASE();
	CreateSchema.createSchema(myMileRaExample.m);
	PERSON.createADMIN();
    }
}
