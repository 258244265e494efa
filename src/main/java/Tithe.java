/*
 * Joins order items with their orders inside a fixed one-month window, maps each row onto TINFO,
 * prints each order date and quantity, then prints the summed quantity.
 */
import aev.aevutils.myMileRaExample;

import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;

public class Tithe{
    public static void main( String[] args) throws mySQLException{
    	MileRaSettingsI mf=myMileRaExample.m;
		// Both date bounds are strict, so an order stamped exactly at either boundary instant is
		// left out.
		String Q="Select OrderDate,AMAZON_ITEMS.OrderId,ItemId,ListingId,Quantity,Price from AMAZON_ORDERS,AMAZON_ITEMS  where  AMAZON_ORDERS.orderid=AMAZON_ITEMS.orderId " +
    		" and OrderDate "+">"+"  STR_TO_DATE('07/01/2007', '%m/%d/%Y') " +
    		" and OrderDate "+"<"+" STR_TO_DATE('08/01/2007', '%m/%d/%Y')  "+
    		" order by OrderDate ";
    	ArrayList al=DBUTil.createfromQuery(mf,TINFO.class,Q);
		System.out.println("al "+al.size());
		int totalquantity=0;
		for(int i=0;i<al.size();i++){
			TINFO a=(TINFO)(TINFO)al.get(i);
			System.out.println(">> "+a.OrderDate+" "+a.Quantity);
			totalquantity+=a.Quantity;
		}
		System.out.println(">>>totalquantity "+totalquantity);
    }
}
