package aev.ae;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import milera.jdbc.DBRowI;
import milera.jdbc.mySQLException;

/**
 * OrderI is an interface for Order objects
 */
public interface OrderI extends TrackableI, DBRowI, Serializable {

	/**
	 * Implementations are Serializable through this interface, so their non-transient fields must
	 * be serializable as well.
	 */
	public 
	/** returns a formated string of each product ordered
	 */
String printItemTable() throws mySQLException;
	/** prints an address of the order to pw
	 */
public void printAddress(PrintWriter pw);
	/**@return an arraylist of <PRODUCTS,Integer>, *Collection PRODUCT of each product ordered
	 */
public ArrayList getPRODUCTSandQuantityNeeded() throws mySQLException;
	/** @return the number of items ordered (each differnt product ordered)
	 */
public int getItemCount();
	/** @return the total price of  the order
	 */
public double getTotal();
	/** the Class to use for resending any orders
	 */
public Class RESENDClass();
	/** 
	 * @return Name of the field forming the buyers name
	 */
public String nameFieldBuyerName();
	/** 
	 * @return Name of the field forming the ShipTo name or the Person Name
	 */
public String nameFieldShipTo();

	/**
	 * @return Name of the field containing the ShipTo City
	 */
public String nameFieldCity();


	/**
	 * @return Name of the field containing the ShipTo State
	 */
public String nameFieldState();


	/**
	 * @return Name of the field containing the ShipTo Address1
	 */
public String nameFieldAddress1();


	/**
	 * @return Name of the field containing the ShipTo Address2
	 */
public String nameFieldAddress2();


	/**
	 * @return Name of the field containing the ShipTo EMail
	 */
public String nameFieldEmail();
/**
 * 
 * @return Name of the field containing the ShipTo Zip5
 */
public String nameFieldZip();


	/**
	 * @return Name of the field containing the OrderId
	 */
public String nameFieldOrderID();

	/** 
	 * @return the referenc name of the OrderI
	 */
public String getREF();
	/**
	 *@return ToName or empty string if null 
	 */
public String getToName();
	/**
	 *@return ShipTo or empty string if null 
	 */
public String getShipTo();


/**
 * Unlike getToName and getShipTo, these address getters promise nothing about null values.
 */
public String getToAddress1();

public String getToAddress2();

public String getToCity();

public String getToState();

public String getToZip5();
	/**
	 *@return ToEMail or empty string if null 
	 */
public String RecipientEMail();
	/** get a Fancy summary as a HTML page.
	 */
public String getSummary() throws mySQLException;
	/** get the date of the order event
	 */
public Date getEventDate();
/**
 * The returned ResendI gives back its order through getOrderI, which MAP.createMap stores in slot
 * C.
 */
public ResendI createresend(String fromAddress) throws  Exception;

public String getFirstName();
public String getNotes();
public String getFeedback();
/**
 * 
 * @return a numeric code representing the feedback score for the order -1 to +1
 */
public int getFeedBackScore();
/**
 * Returns the value itself, whereas nameFieldOrderID returns only the name of the field holding
 * it.
 */
public String getOrderId();
/**
 * Returns the value, whereas nameFieldBuyerName returns only the field name.
 */
public String getBuyerName();
public String getTitle();

}
