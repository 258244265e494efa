/*
 * Loads one database row named by request parameters, then either shows an edit form for it (GET)
 * or writes submitted values into it (POST). Both paths call getDBI, which turns the "classname"
 * parameter into a class by reflection and fetches the row whose key field matches "dbikey". GET
 * passes this servlet as the form action, so the submitted form comes back to doPost. doPost skips
 * the routing parameters, loads every other parameter into the row's matching public field and
 * updates it in the database. It then echoes the values and, if "forwardclass" is given, forwards
 * to that servlet.
 */
package aev.servlets;

import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.JDBCUtil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public  class DBIEdit extends HttpServlet     { 
  
  /**
   * The class named by classname must implement DBRowI or the cast throws ClassCastException. The
   * key is passed on as the raw parameter string.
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
                          	
  PrintWriter out= HUtil.getWriter(response);
    try {
      // Any Throwable from this call is caught below, so no form is written when it fails.
      PERSON person=(PERSON)SUtil._getPERSONNonNull(out,request);
     
      System.out.println("person"+person);
      DBRowI dbi=getDBI(request);
       // Passing this servlet's class makes the form post back to DBIEdit.doPost.
       DBServletUtil.writeNewEditForm(this.getClass(),dbi,out,request);
      
    } catch (Throwable e) {
      HUtil.exceptiontoPrintWriter(e,out);
    }
                        
  }
   
  public  void doPost(HttpServletRequest request, HttpServletResponse response)
  throws IOException, ServletException {
                       	
    
    PrintWriter out= HUtil.getWriter(response); 
    try {
      
      // The menu is written first, so it appears even when loading or updating the row fails.
      SUtil.writeMenu(out,request,response,ExpenseList.class);      
      SUtil._getPERSONNonNull(out,request);      
      
      DBRowI dbi=getDBI(request);
      Enumeration en=request.getParameterNames();
      // These names come from the hidden inputs and links built by DBServletUtil. They are not
      // fields of the row, so without skipping them getField would throw NoSuchFieldException.
      HashSet skipME=new HashSet();
      skipME.add("skiphs");
      skipME.add("classname");
      skipME.add("dbikey");
      skipME.add("forwardclass");      
      
      out.println("<table>");
      while (en.hasMoreElements()) {
        String fieldname=(String)(String) en.nextElement();
        String fieldvalue=request.getParameter(fieldname);
        System.out.println("fieldname "+fieldname);
        System.out.println("fieldvalue "+fieldvalue);       
         if (skipME.contains(fieldname)) continue;
        
        // loadField converts the text into the field's type, and the typed value is read back for
        // DBUTil.update. Each parameter is updated on its own, so a failure partway through leaves
        // earlier fields already written.
        JDBCUtil.loadField(dbi,fieldname,fieldvalue);
        Field field=dbi.getClass().getField(fieldname);
        Object val=field.get(dbi);
        DBUTil.update(dbi,fieldname,val);        
        HUtil.printTR(out,fieldname,fieldvalue);        
      }
      
        out.println("</table>");      
        out.println("Created "+dbi);      
      
        String forwardclass=request.getParameter("forwardclass");
        out.println("forwardclass "+forwardclass);
        // With no forwardclass the page ends with the echoed table; otherwise control goes to that
        // servlet class.
        if (forwardclass!=null) {
          HUtil.forwardto(Class.forName(forwardclass),request,response);
          return;
        }
       
      
       
    } catch (Throwable e) {
      // The back button is printed before the error text so the user can return to the form.
      HUtil.printBackButton(out);
      HUtil.exceptiontoPrintWriter(e,out);
    }
  }
 
  void printTD(PrintWriter out,Object str) {
    out.println("<td height=\"50\">"+StringHelper.nonNull(str)+"</td>");
  } 
  
}
