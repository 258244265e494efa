/*
 * Lists the messages addressed to the logged-in person as an HTML table, with a count above it.
 * Each row holds the send time, the subject as a popup link to MessageView and a link to
 * MessageDelete, both keyed by the same messageid parameter. Any Throwable during rendering is
 * written to the response.
 */
package aev.servlets;

import aev.ae.MESSAGE;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.ShuntFactory;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.util.StringHelper;

public class MessageList extends HttpServlet {
	
	   public void doGet(HttpServletRequest request, HttpServletResponse response)
	   throws IOException, ServletException
	   {
		  PrintWriter out = HUtil.getWriter( response ) ;
		  try
		  {
			  SUtil.writeMenu( out , request , response , this.getClass() ) ;   
			  PERSON person = SUtil._getPERSONNonNull( out , request ) ;
			  // The SQL has no ORDER BY, so rows appear in whatever order the query returns them.
			  ArrayList al = ShuntFactory.getShuntLocal( myMileRaExample.m ).executeQuery( MESSAGE.class , "select * from MESSAGES where personto=" + person.id ) ;
			  out.println( "<br><br>" + "Message count " + al.size() ) ;
			  out.println( "<br>" +  "<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">" )  ;
			  SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy HH:mm" ) ;
			  for( int i = 0 ; i  < al.size() ; i  ++ )
			  {
				  MESSAGE message = (MESSAGE)al.get( i ) ;
				  out.println( "<tr>" ) ;

				  String fsubject ;
				  // Both links share this parameter string, so the view and delete targets act on
				  // the same message id.
				  String params  = "messageid=" + message.id ;
				  out.println( "<td width= 30 >" + sdf.format( message.whensent ) + "</td>" ) ;
				  // unread messages are highlighted
				  if( message.whenread == null )
					   fsubject = PrintinColour.print( message.subject , PrintinColour.PURPLE ) ;
				  else
					   fsubject = message.subject ;
				  // The popup opens MessageView with the sizes 550 and 700. MessageView sets
				  // whenread, so the purple highlight is gone the next time this list is rendered.
				  printTD( out , HUtil.popUpLink( fsubject , 550 , 700 , MessageView.class , params , null ) ) ;
				  printTD( out , HUtil.hyperlinklinkto( MessageDelete.class , params ,"Delete") ) ;
				  out.println( "</tr>" ) ;
			  }
			  out.println( "</table>" ) ;
			  out.println("</body>" ) ;
			  out.println("</html>" ) ;
			  out.flush();
		  } catch( Throwable e )
		  {
				HUtil.exceptiontoPrintWriter( e , out ) ;
		  }
	   }
	 /**
	  * Wraps a value in a table cell 50 pixels high, passing it through StringHelper.nonNull
	  * before appending.
	  */
	 void printTD( PrintWriter out, Object str )
	 {
		out.println( "<td height=\"50\">" + StringHelper.nonNull( str ) + "</td>" ) ;	
	 }
	
}
