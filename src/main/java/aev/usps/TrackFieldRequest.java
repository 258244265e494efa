package aev.usps;

import java.util.ArrayList;

/* Fields of a USPS TrackFieldRequest; Error holds the fields of an error response. */
class TrackFieldRequest {

    public ArrayList ErrorArrayList = new java.util.ArrayList() ;
  public String TrackID ;
  public String ID_ATTRIB;
  public String USERID_ATTRIB;

    /**
     * Static, so it can be created without an enclosing TrackFieldRequest.
     */
    static class Error {
       public String Number ;
       public String Source ;
       public String Description ;
       public String HelpFile ;
       public String HelpContext ;
    } ;    
    
}
