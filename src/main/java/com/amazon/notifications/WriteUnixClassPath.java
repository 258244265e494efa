/*
 * Reads the running JVM's class path, splits it on colons, and for each readable non-directory
 * entry prints a shell line appending that entry's file name, under a fixed library directory, to
 * CLASSPATH.
 */
package com.amazon.notifications;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import milera.util.StringHelper;

public class WriteUnixClassPath {

	
	public static void main(String s[])throws IOException{
		// get a string with all the classpath variables
		String classpath=System.getProperty("java.class.path");
		
		System.out.println( "ClassPath" );
		StringTokenizer st = new StringTokenizer(classpath, ":" );
		while ( st.hasMoreTokens() ){
			String tkn = st.nextToken();
			// get rid of ;C
			tkn = StringHelper.replaceAll(tkn, ";C", "" );
			tkn = StringHelper.replaceAll(tkn, ";c", "" );
			
			// Splitting on ':' also strips drive letters, so one is re-added; e.g. "\lib\a.jar"
			// becomes "c:\lib\a.jar".
			tkn="c:"+tkn;
			File tknfile = new File(tkn);
			// A path that does not exist also fails canRead, so it is skipped here as well.
			if ( tknfile.isDirectory() == true || tknfile.canRead()==false ){
				// skip directories and unreadable entries
				continue;
			} 
			
			StringHelper.assertCanRead(tknfile);
			File targetfile = new File("c:\\temp\\ftp\\", tknfile.getName());
			targetfile.canRead();
			System.out.println( "CLASSPATH=${CLASSPATH}:/home/tomcat/mylib/" + tknfile.getName() );
		}
		

		
		
	}
}
