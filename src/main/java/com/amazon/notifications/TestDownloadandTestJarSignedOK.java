/*
 * Loads a keystore and its password from the AWS row of the PROPERTYS table through a ShuntLocal
 * connection. It then calls getOrders on a remote HydraWebClient with an age of 1 and both aliases
 * set to "sff", and prints how many entries come back.
 */
package com.amazon.notifications;

import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;

import java.sql.SQLException;

import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntLocal;
import milera.jdbc.mySQLException;
import milera.webservice.myServer;

/**
 * Reads the AWS keystore from the local database and requests orders from the remote server.
 * 
 */
public class TestDownloadandTestJarSignedOK {
    
	final static String PRIV_KEY_ALIAS = "sff" ;
	final static String CERT_ALIAS  = "sff" ;
	
	static class CERT{
		byte[] bytes;
		String password;
	}
		
	public static CERT getCertfromDB() throws SQLException, ClassNotFoundException, mySQLException {
		String host = "localhost";
		String username = "root";
		String password = "DB_PASSWORD";
		String	dbname = "AE";
		
		String url = myMileRaExample.m.getShuntURL();
		ShuntLocal shunt = new ShuntLocal(url);
		
		MyResultSet myrs = shunt.executeQuery("select * from PROPERTYS where name='AWS'");
		// Throws RuntimeException if the AWS row is missing; otherwise only the first row is read,
		// with column myblob as the keystore and column value as its password.
		if(myrs.getRowCount() == 0 )throw new RuntimeException("no rows found");
			CERT cert = new CERT();
			cert.bytes = (byte [])myrs.getValueat(0, "myblob");
			cert.password = (String)myrs.getValueat(0, "value");
		
		return cert;
	}
	

	public static void main(String[] args) throws mySQLException, Exception {
		CERT cert = getCertfromDB();
		// Repeats the query, and the second result replaces the first.
		cert = getCertfromDB();
		
		int time = 1;
		getAWSOrdersI orders = new HydraWebClient(new myServer("Node1", CariServer.getURL("http://203.0.113.10/")));
		String [] events = orders.getOrders(time, cert.bytes, cert.password, PRIV_KEY_ALIAS, CERT_ALIAS);
		System.out.println("-------------------------------");
		for( int i = 0; i< events.length; i++){
		}
		// Only the count is printed; the loop above does nothing with the entries.
		System.out.println(" events.length " + events.length);
			
			
		
	}
	
	

}
