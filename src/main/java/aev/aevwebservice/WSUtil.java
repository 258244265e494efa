/*
 * Resolves the file locations used by the web service, picking a Linux or a Windows path according
 * to the host OS.
 */
package aev.aevwebservice;

import java.io.File;

import milera.util.Globals;
import milera.util.StringHelper;

public class	WSUtil
{


	public	static	File getShippingLabelFile(String trackable)
	{
		File	dir;
		 if (Globals.isLinux())	
		 {
		 	dir=new	File("/home/aev/labelpdf");	
		 }
		 else
			dir=new	File("c:\\aev\\apacheroot\\labelpdf");
		 // The label directory is created on first use, so callers can write straight to the
		 // returned path. The trackable is checked only after that step.
		 if	(!dir.isDirectory())	{dir.mkdirs();}
		 StringHelper.asserthasValue(trackable);
		 // A tracking number such as "ABC123" maps to labelpdf/ABC123.pdf.
		 return	new	File(dir,trackable+".pdf");
	}
	
	public	static	File	getWSRoot()
	{
		if	(Globals.isLinux())
		{
			return	new	File("/home/wsroot/");
		}
		else
		{
			return	new	File("c:\\temp\\wsroot");
		}		
	}

	/**
	 * AEV.jar in the webservice root, must be readable
	 */
	public	static	File getupdateFile()
	{
		File f	=	new	File(getWSRoot(),"AEV.jar");
		// Fails here rather than later if the jar is missing or unreadable.
		StringHelper.assertCanRead(f);
		return	f;
	}
	

}
