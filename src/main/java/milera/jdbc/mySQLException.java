/*
 * Checked exception that keeps the failing SQL together with the wrapped exception's message.
 * getErrorDesc trims that message for display by removing the nested-exception block and
 * everything from the last-packet note onward, then converts it with HUtil.texttoHTML.
 */
package milera.jdbc;

import milera.servletutils.HUtil;

public class mySQLException extends Exception {
	final String query;
	public mySQLException(String query, Exception e) {
		super(e.getMessage());
		this.query=query;
	}
	public String getErrorDesc() {
		StringBuffer sb = new StringBuffer();
		String msg = getMessage();
		msg = msg.replaceAll("\n\n","\n");
		int i1 = msg.indexOf("** BEGIN NESTED EXCEPTION **");
		String tag2 = "** END NESTED EXCEPTION **";
		int i2 = msg.indexOf(tag2);
		if (i1>=0 && i2>=0) {
			sb.append(msg.substring(0,i1)+msg.substring(i2+tag2.length()));
		}else {
			sb.append(msg);
		}

		// drop everything from "Last packet sent to the server" onwards
		int cutindex = sb.indexOf("Last packet sent to the server");
		if (cutindex>=0) sb.delete(cutindex,sb.length());
		return HUtil.texttoHTML(sb.toString().trim());
	}

	public mySQLException(String message, String query) {
		super(message);
		this.query=query;
	}

}
