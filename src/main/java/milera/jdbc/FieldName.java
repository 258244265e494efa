/*
 * Binds one public field of a database row object to the metadata a form needs to show and edit
 * it: a description, an enumeration or a referenced table class, a layout, a weight, an update
 * flag and an optional validator. Values are read and written by reflection on the row object's
 * public field named fieldName. update runs the validator first and then hands the value to
 * DBUTil.update. A foreign key counts as empty when it is null or a Long zero.
 */
package milera.jdbc;

import java.awt.LayoutManager;
import java.lang.reflect.Field;

import javax.swing.JButton;

import milera.ui.ViewPanelCommon;
import milera.util.MessageExceptionHTML;

/**
 * Holds a bean, and a fieldname.
 */
public class FieldName {
  public final String fieldName;
  private String description;
  public final DBRowI obj;
  public Class tableselclass; //col is a value from this class.
  public DBEnumerationI dbenumeration;
  public void setMaxLength(final int maxlength) {
    // Replaces any earlier validator. A value fails when its toString is longer than maxlength:
    // with maxlength 5 the string "abcdef" (6 characters) throws, while null always passes.
    checkfield = new CheckFieldI() {
      public void check(Object val) {
        if ((val != null) && (val.toString().length() > maxlength)) {
          throw new RuntimeException(
            new StringBuffer().append(val).append(" is too long for ")
              .append(fieldName).append("  maxlength is ").append(maxlength).toString());
      }}
    };
  }
  public double weight = 1.0;
  public Class componentclass;
  public CheckFieldI checkfield;
  /**
   * Holds one of the flag constants below. Only the constructors that take opt set it; otherwise
   * it stays 0.
   */
  public int option; //DISPLAY_ENUMERATION_USING_RADIO_BUTTONS
  public static final int DISPLAY_ENUMERATION_USING_RADIO_BUTTONS = 1;
  public static final int FOREIGN_KEY_CAN_BE_NULL = 2;
  public LayoutManager layoutmanager;  //for dbenumeration

  public String query;
  public JButton descriptionBT;
  public boolean canUpdate;
  public ViewPanelCommon.Row row;

  public FieldName(DBRowI obj, String fieldName, String description, Class componentclass, double weight, boolean canUpdate) {
    this.fieldName = fieldName;
    this.obj = obj;
    this.weight = weight;
    this.componentclass = componentclass;
    this.canUpdate = canUpdate;
    this.description = description;
  }

  public void check(Object val) throws Exception {

    // With no validator every value is accepted. A validator's exception is wrapped in an HTML
    // message naming the description.
    if (checkfield == null) return;
    try {
      checkfield.check(val);
    }
    catch (Exception e) {
      throw new MessageExceptionHTML(e, new StringBuffer("Error on <b>")
              .append(description).append("</b>").append("<br><br>Please enter a different value.").toString());
    }
  }

  public FieldName(DBRowI obj, String fieldName) {
    this.fieldName = fieldName;
    this.obj = obj;
  }

  /**
   * The enumeration constructors default canUpdate to true, while the other constructors without a
   * canUpdate argument leave it false.
   */
  public FieldName(DBRowI obj, String fieldName, String description, DBEnumerationI dbenumeration) {
    this.fieldName = fieldName;
    this.obj = obj;
    this.dbenumeration = dbenumeration;
    this.description = description;
    canUpdate = true;
  }

  public FieldName(DBRowI obj, String fieldName, String description, DBEnumerationI dbenumeration, LayoutManager layoutmanager, int opt) {
    this.layoutmanager = layoutmanager;
    this.fieldName = fieldName;
    this.description = description;
    this.obj = obj;
    this.dbenumeration = dbenumeration;
    canUpdate = true;
    option = opt;
  }

  public FieldName(DBRowI obj, String fieldName, String description, Class tableselclass, boolean canUpdate) {
    this.fieldName = fieldName;
    this.obj = obj;
    this.tableselclass = tableselclass;
    this.description = description;
    this.canUpdate = canUpdate;
  }
  public FieldName(DBRowI obj, String fieldName, String description, Class tableselclass, String query, int opt, boolean canUpdate) {
    this.fieldName = fieldName;
    this.obj = obj;
    this.tableselclass = tableselclass;
    this.description = description;
    this.canUpdate = canUpdate;
    this.query = query;
    option = opt;
  }
  public String getDBquery() {
    // Without an explicit query, all rows of the table behind tableselclass are selected.
    if (query == null) return new StringBuffer("select * from ").append(DBUTil.getDBTableName(tableselclass)).toString();
    return query;
  }
     
  public FieldName(DBRowI obj, String fieldName, String description) {
    this.fieldName = fieldName;
    this.description = description;
    this.obj = obj;
  }
  public ViewPanelCommon.Row getRow() {
    return row;
  }

  public FieldName(DBRowI obj, String fieldName, String description, boolean canUpdate) {
    this.fieldName = fieldName;
    this.description = description;
    this.canUpdate = canUpdate;
    this.obj = obj;
  }

  public Field getField() throws SecurityException, NoSuchFieldException {
    // Class.getField finds only public fields, inherited ones included, so a non-public fieldName
    // fails with NoSuchFieldException.
    return obj.getClass().getField(fieldName);
  }
  public void setField(Object newval) {
    try {
      Field field = getField();
      field.set(obj, newval);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }      

  public FieldName(DBRowI obj, String fieldName, boolean canUpdate) {
    this.fieldName = fieldName;
    this.canUpdate = canUpdate;
    this.obj = obj;
  }

  public boolean getCanUpdate() {
    return canUpdate;
  }
  /**
   * return true if cannot update - and value already set
   */
  public boolean DBEnumationalreadySet() {
    // Only a Long 0 counts as unset, since Long.equals matches nothing but another Long.
    if ((!canUpdate) && (tableselclass != null) && (getValue() != null) && 
        (! getValue().equals(new Long(0)))) { 
      return true;
    }
    return false;
  }

  public Object getValue() {
    try {
      Field field =  obj.getClass().getField(fieldName);
      return field.get(obj);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public String getDescription() {
    if (description != null) return description;
    return fieldName;
  }

  public boolean foreignKeyisNull() {

    Object val = getValue();
    if ((val == null) || val.equals(new Long(0)) ) {
      return true;
    }
    return false;
  }

  /**
   * Gives the empty-key value that matches foreignKeyisNull: Long 0 for a primitive long field,
   * and null for any other type.
   */
  public static Object getForeignKeyNull(Field field) {

    if (field.getType().equals(long.class)) {
      return new Long(0);
    }
    return null;
  }

  public String toString() {
    return new StringBuffer("FieldName ").append(fieldName).toString();
  }

  public void update(Object val) throws Exception {
    // Validation happens before the database write, so a rejected value never reaches
    // DBUTil.update.
    check(val);
    milera.jdbc.DBUTil.update(obj, fieldName, val);
  }
}
