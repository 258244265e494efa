/*
 * Wraps myMileRaExample.m in a client and runs a whatVersion command bean. It prints the version
 * that bean returns beside myMileRaExample.m.getVersion(), then prints the client's test() result.
 */
package aev.aevutils;

import aev.webservice.myserviceBeans;

import org.apache.soap.SOAPException;

import milera.webservice.MileRaClient;

public class ShowServerVersion {

	public static void main(String[] args) throws SOAPException {


		MileRaClient m = new MileRaClient(    myMileRaExample.m);
		myserviceBeans.whatVersion  ver = (myserviceBeans.whatVersion)m.runCommandBean( new myserviceBeans.whatVersion() );
		System.out.println("Server ver " +  ver.version );

		System.out.println("Client ver " + myMileRaExample.m.getVersion()  );
		

		
		System.out.println("TEST " +  m.test() );
	
	}
}
