/*
 * Shows a modal dialog holding a ViewTableEntryPanel for the given options. view picks the owner
 * constructor from the parent's type, and both constructors run init. init builds the panel, sizes
 * the window from it, adds it with or without a scroll pane and then shows the dialog.
 */
package milera.ui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

//dialog ensures MODAL
public class ViewTableEntryDialog extends JDialog {
	/**
	 * Shows one field in a dialog titled with the field's description, at 50 pixels per weight
	 * unit, with the window fitted to the panel instead of scrolling.
	 */
	public static void viewSingleField(Window parent,MileRaSettingsI rsettings,FieldName fieldname) throws mySQLException {
		ViewEntryOptions options = new ViewEntryOptions(new FieldName[]{fieldname});
		options.scrollbar=false;
		options.rowheight=50;
		view(parent, rsettings,  fieldname.getDescription(),  options);
	}
  public static void view(Window parent, MileRaSettingsI rsettings, String title,
                          ViewEntryOptions options) throws mySQLException {
    StringHelper.assertnonNull(options);
    // Any parent that is not a JDialog is cast to JFrame, so other Window types throw here.
    if (parent instanceof JDialog) {
      new ViewTableEntryDialog( (JDialog) parent, rsettings, title,
                               options);
    } else {
      new ViewTableEntryDialog( (JFrame) parent, rsettings, title,
                               options);
    }
  }
  public ViewTableEntryDialog(JFrame frame, MileRaSettingsI rsettings, String title,
                              ViewEntryOptions options) throws mySQLException {
    super(frame,true);
    init(  rsettings, title,                  options) ;
  }
  public ViewTableEntryDialog(final JDialog frame,  MileRaSettingsI rsettings, String title,
                          final ViewEntryOptions options) throws mySQLException {
    super(frame,true);
    init(  rsettings, title,                  options) ;
  }


  void init(MileRaSettingsI rsettings,String title,final ViewEntryOptions options )   throws mySQLException {
    StringHelper.assertnonNull(options);
	System.out.println("createA  "+getClass());
    setTitle(title);
    Container cp= getContentPane();
    cp.setLayout(new GridLayout(1,1));
    final ViewTableEntryPanel vp = new ViewTableEntryPanel(this,rsettings,options);
	// The window is sized from the panel's total height before the panel is added and before the
	// dialog is shown.
	ViewPanelCommon.setBounds(rsettings,options,this,vp);
    if (options.scrollbar) {
      cp.add(new JScrollPane(vp));
    } else {
      cp.add(vp);
    }

   addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e)
				{
					dispose();
				}

			});

	System.out.println("createC  "+getClass());
    // For a modal dialog this call returns only once the dialog is closed.
    setVisible(true);
  }
}
