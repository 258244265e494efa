/*
 * Shows a single message and handles replies to it. doGet loads the message by messageid and
 * stamps its read time. It prints sender, subject, date and body, then a close button and a POST
 * form back to this servlet that carries the messageid and a notes textarea. doPost reloads the
 * original message, builds a reply from the notes with createReply, stamps its send time, inserts
 * it and names the recipient. Both methods catch errors into the response, and doPost reports
 * myServletException through that exception's own printError.
 */
package aev.servlets;

import aev.ae.MESSAGE;
import aev.ae.PERSON;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.servletutils.HUtil;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class MessageView extends HttpServlet {
	   public void doGet(HttpServletRequest request, HttpServletResponse response)
	   throws IOException, ServletException
	   {
		  PrintWriter out = HUtil.getWriter( response ) ;
		  try
		  {
			  String messageid = request.getParameter("messageid"   ) ;
			  if( messageid == null )
				  throw new RuntimeException( "messageid not set!!" ) ;
			  MESSAGE message = MESSAGE.getMESSAGENonNULL( Long.parseLong( messageid ) ) ;
			  SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy HH:mm" ) ;
			  // mark the message as read
			  DBUTil.update( message , "whenread" , StringHelper.NOW() ) ;
			  out.println("<table>" ) ;
			  HUtil.printTR( out , "<b>From</b>" , PERSON.getPERSONNonNULL(message.personfrom).personname ) ;
			  HUtil.printTR( out , "<b>Subject</b> " , message.subject  ) ;
			  HUtil.printTR( out , "<b>Date</b> " , sdf.format( message.whensent )  ) ;
			  out.println("</table>" ) ;
			  out.println( HUtil.line ) ;
			  out.println( HUtil.texttoHTML(message.notes) ) ;
			  out.println( HUtil.line ) ;
			  // The form action is this servlet's short class name, so the reply is meant to reach
			  // this class's doPost.
			  String action =  HUtil.getShortClassName( this.getClass() ) ;
			  HUtil.printCloseButton(out);
			  out.println( "OR" ) ;
			  // The person is printed through its string form here, whereas the From row above
			  // prints personname.
			  out.println( "<br><br>" + "Reply to " + PERSON.getPERSONNonNULL(message.personfrom)  ) ;
			  out.println( "<br><br>" + "<form method=\"POST\" action=" + StringHelper.quoteMe( action ) + ">"   ) ;
			  out.println( "<input type=\"hidden\" name=\"messageid\" value=" + StringHelper.quoteMe("" + message.id) + "/>" ) ;
			  out.println("<textarea rows=\"12\" name=\"notes\" cols=\"60\"></textarea>"  ) ;
			  out.println("<br>" + "<input type=\"submit\" value=\"Reply\" >"  ) ;
			  out.println( "</form>" ) ;
		  } catch( Throwable e )
		  {
				HUtil.exceptiontoPrintWriter( e , out ) ;
		  }
	   }
	   public void doPost(HttpServletRequest request, HttpServletResponse response)
	   throws IOException, ServletException
	   {
		  PrintWriter out = HUtil.getWriter( response ) ;
		  try
		  {
			  String messageid = request.getParameter("messageid"   ) ;
			  String notes     = request.getParameter("notes"   ) ;
			  if( messageid == null )
				  throw new RuntimeException( "messageid not set!!" ) ;
			  // A missing notes value throws myServletException, which the first catch reports
			  // with printError. An empty textarea still submits an empty string, so that reply is
			  // sent.
			  if( notes == null )
				  throw new myServletException( "Notes not set!!" ) ;
			  MESSAGE origmessage = MESSAGE.getMESSAGENonNULL( Long.parseLong( messageid ) ) ;
			  MESSAGE newmessage = origmessage.createReply(notes) ;
			  // whensent is set after createReply, so the reply always carries the current time
			  // whatever createReply had set.
			  newmessage.whensent = StringHelper.NOW() ;
			  newmessage.insert() ;
			  out.println("Message  sent to " + PERSON.getPERSONNonNULL(newmessage.personto) ) ;
			  HUtil.printCloseButton(out);
		  } catch( myServletException e1 )
		  {
			  e1.printError( out ) ;
		  } catch( Throwable e )
		  {
				HUtil.exceptiontoPrintWriter( e , out ) ;
		  }
	   }	   
}
