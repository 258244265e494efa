/*
 * Records one purchase of a product from a supplier as a row of the IMPORTS table, with quantity,
 * costs, defect count, notes and the dates it was ordered, received and entered. create stamps the
 * entry time and opens an input dialog without the id and date fields, so both order dates start
 * empty. view later offers Ordered and Received buttons that set each date to the current time in
 * the stored row. insert writes the numeric and date columns, adds productid only when it is
 * positive, takes back the generated id and then stores the notes text separately.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Timestamp;

import javax.swing.JButton;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

/** Represents a import of PRODUCTS from a SUPPLIER
 * 
 */
public class IMPORT implements DBRowI{
	public long 		id;
	public long productid;
	public long supplierid;
	public int quantity;
	public double cost;
	public double shippingcost;
	/**
	 * totalcost is stored as entered, since nothing in this class adds cost and shippingcost. The
	 * sample in main gives 1000 + 200 = 1200 by hand.
	 */
	public double totalcost;
	// #################################################
	/** date the order was placed*/
	public Timestamp dateordered;
	
	// #################################################
	/** date the product was received after the order*/
	public Timestamp datereceived;
	public int defectiveunits;
	public String notes;
	public Timestamp  entered; 
	// ############ Add fields above this line ##################
	
	



public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
	return null;
}
public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}

/**Opens the dialog for a new entry, built from the fieldnames
 * @throws mySQLException 
 * 
 */
public boolean create(Window w) throws mySQLException{
	this.entered = StringHelper.NOW();
	ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(w));
	ve.skip("id");
	ve.skip("dateordered");
	ve.skip("datereceived");
	ve.skip("entered");
	return NewTableEntryDialog.create(w,this.getmyRemoteJDBCI(),this.toString(),ve);
}

public boolean equals(Object o) {
	return DBUTil.equals(this,o);
}
/**
 * Inserts one sample import for product 11 and supplier 22, with the order and receipt dates left
 * null as the table allows.
 */
public static void main(String[] args) throws mySQLException, IOException{
	IMPORT im = new IMPORT();
	im.productid = 11;
	im.supplierid=22;
	im.quantity=100;
	im.cost = 1000;
	im.shippingcost = 200;
	im.totalcost = 1200;
	im.dateordered = null;
	im.datereceived = null;
	im.defectiveunits = 0;
	im.notes = "Lots of nice FM16 Modulators";
	im.entered = StringHelper.NOW();
	im.insert();
}
public String toString(){return "Import " + id;}
//
//########################################################
//###############  TABLE METHODS   #######################
//########################################################
/**returns the info about the table*/
public TableColumnInfo[] getTableColumnInfo(){
	return new TableColumnInfo[] {
			new TableColumnInfo("id"),
			new TableColumnInfo("product"),
			new TableColumnInfo("supplier"),
			new TableColumnInfo("quantity"),
			new TableColumnInfo("cost"),
			new TableColumnInfo("dateordered"),
			new TableColumnInfo("datereceived")
			// ############ Add fields above this line ##################
	};
}
/**returns the value of one column of this row*/
public Object getTableField(int col) throws mySQLException{
		// Columns follow getTableColumnInfo: id, product title, supplier name, quantity, cost,
		// date ordered, date received. Other numbers give null.
		if (col == 0)  return new Long(this.id);
	    // Product is optional. With productid 0 this test fails, no later branch matches column 1,
	    // and the method returns null instead of looking up a product.
	    if (col == 1 && this.productid != 0){return 
	    	((PRODUCT) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),PRODUCT.class,new Long(this.productid))).title;
	    }
	    if (col == 2){return 
	    	((SUPPLIER) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),SUPPLIER.class,new Long(this.supplierid))).suppliername;
	    }
	    if (col == 3)  return new Integer(this.quantity);
	    if (col == 4)  return new Double(this.cost);
	    if (col == 5)  return StringHelper.formatDateasYYYY_MM_DD(this.dateordered);
	    if (col == 6)  return StringHelper.formatDateasYYYY_MM_DD(this.datereceived);
		 return null;
}

