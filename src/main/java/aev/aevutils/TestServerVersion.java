/*
 * Sends a command bean through a client built on myMileRaExample.m and prints the fields the
 * returned bean carries.
 */
package aev.aevutils;

import java.net.URL;

import milera.util.StringHelper;
import milera.webservice.CommandBean;
import milera.webservice.MileRaClient;

public class TestServerVersion {
	
	public static class VERBEAN extends CommandBean {
		
		public String serverversion;
		
		public URL url1;
		public URL url2;
		
		/**
		 * Fills the version from myMileRaExample.m and the locations from which the bean's class
		 * and that object's class were loaded; main reads these from the bean that runCommandBean
		 * returns.
		 */
		@Override
		public void runMe() throws Throwable {
			serverversion  = myMileRaExample.m.getVersion();

			url1 = StringHelper.whereAmILoadingCLassFrom(this.getClass());
			url2 = StringHelper.whereAmILoadingCLassFrom(myMileRaExample.m.getClass());

		}
		
	}
	public static void main(String[] args) {

		MileRaClient m = new MileRaClient(    myMileRaExample.m);
		
		VERBEAN v1 = (VERBEAN)m.runCommandBean( new VERBEAN());
		
		System.out.println("" + v1.serverversion);
		System.out.println("" + v1.url1);
		System.out.println("" + v1.url2);
		

	
	}

}
