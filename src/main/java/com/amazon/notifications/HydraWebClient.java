/*
 * RPC client for a remote service under the urn "urn:hydrawebservice", reached through
 * MileRaClient.invoke against one fixed myServer. Each call wraps its arguments as positional SOAP
 * Parameters named p1, p2 and so on, in the order the remote method takes them, and passes them
 * with the method name to _invoke. printLabel and track get a three-slot String array back that
 * _convertResponse turns into a value or a MessageException. The other calls cast the raw result
 * directly.
 */
package com.amazon.notifications;

import java.util.Vector;

import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Parameter;

import milera.util.MessageException;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;
import milera.webservice.myServer;

/**
 * 
 * CLIENT for the remote hydra web service
 */
public class HydraWebClient implements getAWSOrdersI
{
	final myServer server; 
	
	public HydraWebClient(myServer server)
	{
		this.server = server;
	}
	
	public String printLabel(String EMail, String Password,
			String Serial) throws
			MessageException {

		// Each argument is checked with StringHelper.assertnonNull before anything is sent.
		StringHelper.assertnonNull(EMail);
		StringHelper.assertnonNull(Password);
		StringHelper.assertnonNull(Serial);
		java.util.Vector params = new java.util.Vector();
		params.addElement(new Parameter("p1", String.class, EMail, null));
		params.addElement(new Parameter("p2", String.class, Password, null));
		params.addElement(new Parameter("p3", String.class, Serial, null));
		// The cast expects the service to answer with a String array that _convertResponse can
		// index up to slot 2.
		String[] resp = (String[]) _invoke("printLabel", params);
		return _convertResponse(resp);
	}

	public String track(String AWSAccessKeyId, String AWSAccessKey,
			String XML) throws
			MessageException {
		StringHelper.assertnonNull(AWSAccessKeyId);
		StringHelper.assertnonNull(AWSAccessKey);
		StringHelper.assertnonNull(XML);

		java.util.Vector params = new java.util.Vector();
		params.addElement(new Parameter("p1", String.class, AWSAccessKeyId,
				null));
		params.addElement(new Parameter("p2", String.class, AWSAccessKey, null));
		params.addElement(new Parameter("p3", String.class, XML, null));
		String[] resp = (String[]) _invoke("track", params);
		return _convertResponse(resp);
	}
	
	/**
	 * Unlike the other calls, this one checks no arguments. The age is boxed as an Integer, and
	 * the keystore bytes and its password are sent to the server as parameters.
	 */
	public String[] getOrders(int age, byte[]keystore, String keystorePass, String PRIV_KEY_ALIAS, String CERT_ALIAS) {
        Vector params = new Vector();
        params.addElement(new Parameter("p1", Integer.class, new Integer(age), null));
        params.addElement(new Parameter("p2", byte[].class, keystore , null));
        params.addElement(new Parameter("p3", String.class, keystorePass, null));
        params.addElement(new Parameter("p4", String.class, PRIV_KEY_ALIAS, null));
        params.addElement(new Parameter("p5", String.class, CERT_ALIAS, null));
        return (String[]) _invoke("getOrders", params);
    }

	public String getStatus(String EMail, String Password) {
		StringHelper.assertnonNull(EMail);
		StringHelper.assertnonNull(Password);
		java.util.Vector params = new java.util.Vector();
		params.addElement(new Parameter("p1", String.class, EMail, null));
		params.addElement(new Parameter("p2", String.class, Password, null));

		return (String) _invoke("getStatus", params);
	}

	/**
	 * Sends an authentication email to param.email
	 */
	public String sendEMailAuthentication(String email) {
		StringHelper.assertnonNull(email);
		java.util.Vector params = new java.util.Vector();
		params.addElement(new Parameter("p1", String.class, email, null));
		return (String) _invoke("sendEMailAuthentication", params);
	}

	/**
	 * Slot 0 holds the result, slot 1 an error message and slot 2 diagnostic text. For example,
	 * {"OK", null, "note"} prints "note" to stderr and returns "OK", while {null, "bad", null}
	 * throws MessageException("bad"). An array shorter than three throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String _convertResponse(String[] res) throws MessageException {

		if (res[2] != null) {
			System.err.println(res[2]);
		}

		if (res[1] != null) {
			throw new MessageException(res[1]);
		} else {
			return res[0];
		}
	}

	/**
	 * Public, static and not final, so reassigning it changes the target urn for every instance.
	 */
	public static String urn = "urn:hydrawebservice";

	/**
	 * Every remote call in this class goes through here, so the server and the urn are chosen in
	 * one place.
	 */
	private Object _invoke(String method, java.util.Vector params) {
		return MileRaClient.invoke(server, urn, method, params);
	}
	
    public String test () throws SOAPException{
        java.util.Vector params = new java.util.Vector();        
        return (String) _invoke("test", params);
    }
    
    public String testLoadClass (String className) throws SOAPException{
        java.util.Vector params = new java.util.Vector();        
        params.addElement(new Parameter("p1", String.class, className, null));
        return (String) _invoke("testLoadClass", params);
    }
    
    /**
     * ClassPathUtil uses this to compare the server's classpath with the local one.
     */
    public String[] getClassPath () throws SOAPException{
        java.util.Vector params = new java.util.Vector();        
        return (String[]) _invoke("getClassPath", params);
    }

	
	/**
	 * Rejects a null password, then hands it to StringHelper.encrypt.
	 */
	static String enc(String password) {
		StringHelper.assertnonNull(password);
		return StringHelper.encrypt(password);
	}
}
