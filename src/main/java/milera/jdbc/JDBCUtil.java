/*
 * Converts between query results and XML, and between XML elements and bean objects. Writing emits
 * one element per row, named after the bean class with $ turned into _INNER_, holding one child
 * per non-null column. Reading reverses the name, instantiates the class with its no-argument
 * constructor and sets each public field from the child element's text. loadField chooses a parser
 * from the field's declared type, and byte arrays travel as MIME Base64 in both directions.
 */
package milera.jdbc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;

import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;
import milera.util.XMLEncoding;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

import java.util.Base64;

/**
 * Populate an object from a XMLNode.
 * Convert a Result Set to XML.
 **/

public class JDBCUtil {

  /**
    * Reads in XMLNodes from XML.  populates beans.
    */
public static ArrayList loadfromString(byte[] bytes)
      throws Exception {
    // Uses the strict loadNode, so the first bad field aborts the whole load. The list keeps the
    // file's element order.
    ArrayList al = new ArrayList();
    XMLNode root = (new XMLNodeBuilder(bytes)).getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      XMLNode node = (XMLNode) root.getChildAt(i);
      // work out class
      Object ob = loadNode(node);
      al.add(ob);
    }
    return al;
  }


  public static Object loadNode(XMLNode node, PrintWriter out, String opts)
      throws SecurityException, NoSuchFieldException, InstantiationException,
      IllegalAccessException, ClassNotFoundException {
    // work out class
    Class cl = getClassforName(node.getName());

    // The class needs an accessible no-argument constructor. Each field error is passed to
    // DataBasetoXML.processException along with that child element and the options, so with
    // CONTINUE_ON_ERROR the bean is returned with the bad field left at its default.
    Object ob =  cl.newInstance();
    for (int j = 0; j < node.getChildCount(); j++) {
      XMLNode child = (XMLNode) node.getChildAt(j);
      try {
        loadField(ob, child.getName(), child.getValue());
      }
      catch (Throwable e) {
        DataBasetoXML.processException(child, e, out, opts);
      }
    }
    return ob;
  }

  public static Object loadNode(XMLNode node)
      throws SecurityException, NoSuchFieldException, InstantiationException,
      IllegalAccessException, ClassNotFoundException {
    // work out class
    Class cl = getClassforName(node.getName());

    Object ob = cl.newInstance();
    for (int j = 0; j < node.getChildCount(); j++) {
      XMLNode child = (XMLNode) node.getChildAt(j);
      loadField(ob, child.getName(), child.getValue());
    }
    return ob;
  }

  /**
   * load field on object
   */
  public static void loadField(Object ob, String fieldname, String fieldvalue)
      throws SecurityException, NoSuchFieldException {
    try {
      // work out class
      Field field = ob.getClass().getField(fieldname);
      // Primitive fields are parsed directly. Boolean.valueOf gives true only for "true" in any
      // case, so "yes" or null becomes false, while a malformed number throws
      // NumberFormatException.
      if (field.getType().equals(Boolean.TYPE)) {
        field.setBoolean(ob, Boolean.valueOf(fieldvalue).booleanValue());
      }
      else if (field.getType().equals(Integer.TYPE)) {
        field.setInt(ob, Integer.parseInt(fieldvalue));
      }
      else if (field.getType().equals(Double.TYPE)) {
        field.setDouble(ob, Double.parseDouble(fieldvalue));
      }
      else if (field.getType().equals(Long.TYPE)) {
        field.setLong(ob, Long.parseLong(fieldvalue));
      }
      else {
        Class tsType = field.getType();
        // Each wrapper and array Class below is fetched by Class.forName on first use and cached
        // in a static field. A class that cannot be found becomes a NoClassDefFoundError.
        Class c = timestampClass;
        if (c == null) {
          try {
            c = Class.forName("java.sql.Timestamp");
          } 
          catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());  
          }
          timestampClass = c;
        }
        
        if (tsType.equals(c)) {
          // Timestamp.valueOf needs the JDBC escape form yyyy-mm-dd hh:mm:ss[.fffffffff], which is
          // the form Timestamp.toString produces.
          field.set(ob, Timestamp.valueOf(fieldvalue));
        }
        else {
          Class decType = field.getType();
          Class decClass = bigDecimalClass;
          if (decClass == null) {
            try {
              decClass = Class.forName("java.math.BigDecimal");
            } 
            catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());  
            }
            bigDecimalClass = decClass;
          }
          if (decType.equals(decClass)) {
            field.set(ob, new BigDecimal(fieldvalue));
          }
          else {
            Class longType = field.getType();
            Class longCls = longClass;
            if (longCls == null) {
              try {
                longCls = Class.forName("java.lang.Long");
              } 
              catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());  
              }
              longClass = longCls;
            }
            if (longType.equals(longCls)) {
              field.set(ob, new Long(fieldvalue));
            }
            else {
              Class intType = field.getType();
              Class intCls = integerClass;
              if (intCls == null) {
                try {
                  intCls = Class.forName("java.lang.Integer");
                } 
                catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());  
                }
                integerClass = intCls;
              }
              if (intType.equals(intCls)) {
                field.set(ob, new Integer(fieldvalue));
              }
              else {
                Class boolType = field.getType();
                Class boolCls = booleanClass;
                if (boolCls == null) {
                  try {
                    boolCls = Class.forName("java.lang.Boolean");
                  } 
                  catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());  
                  }
                  booleanClass = boolCls;
                }
                if (boolType.equals(boolCls)) {
                  field.set(ob, new Boolean(fieldvalue));
                }
                else {
                  Class bytesType = field.getType();
                  Class bytesCls = byteArrayClass;
                  if (bytesCls == null) {
                    try {
                      bytesCls = Class.forName("[B");
                    } 
                    catch (ClassNotFoundException e) {
                      throw new NoClassDefFoundError(e.getMessage());  
                    }
                    byteArrayClass = bytesCls;
                  }
                  if (bytesType.equals(bytesCls)) {
                    // The MIME decoder skips the line breaks that the MIME encoder inserts every
                    // 76 characters when writing.
                    byte[] bytes = Base64.getMimeDecoder().decode(fieldvalue);
                    field.set(ob, bytes);
                  }
                  else {
                    // Any other field type receives the raw string, so a field whose type cannot
                    // hold a String fails here with IllegalArgumentException.
                    field.set(ob, (Object) fieldvalue);
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Every failure, including an unknown field name, is logged to standard error with the
      // class, field name and value. It is then rethrown as MessageExceptionHTML naming the field
      // and the exception's short class name.
      System.err.println(
          new StringBuffer().append("ERROR ").append(ob.getClass()).append(
          " fieldname ").append(fieldname).toString());
      System.err.println(new StringBuffer().append("ERROR ").append(ob.getClass()).
          append(" fieldvalue ").append(fieldvalue).toString());
      e.printStackTrace();
      throw new MessageExceptionHTML(e, new StringBuffer("Error on  <b>")
              .append(fieldname).append("</b><br>").append(
                StringHelper.getShortClassName(e.getClass())).toString());
    }
  }

   /**
    * Lazy caches for loadField's type comparisons; each stays unset until that type is first
    * looked up.
    */
   static Class timestampClass;
   static Class bigDecimalClass;
   static Class longClass;
   static Class integerClass;
   static Class booleanClass;
   static Class byteArrayClass;

   /**
    * Convert a ResultSet to XML.
    */
