/*
 * Lets a component report which database row is currently selected.
 */
package aev.gui;

import milera.jdbc.DBRowI;

public interface SelectDBII {
	DBRowI getSelectedDBI();

}
