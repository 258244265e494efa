/*
 * Builds a table panel for a row class, taking options from a throwaway instance of that class or
 * using defaults when it returns null; any failure, including instantiation, is rethrown
 * unchecked.
 */
package milera.ui;

import java.awt.Window;

import milera.jdbc.DBRowI;
import milera.jdbc.MileRaSettingsI;

public class DataBaseTableUtil {
	public static DataBaseTablePanel getDataBaseTablePanel(final Window parent,final MileRaSettingsI rsettings, Class cl) {
		try {
			final DBRowI dbi = (DBRowI) cl.newInstance();
			DataBaseTableOptions options = dbi.getDataBaseTableOptions(parent);
			if (options == null) options = new DataBaseTableOptions();
			return new DataBaseTablePanel(parent,rsettings,cl, options);
		} catch (final Exception e) {
			 throw new RuntimeException(e);
		}
	}
}
