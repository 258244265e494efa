/*
 * Opens a top-level window around a loaded DataBaseTablePanel for a row class, titled with its
 * query. The options come either from the caller or, in the two-argument constructor, from a
 * throwaway row instance, with defaults when that returns null.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

import milera.jdbc.DBRowI;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.myPreferences;

public class DatabaseTableJFrame extends JFrame {
	public DatabaseTableJFrame(MileRaSettingsI rsettings, Class cl, DataBaseTableOptions options)
			throws mySQLException {
		init(rsettings, cl, options);
	}

	public DatabaseTableJFrame(MileRaSettingsI rsettings, Class rclass)
			throws mySQLException {
		DataBaseTableOptions options;
		try {
			final DBRowI dbi = (DBRowI) rclass.newInstance();
			// The frame is passed as the parent while it is still empty, before init adds the
			// panel.
			options = dbi.getDataBaseTableOptions(this);
			if (options == null) options = new DataBaseTableOptions();
		} catch (final Exception e) {
			throw new RuntimeException(e);

		}
		init(rsettings, rclass, options);
	}

	void init(MileRaSettingsI rsettings, Class rclass, DataBaseTableOptions options)
			throws mySQLException {
		final DataBaseTablePanel panel = new DataBaseTablePanel(this, rsettings, rclass,
				options);
		panel.load();
		setTitle(panel.query);
		final Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		myPreferences.getInstance(rsettings).setBounds(null, this, 0, 0, 500, 180);
		// Closing disposes only this frame, not the whole application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cp.add(panel, BorderLayout.CENTER);
		setVisible(true);
	}
}
