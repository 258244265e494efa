/*
 * Prints the order behind a tracked record. PrintNotes.getTrackableNotNull loads the record from
 * the cl and id parameters, and its OrderI is handed to PrintOrderI along with the response
 * writer. After print returns, the writer is closed. Errors are written to that same writer.
 */
package aev.servlets;

import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.email.PrintOrderI;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;

public class PrintInvoice extends HttpServlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
			TrackableI tr = PrintNotes.getTrackableNotNull( request ) ;
			OrderI order = tr.getOrderI() ;
			PrintOrderI pr = new PrintOrderI( out , order ) ;
			pr.print() ;
			out.close() ;
		} catch( Throwable e )
		{
			HUtil.exceptiontoPrintWriter( e , out ) ;
		}
	}
}
