/*
 * Packs a call outcome into a fixed three-slot array indexed by the channel constants. Success
 * constructors fill only slot 0, and the Throwable constructor fills slots 1 and 2, so the
 * receiver tells the outcome by which slots are non-null.
 */
package milera.webservice;

import milera.util.StringHelper;

/**
 * Contains the response for each call
 * Includes exception information
 */
public class getR {
	public Object[] getOB() {
		return ob;
	}
	
	/**
	 * Slots that a constructor does not set stay null.
	 */
	private final Object[] ob = new Object[3];
	public static final int NORMAL_CHANNEL 				= 0;
	public static final int ERROR_MESSAGE_CHANNEL 	= 1;
	public static final int EXCEPTION_CHANNEL 		= 2;
	
	public getR(Throwable e) {
		ob[EXCEPTION_CHANNEL] 				= StringHelper.exceptiontoString(e);
		ob[ERROR_MESSAGE_CHANNEL] 			= StringHelper.getFirstMessage(e);
	}
	
	public getR(Object o) {
		ob[NORMAL_CHANNEL	] = o;
	}
	public getR(long value) {
		// Primitive values are boxed so that they fit the Object slot.
		ob[NORMAL_CHANNEL	] = new Long(value);
	}

	public getR(int value) {
		ob[NORMAL_CHANNEL	] = new  Integer(value);
	}

	public getR(String text) {
		ob[NORMAL_CHANNEL	] = text;
	}

	public getR(byte[] data) {
		ob[NORMAL_CHANNEL	] = data;
	}


}
