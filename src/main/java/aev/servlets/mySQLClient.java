/*
 * Forwards GET and POST to the static SQLClient handlers. Each request gets a new myMileRaExample,
 * so this servlet keeps no state between requests.
 */
package aev.servlets;

import aev.aevutils.myMileRaExample;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.SQLClient;

public class mySQLClient extends HttpServlet {
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		SQLClient.doGet(new myMileRaExample(), req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		SQLClient.doPost(new myMileRaExample(), req, res);
	}
}
