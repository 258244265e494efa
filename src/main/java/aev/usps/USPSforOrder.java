/*
 * Adds up an order's shipping weight in ounces as each product's weight times its quantity, then
 * picks the service. A total of 13 oz or more gets Priority, and anything lighter gets First
 * Class. For example, two items of 7 oz give 14 oz and Priority.
 */
package aev.usps;

import aev.ae.OrderI;
import aev.aevutils.WheretoSet;
import aev.aevwebservice.ProducttoGo;

import java.io.Serializable;
import java.util.ArrayList;

import milera.jdbc.mySQLException;
import milera.util.MessageExceptionHTML;

public class USPSforOrder  implements Serializable{
	final public OrderI order;
	public String servicetype;//Priority or First Class
	public int weightoz;
	
	public USPSforOrder(OrderI order0 )throws mySQLException{
		this.order=order0;
		
		ArrayList al=order.getPRODUCTSandQuantityNeeded();
		
		if(al.size()==0) throw new RuntimeException("No products . Cant calc products");
		
        
		for(int i=0;i<al.size();i++){
			ProducttoGo producttoGo=(ProducttoGo)al.get(i);
			// A product weight of zero stops the calculation with a message saying where to set
			// it.
			if(producttoGo.product.weightoz==0){
				throw new MessageExceptionHTML("weightoz not set for Product.  <br>"+ producttoGo.product.title+"<br>Please set this from "+WheretoSet.enterProduct);
			}
		    weightoz+=producttoGo.product.weightoz*producttoGo.quantity;
		    
		}
		if(weightoz>=13){
			servicetype="Priority";
		}
		else  servicetype="First Class";
	}
}
