package aev.ae;

import java.io.Serializable;
import java.util.Date;

import milera.jdbc.DBRowI;
import milera.jdbc.mySQLException;

/*
 *  A trackable is an instance of the order listed either in the carriers DB
 * (such as UPSTRACK) or an original order before it is imported to the carrier DB.
 */
public interface TrackableI extends DBRowI , DragNDropI,Serializable {

/* returns the SHIPMENT_PRINT_FORMAT */
  public String   getTypeDescription();
  /**
   * Every implementation is also Serializable, so its non-transient fields must be serializable
   * too.
   */
  public String   getUSPSServiceType();
  public int      getCombineShipment();
  /**
   * Only this getter declares mySQLException.
   */
  public OrderI   getOrderI() throws mySQLException ;

  public int  getAddressWF();
  public int     getAccepted();
  public Date    getEventDate();
  public long    getPersonId();
  public String  getNotes();
  public boolean   hasSentShippingEmail();
/**
 @return  the tracking number of the shipment, see also getOrderI();
 */
  public String getTrackingNumber();

  public void setTrackingStatus( int val);
    public int getTrackingStatus();
    public String getTrackingSummary();

    public String getOrderId();
    public java.util.Date getPostedDate();

}
