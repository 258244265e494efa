/*
 * Keeps the stock count of each product held by each person as a row of the INVENTORYS table, with
 * at most one row per person and product. assign takes the product quantities an order needs and
 * subtracts them from a warehouse person's rows, and unassign adds them back. Both find the row
 * through getINVENTORYNonNULL(PERSON, PRODUCT) and record its id in each ProducttoGo entry. The
 * remaining methods give the table and dialog helpers the columns, field editors and SQL to show,
 * create and store a row.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;
import aev.aevwebservice.ProducttoGo;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.MessageException;

/** Represents how much of a product each person keeps in inventory
 * 
 */
public class INVENTORY implements DBRowI{
	public long 		id;
	public long quantity;		// for this product
	public long personid;
	public long productid;
	



public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
	return null;
}
public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}

/**Opens the dialog for a new entry, built from the fieldnames
 * @throws mySQLException 
 * 
 */
public boolean create(Window w) throws mySQLException{
	ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(w));
	ve.skip("id");
	return NewTableEntryDialog.create(w,this.getmyRemoteJDBCI(),this.toString(),ve);
}

public boolean equals(Object o) {
	return DBUTil.equals(this,o);
}
public static void main(String[] args) throws mySQLException, IOException{
	 // Drops and recreates the table, so any stored stock is lost. It then seeds three rows for
	 // person 1 with products 3, 4 and 5 at quantity 10 each and reads them back.
	 DBUTil.DROPTABLE(myMileRaExample.m,INVENTORY.class);
		 DBUTil.CREATETABLE(myMileRaExample.m,INVENTORY.class);
		 INVENTORY inv = new INVENTORY();
		 inv.personid=1;
		 inv.productid=3;
		 inv.quantity = 10;
		 inv.insert();
		 INVENTORY inv1 = new INVENTORY();
		 inv1.personid=1;
		 inv1.productid=4;
		 inv1.quantity = 10;
		 inv1.insert();
		 INVENTORY inv2 = new INVENTORY();
		 inv2.personid=1;
		 inv2.productid=5;
		 inv2.quantity = 10;
		 inv2.insert();
		 DBUTil.createfromQuery(myMileRaExample.m,INVENTORY.class,"select * from INVENTORYS");
		System.out.println("done");
}
public String toString(){return "INVENTORY " + id;}
//
//########################################################
//###############  TABLE METHODS   #######################
//########################################################
/**returns the info about the table*/
public TableColumnInfo[] getTableColumnInfo(){
	return new TableColumnInfo[] {
			new TableColumnInfo("id"),
			new TableColumnInfo("person"),
			new TableColumnInfo("product"),
			new TableColumnInfo("quantity")
	};
}
/**returns the value of one column of this row*/
public Object getTableField(int col) throws mySQLException{
		// Columns follow getTableColumnInfo: id, person name, product description, quantity. An
		// unknown column number throws instead of returning null.
		if (col == 0)  return new Long(this.id);
	    if (col == 1)  return ((PERSON) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),PERSON.class,new Long(this.personid))).personname;
	    if (col == 2)  return ((PRODUCT) CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),PRODUCT.class,new Long(this.productid))).description;
	    if (col == 3)  return new Long(this.quantity);
		 throw new RuntimeException("unknown field " + col);
}

//
// #################################################
// ################  SQL METHODS   #################
// #################################################
public static String CREATETABLE(){	return 
" CREATE TABLE INVENTORYS " +
" ( id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL," +
"\t personid  MEDIUMINT \t\t\tNOT NULL  "  
+ ", productid MEDIUMINT \t\t\tNOT NULL  "
+ ", quantity  MEDIUMINT \t\t\tNOT NULL  "  
+ ", unique (personid,productid), "
+ " FOREIGN key (productid)  REFERENCES PRODUCTS (id), "
+ " FOREIGN key (personid)  REFERENCES PERSONS (id)  "
+ ")engine=myisam";
}

public void delete() throws mySQLException{ DBUTil.delete(this);	}
public void insert()throws mySQLException{
	StringBuffer sql = new StringBuffer();
		
		 // id is left to AUTO_INCREMENT, and the unique key refuses a second row for the same
		 // person and product.
		 DBUTil.createSQL(DBUTil.INSERT,sql,this,new String[] {  
					 "personid", "productid", "quantity" 
			});
		 id = ShuntFactory.getShunt(getmyRemoteJDBCI()).insertAUTO_INCREMENT(sql.toString());

}
public String nameofKeyField() {return "id";}

