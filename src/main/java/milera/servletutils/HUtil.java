package milera.servletutils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.util.MessageException;
import milera.util.MessageExceptionHTML;

/**
 * HTML helpers for the servlets. Links use the servlet's short class name, as web.xml maps each
 * servlet at /ShortName.
 */
public class HUtil {
	public static final String SPACE = "&nbsp;"; //$NON-NLS-1$
	public static final String space = SPACE;
	public static final String line = "<hr>"; //$NON-NLS-1$

	public static String SPACE(int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++)
			sb.append(SPACE);
		return sb.toString();
	}

	/**
	 * Writes the error as HTML: the HTML of a MessageExceptionHTML or myServletException, or the
	 * message of a MessageException in the cause chain, else the escaped stack trace.
	 */
	public static void exceptiontoPrintWriter(Throwable e, Writer w) {
		PrintWriter out = (w instanceof PrintWriter) ? (PrintWriter) w : new PrintWriter(w);
		String html = null;
		for (Throwable t = e; t != null && html == null; t = t.getCause()) {
			if (t instanceof MessageExceptionHTML)
				html = ((MessageExceptionHTML) t).getHTML();
			else if (t instanceof myServletException)
				html = t.getMessage();
			else if (t instanceof MessageException)
				html = texttoHTML(t.getMessage());
		}
		if (html == null) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			html = "<pre>" + escape(sw.toString()) + "</pre>"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		out.println("<br><font color=\"#FF0000\">" + html + "</font><br>"); //$NON-NLS-1$ //$NON-NLS-2$
		out.flush();
	}

	public static PrintWriter getWriter(HttpServletResponse response) throws IOException {
		response.setContentType("text/html"); //$NON-NLS-1$
		return response.getWriter();
	}

	public static void forwardto(Class servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.getRequestDispatcher("/" + getShortClassName(servlet)).forward(request, response); //$NON-NLS-1$
	}

	public static String getCookieValue(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null)
			return null;
		for (int i = 0; i < cookies.length; i++) {
			if (cookies[i].getName().equals(name))
				return cookies[i].getValue();
		}
		return null;
	}

	public static String getShortClassName(Class cl) {
		String name = cl.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	static String url(Class servlet, String params) {
		String url = getShortClassName(servlet);
		if (params != null && params.length() > 0)
			url = url + "?" + params; //$NON-NLS-1$
		return "\"" + url + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String hyperlinklinkto(Class servlet, String params, String text) {
		return "<a href=" + url(servlet, params) + ">" + text + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static String hyperlinklinkto(Class servlet, String text) {
		return hyperlinklinkto(servlet, null, text);
	}

	public static void hyperlinklinkto(PrintWriter out, Class servlet, String params, String text) {
		out.println(hyperlinklinkto(servlet, params, text));
	}

	public static String hyperlinknewWindow(Class servlet, String params, String text) {
		return "<a target=\"_blank\" href=" + url(servlet, params) + ">" + text + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * A link that opens the servlet in a w x h pop-up window; windowname null means "popup".
	 */
	public static String popUpLink(String text, int w, int h, Class servlet, String params, String windowname) {
		if (windowname == null)
			windowname = "popup"; //$NON-NLS-1$
		return "<a href=" + url(servlet, params) + " onclick=\"window.open(this.href,'" + windowname + "','width=" + w + ",height=" + h //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ",scrollbars=yes,resizable=yes');return false;\">" + text + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void popUpLink(PrintWriter out, String text, int w, int h, Class servlet, String params, String windowname) {
		out.println(popUpLink(text, w, h, servlet, params, windowname));
	}

	public static void printBackButton(PrintWriter out) {
		out.println("<form><input type=\"button\" value=\"Back\" onclick=\"history.back()\"></form>"); //$NON-NLS-1$
	}

	public static void printCloseButton(PrintWriter out) {
		out.println("<form><input type=\"button\" value=\"Close\" onclick=\"window.close()\"></form>"); //$NON-NLS-1$
	}

	public static void printTD(PrintWriter out, String s) {
		out.println("<td>" + s + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void printTR(PrintWriter out, String s1, String s2) {
		out.println("<tr><td>" + s1 + "</td><td>" + s2 + "</td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Escapes the text and turns line breaks into &lt;br&gt;; null gives "".
	 */
	public static String texttoHTML(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		return escape(text).replace("\r\n", "\n").replace("\n", "<br>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	static String escape(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				sb.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				sb.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				sb.append("&quot;"); //$NON-NLS-1$
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
