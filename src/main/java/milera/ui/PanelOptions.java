/*
 * Holds one panel setting: whether a scrollbar is used, on by default.
 */
package milera.ui;

public class PanelOptions {
	public boolean scrollbar=true;

}
