/*
 * Serves an admin page guarded by a password: doGet renders an HTML form with one radio button per
 * menu item, and doPost runs the chosen item once the pw parameter matches. Each action is an
 * inner Item subclass, and its class name serves both as the form value and as the label. The
 * settings, service URN and web-service class given to the constructor are shared by all items.
 * Both handlers catch any Throwable and write it into the page through HUtil instead of letting it
 * escape.
 */
package milera.servletutils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.ViewQueryasHTML;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;
import milera.webservice.WSAdmin;
import milera.webservice.myServer;

public class Admin {
	public static final String defaulturn = "urn:remotejdbcwebservice"; //$NON-NLS-1$
	/**
	 * Service URN that the test and deploy items pass to WSAdmin. defaulturn is offered to callers
	 * but is never applied automatically.
	 */
	final String urn;
	final MileRaSettingsI rsettings;
	/**
	 * Class handed to WSAdmin as the web-service implementation, and printed by the deploy item.
	 */
	final Class webservicecl;

	abstract class Item {
		/**
		 * Each item writes its HTML into out and may throw anything, which the doPost catch
		 * prints.
		 */
		abstract void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws Exception;

		/**
		 * An item that returns true here runs only when the confirm parameter also matches a
		 * second password.
		 */
		public boolean needsconfirm() {
			return false;
		}

		/**
		 * Inner classes are named Outer$Inner, so "milera.servletutils.Admin$countDB" yields
		 * "countDB". Renaming a subclass renames its menu entry.
		 */
		String getName() {
			String cn = getClass().getName();
			return cn.substring(cn.lastIndexOf("$") + 1); //$NON-NLS-1$
		}
	}

	class listClasspath extends Item {
		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws Exception {
			String classpath = System.getProperty("java.class.path"); //$NON-NLS-1$

			out.println("ClassPath<br><br>"); //$NON-NLS-1$

			// Splits the class path on ':' and prints each entry with true or false for whether it
			// exists on disk.
			StringTokenizer st = new StringTokenizer(classpath, ":"); //$NON-NLS-1$
			while (st.hasMoreTokens()) {
				File file = new File(st.nextToken());
				out.println(new StringBuffer().append(file).append("   ").append(file.exists()).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}

		}
	}

