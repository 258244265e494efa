/*
 * Static helpers for the order-tracking GUI: table cell values and column headers built from
 * column options stored in preferences, XML export and re-import of orders, external viewer and
 * browser launches, and folders read from preferences. Table rendering goes through getTableField.
 * It resolves a resend to its order through CacheOrder, picks the configured column row, and calls
 * that row's getter by reflection. Export writes each order's row and, for Amazon orders, their
 * item rows, all inside one export element. Most helpers share the preferences instance from
 * getPrefs and the myMileRaExample.m handle.
 */
package aev.aevutils;

import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.ae.PERSON;
import aev.ae.ResendI;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAccepted;
import aev.aevwebservice.CacheOrder;
import aev.gui.ColumnOptionsDialog;
import aev.gui.Icons;
import aev.gui.MainUI;
import aev.gui.options.ARGS;
import aev.usps.USPSTracking;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.jdbc.mySQLException;
import milera.ui.EditTextFieldDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.ui.myJEditorPaneDialog;
import milera.util.Globals;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.util.myPreferences;

public class AEVUtil {
  /**
   * Loaded once when the class initializes; if /main.jpg is not on the classpath, getResource
   * throws and class initialization fails.
   */
  static Image jfimage = Toolkit.getDefaultToolkit().getImage(AEVUtil.getResource("/main.jpg"));

  public static void setIcon(JFrame jframe) {
    jframe.setIconImage(jfimage);
  }

  public static URL getResource(String res) {
    // Resolution is relative to MainUI's class, so a leading slash starts at the classpath root; a
    // missing resource throws instead of returning null.
    URL url = MainUI.class.getResource(res);
    if (url == null)
      throw new RuntimeException("cant find " + res);
    return url;
  }

  public static File getTempDir() {
    File file = new File(getPrefs().get("TEMP_DIR"));
    // Missing parent folders are created, and the result of mkdirs is ignored, so a folder that
    // could not be made is still returned.
    file.mkdirs();
    return file;

  }

  /**
   * Objects (orders, resends, and the AMAZON_ITEM rows export writes beside Amazon orders) are
   * inserted in file order. A failing insert stops the loop, and earlier inserts stay.
   */
  public static void importfromFile(File file) throws IOException, Exception {
    // The whole file is read as bytes and parsed at once into row objects, each cast to DBRowI.
    ArrayList al = JDBCUtil.loadfromString(StringHelper.getFileasByteArray(file));
    for (int i = 0; i < al.size(); i++) {
      DBRowI tr = (DBRowI) al.get(i);
      tr.insert();
    }
  }

  public static void export(File file, TrackableI[] trs) throws FileNotFoundException, mySQLException {
    PrintWriter pw = new PrintWriter(file);
    pw.println("<export>");
    // Each trackable contributes the rows of the order returned by getOrderI, all under one export
    // root element.
    for (int i = 0; i < trs.length; i++) {
      export(pw, trs[i].getOrderI());
    }
    pw.println("</export>");
    pw.close();
  }

  public static void export(PrintWriter pw, OrderI order) throws mySQLException {
    ShuntLocal ls = ShuntFactory.getShuntLocal(myMileRaExample.m);
    String sqltablename = DBUTil.getDBTableName(order.getClass());
    // Selects by the column named by nameFieldOrderID, with the ID value passed through SQLQuote.
    MyResultSet myrs = ls.executeQuery("Select * from " + sqltablename + " where " + order.nameFieldOrderID() + "="
        + StringHelper.SQLQuote(order.getOrderId()));

    JDBCUtil.resultSettoXML(order.getClass(), pw, myrs);
    // Only Amazon orders have item rows; they follow the order's own row, so an import inserts the
    // order before its items.
    if (order instanceof AMAZON_ORDER)
    {
      MyResultSet myrs2 = ls.executeQuery("Select * from  AMAZON_ITEMS  where orderID=" + StringHelper.SQLQuote(order.getOrderId()));
      JDBCUtil.resultSettoXML(AMAZON_ITEM.class, pw, myrs2);

    }
  }

  public static myPreferences getPrefs() {
    return myPreferences.getInstance(myMileRaExample.m);
  }

  public static void viewHelpFile(Window parent, String title, String res) throws IOException {
    // Without the slash the name would be resolved relative to MainUI's package instead of the
    // classpath root.
    if (!res.startsWith("/"))
      res = "/" + res;
    URL url = getResource(res);
    if (url == null)
      throw new RuntimeException("cant find " + res);
    String str = StringHelper.inputStreamtoString(url.openStream());
    myJEditorPaneDialog.view(myMileRaExample.m, parent, title, str);
  }

