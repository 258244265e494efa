/*
 * Shipping label type codes: unchecked 0, USPS first class 1, USPS parcel post 2.
 */
package aev.ae;

import milera.jdbc.DBEnumerationI;

public class WorkFlowShipLabelType extends DBEnumerationI {

    static public int NOT_CHECKED = 0;
    static public int USPS_FIRST_CLASS = 1;
    static public int USPS_PARCEL_POST = 2;

  }
