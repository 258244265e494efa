/*
 * Renders a 200-day calendar for the logged-in person, starting at the start of the current week.
 * Each day on or after the current time is coloured by whether the holiday helper reports the
 * person available. writeTable prints a legend, then a header of seven weekday names, then one
 * linked cell per day. Each link goes to HolidayToggle with that day's date; HolidayToggle flips
 * the holiday record and forwards back here. doGet and doPost share writeTable, and any Throwable
 * is written into the response.
 */
package aev.servlets;

import aev.ae.HOLIDAY;
import aev.ae.HolidayHelper;
import aev.ae.PERSON;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class HolidayList extends HttpServlet {
	   static void writeTable( final PrintWriter out , HttpServletRequest request , HttpServletResponse response ) throws IOException, myServletException, mySQLException
	   {
	      SUtil.writeMenu( out , request , response , HolidayList.class ) ;   
	      PERSON person = SUtil._getPERSONNonNull( out , request ) ;
	      HolidayHelper hh = new HolidayHelper( person.id ) ;
	      // cal walks forward one day at a time, while today stays fixed as the point that past
	      // days are compared against.
	      Calendar cal =  Calendar.getInstance() ;
	      Calendar today =  Calendar.getInstance() ;
	      // go back to the start of the week
	      while( cal.get( Calendar.DAY_OF_WEEK ) != 1 )
	    	  cal.add( Calendar.DAY_OF_WEEK , -1 ) ;
	      out.println("<br>" + PrintinColour.print( "Red" , PrintinColour.RED ) + " is Available" ) ;
	      out.println(HUtil.SPACE + PrintinColour.print( "Grey" , PrintinColour.GREY ) + " is Not Available" ) ;
	      out.println("<br><br><table>"  );
	      // wt counts the day cells written so far. A row end is emitted before cells 0, 7, 14 and
	      // so on, which makes each grid row hold seven days that begin on the week-start day.
	      int wt = 0 ;
	      // The header walks a clone, so cal still points at the week start when the day loop
	      // begins.
	      Calendar cal2 = (Calendar)cal.clone() ;
	      for( int i = 1 ; i <= 7 ; i ++ )
	      {
	    	  HUtil.printTD( out, new SimpleDateFormat( "EEE" ).format( cal2.getTime() ) ) ;
	    	  cal2.add( Calendar.DAY_OF_WEEK , 1 ) ;
	      }
	      // Exactly 200 day cells are written. Since 200 = 28*7 + 4, the grid ends with a partial
	      // row of four days.
	      for( int i = 0 ; i < 200 ; i ++ )
	      {
	    	  Date date = cal.getTime() ;
	    	  if( wt % 7 == 0 )
	    		  out.println("</tr>" ) ;
	    	  wt ++ ;
	    	  out.println("<td>" ) ;
	    	  // holdate carries the day formatted with HOLIDAY.dayofyearSDF. HolidayToggle matches
	    	  // HOLIDAYS rows against this same string.
	    	  String params = "holdate=" + HOLIDAY.dayofyearSDF.format( date ) ;
	    	  String datestr = new SimpleDateFormat( "MMM dd").format( cal.getTime() ) ;
	    	  String datestrC ;
	    	  // Days whose calendar instant is before today get an empty label, so their link
	    	  // shows no text. Later days are red when isAvailable returns true and grey
	    	  // otherwise.
	    	  if( cal.before( today ) )
	    		  datestrC = "" ;
	    	  else
	    	  if( hh.isAvailable(date) )
	    		  datestrC = PrintinColour.print( datestr , PrintinColour.RED ) ;
	    	  else
	    		  datestrC = PrintinColour.print( datestr , PrintinColour.GREY ) ;
	    	  HUtil.hyperlinklinkto( out , HolidayToggle.class , params , datestrC ) ;
	      	  out.println("</td>" ) ; 
	    	  cal.add( Calendar.DAY_OF_YEAR , 1) ;
	      }
	      out.println("</table>" ) ;
	      out.flush(); 
	   }
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
		   writeTable( out , request , response ) ;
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
	/**
	 * Wraps a value in a table cell 50 pixels high, passing it through StringHelper.nonNull before
	 * appending.
	 */
	static void printTD( PrintWriter out , Object str  )
	{
		out.println( "<td height=\"50\">" + StringHelper.nonNull( str ) + "</td>" ) ;	
	}
}
