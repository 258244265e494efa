/*
 * Holds string constants with web addresses for help pages, downloads and an external service,
 * shared as constants of an interface.
 */
package aev.aevutils;

public interface Links {

	final static String mainHelp = "http://www.product-site.example/";
	
	final static String scanHelp = "http://www.product-site.example/";
	
	final static String installmySQL = "http://www.product-site.example/mysql-essential-5.0.45-win32.msi";

	final static String addCredits = "http://www.product-site.example/addcredits.html";

	final static String AWS = "http://aws.amazon.com";

	final static String installAdobe = "http://www.adobe.com/products/acrobat/readstep2.html";

	
}
