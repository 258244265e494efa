/*
 * Compares the classpath the remote service reports with this JVM's own classpath, one entry at a
 * time. main gets the server list through HydraWebClient.getClassPath and the local list from
 * getClassPath, removes entries known to exist on only one side, then prints pairs until the first
 * pair that differs. Each entry reads name~length~exists, so jars with the same name but different
 * sizes also count as different.
 */
package com.amazon.notifications;

import aev.aevutils.CariServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.apache.soap.SOAPException;

import milera.util.Globals;
import milera.webservice.myServer;

/**
 * To compare Client with Server classpaths
*/
public class ClassPathUtil {
    
    public static void main(String[] args) throws SOAPException {
        myServer REMOTE_SERVER = new myServer("Node1", CariServer.getURL("http://203.0.113.10/"));
        HydraWebClient client=new HydraWebClient(REMOTE_SERVER);
        System.out.println(client.test());
        ArrayList servercp = new ArrayList();
        ArrayList clientcp= new ArrayList();
        // Both lists are copied into ArrayLists because the list from Arrays.asList is fixed-size
        // and would reject the remove calls below.
        servercp.addAll(Arrays.asList(client.getClassPath()));
        clientcp.addAll(Arrays.asList(getClassPath()));
        // drop entries that only exist on one side before comparing
        clientcp.remove("bin~0~true");
        // ArrayList.remove(Object) drops only the first equal entry, so repeating the call removes
        // up to four copies; a missing entry is left as is.
        servercp.remove("milera.jar~229574~true");
        servercp.remove("classes~4096~true");
        servercp.remove("classes~4096~true");
        servercp.remove("classes~4096~true");
        servercp.remove("classes~4096~true");
        servercp.remove("aws.jar~33014~true");
        
        // Only positions present in both lists are compared; extra entries on the longer side are
        // never printed.
        for(int i=0;i<Math.min(servercp.size(), clientcp.size()) ; i++){
            
            
            String  s = (String)servercp.get(i);
            String  c = (String)clientcp.get(i);
            System.out.println(">>" +  s  + "<<  >>" + c  + "<< " + s.equals(c) );
            if (!s.equals(c)){
                return;
            }
        }
    }
    
    /**
     * Splits java.class.path and describes each entry by its last path component, its size and
     * whether it exists. For example, "/opt/lib/x.jar" at 1200 bytes becomes "x.jar~1200~true",
     * and a missing file becomes "x.jar~0~false".
     */
    public static String[] getClassPath(){
        ArrayList al = new ArrayList();
        String classpath = System.getProperty("java.class.path");
        String sep;
        // The separator comes from Globals, not from File.pathSeparator. StringTokenizer skips
        // empty tokens, so "a::b" yields two entries.
        if (Globals.isServer()==true || Globals.isLinux()){
                sep = ":";//linux
            }else {
                sep = ";";//win
            }
        StringTokenizer st = new StringTokenizer(classpath,sep);
        while(st.hasMoreTokens())
        {
            String tkn = st.nextToken();
            File file = new File(tkn);
            
            
            al.add(file.getName() + "~" + file.length() + "~" + file.exists() );
            
        }
        return (String[])al.toArray(new String[0]);
    }
}
