/*
 * Logs the user out by removing the person attribute from the HTTP session and forwarding to the
 * login prompt; doPost behaves exactly like doGet.
 */
package aev.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import milera.servletutils.HUtil;

public class Logout extends HttpServlet 
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
			// getSession(true) creates a session if none exists, so there is always a session to
			// remove from. Only the person attribute is dropped, and the session itself stays
			// alive.
			HttpSession session = request.getSession(true) ;
			session.removeAttribute("person" ) ;
			HUtil.forwardto( LoginPrompt.class , request , response ) ;
		} catch( Throwable e )
		{
			HUtil.exceptiontoPrintWriter( e , out ) ;
		}
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		doGet( request , response ) ;
	}
	
}
