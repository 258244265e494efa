/*
 * Assignment state codes: not assigned 0, assigned 1, accepted 2.
 */
package aev.ae;

import milera.jdbc.DBEnumerationI;

public class WorkFlowAccepted extends DBEnumerationI {

    static public int NOT_ASSIGNED = 0;
    static public int ASSIGNED = 1;
    static public int ACCEPTED = 2;


  }