//
// #################################################
// ###################  OTHER STUFF   ##################
// #################################################


public static void assign(PERSON warehouse,OrderI order) throws MessageException, mySQLException{
	// ############  first check that there is enough INVENTORY before substracting it ##########
	ArrayList al = order.getPRODUCTSandQuantityNeeded(); 
	// This first pass only checks stock. If any product's stock is below the quantity needed, a
	// MessageException stops the whole assignment before any row is changed. For example, stock 10
	// with order 12 fails here, while stock 10 with order 4 passes.
	for (int i=0;i<al.size();i++){
		ProducttoGo pg = (ProducttoGo) al.get(i);
		INVENTORY inv = getINVENTORYNonNULL(warehouse,pg.product);
		pg.inventoryid = inv.id;
		if (inv.quantity < pg.quantity) {
			throw new MessageException("Not enough in stock of " 
					+ pg.product.title 
					+ "\nfor Person " + warehouse.personname
					+ "\nOrder Quantity=" + pg.quantity
					+ "\nInventory Quantity=" + inv.quantity);			
		}
	}
	// ########## now substract from INVENTORYS						
	for (int i=0;i<al.size();i++){
		// This second pass reads each row again and writes the reduced count, so stock 10 with
		// order 4 becomes 6.
		ProducttoGo pg = (ProducttoGo) al.get(i);
		INVENTORY inv = getINVENTORYNonNULL(warehouse,pg.product);
		pg.inventoryid = inv.id;
		int newquantity = (int) (inv.quantity - pg.quantity);
		DBUTil.update(inv,"quantity", new Long(newquantity));
	}
}

/**
 * Reverses assign by adding each ordered quantity back with no stock check, so stock 6 with order
 * 4 returns to 10. A missing row still raises a MessageException.
 */
public static void unassign(PERSON warehouse,OrderI order) throws mySQLException, MessageException {
	ArrayList al = order.getPRODUCTSandQuantityNeeded(); 
	for (int i=0;i<al.size();i++){
		ProducttoGo pg = (ProducttoGo) al.get(i);
		INVENTORY inv = getINVENTORYNonNULL(warehouse,pg.product);
		pg.inventoryid = inv.id;
		int newquantity = (int) (inv.quantity + pg.quantity);
		DBUTil.update(inv,"quantity", new Long(newquantity));
	}
}
public static INVENTORY getINVENTORYNonNULL(PERSON p,PRODUCT pro) throws mySQLException, MessageException{
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,INVENTORY.class,"select * from INVENTORYS "
					+ "where productid=" + pro.id
					+ " and personid=" + p.id);
	// No row means this person holds none of the product, which is reported as a MessageException.
	// More than one row breaks the one-row-per-pair rule of the unique key and is treated as a
	// runtime error.
	if (al.isEmpty()) {
		throw new MessageException("Cant find any INVENTORY for \n"
				+"PERSON=" + p.personname+ " \n"
				+"PRODUCT=" + pro.title);
	}
	if (al.size()>1){ throw new RuntimeException("Duplicate for " + p.personname + " " + pro.title);}
	return (INVENTORY)  (INVENTORY) al.get(0);
}
public static INVENTORY getINVENTORYNonNULL(long id) throws mySQLException{
	// Looks a row up by its id column alone.
	return (INVENTORY) DBUTil.getSingleFieldNonNull(myMileRaExample.m,INVENTORY.class,"id",new Long(id));
}


public FieldName[] getFieldNames(Window w) {
	// Person and product are chosen from their tables; id is listed here but hidden by create.
	return new FieldName[] {
			new FieldName(this,"id"), 
			new FieldName(this,"personid","Person",PERSON.class,true),
			new FieldName(this,"productid","Product",PRODUCT.class,true),
			new FieldName(this,"quantity","Quantity",true), 
	};
}
public void view(Window w) throws mySQLException{
	ViewTableEntryDialog.view(w, this.getmyRemoteJDBCI(), this.toString(), new ViewEntryOptions(getFieldNames(w)));
}
}
