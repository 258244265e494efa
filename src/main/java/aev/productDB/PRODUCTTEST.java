/*
 * Holds a test command bean, X, and a main that only constructs a RemoteJDBCUI.
 */
package aev.productDB;

import aev.aevutils.myMileRaExample;

import java.awt.HeadlessException;
import java.io.IOException;

import org.apache.soap.SOAPException;

import milera.jdbc.mySQLException;
import milera.ui.RemoteJDBCUI;
import milera.webservice.CommandBean;

public class PRODUCTTEST
{
    public static class X extends CommandBean
    {
        public String XX;
        public int opt;
        public void runMe()
        {
            // The failure text is set first, so when opt is 1 and runMe throws, XX still reads as
            // not run; any other opt ends with the success text.
            XX = "I was NOT run OK";
            if(opt==1)
                throw new RuntimeException("opt was 1");
            XX = "I was run OK";
        }
    }
    public static void main(String[] args) throws HeadlessException, mySQLException, SOAPException, IOException
    {
       RemoteJDBCUI ui = new RemoteJDBCUI(myMileRaExample.m); 
    }

  
}
