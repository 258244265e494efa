/*
 * Shows the notes of a tracked record named by the cl and id request parameters, headed by its
 * short class name and order id and followed by a close button. getTrackableNotNull is shared with
 * PrintInvoice, which uses it to reach the record's order.
 */
package aev.servlets;

import aev.ae.TrackableI;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class PrintNotes extends HttpServlet {
	// loads the record named by the "cl" (class in aev.ae) and "id" parameters
	public static TrackableI getTrackableNotNull( HttpServletRequest request )  throws mySQLException, ClassNotFoundException
	{
		String cl = request.getParameter( "cl" ) ;
		String id = request.getParameter( "id" ) ;
		StringHelper.assertnonNull(cl) ;
		StringHelper.assertnonNull(id) ;
		// cl must be a simple class name, because the aev.ae package is always prefixed: cl=X
		// resolves to aev.ae.X.
		Class trcl = Class.forName( "aev.ae." + cl ) ;
		// id is passed on as the raw String, whereas MoneyDetails converts its id to a Long before
		// the same kind of lookup.
		return (TrackableI)DBUTil.getFromKeyField( myMileRaExample.m , trcl , id ) ;
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
			TrackableI tr = getTrackableNotNull( request ) ;
			out.print( StringHelper.getShortClassName( tr.getClass() ) + "  " + tr.getOrderId() ) ;
			out.print("<br><br>" + HUtil.texttoHTML( tr.getNotes())  ) ;
			HUtil.printCloseButton(out);
		} catch( Throwable e )
		{
			HUtil.exceptiontoPrintWriter( e , out ) ;
		}
	}
}
