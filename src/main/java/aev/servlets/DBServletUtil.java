/*
 * Static helpers for the row servlets. One group builds query-string links carrying forwardclass,
 * skiphs, classname and dbikey to DBIAdd, DBIEdit, DBIDelete and DBIView. The other renders a row
 * either as an editable form or as a read-only table. Both renderers take the field list from
 * dbi.getFieldNames(null) and leave out names in the comma-separated skiphs parameter.
 * Enumeration-backed fields get a select box or their label, and a public "notes" field gets a
 * separate block. The link parameter names must match the ones DBIEdit.doPost skips.
 */
package aev.servlets;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class DBServletUtil {
 /**
  * Prints each request parameter as one name/value line between separator rules, asserting that
  * neither is null.
  */
 static void listPARAMS(HttpServletRequest request,PrintWriter out) {
   Enumeration en=request.getParameterNames();
   out.println("<br>=================<br>");
   while (en.hasMoreElements()) {
     String propname=(String)(String) en.nextElement();
     String propvalue=request.getParameter(propname);
     StringHelper.assertnonNull(propname);
     StringHelper.assertnonNull(propvalue);
     out.println(propname+"  "+propvalue+"<br>");
   }
   out.println("<br>=================<br>");
   
 }
  
 /**
  * Builds forwardclass, skiphs and classname, then appends each hm entry as key=value. For
  * example, skiphs "id,notes" and hm {personid:"7"} give
  * "...&skiphs=id,notes&classname=...&personid=7". HashMap order decides the order of the extra
  * pairs. The same query is emitted twice: as a 550x500 popup and as a plain hyperlink to DBIAdd.
  */
 public static void linkNEW(Class forwardclass,PrintWriter out,Class cl,
 String skipparams,HashMap hm) {
   String name="New "+StringHelper.getShortClassName(cl);
   StringBuffer paramsSB=new StringBuffer("forwardclass="+forwardclass.getName()+
   "&skiphs="+skipparams+"&classname="+cl.getName());
                                        
   Iterator it=hm.keySet().iterator();
   while ( it.hasNext()) {
     String key=(String)(String) it.next();
     String val=(String) (String)hm.get(key);
     StringHelper.assertnonNull(key);
     StringHelper.assertnonNull(val);
     paramsSB.append("&"+key+"="+val);
     
   }
   HUtil.popUpLink(out,name,550,500,DBIAdd.class,paramsSB.toString(),null);
   HUtil.hyperlinklinkto(out,DBIAdd.class,paramsSB.toString(),name);
 }
 
 /**
  * dbikey is the row's key-field value, which DBIEdit.getDBI reads back to fetch the same row.
  */
 public static void linkEDIT(Class forwardclass,PrintWriter out,DBRowI dbi,String skipparams) {
   String name="Edit";
    StringBuffer paramsSB=new StringBuffer("forwardclass="+forwardclass.getName()+
   "&skiphs="+skipparams+"&classname="+dbi.getClass().getName()+
     "&dbikey="+DBUTil.getValueofKeyField(dbi));
     
   HUtil.hyperlinklinkto(out,DBIEdit.class,paramsSB.toString(),name);
  }
 
 /**
  * No skiphs is sent, since deleting renders no field list.
  */
 public static void linkDelete(Class forwardclass,PrintWriter out,DBRowI dbi) {
   String name="Delete";
   StringBuffer paramsSB=new StringBuffer("forwardclass="+forwardclass.getName()+
   "&classname="+dbi.getClass().getName()+"&dbikey="+DBUTil.getValueofKeyField(dbi));
   
   HUtil.hyperlinklinkto(out,DBIDelete.class,paramsSB.toString(),name);
 }
 
 /**
  * Carries no forwardclass and is emitted only as a popup, which writeViewForm closes with its
  * close button.
  */
 public static void linkVIEW(String name,PrintWriter out,DBRowI dbi,String skipparams) {
   StringBuffer paramsSB=new StringBuffer(
   "skiphs="+skipparams+"&classname="+dbi.getClass().getName()+
   "&dbikey="+DBUTil.getValueofKeyField(dbi));
   HUtil.popUpLink(out,name,550,500,DBIView.class,paramsSB.toString(),null);
 }
 
 public static void main(String[] args) throws SecurityException,NoSuchFieldException {
   
    
 }
 

  /**
   * The field value is cast to Integer and compared with each option's val. It must be a non-null
   * Integer, since equals is called on it. Only the matching option is marked selected, and each
   * option's label is its toString.
   */
  static void writeTypeBox(FieldName fn,PrintWriter out,DBEnumerationI typeWF) {
   
    DBEnumerationI.Option[] options=typeWF.getOptions();
    Integer selected=(Integer)fn.getValue();
    
    out.println("<select  name="+StringHelper.quoteMe(fn.fieldName)+">");
    for (int i=0;i<options.length;i++) {
      Integer val=options[i].val;
      String selstr="";
      if (selected.equals(val)) {
        selstr="selected";
      }
      out.println("<option  "+selstr+" value="+StringHelper.quoteMe(""+val)+">"+
      options[i]+"</option>");
    }
    out.println("</select>");
    
    
  }
   
  /**
   * skiphs is required, because it lists the fields to hide. The form posts to the short name of
   * actionclass as a relative action.
   */
  static void writeNewEditForm(Class actionclass,DBRowI dbi,PrintWriter pw,HttpServletRequest request)
  throws mySQLException,ClassNotFoundException,InstantiationException,IllegalAccessException {
    String skiphs=request.getParameter("skiphs");
    StringHelper.asserthasValue(skiphs,"No skiphs");
    
    
    HashSet skipHS=new HashSet();
    String[] tks=StringHelper.StringTokenizer(skiphs,",");
    skipHS.addAll(Arrays.asList(tks));
    
    String action=HUtil.getShortClassName(actionclass);
    pw.println("<form method=\"POST\" action="+StringHelper.quoteMe(action)+">");
    pw.println(
    "<input type=\"hidden\" name=\"classname\" value="+
     StringHelper.quoteMe(dbi.getClass().getName())+"/>");
    
     
    pw.println("<table>");
    FieldName[] fieldnames= dbi.getFieldNames(null);
    
    // Every incoming parameter, such as dbikey, skiphs and forwardclass, is echoed as a hidden
    // input so the POST brings them back to the handler.
    Enumeration en=request.getParameterNames();
    while (en.hasMoreElements()) {
      String propname=(String)(String) en.nextElement();
      String propvalue=request.getParameter(propname);
      StringHelper.assertnonNull(propname);
      StringHelper.assertnonNull(propvalue);
      pw.println("<input type=\"hidden\" name="+
      StringHelper.quoteMe(propname)+"value="+StringHelper.quoteMe(propvalue)+"/>");
    }
    
    for (int i=0;i<fieldnames.length;i++) {
      FieldName fn= fieldnames[i];
      if (skipHS.contains(fn.fieldName)) continue;
        
      pw.print("<tr>"+"<td>");
      pw.print(fn.getDescription());
      pw.println("</td>");
      
      pw.print("<td>");
      if (fn.tableselclass!=null) {
      } else {
       // Enumeration fields get a select box built from their options; plain fields get a text
       // input prefilled with the current value.
       if (fn.dbenumeration!=null) {
         writeTypeBox(fn,pw,fn.dbenumeration);
       } else { 
        pw.println("<input type=\"text\"   "+
        " name="+StringHelper.quoteMe(fn.fieldName)+
        " value="+StringHelper.quoteMe(
        StringHelper.nonNull(fn.getValue()))+">");
      }
      }
      pw.print("</td>");
      pw.print("</tr>");      
     }
    pw.println("</table>");
    
    // notes is read through a public field. When the class has none, the NoSuchFieldException is
    // logged and the form still ends normally. A notes field that is not a String throws
    // ClassCastException out of the method.
    try {
      Field notes=dbi.getClass().getField("notes");
      String text=(String)  notes.get(dbi); 
      pw.println("<br>notes<br>");
      pw.println("<textarea rows=\"10\"  cols=\"40\" name=\"notes\">"+
      StringHelper.nonNull(text)+"</textarea><br>");
    } catch(NoSuchFieldException e) {
      System.err.println(e);
    }
    
    pw.println("<input type=\"submit\" value=\"Submit\" >");
    pw.println("</form>");
  }

 /**
  * Same field filtering as writeNewEditForm, but values are printed rather than put in inputs. The
  * page is meant for the popup opened by linkVIEW.
  */
 static void writeViewForm(DBRowI dbi,PrintWriter pw,HttpServletRequest request)
 throws mySQLException,ClassNotFoundException,InstantiationException,IllegalAccessException {
    String skiphs=request.getParameter("skiphs");
    StringHelper.asserthasValue(skiphs,"No skiphs");
    
    
    HashSet skipHS=new HashSet();
    String[] tks=StringHelper.StringTokenizer(skiphs,",");
    skipHS.addAll(Arrays.asList(tks));
    
    pw.println("<br><table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" "+ 
                "style=\"border-collapse: collapse\" "+
                "bordercolor=\"#111111\" width=\"100%\">");
    FieldName[] fieldnames= dbi.getFieldNames(null);
    
    for (int i=0;i<fieldnames.length;i++) {
      FieldName fn= fieldnames[i];
      if (skipHS.contains(fn.fieldName)) continue;
      pw.print("<tr>"+"<td>");
      pw.print(fn.getDescription());
      pw.println("</td>");
      
      pw.print("<td>");
      if (fn.tableselclass!=null) {
      } else {
       // Enumeration fields show the label that dbenumeration gives for the stored Integer, not
       // the raw number.
       if (fn.dbenumeration!=null) {
         Integer intv=(Integer)fn.getValue();
         pw.println(fn.dbenumeration.getValue(intv));
       } else { 
        pw.println(StringHelper.nonNull(fn.getValue()));
      }
      }
      pw.print("</td>");
      pw.print("</tr>");      
     }
    pw.println("</table>");
    
    try {
      Field notes=dbi.getClass().getField("notes");
      String text=(String)  notes.get(dbi); 
      pw.println("<br>notes<br>");
      // Notes text is passed through HUtil.texttoHTML before printing.
      pw.println(HUtil.texttoHTML(StringHelper.nonNull(text)));
    } catch(NoSuchFieldException e) {
      System.err.println(e);
    }
    HUtil.printCloseButton(pw);
    
  }
   

}
