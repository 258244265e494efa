package milera.servletutils;

import java.io.PrintWriter;

/**
 * An error meant for the user of a servlet page; printError shows its message.
 */
public class myServletException extends Exception {
	public myServletException(String msg) {
		super(msg);
	}

	public void printError(PrintWriter out) {
		out.println("<br><font color=\"#FF0000\">" + HUtil.texttoHTML(getMessage()) + "</font><br>"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
