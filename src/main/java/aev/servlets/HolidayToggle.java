/*
 * Flips whether the logged-in person has a holiday on the date given by the holdate request
 * parameter, then forwards back to the holiday calendar. doGet resolves the person, calls
 * toggleHOLIDAY and forwards. Any Throwable from the lookup, the write or the forward is written
 * to the response instead.
 */
package aev.servlets;

import aev.ae.HOLIDAY;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class HolidayToggle extends HttpServlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
			{
		PrintWriter out = HUtil.getWriter( response ) ;
		try
		{
			PERSON person = SUtil._getPERSONNonNull( out , request ) ;
			String holdate = request.getParameter("holdate") ;
			toggleHOLIDAY( person , holdate ) ;
			HUtil.forwardto( HolidayList.class , request , response ) ;
		} catch( Throwable e )
		{
			HUtil.exceptiontoPrintWriter( e , out ) ;
		}
			}
	// inserts the holiday if absent, deletes it if present
	void toggleHOLIDAY( PERSON person , String holdate ) throws mySQLException
	{
		// When several rows match the person and date, only the first one returned is deleted.
		// Each click therefore removes just one record, and inserts happen only once none remain.
		ArrayList al = DBUTil.createfromQuery( myMileRaExample.m , HOLIDAY.class , "Select * from HOLIDAYS where personid=" + person.id + " and holdate=" + StringHelper.SQLQuote( holdate ) ) ;
		if( al.size() == 0 )
		{
			new HOLIDAY( person , holdate ).insert() ;
		}
		else
		{
			((HOLIDAY)al.get(0)).delete() ;
		}
	}
}
