/*
 * Renders an HTML page that lists the logged-in person's expenses and wages together, newest
 * first. writeTable writes the menu and resolves the person from the request. It then loads both
 * record kinds for that person id into one MoneyI list and sorts it by date, descending. Next it
 * prints a link for creating a new expense, followed by one table row per record. doGet and doPost
 * both go through writeTable, and any Throwable it raises is written to the same response writer
 * instead of propagating.
 */
package aev.servlets;

import aev.ae.EXPENSE;
import aev.ae.MoneyI;
import aev.ae.PERSON;
import aev.ae.WAGE;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.ShuntFactory;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class ExpenseList extends HttpServlet {
	   static void writeTable( final PrintWriter out , HttpServletRequest request , HttpServletResponse response ) throws IOException, myServletException, mySQLException
	   {
	      SUtil.writeMenu( out , request , response , ExpenseList.class ) ;   
	      PERSON person = SUtil._getPERSONNonNull( out , request ) ;
	      ArrayList<MoneyI> al = new ArrayList<MoneyI>() ;
	      // Expenses are added before wages. The sort below reorders the combined list, so this
	      // order only matters for records that share a date.
	      al.addAll(ShuntFactory.getShuntLocal( myMileRaExample.m ).executeQuery( EXPENSE.class , "select * from EXPENSES where personid=" + person.id )) ;
	      al.addAll(ShuntFactory.getShuntLocal( myMileRaExample.m ).executeQuery( WAGE.class , "select * from WAGES where personid=" + person.id )) ;
	      // newest first
	      Collections.sort( al , new Comparator(){ 
	    	  public int  compare(Object o1 , Object o2)
	    	  { 
	    		  MoneyI m1 = (MoneyI)o1 ;
	    		  MoneyI m2 = (MoneyI)o2 ;
	    		  // The arguments are swapped (m2 against m1) so that later dates sort first.
	    		  // Collections.sort is stable, so two records with the same date keep the expense
	    		  // ahead of the wage.
	    		  return m2.getDate().compareTo( m1.getDate() ) ;
	    	  }; 
	      }) ;
	      // This raw map of preset values for linkNEW carries only the person id, as a string, so
	      // the new-expense link is tied to the current person.
	      HashMap hm = new HashMap() ;
	      hm.put( "personid" , "" + person.id ) ;
	      out.println("<br>" ) ;
	      DBServletUtil.linkNEW( ExpenseList.class , out , EXPENSE.class , "id,personid,approval,reason,reimbursed,expensedate" , hm ) ;
	      out.println("<br><br><table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
	      SimpleDateFormat sdf = new SimpleDateFormat(  "MMM dd yyyy" ) ;
	      for( int i = 0 ; i  < al.size() ; i  ++ )
	      {
	    	  MoneyI money = (MoneyI)al.get( i ) ;
	    	  String colour ;
	    	  // Colour marks the record kind: expenses are black, and every other record in the
	    	  // list (the wages) is green.
	    	  if(money instanceof EXPENSE )
	    		  colour = PrintinColour.BLACK ;
	    	  else
	    		  colour = PrintinColour.GREEN ;
	    	  out.println("<tr>");
	    	  out.println( "<td width= 100 >" + PrintinColour.print( sdf.format( money.getDate() ) , colour ) + "</td>" ) ;
	    	  out.println("<td>");
	    	  String title = PrintinColour.print( money.getTitle()  , colour ) ;
	    	  DBServletUtil.linkVIEW( title , out , money , "id,personid,expensedate" ) ;
	    	  out.println("</td>");	    	  
	    	  // Wage amounts are printed in colour with a "-" put in front, so a wage of 250 shows
	    	  // as -250 followed by whatever the amount's string form adds. Expense amounts are
	    	  // printed raw and uncoloured.
	    	  if(money instanceof WAGE )
		    	  out.println( "<td width= 100 >" + PrintinColour.print( "-" + money.getAmount() , colour ) + "</td>" ) ;
	    	  else
	    		  out.println( "<td width= 100 >" + money.getAmount() + "</td>" ) ;
	    	  out.println("<td>");
		      // Only expense rows can get edit and delete links in the last cell; wage rows always
		      // leave it empty.
		      if(money instanceof EXPENSE )
		      {
		    	  EXPENSE ex = (EXPENSE)money ;
		    	  // only unapproved expenses can be changed
		    	  if( ex.approval == 0 )
		    	  {
			    	  DBServletUtil.linkEDIT( ExpenseList.class , out , ex , "id,personid,expensedate" ) ;
		    		  DBServletUtil.linkDelete( ExpenseList.class , out , ex ) ;
		    	  }
		      }
		      
	    	  out.println("</td>");
	    	  out.println("</tr>");
	      }
	      out.println("</table>");
	      out.println("</body>" ) ;
	      out.println("</html>" ) ;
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
