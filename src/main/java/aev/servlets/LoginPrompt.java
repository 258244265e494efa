package aev.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

/**
 * Login page: GET shows the form (and drops the login cookies), POST checks the user and sets the session and the cookies SUtil.getPERSON reads.
 */
public class LoginPrompt extends HttpServlet
{
	public static void writeLoginPrompt(PrintWriter out)
	{
		String action = HUtil.getShortClassName( LoginPrompt.class ) ;
		out.println( "<h2>Please login</h2>" ) ;
		out.println( "<form method=\"POST\" action=" + StringHelper.quoteMe( action ) + ">" ) ;
		out.println( "<table>" ) ;
		out.println( "<tr><td>Username</td><td><input type=\"text\" name=\"username\" size=\"20\"></td></tr>" ) ;
		out.println( "<tr><td>Password</td><td><input type=\"password\" name=\"password\" size=\"20\"></td></tr>" ) ;
		out.println( "</table>" ) ;
		out.println( "<input type=\"submit\" value=\"Login\">" ) ;
		out.println( "</form>" ) ;
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		// Logout forwards here: forget the login cookies too, or SUtil.getPERSON logs in again from them
		Cookie c = new Cookie( "AEVusername" , "" ) ;
		c.setMaxAge( 0 ) ;
		response.addCookie( c ) ;
		c = new Cookie( "AEVpassword" , "" ) ;
		c.setMaxAge( 0 ) ;
		response.addCookie( c ) ;
		PrintWriter out = HUtil.getWriter( response ) ;
		writeLoginPrompt( out ) ;
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
			String username = request.getParameter( "username" ) ;
			String password = request.getParameter( "password" ) ;
			if( !StringHelper.hasValue( username ) || !StringHelper.hasValue( password ) )
				throw new myServletException( "Please enter username and password" ) ;
			SUtil.lookupPersonandAddtoSession( username , password , request ) ;
			// SUtil.getPERSON logs in again from these when the session is gone
			Cookie c = new Cookie( "AEVusername" , username ) ;
			c.setMaxAge( 60 * 60 * 24 * 30 ) ;
			response.addCookie( c ) ;
			c = new Cookie( "AEVpassword" , password ) ;
			c.setMaxAge( 60 * 60 * 24 * 30 ) ;
			response.addCookie( c ) ;
			SUtil.writeMenu( out , request , response , LoginPrompt.class ) ;
			out.println( "<br><br>Logged in" ) ;
		} catch( myServletException e )
		{
			e.printError( out ) ;
			writeLoginPrompt( out ) ;
		} catch( Throwable e )
		{
			HUtil.exceptiontoPrintWriter( e , out ) ;
		}
	}
}