  public static void dumpClassPathforBatchFile() {
    String classpath = System.getProperty("java.class.path");
    System.out.println("ClassPath");
    // Splitting on ':' cuts Windows drive prefixes, so ";C" left on a token is stripped and "c:"
    // put back; the token "\a.jar;C" becomes "c:\a.jar".
    StringTokenizer st = new StringTokenizer(classpath, ":");
    while (st.hasMoreTokens()) {
      String tkn = st.nextToken();
      tkn = StringHelper.replaceAll(tkn, ";C", "");
      tkn = StringHelper.replaceAll(tkn, ";c", "");
      tkn = "c:" + tkn;
      if (!new File(tkn).exists())
        System.err.println("cant read " + tkn);
      System.out.println("set classpath=%classpath%;" + tkn);
    }
  }

  public static String removeAccents(String s) {
    return LandBindNormalizer.normalize(s);
  }

  public static void movetoFolder(TrackableI tr, String folder) throws Exception {
    System.out.println(tr + "  ->>>  " + folder);
    // The folder is mapped to the person who owns it, and that person's id is written to the
    // trackable's personid column.
    PERSON person = MainUI.panelPERSONS.getPERSONfromFolder(folder);
    DBUTil.update(tr, "personid", new Long(person.id));
    System.out.println("assign " + tr.getOrderId() + " > " + person.personname);

  }

  public static File getAttachmentDir(Class eclass, long id) {
    // Only positive ids are accepted, so each attachment folder belongs to a stored row.
    if (id <= 0)
      throw new RuntimeException("id not set");
    String base;
    if (Globals.isLinux()) {
      base = "/home/emailatt/";
    } else if (Globals.isServer()) {
      base = "c:\\aev\\server\\";
    } else
      base = "c:\\aev\\localcache";
    // The result is base, then short class name, then id; on Linux, id 42 with short class name X
    // gives /home/emailatt/X/42. Nothing is created on disk.
    File dir = new File(base, StringHelper.getShortClassName(eclass));
    return new File(dir, id + "");

  }

  public static String[] combineArrays(String[] first, String[] second) {
    // Elements of first come before those of second, and duplicates are kept.
    ArrayList al = new ArrayList();
    al.addAll(Arrays.asList(first));
    al.addAll(Arrays.asList(second));
    return (String[]) al.toArray(new String[0]);
  }

  /**
   * Borderless icon button that opens the notes editor on the trackable's "notes" field.
   */
  static class viewnotesBT extends JButton implements ActionListener {
    final TrackableI tr;

    viewnotesBT(TrackableI tr, ImageIcon icon) {
      super(icon);
      this.tr = tr;
      setBorderPainted(false);
      addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      try {
        new EditTextFieldDialog(myMileRaExample.m, MainUI.mainui, tr, "notes");
      } catch (Exception e1) {
        e1.printStackTrace();
        StringHelper.showException(MainUI.mainui, e1);
      }
    }
  }

  static JButton getButtonforNotes(TrackableI tr) {
    if (!StringHelper.hasValue(tr.getNotes()))
      return null;
    // Markers are tested in a fixed order and the first match wins: notes "OK: done, ERROR: x" get
    // the error icon, because ERROR is tested before OK. Empty notes give no button.
    if (tr.getNotes().indexOf("TODO:") >= 0)
      return new viewnotesBT(tr, Icons.TODO);
    else if (tr.getNotes().indexOf("TODO2:") >= 0)
      return new viewnotesBT(tr, Icons.TODO2);
    else if (tr.getNotes().indexOf("ALERT:") >= 0)
      return new viewnotesBT(tr, Icons.ALERT);
    else if (tr.getNotes().indexOf("ERROR:") >= 0)
      return new viewnotesBT(tr, Icons.error);
    else if (tr.getNotes().indexOf("TRASH:") >= 0)
      return new viewnotesBT(tr, Icons.trash);
    else if (tr.getNotes().indexOf("OK:") >= 0)
      return new viewnotesBT(tr, Icons.smilyOK);
    else
      return new viewnotesBT(tr, Icons.info);

  }

  static USPSTracking.DBTRACKINFO DBTRACKINFO = new USPSTracking.DBTRACKINFO();

