/*
 * Contract for a loadable, titled panel that supplies toolbar buttons.
 */
package aev.gui;

import java.util.List;

public interface TreePanelI {

	public abstract void load() throws Exception;

	public abstract String getTitle();

	public abstract MainUI.PanelB getPanelB();
	List getToolBarButtons();

}
