/*
 * Servlet that serves the colour counting page from COLOURCOUNT.write on GET and echoes the
 * submitted CODE and TA fields on POST. Errors in either handler are written into the response
 * through HUtil instead of being thrown.
 */
package aev.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;

public class COLOURS extends HttpServlet
{


   
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws  IOException, ServletException
    {
        PrintWriter out = HUtil.getWriter(response);
        try
        {        
            COLOURCOUNT.write(out);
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
         // Both values are passed through HUtil.texttoHTML before output; either may be absent
         // from the request.
         String TA = request.getParameter("TA");
         String CODE = request.getParameter("CODE");
         out.println("<br>CODE<br><br> "+HUtil.texttoHTML(CODE));
         out.println("<hr>");
         out.println("<br>TA<br><br> "+HUtil.texttoHTML(TA));
         
        }
      
   
        catch (Throwable e)
        {
            HUtil.exceptiontoPrintWriter(e, out);
        }
    }
}