  public static String getTypeDescription(TrackableI tr) {
    // A combine count of 3 on a resend gives "3 RES"; a count of 0 gives just "ORD".
    String prefix = "";
    if (tr.getCombineShipment() > 0)
      prefix = tr.getCombineShipment() + " ";
    if (tr instanceof ResendI)
      return prefix + "RES";
    else
      return prefix + "ORD";
  }

  /**
   * Column 0 is the notes button, and column c maps to configured row c-1, matching the empty
   * first header from getColumnNames. Any exception is printed and yields null.
   */
  public static Object getTableField(TrackableI tr, int c, String opt) {
    OrderI order = null;
    try {
      // column 0 shows the notes button
      if (c == 0 && StringHelper.hasValue(tr.getNotes()))
        return getButtonforNotes(tr);
      if (c == 0)
        return null;
      if (tr instanceof ResendI) {
        order = CacheOrder.getOrderfromTrackableNonNull(tr);
      } else
        order = (OrderI) tr;

      // Column options are reloaded from preferences on every cell request.
      Vector ve = ColumnOptionsDialog.loadfromPref();
      ColumnOptionsDialog.Row row = null;
      try {
        // An index past the configured rows prints the size and index and gives an empty cell.
        row = (ColumnOptionsDialog.Row) ve.get(c - 1);
      } catch (Exception e) {
        System.err.println("ve.size() " + ve.size());
        System.err.println("requested " + (c - 1));
        return null;
      }
      Object val;
      StringHelper.assertnonNull(order);
      // Only public method names are collected; getMethod then looks up the no-argument getter by
      // that name.
      Method[] methods = tr.getClass().getMethods();
      HashSet methodNames = new HashSet();
      for (int i = 0; i < methods.length; i++) {
        methodNames.add(methods[i].getName());
      }
      // a resend answers with its own getter if it has one, otherwise the order's is used
      if (tr instanceof ResendI&& methodNames.contains(row.methodname)) {

        Method method = tr.getClass().getMethod(row.methodname);
        val = method.invoke(tr);

      } else {
        Method method = order.getClass().getMethod(row.methodname);
        val = method.invoke(order);

      }

      // A row with dbi expects an Integer value and shows the matching entry's name instead.
      if (val != null && row.dbi != null) {
        return row.dbi.getValue((Integer) val).name;
      }
      // Passing "DONT_FORMAT" skips the date format and returns the raw value.
      if (val != null && row.sdf != null && !"DONT_FORMAT".equals(opt)) {
        return row.sdf.format(val);
      }

      return val;

    } catch (Exception e) {
      e.printStackTrace();

    }
    return null;
  }

  public static String[] getColumnNames() {
    Vector ve = ColumnOptionsDialog.loadfromPref();
    ArrayList al = new ArrayList();
    // The empty first header sits over the notes-button column, so header i+1 names configured row
    // i.
    al.add("");
    for (int i = 0; i < ve.size(); i++) {
      ColumnOptionsDialog.Row row = (ColumnOptionsDialog.Row) ve.get(i);

      al.add(row.colname);
    }
    return (String[]) al.toArray(new String[0]);

  }

  static Class classRef0;
  static Class classRef1;
  static Class classRef2;
  static Class classRef3;

  public static void viewFileinPDFViewer(File file) {
    // The command prefix comes from the VIEW_PDF_CMD preference, and only .pdf names pass the
    // check.
    systemRuntimeViewer(file, "VIEW_PDF_CMD", new String[] { ".pdf" });
  }

