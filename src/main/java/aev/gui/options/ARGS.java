/*
 * Treats JVM system properties as switches: multi-user mode needs UTYPE equal to MULTI, and SFF is
 * on when its property is set to any value.
 */
package aev.gui.options;

/**
 * defines  command line options
 * 
 *
 */
public class ARGS {


	/**
	 * Throws instead of returning null, so isMultiUser fails when UTYPE is unset.
	 */
	private static String getSystemPropertyNonNull (String s)
	{
		String ret = System.getProperty (s);
		if (ret == null)
				throw new RuntimeException ("cant find System property "+s);
		return ret;
	}
	
	public static boolean  isMultiUser()
	{
		return getSystemPropertyNonNull("UTYPE").equals("MULTI");
	}
	
	
	
	public static boolean isSFF ()
	{
		if (System.getProperty("SFF") != null)
			return true;
		else
			return false;
	}

		

}
