/*
 * Lets staff mark an order as posted and record its tracking number. A GET stamps the posted date
 * on the trackable item. If the item has no tracking number yet, the GET shows a form asking for
 * it twice. Otherwise it sends the shipped email and shows the to-post table. A POST checks that
 * the two entries match, stores the number, sends the same email and shows the same table. Input
 * errors redisplay the form under the message, and any other throwable is written to the page.
 */
package aev.servlets;

import aev.ae.TrackableI;
import aev.email.MailConfirmation;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class actionPosted extends HttpServlet {

	void writeForm(HttpServletRequest request, PrintWriter out) {
		// The form's action is this servlet's short class name, so the submitted form comes back
		// to doPost here.
		String action = HUtil.getShortClassName(getClass());
		String cl = request.getParameter("cl");
		String id = request.getParameter("id");

		// cl and id are copied into hidden fields so that the posted form still carries them.
		StringHelper.assertnonNull(cl);
		StringHelper.assertnonNull(id);

		
		out.println("<h2>Please enter tracking number</h2>");
		out.println("For example  0306 0320 0001 3655 6787 <br>");
		out.println("<form method=\"POST\" action=" + StringHelper.quoteMe(action) + ">");
		// Values are escaped before quoting, so a quote or angle bracket in a request parameter
		// cannot end the attribute early.
		out.println("<input type=\"hidden\" name=\"id\" value=" + StringHelper.quoteMe(escapeHtml(id)) + "/>");
		out.println("<input type=\"hidden\" name=\"cl\" value=" + StringHelper.quoteMe(escapeHtml(cl)) + "/>");
		out.println("<table>");
		out.println("<tr><td>Tracking number</td><td><input type=\"text\" name=\"TrackingNumber\" size=\"30\"></tr>");
		out.println("<tr><td>Confirm Tracking number</td><td><input type=\"text\" name=\"cTrackingNumber\" size=\"30\"></tr>");
		out.println("</table>");
		out.println("<input type=\"submit\" value=\"Submit\" name=\"B1\">");

		out.println("</form>");
	}

	/**
	 * Replaces the five HTML-significant characters with entities and copies all others unchanged,
	 * e.g. a"b<c becomes a&quot;b&lt;c; s must not be null.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		PrintWriter out = HUtil.getWriter(response);

		try {
			TrackableI tr = PrintNotes.getTrackableNotNull(request);
			// The posted date is stamped before the tracking number is checked, so a GET that only
			// shows the form still records it.
			DBUTil.update(tr, "posteddate", StringHelper.NOW());
			
			if (!StringHelper.hasValue(tr.getTrackingNumber())) {
				writeForm(request, out);
			} else {

				String message = PrintinColour.print("Posted " + tr.getOrderId() + "<br>", PrintinColour.GREEN);
				 sendPostedEmail(tr);
				(new PrintTable(ToPost.class, message, request, response,
						out)).writetoPostTable();
			}
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}

	}

	/**
	 * Sends the emailshipped template for this item; exceptions propagate to the caller's catch,
	 * which prints them to the page.
	 */
	void sendPostedEmail(TrackableI tr) throws Exception {
		System.out.println("send Posted Email");
		System.out.println("ENABLE AUTO POST EMAIL!!!!!!");
		MailConfirmation.send(tr, MailConfirmation.emailshipped);
	}
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		PrintWriter out = HUtil.getWriter(response);

		try {

			TrackableI tr = PrintNotes.getTrackableNotNull(request);

			// Refuses to overwrite an existing number; because this is a plain RuntimeException,
			// the generic handler prints it and the form is not redisplayed.
			if (StringHelper.hasValue(tr.getTrackingNumber()))
				throw new RuntimeException("we already have Tracking number " + tr.getTrackingNumber());

		

			String TrackingNumber = request.getParameter("TrackingNumber");
			String cTrackingNumber = request.getParameter("cTrackingNumber");

			if (!StringHelper.hasValue(TrackingNumber))
				throw new myServletException("Please enter tracking number");
			if (!StringHelper.hasValue(cTrackingNumber))
				throw new myServletException("Please confirm tracking number");

			// Only leading and trailing whitespace is trimmed before comparing, so "0306 0320" and
			// "03060320" count as different.
			if (!TrackingNumber.trim().equals(cTrackingNumber.trim()))
				throw new myServletException("Tracking numbers dont match");

		

			
			// All spaces are removed before storing, e.g. "0306 0320 0001" is stored as
			// "030603200001", while the message shows the number as typed.
			DBUTil.update(tr, "TrackingNumber", StringHelper.removeSpaces(TrackingNumber));
			String message = PrintinColour.print("Added TrackingNumber " + TrackingNumber
					+ "<br>Posted " + tr.getOrderId() + "<br>", PrintinColour.GREEN);

			 sendPostedEmail(tr);
			(new PrintTable(ToPost.class, message, request, response,
					out)).writetoPostTable();
		} catch (myServletException e) {
			// A myServletException marks bad user input, so the message is printed and the form is
			// shown again for another try.
			e.printError(out);
			writeForm(request, out);
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}

	}

}
