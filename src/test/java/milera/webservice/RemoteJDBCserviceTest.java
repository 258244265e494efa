/*
 * Integration tests for the remote JDBC web service against one shared server and database. Setup
 * starts the web server on a fresh database and shows that a wrong password is refused and a
 * client call fails. Only after those checks does it deploy the service through myAdmin. The tests
 * then cover the admin page items, every client operation over the server, the command-line client
 * programs by capturing their output, and the Swing Test Connection menu.
 */
package milera.webservice;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestDB;
import aev.TestUI;
import aev.TestWeb;
import aev.ae.MESSAGE;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;
import aev.gui.ActionMenu;
import aev.webservice.myserviceBeans;
import milera.jdbc.MultiQuery;
import milera.jdbc.ShuntFactory;

/** W9 myAdmin deploys urn:remotejdbcwebservice on the rpcrouter; S1 its operations; P5 and D10 its clients. */
public class RemoteJDBCserviceTest
{
    static TestWeb web = new TestWeb();

    /** The settings a client in another JVM sends: there no catalina.home is set, so useLocal=false goes to the server. */
    static class OtherJVM extends myMileRaExample
    {
	/**
	 * Always true, so MileRaClient built with these settings sends each call to the deployed
	 * service instead of answering locally.
	 */
	public boolean useRemoteServer()
	{
	    return true;
	}
    }

    @BeforeClass
    public static void deploy() throws Exception
    {
	TestWeb.start();
	TestDB.freshDatabase();
	assertTrue(web.post("myAdmin", "work", "WebServiceDeploy", "pw", "wrong").contains("Not authorized"));
	try
	{
	    // This must throw here, which proves that the answers in later tests come from the
	    // deployment below.
	    new MileRaClient(myMileRaExample.m).test();
	    fail("answered before it was deployed");
	}
	catch (RuntimeException e)
	{
	}
	assertTrue(web.get("myAdmin").contains("VALUE=WebServiceDeploy"));
	assertTrue(web.post("myAdmin", "work", "WebServiceDeploy", "pw", "ADMIN_PASSWORD_PLACEHOLDER").contains("done deploy"));
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    @Test
    public void w9AdminItems() throws Exception
    {
	String page = web.post("myAdmin", "work", "WebServiceTest", "pw", "ADMIN_PASSWORD_PLACEHOLDER");
	assertTrue(page, page.contains("urn:remotejdbcwebservice<br>") && page.contains("TestMethod: Connected OK"));
	assertTrue(page.contains("server.url " + TestWeb.url));
	assertTrue(web.post("myAdmin", "work", "countDB", "pw", "ADMIN_PASSWORD_PLACEHOLDER").contains("PERSON 1<br>"));
	assertTrue(web.post("myAdmin", "work", "DBstats", "pw", "ADMIN_PASSWORD_PLACEHOLDER").contains("NumActive"));
	assertTrue(web.post("myAdmin", "work", "listClasspath", "pw", "ADMIN_PASSWORD_PLACEHOLDER").contains("   true<br>"));
    }

    @Test
    public void s1EveryOperationAnswersOnTheServer() throws Exception
    {
	myMileRaExample settings = new OtherJVM();
	MileRaClient c = new MileRaClient(settings);
	assertTrue(c.test().startsWith("Connected OK"));
	// The steps build on each other. The MESSAGES row inserted next gets its CLOB, and this
	// PROPERTYS row gets the BLOB; the dump and restore at the end check both.
	assertEquals(1, c.executeUpdate("insert into PROPERTYS (name,value) values ('AWS','pw')"));
	long id = c.insertAUTO_INCREMENT("insert into MESSAGES (personto,personfrom,subject,whensent) values (1,1,'remote',now())");
	assertTrue(id > 0);
	assertEquals(1, c.insertCLOB("update MESSAGES set notes=? where id=" + id, "clob text"));
	assertEquals(1, c.insertBLOB("update PROPERTYS set myblob=? where name='AWS'", new byte[] { 1, 2, 3 }));
	ArrayList al = c.executeQuery(MESSAGE.class, "select * from MESSAGES");
	assertEquals("clob text", ((MESSAGE) al.get(0)).notes);
	al = c.executeQuery(new MultiQuery[] { new MultiQuery(PERSON.class, "select * from PERSONS"), new MultiQuery(MESSAGE.class, "select * from MESSAGES") });
	assertEquals(2, al.size());
	assertEquals("1.27", ((myserviceBeans.whatVersion) c.runCommandBean(new myserviceBeans.whatVersion())).version);
	try
	{
	    // A SQL error on the server is expected back as a RuntimeException whose message names the
	    // missing table.
	    c.executeUpdate("insert into NOSUCH values (1)");
	    fail("no error from the server");
	}
	catch (RuntimeException e)
	{
	    assertTrue(e.getMessage().contains("NOSUCH"));
	}

	File dump = c.databasetoXML(new File("target/s1dump.xml"));
	// Messages are deleted through a local shunt, not the service, so only restoreXML can bring
	// the CLOB back for the check below.
	ShuntFactory.getShuntLocal(settings).executeUpdate("delete from MESSAGES");
	c.restoreXML(dump, true, "");
	assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) ShuntFactory.getShuntLocal(settings).executeQuery("select myblob from PROPERTYS").getValueat(0, 0));
	assertEquals("clob text", ShuntFactory.getShuntLocal(settings).executeQuery("select notes from MESSAGES").getValueat(0, 0));
    }

    /**
     * Runs a class's static main with no arguments and returns what it printed. System.out is
     * restored in finally so that a throwing main does not leave later tests printing into the
     * buffer.
     */
    static String run(String main) throws Exception
    {
	PrintStream out = System.out;
	ByteArrayOutputStream ba = new ByteArrayOutputStream();
	System.setOut(new PrintStream(ba, true));
	try
	{
	    Class.forName(main).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}
	finally
	{
	    System.setOut(out);
	}
	return ba.toString();
    }

    @Test
    public void p5Clients() throws Exception
    {
	assertTrue(run("TestConnection").contains("test Connected OK"));
	assertTrue(run("TestConnectionAEV").contains("al 0"));
	assertTrue(run("aev.aevutils.ShowServerVersion").contains("Server ver 1.27"));
	assertTrue(run("aev.aevutils.TestServerVersion").contains("1.27\nfile:"));
	// FTPUpload is expected to send this file's bytes to /tmp/sff. Both files are removed even
	// when an assertion fails.
	File war = new File("c:\\temp\\createwar\\aev.WAR");
	Files.write(war.toPath(), "war bytes".getBytes());
	try
	{
	    assertTrue(run("FTPUpload").contains("Connected OK"));
	    assertEquals("war bytes", new String(Files.readAllBytes(new File("/tmp/sff").toPath())));
	}
	finally
	{
	    war.delete();
	    new File("/tmp/sff").delete();
	}
    }

    @Test
    public void d10TestConnectionMenuMultiUser() throws Exception
    {
	ActionMenu menu = new ActionMenu(null);
	assertEquals("Test Connection", menu.getItem(0).getText());
	TestUI.press(menu.getItem(0));
	JDialog dialog = (JDialog) TestUI.showing(JDialog.class, "Test to ", false, 100);
	assertNotNull(dialog);
	// The dialog's first component is expected to be a scroll pane around the result text. The
	// dialog is disposed before the assertion, so a failure leaves no window open.
	JTextArea text = (JTextArea) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
	String shown = text.getText();
	dialog.dispose();
	assertTrue(shown, shown.startsWith("Connected OK"));
    }
}
