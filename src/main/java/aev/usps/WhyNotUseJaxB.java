package aev.usps;

public class WhyNotUseJaxB {

	/*
	 * JAXB needs a schema to map XML data onto objects.
	 */
	
	  public static void main( String[] args) {
		    throw new RuntimeException(" JAXB requires that the XML document you want "
		       +"to access has a schema\n");
	  }
}