//
// #################################################
// ################  SQL METHODS   #################
// #################################################
public static String CREATETABLE(){	return 
" CREATE TABLE IMPORTS " +
" (id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL," +
"\t productid MEDIUMINT   "  
+ ", supplierid MEDIUMINT NOT NULL  "  
+ ", quantity int NOT NULL"
+ ",  cost double NOT NULL " 
+ ", shippingcost double NOT NULL"
+ ",  totalcost double NOT NULL " 
+ ", dateordered DATETIME  "
+ ", datereceived DATETIME  "
+ ", defectiveunits int NOT NULL "
+ ", notes text "
+ ",  entered DATETIME NOT NULL " 
+ ", FOREIGN key (productid)  REFERENCES PRODUCTS (id) "
+ ", FOREIGN key (supplierid)  REFERENCES SUPPLIERS (id)  "
+ ")engine=myisam";
}

public void delete() throws mySQLException{ 
	DBUTil.delete(this);	

}

public void insert()throws mySQLException{
	StringBuffer sql = new StringBuffer();
		
		// These are the required columns. productid is left out here because the table lets it be
		// null.
		DBUTil.createSQL(DBUTil.INSERT,sql,this,new String[] {  "supplierid", "quantity", "cost", "shippingcost", "totalcost", "dateordered","datereceived", "defectiveunits","entered"});
		// Adds productid to the statement only when it is above zero, matching the nullable
		// productid column.
		DBUTil.createSQLifPositive(sql,this,"productid");
		// The generated key is written back into id before the notes are stored, so this object
		// refers to the new row.
		this.id = ShuntFactory.getShunt(getmyRemoteJDBCI()).insertAUTO_INCREMENT(sql.toString());
		
	DBUTil.updateClob(this,"notes");
}
public String nameofKeyField() {return "id";}

//
// #################################################
// ###################  OTHER STUFF   ##################
// #################################################


public static IMPORT getIMPORTNonNULL(int importID) throws mySQLException {
	// Looks the row up by its id column, with the int argument widened to a Long key.
	return (IMPORT) DBUTil.getSingleFieldNonNull(myMileRaExample.m,IMPORT.class,"id",new Long(importID));
}

public FieldName[] getFieldNames(Window w) {
	return new FieldName[] {
			new FieldName(this,"id"), 
			new FieldName(this,"productid","Product",PRODUCT.class,false), 
			new FieldName(this,"supplierid","Supplier",SUPPLIER.class,false),
			new FieldName(this,"quantity","Quantity",true), 
			new FieldName(this,"cost","Cost",true), 
			new FieldName(this,"shippingcost","Shipping cost",true), 
			new FieldName(this,"totalcost","Total cost",true), 
			new FieldName(this,"dateordered","Date ordered"), 
			new FieldName(this,"datereceived","Date received"), 
			new FieldName(this,"defectiveunits","Defective units"),
			new FieldName(this,"notes","notes"), 
			new FieldName(this,"entered","Entered"), 
			// ############ Add fields above this line ##################
	};
}

public void view(final Window parent ) throws mySQLException{
	  JButton orderedBT = new JButton("Ordered");
	  // Each button writes the current time into one date column of the stored row. A database
	  // error is printed and shown over the parent window rather than thrown, since
	  // actionPerformed cannot throw the checked mySQLException.
	  orderedBT.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
		try {
			DBUTil.update(IMPORT.this,"dateordered",StringHelper.NOW());
		} catch (mySQLException e1) {
			e1.printStackTrace();
			StringHelper.showException(parent, e1);
		}
	}});
	  JButton receivedBT = new JButton("Received");
	  receivedBT.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
			try {
				DBUTil.update(IMPORT.this,"datereceived",StringHelper.NOW());
			} catch (mySQLException e1) {
				e1.printStackTrace();
				StringHelper.showException(parent, e1);
			}
		}});

	ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));
	// These buttons are shown below the entry: one to edit the notes text, then Ordered and
	// Received.
	options.southpanelbuttons = new JButton[]{
			new EditTextFieldDialog.editBT(getmyRemoteJDBCI(),parent,"notes",this,"notes"), orderedBT,receivedBT
	};
	
	
	
	ViewTableEntryDialog.view(parent, this.getmyRemoteJDBCI(), this.toString(), options);
	}
}