	class WebServiceTest extends Item {
		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws Exception {
			MileRaClient sc = new MileRaClient(rsettings);
			myServer server = rsettings.getDefaultServer();
			WSAdmin wsadmin = new WSAdmin(rsettings.getDefaultServer(), urn, webservicecl);
			// Writes WSAdmin's listing first, then the client's test result, then the server URL.
			wsadmin.list(out);
			out.println(new StringBuffer("TestMethod: ").append(sc.test()).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			out.println(new StringBuffer("server.url ").append(server.url).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	class countDB extends Item {

		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException, mySQLException {
			// Each count comes from loading every row of the table with DBUTil.getALL and taking
			// the Vector's size, so the cost grows with the size of each table.
			Class[] tables = rsettings.getTables();

			for (int i = 0; i < tables.length; i++) {
				Vector ve = DBUTil.getALL(rsettings, tables[i]);
				out.println(new StringBuffer(String.valueOf(StringHelper.getShortClassName(tables[i]))).append(" ").append(ve.size()).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	class WebServiceDeploy extends Item {
		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws Exception {
			out.println("make sure that soap.war is deployed<br>"); //$NON-NLS-1$
			// The link points to /soap/ over plain http on this machine's own host name.
			String wsadminlink = new StringBuffer("http://").append(StringHelper.getHostName()).append("/soap/").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			out.println(new StringBuffer("See <a href=").append(StringHelper.quoteMe(wsadminlink)).append(">").append(wsadminlink).append("</a><br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.println(new StringBuffer("Using class ").append(webservicecl).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			WSAdmin wsadmin = new WSAdmin(rsettings.getDefaultServer(), urn, webservicecl);
			wsadmin.deploy(out);
			out.println("done deploy"); //$NON-NLS-1$

		}
	}

	class DBstats extends Item {
		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws Exception {
			// The cast requires getShunt to return a ShuntLocal for these settings. Any other type
			// throws ClassCastException, which doPost catches and prints.
			ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
			out.println(new StringBuffer("INFO ").append(shunt.printstats()).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	class listSQLDB extends Item {
		void run(MileRaSettingsI rsettings, HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException, mySQLException {
			ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
			Class[] tables = rsettings.getTables();

			for (int i = 0; i < tables.length; i++) {
				Class rclass = tables[i];
				String tablename = DBUTil.getDBTableName(rclass);
				// Builds a query of the form select * from the mapped table name of each
				// registered class, and renders every result as its own HTML table.
				String query = new StringBuffer("select * from ").append(tablename).toString(); //$NON-NLS-1$
				ViewQueryasHTML vq = new ViewQueryasHTML(shunt, query);
				out.println(vq.getHTMLasString());
				out.println("<br>"); //$NON-NLS-1$
			}
		}
	}

	public Admin(String urn, MileRaSettingsI rsettings, Class webservicecl) {
		this.urn = urn;
		this.rsettings = rsettings;
		this.webservicecl = webservicecl;
	}

	/**
	 * Sets the order of the radio buttons. doPost searches only this array, so an action can run
	 * only if its item is listed here.
	 */
	Item[] menuitems = { new WebServiceTest(), new WebServiceDeploy(),
			new listClasspath(), new countDB(), new DBstats(), };

	// escapes request text before it is echoed into the page
	private static String escapeHtml(String s) {
		// A null input stays null, so a missing work parameter makes StringBuffer append the text
		// null to the page.
		if (s == null)
			return null;
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped a second time; for example <a> becomes &lt;a&gt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Logs the settings and the request to standard output on every GET.
		System.out.println(new StringBuffer(" myr ").append(rsettings).toString()); //$NON-NLS-1$
		System.out.println(new StringBuffer(" request ").append(request).toString()); //$NON-NLS-1$
		PrintWriter out = response.getWriter();
		response.setContentType("text/html"); //$NON-NLS-1$
		try {
			out.println("<html>"); //$NON-NLS-1$
			out.println("<body>"); //$NON-NLS-1$

			out.println("<br>MileRa Admin <br><br>"); //$NON-NLS-1$
			out.println("<FORM method=\"post\">"); //$NON-NLS-1$
			out.println("<br><INPUT TYPE=SUBMIT VALUE=\"submit\"><br>"); //$NON-NLS-1$

			out.println("<table><tr>"); //$NON-NLS-1$
			for (int i = 0; i < menuitems.length; i++) {
				// A new table cell starts at every tenth item. With five items only i=0 triggers
				// this, so all the buttons sit in one column.
				if (i % 10 == 0) {
					out.println("</td><td>"); //$NON-NLS-1$
				}
				String name = menuitems[i].getName();
				// The value has no quotes, which works because getName always returns a Java class
				// name with no spaces.
				out.println(new StringBuffer("<INPUT TYPE=RADIO NAME=\"work\" VALUE=").append(name).append(">").append(name).append("<BR>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			out.println("</tr></table>"); //$NON-NLS-1$

			out.println("pw <input type=\"text\" \t     name=\"pw\" size=\"10\" ><br>"); //$NON-NLS-1$
			out.println("confirm <input type=\"text\"  name=\"confirm\" size=\"10\" ><br>"); //$NON-NLS-1$
			out.println("<br><INPUT TYPE=SUBMIT VALUE=\"submit\">"); //$NON-NLS-1$
			out.println("</FORM>"); //$NON-NLS-1$
			out.println("</body>"); //$NON-NLS-1$
			out.println("</html>"); //$NON-NLS-1$
			out.flush();
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		PrintWriter out = response.getWriter();
		response.setContentType("text/html"); //$NON-NLS-1$
		try {
			String work = request.getParameter("work"); //$NON-NLS-1$
			String confirm = request.getParameter("confirm"); //$NON-NLS-1$

			String pw = request.getParameter("pw"); //$NON-NLS-1$
			// The value of work comes straight from the request, so it is escaped before it is
			// echoed into the page.
			out.println(new StringBuffer("<html><b>work </b>").append(escapeHtml(work)).append("<br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			// A missing pw parameter is null and is checked first so equals is never called on
			// null. A wrong or missing password throws Not authorized, which the catch writes out.
			if (pw != null && pw.equals("ADMIN_PASSWORD_PLACEHOLDER")) { //$NON-NLS-1$
				for (int i = 0; i < menuitems.length; i++) {
					Item item = menuitems[i];
					// Compares against each item's name as built from its class. If nothing
					// matches, no item runs and the page still ends with Done.
					if (item.getName().equals(work)) {
						// The confirm value is checked only for items whose needsconfirm returns
						// true; a missing or wrong value throws before run is called.
						if (item.needsconfirm() && (confirm == null || !confirm.equals("CONFIRM_PASSWORD_PLACEHOLDER"))) //$NON-NLS-1$
							throw new RuntimeException(new StringBuffer(String.valueOf(item.getName())).append(" requires confirm ").toString()); //$NON-NLS-1$
						item.run(rsettings, request, response, out);
						// Stops at the first match; inner class names differ, so at most one item
						// can match.
						break;
					}
				}

			} else
				throw new RuntimeException("Not authorized"); //$NON-NLS-1$
			out.println("Done"); //$NON-NLS-1$
			out.flush();
		} catch (Throwable e) {
			HUtil.exceptiontoPrintWriter(e, out);
		}
	}
}
