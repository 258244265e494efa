/*
 * Starts one embedded Jetty that serves the web application and gives each instance an HTTP client
 * that keeps cookies. start() saves the three system properties named in PROPS and sets them for a
 * multi-user run under target. It launches the server only on its first call. leave() puts the
 * saved values back, and get, getBytes and post send requests to the port the server took.
 */
package aev;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application as `mvn jetty:run` serves it (web.xml, soap-web.xml and the same system
 * properties), in an embedded Jetty on a free port, and a browser with a cookie jar.
 */
public class TestWeb
{
    static Server server;
    public static String url;
    /**
     * One cookie jar per instance, so a session cookie set by one response goes with that same
     * instance's later requests.
     */
    final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    static final String[] PROPS = { "UTYPE", "catalina.home", "SERVER_URL" };
    static String[] before = new String[PROPS.length];

    /**
     * Synchronized so two tests starting at once cannot both see server as null and start two
     * servers.
     */
    public static synchronized void start() throws Exception
    {
	TestDB.usethisMachine();
	for (int i = 0; i < PROPS.length; i++)
	    before[i] = System.getProperty(PROPS[i]);
	System.setProperty("UTYPE", "MULTI");
	System.setProperty("catalina.home", new File("target").getAbsolutePath());
	if (server != null)
	{
	    // A later call reuses the running server and only points SERVER_URL at it again, since
	    // leave() may have cleared it.
	    System.setProperty("SERVER_URL", url);
	    return;
	}
	File base = new File("target/webapp-test");
	base.mkdirs();
	// Deleted before the first start so the application begins without deployed services left by
	// an earlier run.
	new File(base, "DeployedServices.ds").delete();
	// Port 0 lets Jetty take any free port; the real one is read back from the server's URI once
	// it has started.
	server = new Server(0);
	WebAppContext webapp = new WebAppContext();
	webapp.setContextPath("/");
	webapp.setResourceBase(base.getAbsolutePath());
	webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
	webapp.addOverrideDescriptor("src/main/webapp/WEB-INF/soap-web.xml");
	// Classes are looked up on the test classpath before the web application's own loader.
	webapp.setParentLoaderPriority(true);
	server.setHandler(webapp);
	server.start();
	url = "http://127.0.0.1:" + server.getURI().getPort();
	System.setProperty("SERVER_URL", url);
    }

    /** gives the other tests back the system properties as they were */
    public static void leave()
    {
	for (int i = 0; i < PROPS.length; i++)
	    if (before[i] == null)
		System.clearProperty(PROPS[i]);
	    else
		System.setProperty(PROPS[i], before[i]);
    }

    public String get(String path) throws Exception
    {
	// The path is joined after a slash, so "x" asks for url/x and a leading slash would give a
	// double slash.
	return client.send(HttpRequest.newBuilder(URI.create(url + "/" + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    public byte[] getBytes(String path) throws Exception
    {
	return client.send(HttpRequest.newBuilder(URI.create(url + "/" + path)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    /** names and values alternate */
    public String post(String path, String... nv) throws Exception
    {
	StringBuffer sb = new StringBuffer();
	// Pairs become a form body: post("p", "a", "b c", "d", "e") sends a=b+c&d=e. An empty list
	// sends an empty body, and an odd count throws on the missing value.
	for (int i = 0; i < nv.length; i += 2)
	    sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(nv[i], "UTF-8")).append("=").append(URLEncoder.encode(nv[i + 1], "UTF-8"));
	HttpRequest rq = HttpRequest.newBuilder(URI.create(url + "/" + path)).header("Content-Type", "application/x-www-form-urlencoded")
		.POST(HttpRequest.BodyPublishers.ofString(sb.toString())).build();
	return client.send(rq, HttpResponse.BodyHandlers.ofString()).body();
    }
}
