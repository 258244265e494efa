/*
 * Builds a client from the shared myMileRaExample.m settings, calls its test method and prints the
 * returned string.
 */
import aev.aevutils.myMileRaExample;

import org.apache.soap.SOAPException;

import milera.webservice.MileRaClient;

public class TestConnection {
    public static void main( String[] args)  throws SOAPException{
    	MileRaClient mf=new MileRaClient(myMileRaExample.m);
		String test=mf.test();
		System.out.println("test "+test);
    }
}
