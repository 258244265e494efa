/*
 * Checks that both web.xml generators write a file identical to the served WEB-INF/web.xml, and
 * that this file maps every servlet to a URL named after its short class name. Also checks how the
 * SERVER_URL system property replaces the servers' fixed address, and restores that property
 * afterwards.
 */
package milera.servletutils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;

/** P7 myCreateWebXML (both) make the served web.xml; the servers' address setting. */
public class createWebXMLTest
{
    static String read(File f) throws Exception
    {
	return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void p7BothToolsWriteTheServedWebXml() throws Exception
    {
	String served = read(new File("src/main/webapp/WEB-INF/web.xml"));
	String[] mains = { "myCreateWebXML", "aev.aevutils.myCreateWebXML" };
	// the fixed Windows paths are plain file names here, in the working directory
	File[] written = { new File("C:\\work\\amazonevents\\web.xml"), new File("C:\\work\\AmazonEvents\\web.xml") };
	for (int i = 0; i < mains.length; i++)
	{
	    // Calls each generator's static main through reflection: one class in the default package
	    // and one in aev.aevutils.
	    Class.forName(mains[i]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	    try
	    {
		assertEquals(served, read(written[i]));
	    }
	    finally
	    {
		// Removes the written file even when the comparison fails, so that a later run does not
		// compare against a leftover file.
		written[i].delete();
	    }
	}
	// Every servlet class must have a servlet-class entry and a URL pattern of "/" followed by its
	// short class name.
	Class[] servlets = myMileRaExample.servlets;
	for (int i = 0; i < servlets.length; i++)
	    assertTrue(served.contains("<servlet-class>" + servlets[i].getName() + "</servlet-class>")
		    && served.contains("<url-pattern>/" + HUtil.getShortClassName(servlets[i]) + "</url-pattern>"));
    }

    @Test
    public void serverUrlSettingElseTheFixedAddress()
    {
	// Saves the current property so the finally block can put back exactly what was there,
	// including its absence.
	String before = System.getProperty("SERVER_URL");
	try
	{
	    System.clearProperty("SERVER_URL");
	    // With no SERVER_URL set, serverB points its RPC router at the fixed address.
	    assertEquals("http://203.0.113.10/soap/servlet/rpcrouter", CariServer.serverB.getmyServer().getRPCRouter().toString());
	    System.setProperty("SERVER_URL", "http://127.0.0.1:8096");
	    // Once SERVER_URL is set, the default server's router becomes the setting followed by
	    // /soap/servlet/rpcrouter.
	    assertEquals("http://127.0.0.1:8096/soap/servlet/rpcrouter", CariServer.getDefaultServer().getmyServer().getRPCRouter().toString());
	    // getURL swaps the fixed address for the setting, and the trailing slash is dropped.
	    assertEquals("http://127.0.0.1:8096", CariServer.getURL("http://203.0.113.10/"));
	}
	finally
	{
	    if (before == null)
		System.clearProperty("SERVER_URL");
	    else
		System.setProperty("SERVER_URL", before);
	}
    }
}
