/*
 * Declares one call that returns strings, given a time setting and keystore credentials.
 */
package com.amazon.notifications;

public interface getAWSOrdersI {

	public String[] getOrders(int timeSetting, byte[] ksfile, String password,
			String PRIV_KEY_ALIAS, String CERT_ALIAS) throws Exception;
}
