package aev.ae;

import milera.jdbc.DBEnumerationI;

/**
    This is the ShipReport's  workflow type which should be used by the
  * ShipReportManager report by the  UPSTrackManager table ( table UPSTRACK) and the AmazonOrderManager  table (AMAZONORDERS) .
  * USE ONLY integers ( be sure to increment them).
   *
  */
public class WorkFlowAddress extends DBEnumerationI {

    /**
     * Stored as integers in existing rows; a new status should take the next unused value, 4, and
     * existing values must not change.
     */
    static public int NOT_CHECKED = 0;
    static public int PRINTED_LABEL = 1;
    static public int REQUESTED_UPDATE = 2;
    static public int CANT_FIND = 3;

}
