/*
 * Runs tests from the unit-test window as its buttons would, against a server started with an
 * account. Before any test runs, it adds order 102-70 and creates a certificate. The test opens
 * the window, finds every test panel and runs only the selected tests. It then checks the
 * collected result text for each one.
 */
package aev.unittest;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestUI;
import aev.TestWeb;
import aev.hydra.GenerateX509Certificate;
import aev.hydra.Hydra;
import aev.hydra.Orders;

/**
 * D14 the unit-test window: the tests of the server tab and the database test, run as its
 * buttons run them.
 */
public class UnitTestWindowTest
{
    @BeforeClass
    public static void start() throws Exception
    {
	// Order 102-70 and the certificate must exist before the tests run, because the server tests
	// read them.
	Hydra.startWithAccount();
	Orders.insert("102-70", "L5", 1, "Ann Lee");
	GenerateX509Certificate.create("password1");
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    @Test
    public void serverTestsPass() throws Exception
    {
	UnitTestJFrame.showUnittests();
	UnitTestJFrame u = (UnitTestJFrame) TestUI.window(UnitTestJFrame.class);
	// Every panel in the window holds one UnitTest. The loop reads each panel's test and runs some
	// of them directly.
	ArrayList al = TestUI.all(u, UnitTestJFrame.UnitTestPanel.class);
	StringBuffer results = new StringBuffer();
	for (int i = 0; i < al.size(); i++)
	{
	    UnitTestJFrame.UnitTest t = ((UnitTestJFrame.UnitTestPanel) al.get(i)).unittest;
	    // Picks the tests whose names start with "Server A", except the one ending in PG_ORDER,
	    // plus the MySQL connection test.
	    if ((t.name.startsWith("Server A") && !t.name.endsWith("PG_ORDER")) || t.name.equals("TestforMySQLConnection"))
	    {
		t.runMe();
		// Results are joined as "name>result" lines, so the assertions below can match a name and
		// its result together.
		results.append(t.name + ">" + t.result + "\n");
	    }
	}
	u.setVisible(false);
	String r = results.toString();
	assertTrue(r, r.contains("Server A TestServer >Connected OK"));
	assertTrue(r, r.contains("Server A Send Password ><html>Your password has been e-mailed"));
	assertTrue(r, r.contains("Server A Download AWS ><html><h2>Downloading orders from AWS"));
	assertTrue(r, r.contains("102-70=123456=There is no record of that mail item"));
	// The ship-label test for this order gives a null result.
	assertTrue(r, r.contains("Server A ShipLabel  AMAZON_ORDER>null"));
    }
}
