/*
 * Adds one entry under root for each table class the settings list, named by its short class name;
 * running an entry opens a DatabaseTableJFrame for that class.
 */
package milera.ui;

import java.awt.Window;

import milera.jdbc.MileRaSettingsI;
import milera.util.StringHelper;

public class TabelPanel extends BasePanel {

	public TabelPanel(Window frame, MileRaSettingsI rsettings) {
		super(frame, rsettings, "Tables");
	}
	void init() {
		Class[] tables = rsettings.getTables();
		for (int i = 0; i < tables.length;i++) {
			final Class rclass = tables[i];
			String name = StringHelper.getShortClassName(rclass);
			add(root, new runmeI(name) {
						public void run() throws Exception {
							new DatabaseTableJFrame(TabelPanel.this.rsettings,rclass);
						}
					}
			);
		}
	}
}
