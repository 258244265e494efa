package milera.servletutils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.MileRaSettingsI;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.ViewQueryasHTML;
import milera.util.XMLEncoding;

/**
 * Web page to enter an SQL statement and run it through the program's shunt.
 */
public class SQLClient {
	static final String[] QUERYWORDS = { "select", "show", "describe", "explain" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public static void doGet(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		PrintWriter out = HUtil.getWriter(response);
		out.println("<html><body>"); //$NON-NLS-1$
		printForm(out, request, ""); //$NON-NLS-1$
		out.println("</body></html>"); //$NON-NLS-1$
		out.flush();
	}

	public static void doPost(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		PrintWriter out = HUtil.getWriter(response);
		String sql = request.getParameter("sql"); //$NON-NLS-1$
		if (sql == null)
			sql = ""; //$NON-NLS-1$
		out.println("<html><body>"); //$NON-NLS-1$
		try {
			String stmt = sql.trim();
			if (isQuery(stmt)) {
				// Only the local shunt returns a MyResultSet.
				ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
				MyResultSet rs = shunt.executeQuery(stmt);
				out.println(new ViewQueryasHTML(rs, HUtil.texttoHTML(stmt)).getHTMLasString());
			} else {
				int rows = ShuntFactory.getShunt(rsettings).executeUpdate(stmt);
				out.println(rows + " rows updated<br><br>"); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}
		printForm(out, request, sql);
		out.println("</body></html>"); //$NON-NLS-1$
		out.flush();
	}

	static boolean isQuery(String stmt) {
		for (int i = 0; i < QUERYWORDS.length; i++) {
			if (stmt.regionMatches(true, 0, QUERYWORDS[i], 0, QUERYWORDS[i].length()))
				return true;
		}
		return false;
	}

	static void printForm(PrintWriter out, HttpServletRequest request, String sql) {
		out.println("<form method=\"post\" action=\"" + XMLEncoding.printConvert(request.getRequestURI()) + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
		out.println("<textarea name=\"sql\" rows=\"10\" cols=\"80\">" + XMLEncoding.printConvert(sql) + "</textarea><br>"); //$NON-NLS-1$ //$NON-NLS-2$
		out.println("<input type=\"submit\" value=\"submit\">"); //$NON-NLS-1$
		out.println("</form>"); //$NON-NLS-1$
	}
}
