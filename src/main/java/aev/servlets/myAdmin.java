/*
 * Passes every GET and POST to an Admin helper that is set up for the remote JDBC web service and
 * the myMileRaExample configuration.
 */
package aev.servlets;

import aev.aevutils.myMileRaExample;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.Admin;
import milera.webservice.RemoteJDBCservice;

public class myAdmin extends HttpServlet {
	/**
	 * The helper is built once, when the servlet is created, and is shared by all requests.
	 */
	private Admin admin = new Admin("urn:remotejdbcwebservice", new myMileRaExample(), RemoteJDBCservice.class);

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		admin.doGet(req, res);
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		admin.doPost(req, res);
	}
}
