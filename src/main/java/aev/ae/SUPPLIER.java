/*
 * Maps supplier rows of the SUPPLIERS table and supplies the create, view and table-listing hooks
 * the framework calls. create and view share the form layout built by getViewEntryOptions. insert
 * writes the plain columns first, takes the generated id, then writes notes separately.
 * getTableColumnInfo and getTableField must keep the same five-column order.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.sql.Timestamp;

import javax.swing.JTextArea;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

public class SUPPLIER implements DBRowI {

  public long id;
  public String suppliername, notes;
  public Timestamp entered; //set when created
  /**
   * phone and trademanagerid are written by insert but are missing from getFieldNames, so the
   * dialogs never show them.
   */
  public String phone, email, country ,trademanagerid;


  public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
    DataBaseTableOptions db=new DataBaseTableOptions();
    // Adds an extra table button labelled Edit details that edits the notes field.
    db.extras = new ExtraButtonI[] {
        new EditTextFieldDialog.editBT2("Edit details", "notes"),
        };
    return db;
  }

  public MileRaSettingsI getmyRemoteJDBCI() {
    return myMileRaExample.m;
  }

  /**
   * Three column weights, the middle one five times wider, and no scrollbar; shared by create and
   * view so both dialogs look alike.
   */
  ViewEntryOptions getViewEntryOptions(Window parent) {
    ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));
    options.columnweights = new double[] {1, 5, 1, };
    options.scrollbar = false;
    return options;
  }

  public boolean create(Window parent) throws mySQLException {
    // entered is stamped here and left out of the form along with id, because the database
    // generates id and the column entered is NOT NULL.
    entered = StringHelper.NOW();
    ViewEntryOptions ve=getViewEntryOptions(parent);
    ve.skip("id");
    ve.skip("entered");

    return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(),ve);
  }

  public boolean equals(Object o) {
    return DBUTil.equals(this, o);
  }

  public static SUPPLIER getSUPPLIERNonNULL(long id) throws mySQLException {

    // Looks the supplier up by its id column.
    return (SUPPLIER)
        milera.jdbc.DBUTil.getSingleFieldNonNull(myMileRaExample.m,
        SUPPLIER.class,
        "id", new Long(id));

  }

  public static String CREATETABLE() {

    return " CREATE TABLE " + "SUPPLIERS " +

        " (" + "id MEDIUMINT " + " AUTO_INCREMENT primary key \t" +
        "NOT NULL," + "\t " + "suppliername char(100)" + " NOT NULL  ," +
        " phone char(30) "+
        "  , country char(30) " +
        "  , email char(30) " +
        "  , trademanagerid char(30) "+
        "  , notes text "+
               ",  entered DATETIME NOT NULL" +
        " )" + "engine=myisam";

  }

  public void delete() throws mySQLException {
    DBUTil.delete(this);
  }

  public String toString() {
    return "Supplier " + id + " " + suppliername;

  }

  public void insert() throws mySQLException {
    StringBuffer sb = new StringBuffer();

    // notes is absent from this list and written afterwards by updateClob, which runs once id
    // holds the generated key.
    DBUTil.createSQL(DBUTil.INSERT, sb, this,
                     new String[] { "suppliername", "entered", "country", "phone", "email" ,"trademanagerid"} );

    id = ShuntFactory.getShunt(myMileRaExample.m).
        insertAUTO_INCREMENT(sb.toString());

    DBUTil.updateClob(this, "notes");
  }


  public String nameofKeyField() {
    return "id";
  }

  public TableColumnInfo[] getTableColumnInfo() {
    String[] s = {"id", "suppliername", "email", "country", "entered"};

    TableColumnInfo[] ti = new TableColumnInfo[s.length];
    for (int i = 0; i < ti.length; i++)
      ti[i] = new TableColumnInfo(s[i]);
    return ti;
  }

  public Object getTableField(int c) {

    if (c == 0)
      return new Long(this.id);
    if (c == 1)
      return suppliername;
    if (c == 2)
      return email;
    if (c == 3)
      return country;
    // Index 4 gives the entered date formatted by formatDateasYYYY_MM_DD; an index outside 0 to 4
    // throws.
    if (c == 4)
      return StringHelper.formatDateasYYYY_MM_DD(this.entered);

    throw new RuntimeException("not defined " + c);

  }


  public FieldName[] getFieldNames(Window parent) {
    FieldName[] fn =
        {
        new FieldName(this, "id"),
        new FieldName(this, "suppliername", "Supplier name", true),
                new FieldName(this, "email", "email",true),
                new FieldName(this, "country", "country",true),
        new FieldName(this, "notes", "notes", javax.swing.JTextArea.class, 6., true),
        new FieldName(this, "entered", "Date entered"),
        };
    return fn;
  }

  public void view(Window parent) throws mySQLException {
    ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(),
                              getViewEntryOptions(parent));
  }


}
