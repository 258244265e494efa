/*
 * Pairs a product with a fixed quantity. inventoryid is the only mutable field and stays 0 until a
 * caller sets it.
 */
package aev.aevwebservice;

import aev.ae.PRODUCT;

/**
 * product object and quantity
 */
public class ProducttoGo
{

 public	final	PRODUCT	product;
 public final	int	quantity;
 public		long	inventoryid;
 
 public ProducttoGo(PRODUCT	product,int quantity)
 {
 	this.product=product;
 	this.quantity=quantity;
 }
 
}
