/*
 * Answers platform questions from Java system properties and hands out temp files with random,
 * unused names in a given directory. The three getTemp methods differ only in the suffix they pass
 * to _getTempFile. Every temp name carries tempfileExtension, so deleteTempFiles can later find
 * them all by name alone. The directory helpers read user.dir and file.separator on each call.
 */
package milera.util;

import java.io.File;
import java.io.FileFilter;

public class
Globals
{
	///////////////////////////////////////////////// temp file handling
	 public static String version = "1.11111";
	 /**
	  * This marker is placed inside each temp name, and deleteTempFiles matches it anywhere in a
	  * name, so "4711.rtemp.html" is matched.
	  */
	 public final static  String tempfileExtension = ".rtemp";

	public static boolean isLinux()
	{
		String os = (String) System.getProperty("os.name");

		// The match is exact and case-sensitive. If os.name were unset, the null returned by
		// getProperty would make equals throw a NullPointerException.
		if (os.equals("Linux"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isServer()
	{
		// Only whether catalina.home is set counts; its value is never looked at.
		String catalina = (String) System.getProperty ("catalina.home");
	
		if (catalina != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	
	}

	/**
	     * returns a not yet existing file with a random name in tempdir
	     *
	     * @param tempdir directory for the file
	     * @param ext extension appended after the temp file extension
	     */
	    private static File _getTempFile
			(
			File		tempdir,
			String	ext
			)
	    {
			// Each try draws a number from 0 to 99999, since 100000*random() lies in [0,100000)
			// and is truncated. For example, 4711 with ".html" gives "4711.rtemp.html".
			for (int i = 0; i < 10000; i++)
		    {
			    int rand = (int) (100000*Math.random());
			    File tempfile = new File (tempdir, rand+tempfileExtension+ext);

			    if (!tempfile.exists())
				    return tempfile;
		    }
			 // It gives up only after 10000 draws in a row all hit existing files.
			 throw new RuntimeException("Cant create temp "+ext+" file ");
	    }

	    public static File getTempHtmlFile
			(
			File		tempdir
			)
	    {
			return _getTempFile(tempdir, ".html");
	    }

	  public static File getTempFile
			(
			File		tempdir
			)
	    {
			return _getTempFile(tempdir, "");
	    }

		public static File getTempXMLFile
			(
			File		tempdir
			)
	    {
			return _getTempFile(tempdir, ".xml");
	    }

	    public static void deleteTempFiles
			(
			File tempdir
			) 
		{
	    	File[] tempfiles = tempdir.listFiles(new FileFilter ()      {
		            public boolean accept (File file)
		            {
				if (file.getName().indexOf(tempfileExtension) >= 0)
				    return true;
				else
				    return false;

		            }
		        }
	    	);

	    	// listFiles returns null when tempdir is not a directory or cannot be read, and in
	    	// that case nothing is deleted.
	    	if (tempfiles == null)
				return;


	    	for (int i = 0; i < tempfiles.length; i++)
		    {
				// The boolean result of delete is ignored, so a file that cannot be removed stays
				// without notice.
				tempfiles[i].delete();
		    }
		}

	///////////////////////////////////////////////////// ende temp file handling


	 public final  static String NEWLINE = System.getProperty("line.separator");



	 /**
	     * returns the current dir, followed by the file separator
	     */
	    public static String currentDir()
	    {
		// For example, "/home/u" plus "/" gives "/home/u/".
		return System.getProperty("user.dir")+fileseperator();
	    }

		/** get the file sperator */
	    public static String fileseperator()
	    {
			return System.getProperty("file.separator");
	    }

	  public static boolean isWindows()
	{
		String os = System.getProperty("os.name");

		// The test is a case-insensitive substring check, so names such as "Windows 10" match.
		if (os.toLowerCase().indexOf("windows") >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
