/*
 * Opens a RemoteJDBCUI on myMileRaExample.m; main only constructs it and keeps no reference.
 */
package aev.productDB;

import aev.aevutils.myMileRaExample;

import milera.jdbc.mySQLException;
import milera.ui.RemoteJDBCUI;

public class PRODUCTSDBUI
{

    public static void main(String[] args) throws mySQLException
    {
      RemoteJDBCUI ui = new RemoteJDBCUI(myMileRaExample.m);
      
    }

  
}
