/*
 * Servlet that asks for confirmation and then deletes a row found by class name and key. GET looks
 * the row up through getDBI, shows it, and writes a form with Yes and No buttons that posts
 * classname, dbikey and forwardclass back to this servlet. POST deletes the row only when the Yes
 * button's name is among the parameters, then forwards to forwardclass either way. Both handlers
 * require a person from SUtil and write any error into the page.
 */
package aev.servlets;

import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class DBIDelete extends HttpServlet
{
    
    /**
     * Resolves classname with Class.forName, then loads the row whose key field matches dbikey
     * through DBUTil.getFromKeyField.
     */
    DBRowI getDBI(HttpServletRequest request) throws ClassNotFoundException, mySQLException
    {
        final String classname = request.getParameter("classname");
        StringHelper.asserthasValue(classname,"No className given");

        final String dbikey = request.getParameter("dbikey");
        StringHelper.asserthasValue(classname,"No key given");
        
        Class cl = Class.forName(classname);
        DBRowI dbi = DBUTil.getFromKeyField(myMileRaExample.m, cl, dbikey);
        return dbi;
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException
    {
        PrintWriter out = HUtil.getWriter(response);
        try
        {

            PERSON person = SUtil._getPERSONNonNull(out, request);

            System.out.println("person" + person);

            // Looking the row up first means an unknown class fails before any confirmation form
            // is written.
            final DBRowI dbi = getDBI(request);
            
            final String classname = request.getParameter("classname");
            StringHelper.asserthasValue(classname,"No className given");

            final String dbikey = request.getParameter("dbikey");
            StringHelper.asserthasValue(classname,"No key given");
            
            // forwardclass is required here because POST forwards to it whatever the answer.
            final String forwardclass = request.getParameter("forwardclass");
            StringHelper.asserthasValue(forwardclass,"No forwardclass given");
            
            
            
            out.println("<p align=\"center\">");
            out.println("<br><br>Delete " + dbi +"?");
            out.println("</p>");       

            String action = HUtil.getShortClassName(getClass());
            out.println("<form method=\"POST\" action="+StringHelper.quoteMe(action)+">");
            // The hidden fields carry the same three values, so POST can repeat the lookup.
            out.println("<input type=\"hidden\" name=\"classname\" value=" + StringHelper.quoteMe(classname) +"/>");
            out.println("<input type=\"hidden\" name=\"dbikey\" value=" + StringHelper.quoteMe(dbikey) +"/>");
            out.println("<input type=\"hidden\" name=\"forwardclass\" value=" + StringHelper.quoteMe(forwardclass) +"/>");
            out.println("<p align=\"center\">");
            // A form sends only the submit button that was clicked, so POST can tell Yes from No
            // by which name is present.
            out.println("<input type=\"submit\" value=\"Yes\" name=\"Yes\">");
            out.println("<input type=\"submit\" value=\"No\"  name=\"No\">");
            out.println("</p>");
            out.println("</form>");

        }

        catch (Throwable e)
        {
            HUtil.exceptiontoPrintWriter(e, out);
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException
    {
        PrintWriter out = HUtil.getWriter(response);
        try
        {

            PERSON person = SUtil._getPERSONNonNull(out, request);

            System.out.println("person" + person);

            // The row is fetched again here instead of reused from GET, since nothing is kept
            // between the two requests.
            if(request.getParameter("Yes")!=null)
            {
                final DBRowI dbi = getDBI(request);
                DBUTil.delete(dbi);
            }
            
            // Both answers reach this forward; if forwardclass is missing, Class.forName throws
            // and the error is written into the page.
            String forwardclass = request.getParameter("forwardclass");
            out.println("forwardclass " + forwardclass);
            HUtil.forwardto(Class.forName(forwardclass), request, response);

        }

        catch (Throwable e)
        {
            HUtil.exceptiontoPrintWriter(e, out);
        }
    }

    void printTD(PrintWriter out, Object str)
    {
        out.println("<td height=\"50\">" + StringHelper.nonNull(str) + "</td>");
    }
}
