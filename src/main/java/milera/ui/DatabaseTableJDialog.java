/*
 * Opens a non-modal dialog holding a loaded DataBaseTablePanel for a row class, titled with the
 * panel's query. view2 picks the JDialog or JFrame constructor from the parent's type. Both
 * constructors share init, which loads the rows before the window is shown.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.myPreferences;

public class DatabaseTableJDialog extends JDialog {
	public static void view2(final Window parent,MileRaSettingsI rsettings, Class rclass,DataBaseTableOptions options) throws mySQLException {
		// Any parent that is not a JDialog must be a JFrame, or the cast throws
		// ClassCastException.
		if (parent instanceof JDialog) new DatabaseTableJDialog((JDialog) parent,rsettings, rclass,options);
		else new DatabaseTableJDialog((JFrame) parent,rsettings, rclass,options);
	}

	private DatabaseTableJDialog(JFrame parent, MileRaSettingsI rsettings, Class rclass,DataBaseTableOptions options)
			throws mySQLException {
		super(parent);
		init(rsettings, rclass,options);
	}

	private DatabaseTableJDialog(JDialog parent, MileRaSettingsI rsettings, Class rclass,DataBaseTableOptions options)
			throws mySQLException {
		super(parent);
		init(rsettings, rclass, options);
	}

	private void init(MileRaSettingsI rsettings, Class rclass,DataBaseTableOptions options)
			throws mySQLException {
		final DataBaseTablePanel panel = new DataBaseTablePanel(this,rsettings, rclass,options);
		panel.load();
		setTitle(panel.getQuery());
		final Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		// Window bounds are handed to the preferences object for these settings.
		myPreferences.getInstance(rsettings).setBounds(null, this, 0, 0, 500, 180);
		// Disposing on close releases the dialog and its panel instead of only hiding them.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cp.add(panel, BorderLayout.CENTER);
		setVisible(true);
	}
}
