/*
 * Writes every configured table to one XML file and loads such a file back into the database.
 * dumpDataBase queries each table class through a local shunt and lets JDBCUtil.resultSettoXML
 * write its rows under a single <dump> root. readinDatabase parses that file, prints per-table row
 * counts, builds and inserts a bean for each element, then prints the counts again. An options
 * string decides whether failures are written to the output and skipped, or rethrown.
 */
package milera.jdbc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.mail.MessagingException;

import milera.util.StringHelper;
import milera.util.XMLEncoding;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;
import milera.util.XMLPrint;

/**
 * Utility for dumping DB to an XML file.
 */
public class DataBasetoXML {

  /**
    * read table rows out for a table and write them out to XML
    */
  public static void dumpTable(MileRaSettingsI rsettings, Class table, PrintWriter pw)
    throws mySQLException, IOException, SQLException {
    // The table is named by the class's short name with an S appended, so a class whose short name
    // is Customer is read from CustomerS.
    String sqltablename = StringHelper.getShortClassName(table); 
    ShuntLocal ls = ShuntFactory.getShuntLocal(rsettings);
    MyResultSet myrs = ls.executeQuery(
      new StringBuffer("Select * from ").append(sqltablename).append("S").toString());
    JDBCUtil.resultSettoXML(table, pw, myrs);
  }

  /**
    * Dump entire DB to a file
    */
  public static void dumpDataBase(MileRaSettingsI rsettings, File outfile)
    throws mySQLException, IOException, SQLException, MessagingException {

    Class[] tables = rsettings.getTables();
    dumpDataBase(rsettings,tables,outfile);
  }
    

  /**
   * Dump entire DB to a file
   */
  public static void dumpDataBase(MileRaSettingsI rsettings, Class[] tables, File outfile) throws mySQLException, IOException, SQLException, MessagingException {

    // The file is an XML header and a single <dump> root holding each table's rows in array order,
    // which is the layout readinDatabase reads back.
    PrintWriter pw = new PrintWriter(new FileWriter(outfile));
    pw.println(XMLEncoding.getXMLHeader());
    pw.println("<dump>");
    for (int i = 0; i < tables.length; i++) {
      dumpTable(rsettings,tables[i], pw);
    }
    pw.println("</dump>");
    pw.close();
  }

  /**
   * These option tokens are searched for anywhere in the opts string, so several can be combined
   * in one string, e.g. "CONTINUE_ON_ERROR FULL_ERROR_MESSAGE".
   */
  public static String CONTINUE_ON_ERROR = "CONTINUE_ON_ERROR";
  public static String FULL_ERROR_MESSAGE = "FULL_ERROR_MESSAGE";
   
  /**
   * Cache of the CountBean class used by countRow, filled on first use.
   */
  static Class countBeanClass;

  /**
   * Process error when readin DB with no XML row available.
   */
  static void processException(Class cl, Throwable e, 
    PrintWriter out, String opts) {

    // If opts is null or lacks CONTINUE_ON_ERROR, any failure is fatal and is rethrown wrapped in
    // an unchecked exception.
    if ((opts != null) && (opts.indexOf(CONTINUE_ON_ERROR) >= 0 )) {
      out.println(new StringBuffer(">>>Error loading   ").append(cl).append("\n")
        .append(e.getMessage()).toString());
      out.println("----------------------------------------");
    }
    else {
      throw new RuntimeException(e);
    }
  }

  /**
   * Extra error message inforamtion.
   */
  private static String errormessage(Throwable e) {
    return new StringBuffer("Error ").append(e.getClass().getName()).append(" ")
      .append(e.getMessage()).toString();
  }

  /**
   * Process error when readin DB with XML row available.
   */
  public static void processException(XMLNode node, 
    Throwable e, PrintWriter out, String opts) {

    if ((opts != null) && (opts.indexOf(CONTINUE_ON_ERROR) >= 0 )) {
      // With FULL_ERROR_MESSAGE the whole offending XML subtree is printed; otherwise only its
      // tree path and the exception message are printed.
      if (opts.indexOf(FULL_ERROR_MESSAGE) >= 0 ) {
        out.println(new StringBuffer()
         .append(errormessage(e))
         .append("\n")
         .append((new XMLPrint(node)).print()).toString());
      }
      else {
        out.println(new StringBuffer()
         .append(errormessage(e))
         .append("\n")
         .append(node.getTreePath())
         .append("\n")
         .append(e.getMessage()).toString());
      }
      out.println("----------------------------------------");
    }
    else {
      throw new RuntimeException(e);
    }
  }