  public static void viewFileinHTMLViewer(File file) {
    systemRuntimeViewer(file, "VIEW_HTML_CMD", new String[] { ".htm", ".html" });
  }
  public static void main(String[]args) throws MessageException {
    viewPageinHTMLViewer("http://www.orders-portal.example/");
  }
  public static void assertisWindows() throws MessageException{
    if (!Globals.isWindows()) 
      throw new MessageException("Only works for Microsoft Windows");
    
  }
  public static void viewPageinHTMLViewer(String res) throws MessageException {
    // Windows only; elsewhere the user is asked to open the address in a browser.
    if (!Globals.isWindows()) 
      throw new MessageException( "Please open "+res+" in a browser");
    
    // "start" runs through cmd, so the system's default handler opens the address; the call waits
    // for cmd to exit.
    String cmd = "cmd /c "+StringHelper.quoteMe("start "+res);
    System.out.println(cmd);
    try {
      Process p = Runtime.getRuntime().exec(cmd);
      p.waitFor();
      return;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * The extension check ignores case. The command runs in the file's own folder, so only the
   * file name is passed, as one argument after the words of the prefix. The caller is blocked until the viewer process exits.
   */
  public static void systemRuntimeViewer(File file, String prefixkey, String[] exts) {
    String commandprefix = getPrefs().get(prefixkey);
    System.out.println(file + " " + file.canRead());
    System.out.println("commandprefix " + commandprefix);
    boolean found = false;
    for (int i = 0; i < exts.length; i++) {
      if (file.getName().toLowerCase().endsWith(exts[i].toLowerCase()))
        found = true;
    }

    if (!found)
      throw new RuntimeException("file did not have correct extension");
    if (!file.canRead())
      throw new RuntimeException("cant read " + file);
    System.out.println("System.runtime view file " + file);

    // The prefix is split on whitespace: "viewer.exe /s" with report.pdf runs [viewer.exe, /s,
    // report.pdf].
    ArrayList cmd = new ArrayList(Arrays.asList(commandprefix.trim().split("\\s+")));
    cmd.add(file.getName());
    System.out.println(cmd);
    try {
      // Any launch failure or interruption is rethrown unchecked.
      Process p = Runtime.getRuntime().exec((String[]) cmd.toArray(new String[0]), null, file.getParentFile());
      p.waitFor();
      return;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  public static File getShippingFileDir() {
    // Folder from the SHIPLABEL_DIR preference; it is not created here.
    return new File(getPrefs().get("SHIPLABEL_DIR"));

  }

  public static File getShippingFileDir_BK() {
    // Backup label folder from the SHIPLABEL_DIR_BK preference; it is not created here.
    return new File(getPrefs().get("SHIPLABEL_DIR_BK"));

  }

  public static void viewResend(Window parent, final ResendI resend) throws mySQLException {
    JButton viewOrder = new JButton("View Order");
    // The order is looked up only when the button is clicked, and any failure is shown in a dialog
    // on the parent window.
    viewOrder.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          OrderI order = CacheOrder.getOrderfromTrackableNonNull(resend);
          order.view(parent);
        } catch (Exception e1) {
          StringHelper.showException(parent, e1);
        }

      }
    });
    FieldNameUtil fn = new FieldNameUtil(resend);
    String fk = null;
    try {
      // The key field name comes from a fresh instance of the resend's order class, which needs an
      // accessible no-argument constructor; failure is rethrown unchecked.
      fk = ((OrderI) resend.getOrderClass().newInstance()).nameofKeyField();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    ArrayList al = new ArrayList();
    if (true)
      al.add(new FieldName(resend, "id"));
    // Person and accepted fields appear only in multi-user mode; combined shipments appear only
    // when the count is above zero.
    if (ARGS.isMultiUser())
      al.add(new FieldName(resend, "personid", "personid", PERSON.class, true));
    if (true)
      al.add(new FieldName(resend, fk));
    al.add(fn.getAddressFieldName());
    if (ARGS.isMultiUser())
      al.add(new FieldName(resend, "accepted", "Accepted", new WorkFlowAccepted()));
    if (resend.getCombineShipment() > 0)
      al.add(fn.getCombineShipments());
    al.add(new FieldName(resend, "TrackingNumber", true));
    al.add(fn.getTrackingSummaryFieldName(parent));
    al.add(fn.getEmailShipped());
    al.add(new FieldName(resend, "resendreason", "Reason", JTextArea.class, 5d, true));
    al.add(fn.getPostedDate());
    FieldName[] fieldnames = (FieldName[]) al.toArray(new FieldName[0]);
    ViewEntryOptions options = new ViewEntryOptions(fieldnames);
    options.scrollbar = false;
    // Below the fields sit the order button and an editor for the resend's notes.
    options.southpanelbuttons = new JButton[] { viewOrder,
        new EditTextFieldDialog.editBT(myMileRaExample.m, parent, "notes", resend, "notes") };

    ViewTableEntryDialog.view(parent, myMileRaExample.m, resend.toString(), options);
  }
 
  public static void checkMySQLStatus()throws MessageException, IOException{
    // Windows only; services.msc opens and the call returns without waiting.
    assertisWindows();
   
    String cmd = "cmd /c services.msc";
    Runtime.getRuntime().exec(cmd);
    
  }
}
