package milera.servletutils;

import java.io.PrintWriter;

/**
 * An error meant for the user of a servlet page; its message is HTML (e.g. COLOURCOUNT's
 * "...&lt;br&gt;..."), and printError shows it.
 */
public class myServletException extends Exception {
	public myServletException(String msg) {
		super(msg);
	}

	public void printError(PrintWriter out) {
		out.println("<br><font color=\"#FF0000\">" + getMessage() + "</font><br>"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