  /**
   * Write count for class
   */
  public static void countRow(MileRaSettingsI rsettings, PrintWriter out, Class cl)
    throws mySQLException {

    String tablename = DBUTil.getDBTableName(cl);
    String query = 
      new StringBuffer(" select count(*) as count from ")
        .append(tablename).toString();
    // The class is looked up once with Class.forName and kept in countBeanClass. The first element
    // of the query result is read as the single count row.
    Class c = countBeanClass;
    if (c == null) {
      try {
        c = Class.forName("milera.jdbc.CountBean");
      } 
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      countBeanClass = c;
    }
    ArrayList al = DBUTil.createfromQuery(rsettings, c, query);
    CountBean cb = (CountBean)al.get(0);
    out.println(new StringBuffer(String.valueOf(tablename)).append(" ->").append(cb.count).toString());
  }
    
  /**
    * Count rows in data base for XMLNode
    */
  static void countDataBase(MileRaSettingsI rsettings, XMLNode root, PrintWriter out) {
    // The set holds the classes already counted, so a table with many rows in the file is counted
    // only once. A failure for one node is printed to standard error and the loop moves on.
    HashSet hs = new HashSet();
    for (int i = 0; i < root.getChildCount(); i++) {

      XMLNode node = (XMLNode)root.getChildAt(i);
      try {
        Class cl = JDBCUtil.getClassforName(node.getName());
        if (!hs.contains(cl)) {
          hs.add(cl);
          countRow(rsettings, out, cl); 
        }
      }
      catch (Exception e) {
        System.err.println(e.getMessage());
      }
    }
  }

  /**
    * Reads in DataBase.  
    * Loads from a file with format from  dumpDataBase
    * opts  one or multiple of  CONTINUE_ON_ERROR, FULL_ERROR_MESSAGE
    */
  public static void readinDatabase(MileRaSettingsI rsettings, PrintWriter out, File file, String opts)
        throws Exception {
    long time = System.currentTimeMillis();
    try {
      // Logging is switched off for the whole load and is restored in the finally block, even when
      // the load throws.
      ShuntLocal.logging = false;
      StringHelper.assertCanRead(file);
      XMLNode root =
          (new XMLNodeBuilder(file)).getRoot();

      countDataBase(rsettings, root, out);

      out.println("=========================");
      System.out.println(new StringBuffer("Read in from file ").append(file).toString());

      StringHelper.assertCanRead(file);

      for (int i = 0; i < root.getChildCount(); i++) {

        XMLNode node = (XMLNode)root.getChildAt(i);

        System.out.println(new StringBuffer(">>").append(i).append("/").append(root.getChildCount())
          .append(" ").append(node.getName()).toString());
        try {
          // Field-level failures inside loadNode go through processException one field at a time.
          // A failure building or inserting the row is handled here for the whole node, and
          // without CONTINUE_ON_ERROR it ends the load.
          DBRowI ob = (DBRowI)JDBCUtil.loadNode(node, out, opts);
          ob.insert();
        }
        catch (Throwable e) {
          processException(node, e, out, opts);
        }
      }
      System.out.println(">> done");

      // The number reported is the count of child nodes in the file, not the number of inserts
      // that succeeded.
      out.println(new StringBuffer("Updated ").append(root.getChildCount()).append(" rows").toString());
      out.println("=========================");
      countDataBase(rsettings, root, out);

      // Integer division truncates, so 2,500 ms is reported as 2 seconds.
      long took = (System.currentTimeMillis() - time) / 1000;
      out.println(new StringBuffer("\ntook ").append(took).append(" seconds").toString());
    } finally {
      ShuntLocal.logging = true;
    }
  }
}
