/*
 * Builds HTML hints, each naming the menu path where a setting is made, followed by an image tag
 * pointing at a classpath image resource. The strings are built when the class initialises, so a
 * missing image throws during initialisation and the class cannot be used. testResources shows
 * every public string field in a dialog so each can be checked by eye.
 */
package aev.aevutils;

import java.lang.reflect.Field;
import java.net.URL;

import javax.swing.JFrame;

import milera.ui.MessageDialogHTML;
import milera.util.StringHelper;

public class WheretoSet {

	public static String setShippingAccountPassword =
		"<b>View > Options > Shipping Labels</b>" + getImage("setShippingAccountPassword.jpg");
		

	public static String setShippingAccountEmail =
		"<br>Please set in <b>View > Options > Shipping Labels "  + getImage("setShippingAccountEmail.jpg");

	public static String setShippingLabelAddress =
		"<br>Please set in <b>View > Options > Shipping Labels "  + getImage("setShippingAddress.jpg");

	public static String createCertificate =
		"<br>Web Service Certification is set in <b>View > Options > Web Service Certification</b> " + getImage("setAWSCertificate.jpg");

	public static String enterProduct =
		"<br>Please set in <b>View > Products</b>" + getImage("setProducts.jpg");

	public static String enterEmailAccount =
		"<br>Please set in <b>View > Email Accounts</b>" + getImage("setEmailAccount.jpg");

	public static String entermySQLAccount =
		"<br>Please check mySQL settings in <b>View > Options >my SQL</b>" + getImage("setmySQLparams.jpg");

	
	static Class cls0;
	
	/**
	 * @param args
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {

			testResources();

		
		// Ends the JVM, which the AWT threads started by the dialogs would otherwise keep alive.
		System.exit(0);

	}
	public static void testResources() throws IllegalArgumentException, IllegalAccessException {

		Field[] fields = WheretoSet.class.getFields();
		
		for ( int i=0 ; i<fields.length; i++) {
			// getFields returns only the seven public strings here; cls0 is not public.
			String html = (String)fields[i].get(WheretoSet.class);
			MessageDialogHTML.view(new JFrame(), fields[i].getName(), html);
		}
	}
	
	
	/**
	 * Calling any static method initialises the class, which builds every string and so resolves
	 * every image.
	 */
	public static void init() {
		
	}
	
	private static String getImage(String resource) {
		if ( resource.startsWith("/")==false)
			resource = "/"+resource;
		
		URL url = AEVUtil.getResource(resource);
		if ( url ==null) throw new RuntimeException("cant locate " + resource );

		// The URL is quoted for the src attribute, with two line breaks before the image.
		return "<br><br><img  src="+StringHelper.quoteMe(url.toString())+">";
	}
	
}
