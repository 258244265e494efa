/*
 * Settings shared by an entry panel and its layout: fields, skipped names, sizes, weights, extra
 * south buttons, and the rows once the panel is built.
 */
package milera.ui;

import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import milera.jdbc.FieldName;
import milera.util.StringHelper;

public class ViewEntryOptions {
	final FieldName[] fieldnames;
	public ViewEntryOptions(FieldName[] fieldnames) {
		this.fieldnames=fieldnames;
	}
	HashSet skipHS = new HashSet();
				  public void skip(String fieldname)
				  {
					  skipHS.add(fieldname);
				  }

  /**
   * Weights in row units, e.g. two fields of weight 1.0 with no north panel give 3.7 once the 1.7
   * south weight is included.
   */
  public double getTotal(boolean alwaysincludesouthpanel) {
	  double totalweight=0.0;
	  if (northpanel!=null) {
		  totalweight+=northpanelweight;
	  }
	  if (alwaysincludesouthpanel || southpanelbuttons!=null) {
		  totalweight+=southpanelweight;
	  }
	  totalweight+=getTotalRowWeight();
	  return totalweight;
  }

  public double getHeight(){
	  return rowheight*getTotalRowWeight();
  }
	public int width=600;
	public int height=600;
	public boolean scrollbar = true;
	public double[] columnweights;
	public double southpanelweight = 1.7;
	public double northpanelweight = 1.0;
	public JPanel northpanel;
	public JButton[] southpanelbuttons;
	public ViewPanelCommon.Row[] rows ;
	public int rowheight = 25;

  /**
   * Needs rows set by the panel first; a matching non-text editor fails the cast, and an unknown
   * name throws.
   */
  public String gettextValueforField(String name) {
    StringHelper.assertnonNull(rows);
    for (int i =0; i < rows.length;i++) {
      ViewPanelCommon.Row row = rows[i];
      StringHelper.assertnonNull(row);
      StringHelper.assertnonNull(row.fieldname);
      StringHelper.assertnonNull(row.fieldname.fieldName);
      if (row.fieldname.fieldName.equals(name)) {
        System.out.println("XX"+row.editcomp.getClass());
        JTextComponent tf =(JTextComponent) row.editcomp;
        return tf.getText();
      }
    }
    throw new RuntimeException(name+" not found") ;
  }

  /**
   * Sums every field's weight, skipped fields included.
   */
  public double getTotalRowWeight() {
	  double totalweight=0.0;
	  for (int i = 0;i < fieldnames.length;i++){
		  totalweight+=fieldnames[i].weight;
	  }
	  return totalweight;
  }
}
