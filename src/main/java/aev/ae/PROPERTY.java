/*
 * Stores named settings in the PROPERTYS table, each with a value, free notes text and an optional
 * blob, and offers static helpers to look up, create, seed and delete them by name. Lookups select
 * by name and expect at most one row; insert writes the row first, then notes and the blob as
 * separate updates. getTableColumnInfo and getTableField must keep the same column order.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntI;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

public class PROPERTY implements DBRowI {


  /**
   * name is the primary key, char(50) in CREATETABLE; value is also char(50) and notes is TEXT.
   */
  public String name, value, notes;
  /**
   * Bytes for the LONGBLOB column; insert writes them only when non-null, and neither the table
   * columns nor the dialog fields show them.
   */
  public byte[] myblob;

  public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
    return null;
  }

  public MileRaSettingsI getmyRemoteJDBCI() {
    return myMileRaExample.m;
  }

  public boolean create(Window parent) throws mySQLException {
    return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(),
                                      new ViewEntryOptions(getFieldNames(parent)));
  }

  public boolean equals(Object o) {
    return DBUTil.equals(this, o);
  }

  /**
   * Running this again changes nothing for names already stored, because createDefault returns
   * early when a row with the name exists.
   */
  public static void createDefaults() throws mySQLException {

   // The key is the mail class's full name plus FOLDERS; value stays null and the folder name goes
   // into notes, since createDefault stores defvalue there.
   PROPERTY.createDefault(EMAIL_SENT.class.getName() + "FOLDERS", null,"Sent" );
   PROPERTY.createDefault(EMAIL_RECEIVED.class.getName() + "FOLDERS", null,"Inbox" );


  }

  /**
   @param name  the unique name of this property
   @param value the value of this property
   @param defvalue -- if no entry with such a name exists, the property is INSERTED
   with DEFVALUE as its notes
   */
  static void createDefault(String name, String value, String defvalue) throws mySQLException {

    StringHelper.assertnonNull(name);

    PROPERTY s = new PROPERTY();
    String tablename = DBUTil.getDBTableName(PROPERTY.class);

    java.util.ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, PROPERTY.class,
        "select * from "
        + tablename + "  where name=" + StringHelper.SQLQuote(name));
    // An existing row is never overwritten, so defaults only fill gaps.
    if (!al.isEmpty())
      return;

    s.name = name;
    s.value = value;
    s.notes = defvalue;
    s.insert();


  }

  public FieldName[] getFieldNames(Window parent) {
    FieldName[] fn =
        {
        new FieldName(this, "name", "name"), new FieldName(this, "value", "value", true),
        new FieldName(this, "notes", "notes", true),
        };
    return fn;
  }

  /*
   *  @return the PROPERTY with the name NAME
   */
  public static PROPERTY getPROPERTYNonNULL(String name) throws mySQLException {
    return (PROPERTY)DBUTil.getFromKeyField(myMileRaExample.m, PROPERTY.class, name);
  }

  /*
   *  if the NAME property does not exist, create it
   */
  public static PROPERTY getorCreatePROPERTY(String name) throws mySQLException {
    // A missing name gets a row holding only the name, then the row is read back, so the caller
    // gets the stored row, not the local object.
    if (getPROPERTY(name) == null) {
      PROPERTY prop = new PROPERTY();
      prop.name = name;
      prop.insert();
    }
    return getPROPERTYNonNULL(name);
  }

  public static PROPERTY getPROPERTY(String name) throws mySQLException {

    java.util.ArrayList al =
        DBUTil.createfromQuery(myMileRaExample.m, PROPERTY.class,
                               "select * from " + "PROPERTYS" +
                               " where name=" + StringHelper.SQLQuote(name));
    // No row gives null, and two or more rows for one name throw; the primary key on name in
    // CREATETABLE rules out duplicates in this table.
    if (al.isEmpty())
      return null;
    else if (al.size() > 1)
      throw new RuntimeException("not unique");

    return (PROPERTY) al.get(0);

  }

  public static int delete(String name) throws mySQLException {
    ShuntI shunt = ShuntFactory.getShunt(myMileRaExample.m);
    // Returns whatever count executeUpdate reports for the delete of that name.
    int r = shunt.executeUpdate("delete from " + "PROPERTYS" + " where name=" +
                                StringHelper.quoteMe(name));

    return r;
  }

  public static String CREATETABLE() {

    return
        " CREATE TABLE " +
        "PROPERTYS" +
        "  (" + "name  " + "char(50) " + "primary key NOT NULL, " +
        "  value " + "char(50), " +

    "  myblob LONGBLOB , " +
        " notes TEXT " +

        "   )" + "engine=myisam";

  }

  /**
   * Drops and recreates the table, inserts one sample row with a blob read from a local file, then
   * seeds the defaults.
   */
  public static void main(String[] args) throws mySQLException, IOException {


    DBUTil.DROPTABLE(myMileRaExample.m, PROPERTY.class);
    DBUTil.CREATETABLE(myMileRaExample.m, PROPERTY.class);

    PROPERTY s = new PROPERTY();
    s.name = "name";
    s.value = "value";
    s.notes = "Notes for property!";
    s.myblob=StringHelper.getFileasByteArray(new File("C:\\work\\AmazonEvents\\certficates\\ks"));
    s.insert();

    PROPERTY.createDefaults();

    System.out.println("Done");

  }


  public String toString() {
    return "PROPERTY " + name;
  }

  /**
   * Notes and blob are written after the row exists, and a null blob is skipped rather than
   * cleared.
   */
  public void insert() throws mySQLException {
    StringBuffer sb = new StringBuffer();
    DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[] { "value"});
    ShuntI shunt = ShuntFactory.getShunt(myMileRaExample.m);
    shunt.executeUpdate(sb.toString());
    DBUTil.updateClob(this, "notes");
    if (myblob != null) {
      DBUTil.updateBLOB(this, "myblob");
    }
  }

    /**
    *@return "name"
   */
  public String nameofKeyField() {
    return "name";
  }

  public TableColumnInfo[] getTableColumnInfo() {
    String[] s = {
        "name", "value","notes"};
    TableColumnInfo[] ti = new TableColumnInfo[s.length];

    for (int i = 0; i < ti.length; i++) {
      ti[i] = new TableColumnInfo(s[i]);
    }
    return ti;
  }

  /**
   * Indexes follow getTableColumnInfo: 0 name, 1 value, 2 notes; index 3 throws "unknown col 3".
   */
  public Object getTableField(int c) {
    if (c == 0)
      return name;

    if (c == 1)
      return value;
    if (c == 2)
      return notes;

    throw new RuntimeException("unknown col " + c);

  }

  public void view(Window parent) throws mySQLException {
    ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));

      options.southpanelbuttons =
          new JButton[] {
          new EditTextFieldDialog.editBT(getmyRemoteJDBCI(), parent, "notes", this, "notes")
          };

    ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(), options);

  }

}
