/*
 * Generates an Apache SOAP deployment descriptor for one service class and deploys it through a
 * ServiceManagerClient aimed at the server's router URL. createWSDL gathers the class's public
 * method names, drops those that java.lang.Object also declares, and writes an isd:service
 * element. deploy prints that text as HTML and then parses and registers it, while list reports
 * the registered service ids.
 */
package milera.webservice;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.soap.SOAPException;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.ServiceManagerClient;

import milera.util.StringHelper;

public class WSAdmin {
	public final String urn;
	private final ServiceManagerClient sm;
	private final Class webservicecl;
	/**
	 * Writes the descriptor's method names and main settings to standard output, not to a supplied
	 * writer.
	 */
	public void examineDeploymentDescriptor(DeploymentDescriptor dd) {
		String[] methods = dd.getMethods();
		for (int i = 0; i < methods.length; i ++) {
			System.out.println("method: " + methods[i]);
		}
		
		System.out.println("dd.getID()  " + dd.getID());
		System.out.println("dd.getProviderClass()  " + dd.getProviderClass());
		System.out.println("dd.getScope()  " + dd.getScope());
		System.out.println("dd.getServiceType()  " + dd.getServiceType());
		System.out.println("dd.getProviderType()  " + dd.getProviderType());
		System.out.println("dd.getIsStatic()  " + dd.getIsStatic());
		
		
	}
	
    public String createWSDL() {
    		// A set keeps one entry per name, so overloads such as two foo methods appear once in
    		// the methods attribute.
    		HashSet names = new HashSet();
    		// getMethods returns public methods, including inherited ones, which is why Object's
    		// methods are removed next.
    		Method[] methods = webservicecl.getMethods();
    		for (int i = 0; i < methods.length; i++) {
    			names.add(methods[i].getName());
    		}
    		
    		// remove methods from java.lang.Object
		if (objectClass == null) {
			try {
				objectClass = Class.forName("java.lang.Object");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}	
		}

    		Method[] objectmethods = objectClass.getMethods();
    		for (int i = 0; i < objectmethods.length; i++) {
    			// Removal goes by name only, so a service method that shares a name with an Object
    			// method, such as an overloaded toString, is dropped as well.
    			names.remove(objectmethods[i].getName());
    		}
    		
    		
    		// HashSet iteration order is unspecified, so the order of names in the attribute can
    		// differ between runs.
    		Iterator iterator = names.iterator();
    		StringBuffer methodsSB = new StringBuffer();
    		while (iterator.hasNext()) {
    			String method = "" + iterator.next();
    			methodsSB.append(method + " ");
    		}
    		
    		StringWriter sw = new StringWriter();
    		PrintWriter pw = new PrintWriter(sw);
    		
        pw.println("<isd:service xmlns:isd=\"http://xml.apache.org/xml-soap/deployment\"");
        pw.println("id=" + StringHelper.quoteMe(urn) + ">");
        
        pw.println("<isd:provider type=\"java\"");
        pw.println("scope=\"Application\"");
        // The trim removes the trailing space added after the last name, so names add and get give
        // methods="add get" in some order.
        pw.println("methods=" + StringHelper.quoteMe(methodsSB.toString().trim()) + ">");
        pw.println("<isd:java class=" + StringHelper.quoteMe(webservicecl.getName()) + "/>");
        pw.println("</isd:provider>");
        
        pw.println("<isd:faultListener>org.apache.soap.server.DOMFaultListener</isd:faultListener>");
        pw.println("</isd:service>");
        
        pw.close();
        return sw.toString();
    }
	
    public static void main(String[] args) throws SOAPException, IOException {
  	  }
  	  
    /**
     * getRPCRouter throws a RuntimeException if the server's url cannot form a valid URL, so
     * construction fails before any SOAP call.
     */
    public WSAdmin(myServer server, String urn, Class webservicecl) {
        this.sm = new ServiceManagerClient(server.getRPCRouter());
        this.urn	= urn;
        this.webservicecl = webservicecl;
    }
    /**
     * The descriptor text is written to pw before it is parsed and deployed, so it still appears
     * in the output when fromXML or deploy throws.
     */
    public void deploy(PrintWriter pw) throws SOAPException {
        String wsdl = createWSDL();
        pw.println("Creating WSDL <br>");
        pw.println(wsdl);
        pw.println("<br>");
        DeploymentDescriptor dd = DeploymentDescriptor.fromXML(new StringReader(wsdl));
        sm.deploy(dd);
    }
    
    public void list(PrintWriter pw) throws SOAPException {
        String[] list = sm.list();
        // Writes the client's string form and the number of deployed services, then one service id
        // per line, each followed by an HTML break.
        pw.println(sm.toString() + "   " + list.length + "<br>");
        for (int i = 0; i < list.length; i++) {
        		pw.println(list[i] + "<br>");
        }
    }


	/**
	 * Created on the first createWSDL call and shared by every instance.
	 */
	static Class objectClass;
    

}
