package aev.ae;

import milera.jdbc.DBRowI;

/**
 * getOrderClass and getId together identify the order to be resent.
 */
public interface ResendI extends TrackableI, DBRowI {

  public Class getOrderClass();
//id is the id of the order that needs to be re-sent
  public long getId();

  public String getResendReason();



}