public static String resultSettoXML(Class rclass, MyResultSet myrs)
      throws IOException {
    // Produces the same header and <dump> root as a full database dump, so the string can be read
    // back by loadfromString after conversion to bytes.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println(XMLEncoding.getXMLHeader());
    pw.println("<dump>");
    JDBCUtil.resultSettoXML(rclass, pw, myrs);
    pw.println("</dump>");
    pw.close();
    sw.close();
    return sw.toString();
  }
        
  /**
   * Converts $ to _INNER_ so that inner class can be parsed by XML
   */
  private static String getClassName(Class cl) {
    // Only the first $ is replaced: a.B$C becomes a.B_INNER_C, while a.B$C$D becomes
    // a.B_INNER_C$D.
    return cl.getName().replaceFirst("\\$", "_INNER_");
  }

  /**
   * Converts _INNER_ to $ so that inner class can be referenced by Class.forName
   */
  static Class getClassforName(String name) throws ClassNotFoundException {

    // Reverses getClassName, and the resulting name is resolved by Class.forName with this class's
    // loader.
    String classname = name.replaceFirst("_INNER_", "\\$");
    return Class.forName(classname);
  }

  /**
   * Write out ResultSet as XML
   */

  public static void resultSettoXML(Class rclass, PrintWriter pw, MyResultSet myrs) {

    for (int r = 0; r < myrs.getRowCount(); r++) {
      String nodename = getClassName(rclass);
      {

        pw.println(new StringBuffer("<").append(nodename).append(">").toString());
      }

      for (int c = 0; c < myrs.getColumnCount(); c++) {
        String colname = myrs.getColumnName(c);
        Object ob = myrs.getValueat(r, c);
        // Null columns are omitted, so when the XML is read back those fields keep whatever the
        // no-argument constructor set.
        if (ob != null) {
          pw.print(new StringBuffer("\t<").append(colname).append(">").toString());
          String val;
          if (ob instanceof byte[]) {

             // Byte arrays are MIME Base64-encoded; every other value is converted with toString
             // and passed through XMLEncoding.printConvert.
             val = Base64.getMimeEncoder().encodeToString((byte[]) ob);
          }
          else {
            val = XMLEncoding.printConvert(ob.toString());
          }
          pw.print(val);
          pw.print(new StringBuffer("</").append(colname).append(">\n").toString());
        }
      }
      {
        pw.println(new StringBuffer("</").append(nodename).append(">").toString());
      }
    }
  }
}
