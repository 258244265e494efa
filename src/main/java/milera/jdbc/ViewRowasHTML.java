/*
 * Renders a single result row vertically, one table row per column, and records the column names
 * and values in colStringAL and rowStringAL in the same order, so compareQuery can set two such
 * rows side by side. viewLocal runs the query through a local shunt. viewRemote sends a ViewRow
 * bean through MileRaClient and reads the HTML and lists back from the bean it returns.
 */
package milera.jdbc;

import java.io.IOException;
import java.util.ArrayList;

import milera.util.StringHelper;
import milera.webservice.CommandBean;
import milera.webservice.MileRaClient;

// This class generates html tables showing a single query result row, column by column

public class ViewRowasHTML {
	private StringBuffer sb = new StringBuffer();

	public String getHTMLasString() {
		return sb.toString();
	}
	private void println(String str) {
		sb.append(str+"\n");
	}




	public ViewRowasHTML(ShuntLocal shunt, String[]  queries, String title) throws IOException, mySQLException {
		println("<html>");
		println("<b>"+title+"</b><br><br>");
		for (int i=0; i<queries.length; i++) {
			String query = queries[i];
			MyResultSet rs = shunt.executeQuery(query);
			printQuery(rs,query);
		}
		println("</html>");		
	}

	// Only Returns ONE ROW
	public static ViewRowasHTML  viewLocal(MileRaSettingsI rsetting, String  sqlquery) {
		try {
		       ShuntLocal shunt = ShuntFactory.getShuntLocal(rsetting);
			return new ViewRowasHTML(shunt, "Local",sqlquery);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Filled by printQuery; index c of rowStringAL holds the value of the column named at index c
	 * of colStringAL, with nulls stored as the string "NULL".
	 */
	public ArrayList rowStringAL = new ArrayList();
	public ArrayList colStringAL = new ArrayList();

	public static class ViewRow extends CommandBean {
		public MileRaSettingsI rsetting;
		public String title;
		public String sqlquery;
		public String resultstr;
		public ArrayList rowStringAL;
		public ArrayList colStringAL;


		public ViewRow() {}
		/**
		 * Builds the view from the bean's own fields and copies the HTML and both lists into
		 * public fields, so the results live on the bean itself.
		 */
		public void runMe() throws Throwable {
			ShuntLocal shunt = ShuntFactory.getShuntLocal(rsetting);
			ViewRowasHTML vr = new ViewRowasHTML(shunt, title,sqlquery);
			resultstr= vr.getHTMLasString();
			rowStringAL = vr.rowStringAL;
			colStringAL = vr.colStringAL;
		}

	}

	public static ViewRow viewRemote(MileRaSettingsI rsetting, String  sqlquery) {
		//	Remote Execution
		MileRaClient r = new MileRaClient(rsetting);
		ViewRow vr = new ViewRow();
		vr.title="Remote";
		vr.sqlquery=sqlquery;
		vr.rsetting=rsetting;
		// The result is the bean returned by runCommandBean, not vr as filled in above.
		vr = (ViewRow)r.runCommandBean(vr);
		return vr;
	}

	public ViewRowasHTML(ShuntLocal shunt, String title, String  sqlquery) throws IOException, mySQLException {
		println("<html>");
		println("<h2>"+title+"</h2>");
		MyResultSet rs = shunt.executeQuery(sqlquery);
		printQuery(rs,sqlquery);
		println("</html>");		
	}

	public ViewRowasHTML(MyResultSet rs, String  sqlquery) throws IOException, mySQLException {
		println("<html>");
		printQuery(rs,sqlquery);
		println("</html>");		
	}


	// can only handle one row
	 void printQuery(MyResultSet rs, String query)throws mySQLException  {
		 // Zero or several rows raise RuntimeException before any HTML is written for this query;
		 // for example, a query returning 2 rows fails with a message ending "you have 2".
		 if (rs.getRowCount()!=1) throw new RuntimeException("Expecting one row in the query, you have "+rs.getRowCount());
		println("<b>"+query+"</b><br>");

		println("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");

		for (int c=0; c<rs.getColumnCount(); c++) {
			String colname = rs.getColumnName(c);
			println("<tr><td valign=top % bgcolor=\"#d9d9d9\">"+colname+"</td>");
			Object val = rs.getValueat(0,c);
			if (val == null) val="NULL";
			colStringAL.add(colname);
			rowStringAL.add(val);
			println("<td>"+val+"</td></tr>");
		}

		println("</table><br><br>");		
	}


	/**
	 * Expects lists aligned by index as printQuery builds them, and rowAL2 needs at least as many
	 * entries as colAL1. Values compare with equals, so Integer 5 against Long 5 counts as
	 * DIFFERENT, while equal values leave Compare= empty.
	 */
	public static void compareQuery(ArrayList colAL1, String title1, ArrayList rowAL1, String  title2, ArrayList rowAL2) throws mySQLException  {

		    StringBuffer sb = new StringBuffer();

			sb.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");

			sb.append("<tr><td><b>Column</b></td><td>"+title1+"</td><td>"+title2+"</td></tr>");
			for (int c=0; c<colAL1.size(); c++) {
				String colname = (String)colAL1.get(c);
				sb.append("<tr><td valign=top % bgcolor=\"#d9d9d9\">"+colname+"</td>");
				Object val1 = rowAL1.get(c);
				Object val2 = rowAL2.get(c);
				sb.append("<td>"+val1+"</td>");
				sb.append("<td>"+val2+"</td>");
				String COMP ="";
				if (!val1.equals(val2)) COMP = "<b>DIFFERENT</b>";
				sb.append("<td>Compare="+COMP+"</td>");
				sb.append("</tr>");
				
			}

			sb.append("</table><br><br>");	
			StringHelper.viewStringinHTMLViewer(sb.toString());
		
	}

}
