/*
 * Gets the default service client, prints its test response, then sends a local WAR file to a
 * remote path through its ftp call.
 */
import aev.webservice.myserviceclient;

import java.io.File;
import java.io.IOException;

public class FTPUpload { 
	public static void main(String[] args) throws IOException , Exception{
		myserviceclient s=myserviceclient.getDefaultClient();
		File file= new File("c:\\temp\\createwar\\aev.WAR");
		String test=s.test();
		System.out.println(test);
		s.ftp("/tmp/sff",file);
		System.out.println("done");
	}
}
