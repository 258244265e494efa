/*
 * Shared table settings: the engine name, the TrackingSummary width and the shipping columns used
 * when creating and inserting rows.
 */
package aev.ae;

public interface Consts {
	
	public static final String DUMMY_USPS_ID = "MY_DUMMY_USPS_WEB_API_ID_345678"; 
	
	public static final int TrackingSummaryMaxLength=255;
	
	public static final String DBTYPE = "myisam";
	/**
	 * Ends with a comma after notes, so whatever follows must add more column definitions.
	 */
	public static final String CREATE_SHIP = 
		" EventDate DATETIME NOT NULL" +
		" , posteddate DATETIME"+
		"\t, packageddate DATETIME" +
		" , accepted SMALLINT NOT NULL "+ 
		",  personid MEDIUMINT NOT NULL "+
		",  addresswf SMALLINT NOT NULL "+
		", combine SMALLINT NOT NULL "+
		", USPSServiceType CHAR(12) "+
		", TrackingNumber CHAR(50) "+
		" , TrackingStatus SMALLINT NOT NULL"+ 		
        ", TrackingSummary CHAR("+TrackingSummaryMaxLength+")"+				
        ", emailshipped boolean "+
        " NOT NULL, "+
		" notes TEXT ,";
	
	/**
	 * AMAZON_RESEND.insert prepends OrderId to these twelve columns; notes is absent because it is
	 * written separately.
	 */
	public static final String[] INSERT_SHIP =
		new String[]{
			"accepted", 
			"addresswf",
			"combine",
			"USPSServiceType",
			"personid",             
			"EventDate",
			"posteddate",
			"packageddate",
			"TrackingStatus",
            "TrackingNumber",
            "TrackingSummary",
            "emailshipped"
    };

	
}
