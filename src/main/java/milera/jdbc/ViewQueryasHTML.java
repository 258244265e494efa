/*
 * Turns query results into HTML by appending lines to one buffer. Each constructor writes a
 * complete html document, either running queries through a ShuntLocal or taking a ready
 * MyResultSet. printQuery adds a bold query heading plus a table with a header row of column names
 * and one row per result row, and getHTMLasString returns the buffer.
 */
package milera.jdbc;

import java.io.IOException;

import milera.util.StringHelper;

// This class generates html tables for the results of sql queries

public class ViewQueryasHTML {
	private StringBuffer sb = new StringBuffer();

	public String getHTMLasString() {
		return sb.toString();
	}
	private void println(String str) {
		sb.append(str+"\n");
	}




	public ViewQueryasHTML(ShuntLocal shunt, String[]  queries, String title) throws IOException, mySQLException {
		println("<html>");
		println("<b>"+title+"</b><br><br>");
		for (int i=0; i<queries.length; i++) {
			String query = queries[i];
			MyResultSet rs = shunt.executeQuery(query);
			printQuery(rs,query);
		}
		println("</html>");		
	}

	/**
	 * Opens a local shunt from the settings, renders the single query and passes the HTML to
	 * StringHelper.viewStringinHTMLViewer; any failure is rethrown wrapped in RuntimeException.
	 */
	public static void viewInIE(MileRaSettingsI rsetting, String  sqlquery) {
		try {
		       ShuntLocal shunt = ShuntFactory.getShuntLocal(rsetting);
			String str = 
				(new ViewQueryasHTML(shunt, sqlquery)).getHTMLasString();
			StringHelper.viewStringinHTMLViewer(str);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	public ViewQueryasHTML(ShuntLocal shunt, String  sqlquery) throws IOException, mySQLException {
		println("<html>");
		MyResultSet rs = shunt.executeQuery(sqlquery);
		printQuery(rs,sqlquery);
		println("</html>");		
	}

	public ViewQueryasHTML(MyResultSet rs, String  sqlquery) throws IOException, mySQLException {
		println("<html>");
		printQuery(rs,sqlquery);
		println("</html>");		
	}


	void printQuery(MyResultSet rs, String query)throws mySQLException  {
		System.out.println(" rs "+rs.getRowCount());
		println("<b>"+query+"</b><br>");
		println("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
		println("<tr>");
		for (int c=0; c<rs.getColumnCount(); c++) {
			String colname = rs.getColumnName(c);
			println("<td valign=top % bgcolor=\"#d9d9d9\">"+colname+"</td>");
		}
		println("</tr>");

		for (int r=0;r<rs.getRowCount(); r++ )	{
			println("<tr>");
			for (int c=0; c<rs.getColumnCount(); c++) {
				Object val = rs.getValueat(r,c);
				// A SQL null is shown as the text NULL; other values appear through their
				// toString.
				if (val == null) val="NULL";
				println("<td valign=top > "+val+"</td>");
			}
			println("</tr>");
		}
		println("</table><br><br>");		
	}	

}
