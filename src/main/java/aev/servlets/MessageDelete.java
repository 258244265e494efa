/*
 * Deletes the message named by the messageid request parameter, then forwards to the message list,
 * and handles GET only. A missing parameter, a non-numeric id or a failed lookup or delete is
 * caught and written to the response, and in that case no forward happens.
 */
package aev.servlets;

import aev.ae.MESSAGE;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;

public class MessageDelete extends HttpServlet {
	   public void doGet(HttpServletRequest request, HttpServletResponse response)
	   throws IOException, ServletException
	   {
		  PrintWriter out = HUtil.getWriter( response ) ;
		  try
		  {
			  String messageid = request.getParameter("messageid"   ) ;
			  if( messageid == null ) throw new RuntimeException( "messageid not set!!" ) ;
			  // Long.parseLong throws NumberFormatException for a non-numeric id, and the catch
			  // below reports it.
			  MESSAGE message = MESSAGE.getMESSAGENonNULL( Long.parseLong( messageid ) ) ;
			  message.delete() ;
			  HUtil.forwardto( MessageList.class , request , response ) ;
		  } catch( Throwable e )
		  {
				HUtil.exceptiontoPrintWriter( e , out ) ;
		  }
	   }
}
