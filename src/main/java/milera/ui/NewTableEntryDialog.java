/*
 * Hosts a NewTableEntryPanel in a modal dialog and reports whether that panel added an entry.
 * create builds the dialog, whose init ends with setVisible(true) and so blocks until the dialog
 * is disposed, and then reads the panel's added flag.
 */
package milera.ui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.myPreferences;

public class NewTableEntryDialog  extends JDialog {
	private NewTableEntryPanel newTableEntryPanel;
	private boolean added() { return newTableEntryPanel.added; }
	public static boolean  create(Window parent, MileRaSettingsI rsettings, String title, ViewEntryOptions options) throws mySQLException {
		NewTableEntryDialog nd ;
 		if( parent instanceof JDialog) {
 			 nd = new NewTableEntryDialog((JDialog)parent, rsettings, title, options);
 		} else {
 			 nd = new NewTableEntryDialog((JFrame)parent, rsettings, title, options);
 		}
 		// Read after the modal dialog closes, so it reflects what the panel did while it was open.
 		return nd.added() ;
 	}
    private NewTableEntryDialog(JDialog parent, MileRaSettingsI rsettings, String title, ViewEntryOptions options) throws mySQLException {
 		super(parent,true);		
   		init(  rsettings, title, options ) ;
	}
 	private NewTableEntryDialog(JFrame parent, MileRaSettingsI rsettings, String title, ViewEntryOptions options ) throws mySQLException {
		super(parent,true );		
     	 init(  rsettings, title, options ) ;
	}
	//=================================== initialize ==================================================
	private  void init( MileRaSettingsI rsettings, String title, ViewEntryOptions options ) throws mySQLException {
 		 setTitle(title);
   	 	 Container cp = getContentPane();
 		 // The bounds key joins the title and the class name, so 'Orders' gives
 		 // 'Ordersmilera.ui.NewTableEntryDialog', with defaults of 0,0 and 600 by 650.
 		 myPreferences.getInstance( rsettings) .setBounds(( title+ this.getClass().getName()),  this,   0, 0, 600,650);
 		 // A 1 by 1 grid makes the single child fill the whole content pane.
 		 cp.setLayout(new GridLayout(1,1));
  		 newTableEntryPanel  = new NewTableEntryPanel(this, rsettings, options);
 		 if( options.scrollbar  ){
  			cp.add(new JScrollPane(newTableEntryPanel));
 		 } else {
  			cp.add(  newTableEntryPanel);
 		 }
  		 this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		 // As this is the last step, a mySQLException thrown earlier in init leaves create without
		 // the dialog ever being shown.
		 setVisible(true);
	}
}
