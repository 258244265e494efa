/*
 * Shows the To Package table for the logged-in person through PrintTable, with this page
 * highlighted in the menu. POST is handled the same as GET. Any error, including a missing login,
 * is printed into the page.
 */
package aev.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;

public class ToPackage extends HttpServlet{
    public void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
        PrintWriter out=HUtil.getWriter(response);
        
        try{
            new PrintTable(ToPackage.class,null,request,response,out).writetoPackageTable();
        }
        catch(Throwable e){
            HUtil.exceptiontoPrintWriter(e,out);
        }
        
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
        doGet(request,response);
    }
}
