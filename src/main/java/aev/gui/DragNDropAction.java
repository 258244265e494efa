/*
 * Callback that handles one file dropped onto a component registered through DragNDropController.
 */
package aev.gui;

import java.io.File;

public interface DragNDropAction{
	public void openFile(File file) throws Exception;
}
