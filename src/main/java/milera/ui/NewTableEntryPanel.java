/*
 * Builds a form for entering a new database row and inserts that row when Add is pressed. The
 * constructor walks the options' FieldName list and skips names in skipHS. For each remaining
 * field it adds a Row with a description component and an editor chosen by the field's kind, and
 * records the field and its editor in order in fieldstosetHM. A SouthPanel with Add, cancel and
 * any extra option buttons is appended last, and the finished rows are published to options.rows.
 * Add copies each editor's value into the shared db_row, runs each field's check, inserts the row,
 * sets added and disposes the parent window.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.text.JTextComponent;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.OrderedHashMap;
import milera.util.StringHelper;

public class NewTableEntryPanel extends JPanel{
  /**
   * Radio-button group over a fixed set of option objects; each button is labelled with its
   * object's toString and keeps the object so getSelectedItem can return it.
   */
  static class  myJRadioButtons extends JPanel{
    ButtonGroup buttongroup;
    final ViewPanelCommon.Row row;
    final NewTableEntryPanel panel;
    static class RBButton extends JRadioButton{
      RBButton(final myJRadioButtons  buttons , Object obj){
        super(obj.toString());
        this.buttons = buttons;
        this.obj = obj;
      }
      final Object obj;
      final myJRadioButtons buttons;
    }
    myJRadioButtons(NewTableEntryPanel panel,Object[]  opts  ,
        ViewPanelCommon.Row row,  Object defaultval ) {
      this.panel = panel;
      buttongroup = new ButtonGroup();
      StringHelper.assertnonNull(defaultval);

      setLayout(row.fieldname.layoutmanager);
      this.row = row;
      // The button whose option equals defaultval starts selected, e.g. for a Boolean field the
      // options are FALSE and TRUE, so a value of TRUE selects the second button.
      boolean selected = false;
      for (int i = 0; i < opts.length;i++) {
        RBButton radio = new RBButton(this  ,opts[i])   ;
        buttongroup.add(radio);
        add(radio);
        if (opts[i].equals(defaultval)) {
          radio.setSelected(true);
          selected=true;
        }
      }
      // If no option equals the default, the group would start with nothing selected and
      // getSelectedItem would throw, so construction stops here instead.
      if (!selected) {
        throw new RuntimeException("did not select anything! \n defaultval " +
            defaultval +
            "\n defaultval.getClass()" + defaultval.getClass()
            );
      }
    }

    /**
     * Scans the group for the selected button and returns its object; throws if none is selected.
     */
    public Object getSelectedItem() {
      for (Enumeration en =
           buttongroup.getElements(); en.hasMoreElements(); ) {
        RBButton radio = (RBButton) en.nextElement();
        if (radio.isSelected()) {
          return radio.obj;
        }
      }
      throw new RuntimeException("nothing selected"
         );
    }
  }

  /**
   * Delegates to the layout manager, which sums the weights of all children; the cast holds
   * because the constructor installs a CenterPanelLayoutManager.
   */
  public double getTotalHeight(){
    ViewPanelCommon.CenterPanelLayoutManager layout =(ViewPanelCommon.CenterPanelLayoutManager) getLayout() ;
    return layout.getTotalHeight(this);
  }
  /**
   * Maps each shown FieldName to its editor in insertion order; the Add button walks it by index,
   * so fields are written in the order their rows were built.
   */
  OrderedHashMap fieldstosetHM = new OrderedHashMap();
  final DBRowI db_row;
  ArrayList rowAL = new ArrayList();
  final ViewEntryOptions options ;
  final Window parent;
  /**
   * Becomes true only after a successful insert; cancel or a failed Add leaves it false.
   */
  public boolean added;
  public NewTableEntryPanel(Window parent,MileRaSettingsI rsettings,ViewEntryOptions  options) throws mySQLException {
    this.setLayout(new ViewPanelCommon.CenterPanelLayoutManager(parent,options));
    FieldName[] fieldnames = options.fieldnames;
    this.options = options;
    this.parent = parent;
    // All fields are written into the row object of the first FieldName, so every field must
    // belong to that row; an empty fieldnames array fails here.
    this.db_row = fieldnames[0].obj;
    for (int i = 0; i < fieldnames.length;i++) {
      FieldName fn=fieldnames[i];
      if (!options.skipHS.contains(fn.fieldName)) {
        ViewPanelCommon.Row row = new ViewPanelCommon.Row(fn,options);
        this.add(row);

        Component desccomp;
        // A field's own description component, when it has one, replaces the plain label.
        if (fn.descriptionBT !=null) {
          desccomp=fn.descriptionBT;
        } else {
          desccomp=new JLabel(fn.getDescription());
        }
        row.add(desccomp,BorderLayout.WEST);
        Object val = fn.getValue();

        // option 1: single select shown as radio buttons
        if (fn.option==1) {
          // Option-1 values must be Integer codes; the Option they map to must equal one of
          // getOptions, or the radio group throws.
          DBEnumerationI.Option  defaultval =fn.dbenumeration.getValue((Integer)val);
          myJRadioButtons myjrb=new myJRadioButtons(this,fn.dbenumeration.getOptions(),row,defaultval );
          row.editcomp=myjrb;
        } else  if (val instanceof Boolean) {
          row.editcomp = new myJRadioButtons(this,
                        new Object[]{Boolean.FALSE, Boolean.TRUE},
                                             row, val);
        } else  if (fn.DBEnumationalreadySet()) {
          DBRowI sel = DBUTil.getFromKeyField(rsettings,fn.tableselclass,val);
          row.editcomp = new JTextField(StringHelper.nonNull(sel));
          ((JTextField)row.editcomp).setEditable(false);
        } else if (fn.tableselclass!=null) {
          ArrayList items = DBUTil.createfromQuery(rsettings,fn.tableselclass,fn.getDBquery()) ;
          // option 2: a null entry is offered first
          if (fn.option==2){
            items.add(0,null);
          }
          row.editcomp=new JComboBox(items.toArray());
          // With a null foreign key no selection is made, so the combo keeps its first item, which
          // is the null entry when option is 2.
          if (!fn.foreignKeyisNull()) {
            DBRowI sel = DBUTil.getFromKeyField(rsettings,fn.tableselclass,val);
            ((JComboBox)row.editcomp).setSelectedItem(sel);
          }
        } else if (fn.dbenumeration!=null) {
          DBEnumerationI.Option[] cboptions = fn.dbenumeration.getOptions();
          row.editcomp=new JComboBox(cboptions);
          ((JComboBox)row.editcomp).setSelectedItem(fn.dbenumeration.getValue((Integer)val)  );
        } else if (fn.componentclass!=null && fn.componentclass.equals(JTextArea.class)) {
          row.editcomp =new JTextArea(  StringHelper.nonNull(val));
        } else {
          row.editcomp =new JTextField(  StringHelper.nonNull(val));
        }
        // Text areas get line wrap inside a scroll pane with no horizontal bar; the map keeps the
        // area itself, not the scroll pane, so Add can read its text.
        if (row.editcomp instanceof JTextArea) {
          JScrollPane jsp = new JScrollPane(row.editcomp);
          jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          ((JTextArea)row.editcomp).setLineWrap(true);
          row.add(jsp,BorderLayout.CENTER);
        } else {
          row.add(row.editcomp,BorderLayout.CENTER);
        }

        fieldstosetHM.put(fn,row.editcomp);
      }
    }
    add(new SouthPanel(this));
    // Publishing the rows lets ViewEntryOptions.gettextValueforField find editors by field name;
    // getRows leaves out the SouthPanel.
    options.rows=getRows();
    setVisible(true);
  }
  ViewPanelCommon.Row[] getRows() {
    ArrayList al = new ArrayList();
    for (int i =0 ; i < this.getComponentCount() ; i++) {
      if (getComponent(i) instanceof ViewPanelCommon.Row) {
        al.add(getComponent(i));
      }
    }
    return (ViewPanelCommon.Row[])al.toArray(new ViewPanelCommon.Row[0]);
  }

  /**
   * Added as the panel's last child, so CenterPanelLayoutManager gives it the south weight.
   */
  static class SouthPanel extends JPanel{
    final NewTableEntryPanel panel;
    SouthPanel(NewTableEntryPanel panel) {
      this.panel=panel;
      this.add(new addBT(panel));
      this.add(new cancelBT(panel));
      if (panel.options.southpanelbuttons!=null) {
        for (int i = 0 ; i < panel.options.southpanelbuttons.length; i++) {
          add(panel.options.southpanelbuttons[i]);
        }
      }
    }
  }
  static class addBT extends JButton implements ActionListener{

    final NewTableEntryPanel panel;
    addBT(NewTableEntryPanel panel) {
      super("Add");
      this.panel=panel;
      addActionListener(this);
    }

    /**
     * Editors are read in the same kind order the constructor used to build them. Radio groups are
     * tested before the enumeration check because option-1 fields carry an enumeration but use
     * radio buttons. Any exception from loading, checking or inserting is shown to the user. The
     * window then stays open with added false, and values already copied stay in db_row.
     */
    public void actionPerformed(ActionEvent e) {
      try{
        for (int i = 0; i < panel.fieldstosetHM.size();i++) {
          FieldName fieldname = (FieldName)panel.fieldstosetHM.getKey(i);
          if (!fieldname.DBEnumationalreadySet()) {
            Object comp=panel.fieldstosetHM.getValue(i);
            if (comp instanceof myJRadioButtons) {
            Object val = ((myJRadioButtons)comp).getSelectedItem();
            // Enumeration options store their code through setField; other values, such as
            // Boolean, are loaded from their string form, e.g. TRUE as "true".
            if (val instanceof  DBEnumerationI.Option) {
              fieldname.setField(((DBEnumerationI.Option)val).val);
            } else {
              JDBCUtil.loadField(panel.db_row,fieldname.fieldName,  val.toString());
            }
          } else if (fieldname.dbenumeration!=null){
            DBEnumerationI.Option selected = (DBEnumerationI.Option)((JComboBox)comp).getSelectedItem();
            fieldname.setField(selected.val);
          } else if (comp instanceof JTextArea)  {
            String val = ((JTextArea) comp).getText().trim();
            JDBCUtil.loadField(panel.db_row,fieldname.fieldName,val);
          } else if (comp instanceof JTextComponent)  {
            String val = ( ( JTextComponent) comp).getText().trim();
            JDBCUtil.loadField(panel.db_row,fieldname.fieldName,val);
          } else {
                // Only the foreign-key combo reaches this branch; the null entry stores the
                // field's foreign-key null value, and any other choice stores the selected row's
                // key.
                DBRowI sval = (DBRowI) ( (JComboBox) comp).getSelectedItem();
                Object keyval;
                if (sval==null) {
                  keyval =   FieldName.getForeignKeyNull(fieldname.getField());
                } else {
                  keyval=  DBUTil.getValueofKeyField(sval);
                }
                System.out.println(">>>> "+fieldname.fieldName+"  "+keyval);
                fieldname.getField().set(panel.db_row,keyval);
              }
          }
        }
        // Checks run over every shown field, read-only ones included, only after all values are
        // copied; if one throws, the insert is skipped.
        for (int i = 0; i < panel.fieldstosetHM.size();i++) {
          FieldName fieldname = (FieldName) panel.fieldstosetHM.getKey(i) ;
          fieldname.check(fieldname.getValue());
        }
        panel.db_row.insert();
        panel.added=true;
        panel.parent.dispose();
      } catch (Exception e1) {
        e1.printStackTrace();
        StringHelper.showException(panel.parent,e1);
      }
    }
  }
  static class cancelBT extends JButton implements ActionListener{
    final NewTableEntryPanel panel;
    cancelBT(NewTableEntryPanel panel) {
      super("cancel");
      this.panel=panel;
      addActionListener(this);
    }

    /**
     * Closes the window without touching the row, so added stays false.
     */
    public void actionPerformed(ActionEvent e) {
      panel.parent.dispose();
    }
  }
}
