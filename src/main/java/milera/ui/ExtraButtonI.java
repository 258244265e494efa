/*
 * Base for extra table-panel buttons: name becomes the button label, and run gets the settings,
 * the window and the selected row, which may be null.
 */
package milera.ui;

import java.awt.Window;

import milera.jdbc.DBRowI;
import milera.jdbc.MileRaSettingsI;

public abstract class ExtraButtonI {
	protected ExtraButtonI(final String name) {
		super();
		this.name = name;
	}

	final String name;

	public abstract void run(MileRaSettingsI rsettings, Window parent,
			DBRowI dbRow) throws Exception;

	public String getName() {
		return name;
	}
}
