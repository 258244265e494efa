/*
 * Finds an order object through the shared row cache, picking the order class either from the
 * length of the id or from the class a resend reports.
 */
package aev.aevwebservice;

import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.ae.ResendI;
import aev.ae.TrackableI;
import aev.aevutils.myMileRaExample;

import milera.jdbc.mySQLException;
import milera.util.StringHelper;

public class	CacheOrder
{

public	static	OrderI getOrderfromOrderID(String orderid) throws mySQLException
{
	StringHelper.assertnonNull(orderid);
	// Ids longer than ten characters go to AMAZON_ORDER and all others to PG_ORDER, so a
	// 10-character id such as "1234567890" is looked up as PG_ORDER.
	if	(orderid.length()	>	10)
		return	(OrderI) CacheDBI.getFromDBNonNull(myMileRaExample.m,AMAZON_ORDER.class,orderid);
	else
		return	(OrderI) CacheDBI.getFromDBNonNull(myMileRaExample.m,PG_ORDER.class,orderid);		
}



public	static	OrderI	getOrderfromTrackableNonNull(TrackableI	tr) throws mySQLException
{
	// An order is returned as it is. Any other trackable is cast to ResendI, so a non-order that
	// isn't a resend fails with ClassCastException.
	if	(tr	instanceof	OrderI)		return	(OrderI) tr;
	OrderI i	=	(OrderI) CacheDBI.getFromDBNonNull(myMileRaExample.m,((ResendI) tr).getOrderClass(),tr.getOrderId());
	return	i;
}

public	static	OrderI	getOrderifCached(ResendI	resend)
{
	// Reads memory only and returns null if the order has not been loaded yet.
	return	(OrderI) CacheDBI.getifCached(resend.getOrderClass(),resend.getOrderId());
}


}
