/*
 * Builds a text report of orders and resends that are assigned but whose label state is
 * inconsistent. The constructor does all the work: it runs checkTable over four tables in turn,
 * and each run prints a row count and per-row SEVERE lines to the shared writer. It then prints
 * the running total and closes the writer. checkforERRORS wraps this in a StringWriter and returns
 * the collected text.
 */
package aev.aevwebservice;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAccepted;
import aev.ae.WorkFlowAddress;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

/**
 * reads database and finds problems
 *
 */
public class	CheckSystemforErrors
{

void	checkTable(Class cl) throws mySQLException
{
	 String	tablename=DBUTil.getDBTableName(cl);
	 
	// Only rows whose accepted value differs from NOT_ASSIGNED are loaded, and that value is
	// concatenated straight into the SQL.
	ArrayList al=DBUTil.createfromQuery(myMileRaExample.m,cl,"select * from "+tablename+" where accepted!="+WorkFlowAccepted.NOT_ASSIGNED);
	
	// Running total across all four tables, printed by the constructor at the end.
	assigned	+=	al.size();
	 pw.println(cl+"  ->  "+al.size());
	 
	 for	(int i=0;i<al.size();i++)
	 {
	 	TrackableI	tr=(TrackableI) al.get(i);
	 	String desc	=	StringHelper.getShortClassName(tr.getClass())	+" "+tr.getOrderId();
		if	(tr.getAccepted()	 != WorkFlowAccepted.NOT_ASSIGNED)
		{
	 		if	(tr.getAddressWF()	==	WorkFlowAddress.PRINTED_LABEL)
	 		{
	 			// The tracking number is tested before the file lookup because
	 			// getShippingLabelFile asserts that it has a value.
	 			if	(!StringHelper.hasValue(tr.getTrackingNumber()))
	 				pw.println(desc	+"  SEVERE: Assigned,  WorkFlowAddressI.PRINTED_LABEL, but no tracking number  ");
	 			else	 if	(!WSUtil.getShippingLabelFile(tr.getTrackingNumber()).canRead())
	 				pw.println(desc	+"  SEVERE: Assigned, WorkFlowAddressI.PRINTED_LABEL, but CANT read PDF  ");
	 		}
	 		else
	 		{
	 			tr.getAddressWF();
	 			int cantFind	=	WorkFlowAddress.CANT_FIND;
	 		}
		}
	 }
	 
}

 int assigned;
 
 
 
 CheckSystemforErrors(PrintWriter pw) throws mySQLException
{   
    // pw must be set before any checkTable call, because each one prints into it.
    this.pw=pw;
	checkTable(AMAZON_ORDER.class);
	checkTable(AMAZON_RESEND.class);
	checkTable(PG_ORDER.class);
	checkTable(PG_RESEND.class);
	
	pw.println(" assigned "+assigned);
	pw.close();
}

public	static	String	checkforERRORS() throws mySQLException, IOException
{
	StringWriter sw=new	StringWriter();
	PrintWriter	pw=new	PrintWriter(sw);
	// The instance itself is discarded; its only output is the text written into sw.
	new	CheckSystemforErrors(pw);
	
	sw.close();
	
	return	sw.toString();
}
PrintWriter pw;

String	STR;

 
}
