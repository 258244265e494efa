/*
 * Read-only counterpart of DBIEdit. GET fetches the row named by "classname" and "dbikey" through
 * getDBI and hands it to DBServletUtil.writeViewForm, which prints each field's description and
 * value, the notes text and a close button.
 */
package aev.servlets;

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

public  class DBIView extends HttpServlet     { 
  
  /**
   * Same lookup as in DBIEdit. The class must implement DBRowI, and the key is passed on as the
   * parameter string.
   */
  DBRowI getDBI(HttpServletRequest request)throws ClassNotFoundException,mySQLException {
    String classname=request.getParameter("classname");
    StringHelper.asserthasValue(classname,"No className given");
    
    String dbikey=request.getParameter("dbikey");
    StringHelper.asserthasValue(classname,"No key given");
    
    Class cl=Class.forName(classname);
    DBRowI dbi=(DBRowI) DBUTil.getFromKeyField(myMileRaExample.m,cl,dbikey);
    return dbi;
    
  }
  
 public void doGet(HttpServletRequest request, HttpServletResponse response)
 throws IOException,ServletException {
                          	
  PrintWriter out= HUtil. getWriter(response);
   try {
     SUtil._getPERSONNonNull(out,request);
     DBRowI dbi=getDBI(request);
        DBServletUtil.writeViewForm(dbi,out,request);
    } catch (Throwable e) {
      // Failures, such as an unknown class name, are printed into the page instead of being
      // thrown.
      HUtil.exceptiontoPrintWriter(e,out);
    }
                        
  }
 
  void printTD(PrintWriter out,Object str) {
    out.println("<td height=\"50\">"+StringHelper.nonNull(str)+"</td>");
  } 
  
}
