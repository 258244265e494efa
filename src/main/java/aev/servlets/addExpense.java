/*
 * Shows a read-only detail table for one money record. It writes the menu and requires a logged-in
 * PERSON. It then reads id and cl, loads cl as a class and checks that it implements MoneyI. It
 * fetches the record by key and prints its person's name, title, amount and date. Any failure
 * along the way is printed to the page.
 */
package aev.servlets;

import aev.ae.MoneyI;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class addExpense extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		
		PrintWriter out = HUtil.getWriter(response);
		try {

			
			SUtil.writeMenu(out, request,response, getClass());
			
			SUtil._getPERSONNonNull(out,request);
			String id = request.getParameter("id");
			String cl = request.getParameter("cl");

			if (id == null)
				throw new RuntimeException("id not set");
			if (cl == null)
				throw new RuntimeException("cl not set");

			// Passing false loads the class without running its static initializers, only to
			// type-check it before any database lookup.
			Class clc = Class.forName(cl, false, getClass().getClassLoader());
			if (!MoneyI.class.isAssignableFrom(clc))
				throw new RuntimeException("cl is not a money class");

			// id is parsed as a Long; a non-numeric id throws NumberFormatException, which the
			// catch below prints.
			MoneyI money = (MoneyI) DBUTil.getFromKeyField(myMileRaExample.m, clc, new Long(id));


			// Dates are shown as month/day/year followed by 24-hour time.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			out.println("<br><table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
			
			HUtil.printTR(out, "Person", PERSON.getPERSONNonNULL(money.getPersonid()).personname);


			HUtil.printTR(out, "Title", money.getTitle());
			HUtil.printTR(out, "Amount", money.getAmount()+"");
			HUtil.printTR(out, "Date", sdf.format(money.getDate()));


			out.println("</table>");

		


			out.println("</table>");
			out.println("</body>");
			out.println("</html>");
			out.flush();
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}

	}


	/**
	 * Writes one table cell with a fixed height of 50 pixels, passing the value through
	 * StringHelper.nonNull.
	 */
	void printTD(PrintWriter out, Object str) {
		out.println("<td height=\"50\">" + StringHelper.nonNull(str) + "</td>");
	}
}
