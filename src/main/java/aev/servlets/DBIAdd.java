/*
 * Servlet that creates a row of any DBRowI class named in the request. GET builds a blank instance
 * of classname and has DBServletUtil write an edit form for it, passing this servlet's class. POST
 * builds another instance, copies every other request parameter into it by field name, inserts it,
 * and forwards to forwardclass when one is given. Both handlers require a person from SUtil and
 * write any error into the page.
 */
package aev.servlets;

import aev.ae.PERSON;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBRowI;
import milera.jdbc.JDBCUtil;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class DBIAdd extends HttpServlet
{

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws  IOException, ServletException
    {
        PrintWriter out = HUtil.getWriter(response);
        try
        {        
           
           PERSON person = SUtil._getPERSONNonNull(out, request);
           
           System.out.println("person"+person);
           
            String classname = request.getParameter("classname");
            StringHelper.asserthasValue(classname,"No className given");
           
            // The class name comes from the request. The class must have an accessible no-argument
            // constructor and implement DBRowI, or newInstance or the cast throws and the error is
            // shown.
            final Class cl = Class.forName(classname);
            DBRowI dbi = (DBRowI)cl.newInstance();
           
            DBServletUtil.writeNewEditForm(getClass(),dbi,out,request);   
        }


        catch (Throwable e)
        {
            HUtil.exceptiontoPrintWriter(e, out);
        }
    }
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws  IOException, ServletException
    {
        PrintWriter out = HUtil.getWriter(response);
        try
        {
            SUtil.writeMenu(out, request, response, ExpenseList.class);
            SUtil._getPERSONNonNull(out, request);
        
            String classname = request.getParameter("classname");
            StringHelper.asserthasValue(classname,"No className given");

            Class cl = Class.forName(classname);
            DBRowI dbi = (DBRowI)cl.newInstance();
           
            Enumeration en = request.getParameterNames();
           
            // Control parameters that are not row fields; every other parameter name is treated as
            // a field of dbi.
            HashSet skipME = new HashSet();
            skipME.add("skiphs");
            skipME.add("classname");
            skipME.add("forwardclass");
            
            out.println("<table>");
            
            while(en.hasMoreElements())
            {
                // Fields load in the order the request enumerates its parameters, which is not
                // fixed.
                String fieldname = (String)en.nextElement(); 
                String fieldvalue   = request.getParameter(fieldname);
                if(skipME.contains(fieldname)) continue;
                
                // Each field is echoed as a table row before it is loaded, so the page shows the
                // values even if loadField or insert fails afterwards.
                HUtil.printTR(out, fieldname, fieldvalue);
             
                JDBCUtil.loadField(dbi,fieldname,fieldvalue);
        
            }
            
            out.println("</table>");
                    
                        
            // insert is reached only after every field has loaded; an exception above skips it.
            dbi.insert();
            
            out.println("Created " + dbi);
            
            
            String forwardclass = request.getParameter("forwardclass");
            out.println("forwardclass "+forwardclass);
            // Without forwardclass the page ends with the created row's text.
            if(forwardclass!=null)
                HUtil.forwardto(Class.forName(forwardclass), request, response);
                
            
        }


        catch (Throwable e)
        {
            HUtil.exceptiontoPrintWriter(e, out);
        }
    }

    void printTD(PrintWriter out, Object str)
    {
        out.println( "<td height=\"50\">" +StringHelper.nonNull(str)+"</td>");
    }
}
