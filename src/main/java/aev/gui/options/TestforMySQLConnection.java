/*
 * Static helpers that run test queries against a local MySQL database, create the database, and
 * count stored orders. Every method that touches the database first sets
 * myMileRaExample.m.useLocal to true. That global flag stays set after the method returns, so
 * later queries also go to the local shunt.
 */
package aev.gui.options;

import aev.aevutils.AEVUtil;
import aev.aevutils.WheretoSet;
import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import milera.jdbc.CountBean;
import milera.jdbc.DBUTil;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.ViewQueryasHTML;
import milera.jdbc.mySQLException;
import milera.ui.myJEditorPaneDialog;
import milera.util.MessageExceptionHTML;

public class TestforMySQLConnection {

	/**
	 * Name of the database that CREATEDATABASE creates.
	 */
	public static final String dbname = "AE";

	
	
	public static void showDatabases(Window w) throws mySQLException,
			IOException {
		viewInfo(w, "show databases");
	}

	public static void showTables(Window w) throws mySQLException, IOException {
		viewInfo(w, "show tables");
	}

	public static void viewInfo(Window w, String query) throws mySQLException,
			IOException {

		// The query text doubles as the dialog title.
		String name = query;
		try {
			myMileRaExample.m.useLocal = true;
			// The cast relies on useLocal having been set just before; a ClassCastException is
			// caught below.
			ShuntLocal shunt = (ShuntLocal) ShuntFactory
					.getShunt(myMileRaExample.m);
			System.out.println("test " + myMileRaExample.m.getShuntURL());

			MyResultSet myrs = shunt.executeQuery(query);

			String html = "<h1>OK</h1>"
					+ new ViewQueryasHTML(myrs, query).getHTMLasString();
			myJEditorPaneDialog.view(myMileRaExample.m, w, name, html);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void CREATEDATABASE() throws mySQLException, SQLException,
			ClassNotFoundException {

		myMileRaExample.m.useLocal = true;
		String host = AEVUtil.getPrefs().get(myOptionsKeys.mySQL_HOST);
		String username = AEVUtil.getPrefs().get(myOptionsKeys.mySQL_USERNAME);
		String password = AEVUtil.getPrefs().get(myOptionsKeys.mySQL_PASSWORD);
		String url = "jdbc:mysql://" + host + "/?user=" + username
				+ "&password=" + password;
		ShuntLocal local = new ShuntLocal(url);
		local.executeUpdate("create database " + dbname);

	}

	/**
	 * Differs from TEST only by appending WheretoSet.entermySQLAccount to the error message.
	 */
	public static String TESTshowImage() {
		myMileRaExample.m.useLocal = true;
		try {
			return _TEST();
		} catch (mySQLException e) {
			throw new MessageExceptionHTML("Error connecting to mySQL database"
					+ "<br>" + e.getErrorDesc()
					+ WheretoSet.entermySQLAccount);
		}		
	}
	
	public static String TEST() {
		myMileRaExample.m.useLocal = true;
		try {
			return _TEST();
		} catch (mySQLException e) {
			throw new MessageExceptionHTML("Error connecting to mySQL database"
					+ "<br>" + e.getErrorDesc());
		}
	}

	private static String _TEST() throws mySQLException {
		String query = "select count(*) as count from AMAZON_ORDERS";
		ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, CountBean.class, query);
		// count(*) always returns exactly one row, so index 0 exists; for example, 42 orders
		// returns the query, a blank line, then "42".
		CountBean cb = (CountBean) al.get(0);
		return query + "\n\n" + cb.count;
		
	}
}
