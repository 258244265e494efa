/*
 * Maps rows of the SIGNINS table, each recording that a person signed in at a given time, and
 * supplies the dialog and key hooks the table framework calls. The database generates the id on
 * insert, and personid must name a PERSONS row through the foreign key.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.sql.Timestamp;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

// person sign in database table
public class SIGNIN implements DBRowI {

  public long id, personid;
  public Timestamp whenoccured;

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

  public TableColumnInfo[] getTableColumnInfo() {
    return null;
  }

  public boolean equals(Object o) {
    // Equality uses only id, so two unsaved sign-ins, both with id 0, compare equal.
    if (o instanceof SIGNIN) {
      if (((SIGNIN) o).id == this.id)
        return true;
      return false;

    }
    else
      return false;
  }



public static String CREATETABLE() {

    // whenoccured is NOT NULL, so a sign-in must have its time set before insert, as main does
    // with StringHelper.NOW().
    return " CREATE TABLE " + "SIGNINS " +

        " ( " + "id MEDIUMINT " + " AUTO_INCREMENT primary key \t" +
        "NOT NULL," + "\t " + "personid MEDIUMINT" + " NOT NULL  ," +
        " whenoccured DATETIME NOT NULL," +
        " FOREIGN key (personid)  REFERENCES PERSONS (id)" +

        " )" + "engine=myisam";

  }


  public static void main(String[] args) throws mySQLException {

    // Drops and recreates the table, then inserts one sign-in for person 1 stamped with the
    // current time.
    DBUTil.DROPTABLE(myMileRaExample.m, SIGNIN.class);
    DBUTil.CREATETABLE(myMileRaExample.m, SIGNIN.class);
    SIGNIN se = new SIGNIN();
    se.personid = 1;
    se.whenoccured = StringHelper.NOW();
    se.insert();
    System.out.println("Done");

  }


 public String toString() {
    return "SIGNIN " + id;

 }

 public void insert() throws mySQLException {
    StringBuffer sb = new StringBuffer();

    milera.jdbc.DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[] { "personid",
    "whenoccured" } );

    // The generated key is copied back into id, so id stays 0 until insert runs.
    id = milera.jdbc.ShuntFactory.getShunt(myMileRaExample.m).
        insertAUTO_INCREMENT(sb.toString());
 }

 public String nameofKeyField() {
    return "id";
  }


  public FieldName[] getFieldNames(Window  parent ) {
    FieldName[] fn =
        {
        new FieldName(this, "id"),
        new FieldName(this, "personid", "personid" ),
        new FieldName(this, "whenoccured", "whenoccured"),
        };
    return fn;
  }

  public void view(Window parent) throws mySQLException {
     ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(),
                               new ViewEntryOptions(getFieldNames(parent)));
   }

  public Object getTableField(int c)  throws mySQLException {
    return null;
  }
}
