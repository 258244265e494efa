/*
 * Prints three library classes. Each class literal in testLoad must resolve on the classpath, so
 * the call shows whether they can be loaded.
 */
package aev.servlets;

import org.apache.axis.attachments.MultiPartRelatedInputStream;
import org.apache.commons.discovery.tools.DiscoverSingleton;
import org.apache.commons.logging.LogFactory;

public class CheckClassisThere
{

    
    public static void main(String[] s)
    {
    }
    public static void testLoad()
    {
        
        System.out.println(MultiPartRelatedInputStream.class);
        System.out.println(DiscoverSingleton.class);
        System.out.println(LogFactory.class);
        
    }
}
