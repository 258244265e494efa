package aev.aevutils;

import milera.webservice.myServer;

public class CariServer {
	public static final CariServer serverA = new CariServer("Server A","203.0.113.10");
	public static final CariServer serverB = new CariServer("Server B","203.0.113.10");

	final public String name;
	final String ipaddress;
	public static void setServer(CariServer c)
	{
		AEVUtil.getPrefs().put("SERVER",c.name);
	}
	public myServer getmyServer()
	{
		return new myServer( name,getURL("http://"+ipaddress));
	}
	/**
	 * The servers' base URL from the system property SERVER_URL (e.g. -DSERVER_URL=http://127.0.0.1:8080),
	 * else the given default.
	 */
	public static String getURL(String defaulturl)
	{
		String url=System.getProperty("SERVER_URL");
		if (url==null) return defaulturl;
		return url;
	}
	public static CariServer getDefaultServer()
	{
		// Reads the stored name back; a missing or unrecognised value falls back to serverA.
		String val=AEVUtil.getPrefs().get("SERVER");
		if (val==null) return serverA;
		if (val.equals(serverA.name))   return serverA;
		if (val.equals(serverB.name))   return serverB;
		return serverA;
	}
	CariServer(String name,String ipaddress)
	{
		this.name=name;
		this.ipaddress=ipaddress;
	}
	public String toString()
	{
		return "Cariserver "+ name+" "+ipaddress;
	}

}
