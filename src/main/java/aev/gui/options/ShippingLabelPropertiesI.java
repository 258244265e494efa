/*
 * Declares shared PropertyEdit constants for the shipping label account: the account email and
 * password, and six ship-from address parts. Interface fields are implicitly public static final,
 * so each constant is a single instance shared by every user, such as the options panel.
 */
package aev.gui.options;

import aev.aevutils.WheretoSet;

public interface ShippingLabelPropertiesI {
	PropertyEdit accountEmail=new PropertyEdit("email","EMAIL",WheretoSet.setShippingAccountEmail);
	PropertyEdit accountPassword=new PropertyEdit("password","PASSWORD",WheretoSet.setShippingAccountPassword);
	
	/**
	 * All six address constants share WheretoSet.setShippingLabelAddress, while email and password
	 * each have their own target.
	 */
	PropertyEdit FromFirm=new PropertyEdit("Ship from Firm","FromFirm",WheretoSet.setShippingLabelAddress);
	PropertyEdit FromAddress1=new PropertyEdit("Ship from Apartment/Suite","FromAddress1",WheretoSet.setShippingLabelAddress);
	PropertyEdit FromAddress2=new PropertyEdit("Ship from Address","FromAddress2",WheretoSet.setShippingLabelAddress);
	PropertyEdit FromCity=new PropertyEdit("Ship from City","FromCity",WheretoSet.setShippingLabelAddress);
	PropertyEdit FromState=new PropertyEdit("Ship from State","FromState",WheretoSet.setShippingLabelAddress);
	PropertyEdit FromZip5=new PropertyEdit("Ship from Zip","FromZip5",WheretoSet.setShippingLabelAddress);

}
