/*
 * Serializable pair of a display name and a base URL, and toString returns the name. getRPCRouter
 * appends a fixed router path, so a url of base gives base/soap/servlet/rpcrouter.
 */
package milera.webservice;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class myServer implements Serializable {
    public String name;
    public String url;
    
    public myServer(String name, String url) {
        this.name = name;
        this.url  = url;
    }
    
    public URL getRPCRouter() {
        try {
            // A malformed result is wrapped in a RuntimeException, so callers need no checked
            // handling.
            return new URL(url + "/soap/servlet/rpcrouter");
        }
        catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
    
    public String toString() {
        return name;
    }

}
