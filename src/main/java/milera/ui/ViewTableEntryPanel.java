/*
 * Builds an editor panel for one table entry. For each FieldName it reads the current value of the
 * named public field by reflection and adds a ViewPanelCommon.Row holding a description, an edit
 * component chosen by the field's kind, and an update button where the field may be changed. The
 * text field, text area, combo box and radio-button editors each keep their loaded value. When a
 * key is released or a selection is made and the shown value differs from it, the editor draws a
 * thick blue border and enables the row's update button. An update button writes the new value
 * through FieldName.update or DBUTil, then makes it the new default so the border and button
 * reset.
 */
package milera.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

/**
 * Panel with one row per field of a table entry; each row shows an edit
 * component and, where the field can be updated, its own update button.
 */
public class ViewTableEntryPanel extends JPanel {
  /**
   * Owner window passed to StringHelper.showException when an update fails.
   */
  final Window parent;

  final FieldName[] fieldnames;
  
  /**
   * Update button for text rows; the row's edit component must implement myTI, or the cast in
   * actionPerformed fails.
   */
  static class updateBT extends JButton implements ActionListener {
    final ViewPanelCommon.Row row;

    final ViewTableEntryPanel panel;

    updateBT(ViewTableEntryPanel panel, ViewPanelCommon.Row row) {
      super("update");
      this.panel = panel;
      addActionListener(this);
      this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        FieldName fieldname = row.fieldname;

        // The trimmed text is what gets stored, matching the trimmed comparison the editor uses to
        // decide whether anything changed.
        myTI tf = (myTI) row.getEditComp();
        String text = tf.getText().trim();

        // JDBCUtil.loadField is given the text for the object's field. The field is then read back
        // by reflection, so fieldname.update receives the typed value rather than the raw string.
        JDBCUtil.loadField(fieldname.obj, fieldname.fieldName, text);

        Field field = fieldname.obj.getClass().getField(fieldname.fieldName);
        Object obj = field.get(fieldname.obj);

        fieldname.update(obj);
        // Saving the text as the new default makes the following setBorder see no change, which
        // restores the original border and disables this button.
        tf.setDefaultVal(text);
        tf.setBorder();

      } catch (Exception ex1) {
        ex1.printStackTrace();
        StringHelper.showException(panel.parent, ex1);
      }
    }
  }

  /**
   * Common view of myTF and myTA, so one update button can read either and reset its changed state
   * after a write.
   */
  public interface myTI {
    String getText();

    void setBorder();

    void setDefaultVal(String val);
  }

  /**
   * Single-line editor that tracks whether its trimmed text differs from the last saved value.
   */
  static class myTF extends JTextField implements KeyListener, myTI {

    Border changedBorder;

    Border origborder;

    String defaultval;

    final boolean canUpdate;

    final ViewPanelCommon.Row row;

    final ViewTableEntryPanel panel;

    myTF(ViewTableEntryPanel panel, ViewPanelCommon.Row row, String defaultvalue, boolean canUpdate) {
      super(defaultvalue);
      this.panel = panel;
      changedBorder = new LineBorder(Color.blue, 3);
      this.row = row;
      this.canUpdate = canUpdate;
      defaultval = defaultvalue;
      origborder = getBorder();
      addKeyListener(this);
    }

    public void setBorder() {
      // Read-only fields are skipped because such text rows get no update button, so there would
      // be nothing to enable.
      if (!canUpdate)
        return;
      Object val = getText().trim();

      // Example: with default "abc", typing a trailing space gives "abc " which trims to "abc", so
      // the row still counts as unchanged.
      if (!val.equals(defaultval)) {
        setBorder(changedBorder);
        row.getUpdateBT().setEnabled(true);
      } else {
        setBorder(origborder);
        row.getUpdateBT().setEnabled(false);
      }
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Checked on key release, after the typed character has reached the text.
     */
    public void keyReleased(KeyEvent e) {
      setBorder();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void setDefaultVal(String value) {
      defaultval = value;
    }
  }

  /**
   * Drop-down editor for rows whose value is a referenced row or an enumeration option.
   */
  static class myCB extends JComboBox {
    Object defaultval;

    final ViewPanelCommon.Row row;

    Border changedBorder;

    Border origborder;

    final ViewTableEntryPanel panel;

    public void setDefaultVal(Object value) {
      defaultval = value;
    }

    myCB(ViewTableEntryPanel panel, ViewPanelCommon.Row row, Object[] opts, Object defaultval) {
      super(opts);
      this.panel = panel;
      changedBorder = new LineBorder(Color.blue, 3);
      this.row = row;

      origborder = getBorder();
      this.defaultval = defaultval;
      // The default is selected first. A non-null default that the list cannot select makes the
      // constructor throw with the field name and both values. A null default skips this check.
      setSelectedItem(defaultval);
      if (defaultval != null && !getSelectedItem().equals(defaultval)) {
        throw new RuntimeException("select failed\n\n" + 
            "FieldName  " + row.fieldname.fieldName + "\n" +
            "getSelectedItem() " + getSelectedItem() + "\n" +
            "defaultval " + defaultval);
      }

      addActionListener(this);
    }

    public void setBorder() {
      Object val = getSelectedItem();

      // The selection is compared with the default by reference, so the update button is enabled
      // only when the selected object is not the very object stored as the default.
      if (val != defaultval) {
        setBorder(changedBorder);
        row.getUpdateBT().setEnabled(true);
      } else {
        setBorder(origborder);
        row.getUpdateBT().setEnabled(false);
      }
    }

    public void actionPerformed(ActionEvent e) {
      setBorder();
    }
  }

  /**
   * Radio-button editor holding arbitrary option objects; the button labels come from toString.
   */
  static class myJRadioButtons extends JPanel implements ActionListener {
    static class RBButton extends JRadioButton {
      final Object obj;

      final myJRadioButtons buttons;

      RBButton(myJRadioButtons buttons, Object obj) {
        super(obj.toString());
        this.buttons = buttons;
        addActionListener(buttons);
        this.obj = obj;
      }
    }

    Object defaultval;

    ButtonGroup buttongroup;

    final ViewPanelCommon.Row row;

    Border changedBorder;

    Border origborder;

    final ViewTableEntryPanel panel;

    myJRadioButtons(ViewTableEntryPanel panel, ViewPanelCommon.Row row, Object opts[], Object defaultval) {
      this.panel = panel;
      buttongroup = new ButtonGroup();

      changedBorder = new LineBorder(Color.blue, 3);
      this.row = row;

      // The field's own layout manager is used if one is set; otherwise GridLayout(1, 0) puts all
      // buttons in one row.
      if (row.fieldname.layoutmanager != null) {
        StringHelper.assertnonNull(row.fieldname.layoutmanager);
        setLayout(row.fieldname.layoutmanager);
      } else
        setLayout(new GridLayout(1, 0));

      // A default is required, since one button must start selected.
      StringHelper.assertnonNull(defaultval);

      boolean selected = false;

      for (int i = 0; i < opts.length; i++) {
        RBButton jrb = new RBButton(this, opts[i]);
        buttongroup.add(jrb);
        add(jrb);
        // Options are matched with equals. If several match, the ButtonGroup keeps only the last
        // one selected.
        if (opts[i].equals(defaultval)) {
          jrb.setSelected(true);
          selected = true;
        }
      }

      // A default that equals none of the options is rejected before the panel is used.
      if (!selected)
        throw new RuntimeException("did not select anything! \n " + 
          "defaultval " + defaultval + "\n defaultval.getClass()" + defaultval.getClass());

      origborder = getBorder();
      this.defaultval = defaultval;
      if (getSelectedItem() == null || !getSelectedItem().equals(defaultval)) {
        throw new RuntimeException("sel failed");
      }
    }

    /**
     * Walks the group and returns the option object of the selected button. The constructor
     * guarantees a selection, and a ButtonGroup cannot be cleared by clicking, so the exception
     * marks a broken state.
     */
    public Object getSelectedItem() {
      for (Enumeration en = buttongroup.getElements(); en.hasMoreElements();) {
        RBButton rb = (RBButton) en.nextElement();
        if (rb.isSelected())
          return rb.obj;
      }
      throw new RuntimeException("nothing selected");
    }

    public void setBorder() {
      Object val = getSelectedItem();

      // Unlike myCB, this comparison uses equals, so an equal but distinct object still counts as
      // unchanged.
      if (!val.equals(defaultval)) {
        setBorder(changedBorder);
        row.getUpdateBT().setEnabled(true);
      } else {
        setBorder(origborder);
        row.getUpdateBT().setEnabled(false);
      }
    }

    public void actionPerformed(ActionEvent e) {
      setBorder();
    }
  }

  /**
   * Update button for a combo box of referenced rows; it stores the key of the chosen row, not the
   * row itself.
   */
  static class updatemyCBBT extends JButton implements ActionListener {
    private final ViewPanelCommon.Row row;

    private final myCB cb;

    final ViewTableEntryPanel panel;

    updatemyCBBT(ViewTableEntryPanel panel, ViewPanelCommon.Row row, myCB cm) {
      super("update");
      this.panel = panel;
      addActionListener(this);
      this.cb = cm;
      this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        FieldName fieldname = row.fieldname;
        DBRowI db_row = (DBRowI) cb.getSelectedItem();

        // A null selection, the empty entry added for option 2, is written as the field's
        // foreign-key null value through DBUTil.updateFieldtobeSQL_NULL.
        if (db_row == null) {
          DBUTil.updateFieldtobeSQL_NULL(fieldname.obj, fieldname.fieldName, FieldName.getForeignKeyNull(fieldname.getField()));
        } else {
          Object keyval = DBUTil.getValueofKeyField(db_row);
          fieldname.update(keyval);
        }

        // The chosen row becomes the new default, so setBorder's reference comparison sees no
        // change and disables the button.
        cb.setDefaultVal(db_row);
        cb.setBorder();

      } catch (Exception ex1) {
        ex1.printStackTrace();
        StringHelper.showException(panel.parent, ex1);
      }
    }
  }

  static class updatemyJRadioButtons extends JButton implements ActionListener {
    private final ViewPanelCommon.Row row;

    private final myJRadioButtons cb;

    final ViewTableEntryPanel panel;

    updatemyJRadioButtons(ViewTableEntryPanel panel, ViewPanelCommon.Row row, myJRadioButtons cm) {
      super("update");
      this.panel = panel;
      addActionListener(this);
      this.cb = cm;
      this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        FieldName fieldname = row.fieldname;
        Object obj = cb.getSelectedItem();
        // Enumeration options are stored by their val; other selections, such as Boolean.TRUE and
        // Boolean.FALSE, are passed to update unchanged.
        if (obj instanceof DBEnumerationI.Option) {
          fieldname.update(((DBEnumerationI.Option) obj).val);
        } else
          fieldname.update(obj);

        cb.defaultval = obj;
        cb.setBorder();

      } catch (Exception ex1) {
        ex1.printStackTrace();
        StringHelper.showException(panel.parent, ex1);
      }
    }
  }

  /**
   * Update button for a combo box of enumeration options; each entry must be a
   * DBEnumerationI.Option.
   */
  static class updateLIBT extends JButton implements ActionListener {
    private final ViewPanelCommon.Row row;

    private final myCB cb;

    final ViewTableEntryPanel panel;

    updateLIBT(ViewTableEntryPanel panel, ViewPanelCommon.Row row, myCB cb) {
      super("update");
      this.panel = panel;
      addActionListener(this);
      this.cb = cb;
      this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
      try {
        DBEnumerationI.Option sel = (DBEnumerationI.Option) cb.getSelectedItem();
        // A null selection would make sel.val throw; the exception is caught below and shown.
        row.fieldname.update(sel.val);
        cb.defaultval = sel;
        cb.setBorder();

      } catch (Exception ex1) {
        ex1.printStackTrace();
        StringHelper.showException(panel.parent, ex1);
      }
    }
  }

  /**
   * Multi-line counterpart of myTF. Its row always gets an update button, and canUpdate alone
   * decides whether edits mark the row as changed.
   */
  static class myTA extends JTextArea implements KeyListener, myTI {

    Border changedBorder;

    Border origborder;

    String defaultval;

    final boolean canUpdate;

    final ViewPanelCommon.Row row;

    final ViewTableEntryPanel panel;

    public void setDefaultVal(String value) {
      defaultval = value;
    }

    myTA(ViewTableEntryPanel panel, ViewPanelCommon.Row row, String defaultvalue, boolean canUpdate) {
      super(defaultvalue);
      this.panel = panel;

      changedBorder = new LineBorder(Color.blue, 3);
      this.row = row;
      this.canUpdate = canUpdate;
      defaultval = defaultvalue;

      origborder = getBorder();
      addKeyListener(this);
    }

    public void setBorder() {
      if (!canUpdate)
        return;
      String val = getText().trim();
      if (!val.equals(defaultval)) {
        setBorder(changedBorder);
        row.getUpdateBT().setEnabled(true);
      } else {
        setBorder(origborder);
        row.getUpdateBT().setEnabled(false);
      }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
      setBorder();
    }

    public void keyTyped(KeyEvent e) {
    }
  }

  /**
   * Joins the field names with no separator, e.g. "id" and "name" give "idname"; an empty array
   * gives "".
   */
  public static String computePKEY(FieldName[] fieldnames) {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < fieldnames.length; i++)
      sb.append(fieldnames[i].fieldName);

    return sb.toString();
  }

  ArrayList rowAL = new ArrayList();

  /**
   * Works only while the layout installed by the constructor is still in place; another layout
   * makes the cast throw.
   */
  public double getTotalHeight() {
    ViewPanelCommon.CenterPanelLayoutManager l = (ViewPanelCommon.CenterPanelLayoutManager) getLayout();
    return l.getTotalHeight(this);
  }

  /**
   * Builds one row per entry in paneloptions.fieldnames, in array order. Between them sit the
   * optional north panel and south buttons. The finished rows are written back into
   * paneloptions.rows.
   */
  public ViewTableEntryPanel(final Window parent, MileRaSettingsI rsettings, final ViewEntryOptions paneloptions) throws mySQLException {
    StringHelper.assertnonNull(paneloptions);

    setLayout(new ViewPanelCommon.CenterPanelLayoutManager(parent, paneloptions));

    try {
      this.parent = parent;

      this.fieldnames = paneloptions.fieldnames;

      if (paneloptions.northpanel != null)
        add(paneloptions.northpanel);

      for (int i = 0; i < fieldnames.length; i++) {
        final FieldName fn = fieldnames[i];

        ViewPanelCommon.Row row = new ViewPanelCommon.Row(fn, paneloptions);
        add(row);

        // The value is read from a public field of fn.obj; a missing or non-public field raises an
        // exception that is wrapped below.
        Field field = fn.obj.getClass().getField(fn.fieldName);
        Object val = field.get(fn.obj);

        Component desccomp;
        if (fn.descriptionBT != null)
          desccomp = fn.descriptionBT;
        else
          desccomp = new JLabel(fn.getDescription());
        row.add(desccomp, "West");

        // Branches are tried in order, so option 1 wins over every other case. Its value must be
        // an Integer enumeration code, and it always gets an update button.
        if (fn.option == 1) {
          myJRadioButtons myjrb;
          DBEnumerationI.Option defaultval = fn.dbenumeration.getValue((Integer) val);
          myjrb = new myJRadioButtons(this, row, fn.dbenumeration.getOptions(), defaultval);
          row.add(myjrb, "Center");
          row.setUpdateBT(new updatemyJRadioButtons(this, row, myjrb));
        } else if (val instanceof Boolean) {
          myJRadioButtons myjrb;
          myjrb = new myJRadioButtons(this, row, new Object[] { Boolean.FALSE, Boolean.TRUE }, val);
          row.add(myjrb, "Center");
          if (fn.canUpdate)
            row.setUpdateBT(new updatemyJRadioButtons(this, row, myjrb));
        } else if (fn.canUpdate && fn.tableselclass != null) {
          ArrayList v = DBUTil.createfromQuery(rsettings, fn.tableselclass, fn.getDBquery());

          // If the query cannot return the current value, a row of tableselclass is created with
          // its key field set to that value and, unless the list already holds an equal row,
          // reloaded and appended, so the current value can be shown.
          if (fn.query != null && fn.getValue() != null) {
            Field keyf = fn.tableselclass.getDeclaredField(fn.obj.nameofKeyField());
            DBRowI dbi = (DBRowI) fn.tableselclass.newInstance();
            keyf.set(dbi, fn.getValue());
            if (!v.contains(dbi)) {
              v.add(DBUTil.reloadMe(dbi.getmyRemoteJDBCI(), dbi));
            }
          }
          DBRowI sel = null;
          // A null or Long 0 value means no reference. A failed lookup only prints its message,
          // leaving the combo with no selected default.
          if (val != null && !val.equals(new Long(0))) {
              
          try {
            sel = DBUTil.getFromKeyField(rsettings, fn.tableselclass, val);
          } catch (Exception e) {
            System.err.println(e.getMessage());
          }}

          // Option 2 puts a null entry first so the user can clear the reference.
          if (fn.option == 2)
            v.add(0, null);

          myCB dcb = new myCB(this, row, v.toArray(), sel);
          row.add(dcb, "Center");
          row.setUpdateBT(new updatemyCBBT(this, row, dcb));
        } else if (!fn.canUpdate && fn.tableselclass != null) {
          DBRowI sel = null;
          if (fn.getValue() != null && !fn.getValue().equals(new Long(0))) {
              
              sel = DBUTil.getFromKeyField(rsettings, fn.tableselclass, val);
          }

          JTextField editTF = new JTextField(StringHelper.nonNull(sel));

          editTF.setEditable(false);
          row.setEditComp(editTF);
        } else if (fn.dbenumeration != null) {
          DBEnumerationI.Option[] options = fn.dbenumeration.getOptions();
          Integer in = (Integer) fn.getValue();
          DBEnumerationI.Option sel = fn.dbenumeration.getValue(in);
          myCB dcb = new myCB(this, row, options, sel);
          row.add(dcb, "Center");
          row.setUpdateBT(new updateLIBT(this, row, dcb));
        } else if (fn.componentclass != null && fn.componentclass.equals(JTextArea.class)) {
          String text = StringHelper.nonNull(val);
          row.editcomp = new myTA(this, row, text, fn.canUpdate);
          JScrollPane jsp = new JScrollPane(row.editcomp);
          jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          ((JTextArea) row.editcomp).setLineWrap(true);
          row.add(jsp, "Center");
          row.setUpdateBT(new updateBT(this, row));
        } else {
          String text;
          // Timestamps appear as abbreviated month, day and four-digit year. Time of day is not
          // shown, and updating such a row hands this shorter text back to loadField.
          if (val instanceof Timestamp) {
            text = new SimpleDateFormat("MMM-dd-yyyy").format(val);
          } else
            text = StringHelper.nonNull(val);
          myTF tf = new myTF(this, row, text, fn.canUpdate);
          row.setEditComp(tf);
          if (fn.canUpdate)
            row.setUpdateBT(new updateBT(this, row));
        }

        // Rows without an update button get an empty label in their East slot.
        if (row.getUpdateBT() == null)
          row.add(new JLabel(""), "East");

      } // for
      
      if (paneloptions.southpanelbuttons != null) {
      JPanel southpanel = new JPanel();
      for (int i=0; i < paneloptions.southpanelbuttons.length; i++)
         southpanel.add(paneloptions.southpanelbuttons[i]);
         add(southpanel);   
      }
      
      // Only Row components are collected, so the north and south panels are left out.
      paneloptions.rows = getRows();

      setVisible(true);


    } catch (mySQLException ex) {
      // mySQLException reaches the caller unchanged. Any other failure, including reflection
      // errors and the editors' own selection checks, is printed and wrapped in a
      // RuntimeException.
      throw ex;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

  }
  
  /**
   * Scans the panel's children in add order and keeps the Row instances only.
   */
  ViewPanelCommon.Row[] getRows() {
    ArrayList al = new ArrayList();
    for (int i=0; i < getComponentCount(); i++) {
        if (!(getComponent(i) instanceof ViewPanelCommon.Row))
            continue;
        al.add(getComponent(i));
    }
    return (ViewPanelCommon.Row[]) al.toArray(new ViewPanelCommon.Row[0]);    
  }

}
