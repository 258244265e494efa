/*
 * Layout helpers for entry panels. CenterPanelLayoutManager stacks a panel's children top to
 * bottom at the owning window's full width, each one rowheight times its weight tall. Row lays out
 * its own children left to right by column weights. setBounds sizes an entry window through
 * myPreferences, keyed by the panel's field list.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.util.myPreferences;

public class ViewPanelCommon {
  static  class  CenterPanelLayoutManager implements LayoutManager{
    final Window frame;
    final ViewEntryOptions options;
    CenterPanelLayoutManager(Window frame, ViewEntryOptions options) {
      this.frame=frame;
      this.options=options;
    }
    public void removeLayoutComponent(Component comp) {

    }
    /**
     * A non-Row first child gets the north weight and a non-Row last child the south weight; every
     * other child must be a Row, or the cast throws.
     */
    double getRowWeight(Container panel,int i)  {
      Component comp = panel.getComponent(i);
      if (i==0 && !(comp instanceof ViewPanelCommon. Row)) {
        return options.northpanelweight;
      }
      if (i==panel.getComponentCount()-1 && !(comp instanceof ViewPanelCommon.Row)) {
        return options.southpanelweight;

      } else {
        ViewPanelCommon.Row row = ( ViewPanelCommon.Row) comp;
        return row.fieldname.weight;

      }
    }


    /**
     * Heights are truncated before y advances, so rows meet without gaps, e.g. rowheight 25 and
     * weight 1.7 give 42 pixels; the window must already have a width.
     */
    public void layoutContainer(Container panel) {
      double width = frame.getWidth();
      if (width==0 ) throw new RuntimeException("width not set!!");
      for (double y=0,i = 0; i< panel.getComponentCount(); i++) {
        double rowweight = getRowWeight(panel,(int)i)    ;
        double rowheight = (int)(options.rowheight*rowweight);
        Component comp= panel.getComponent((int)i);
        comp.setBounds(0, (int) y, (int) width, (int) rowheight);
        y += rowheight;
      }
    }

    public void addLayoutComponent(String name, Component comp) {

    }

    /**
     * Multiplies the weight sum once, so it can exceed the laid-out total: two children of weight
     * 1.7 at rowheight 25 give 85 here, but 42+42=84 in layout.
     */
    double getTotalHeight(JPanel panel) {
      double totalweight=0.0;
      for (int i = 0; i < panel.getComponentCount();i++) {
        totalweight+= getRowWeight(panel,(int)i);
      }

      return options.rowheight*totalweight;
    }

    public Dimension minimumLayoutSize(Container panel) {
      return new Dimension(frame.getWidth(),(int)getTotalHeight(  (JPanel)panel )   );
    }

    public Dimension preferredLayoutSize(Container panel) {
        return new Dimension(frame.getWidth(),  (int)getTotalHeight(  (JPanel)panel)  );
    }
  }

  /**
   * Row is its own layout manager, so BorderLayout constraints passed to add are ignored and
   * children are placed left to right in the order they were added.
   */
  public static  class     Row extends JPanel implements
      LayoutManager {
    final ViewEntryOptions options;
    final FieldName fieldname;
    public Row(FieldName fieldname, ViewEntryOptions options) {
      this.options = options;
      this.fieldname = fieldname;
      fieldname.row =this;
      this.setLayout(this);
    }

    public void addLayoutComponent(String name, Component comp) {

    }

    public void removeLayoutComponent(Component comp) {

    }

    public Dimension preferredLayoutSize(Container container) {
        return new Dimension(getWidth(),getHeight());
    }

    public Dimension minimumLayoutSize(Container container) {
      return new Dimension(getWidth(),getHeight());
    }
    double[] defaultweights={1.0,3.0,0.8};
    public Component editcomp;
    private  JButton updateBT;


    /**
     * Weights from the options replace the defaults and need at least one entry per child.
     */
    private double getColumnWeight(int col) {
      if (options.columnweights!=null) return options.columnweights[col];
      return defaultweights[col];
    }

    /**
     * Each column gets width times its weight over the weight total, e.g. width 480 with two
     * children gives 120 and 360, and with an update button gives 100, 300 and 80.
     */
    public void layoutContainer(Container container) {
      double width = getWidth();
      double height= getHeight();
      double x = 0.0;
      double totalcolumnweight  = 0;

      for (int col = 0; col < container.getComponentCount();col++) {
        totalcolumnweight+= getColumnWeight(col )   ;
      }
      for (int col = 0; col < container.getComponentCount();col++) {
        Component comp = container.getComponent(col);
        double colwidth = width *getColumnWeight(col )   /totalcolumnweight;
        comp.setBounds((int)x,0,(int)colwidth,(int)height);
        x+=colwidth;
      }
    }

    public Component getEditComp(){
          return editcomp;
        }
    public void setEditComp(JTextField textfield) {
      this.editcomp=textfield;
      add(textfield,BorderLayout.CENTER);
    }
    public JButton getUpdateBT(){
        return updateBT;
      }
    /**
     * Only updatable fields may have an update button, and the button starts disabled.
     */
    public void setUpdateBT(JButton updateBT) {
      if ( !fieldname.canUpdate)
          throw new RuntimeException(
                "cant update field, so why an update BT???");
      this.updateBT = updateBT;
      add(updateBT,BorderLayout.EAST);
        updateBT.setEnabled(false);
    }

  }

  static void setBounds(MileRaSettingsI rsettings,ViewEntryOptions options,Window window,ViewTableEntryPanel vp){
    String key = ViewTableEntryPanel.computePKEY(options.fieldnames);
    // Without a scrollbar the window is as tall as the panel plus 27 pixels of border; otherwise
    // the width and height from the options are used.
    if (!options.scrollbar) {
      int windowborder=27;
      myPreferences.getInstance(rsettings).setBounds(key,window,0,0,options.width,(int)vp.getTotalHeight()+windowborder,
                                                     "ONLY_PRESERVE_POSITION");
    } else {
      myPreferences.getInstance(rsettings).setBounds(key,window,0,0,options.width,options.height);
    }
  }
}
