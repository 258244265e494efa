/*
 * Callback receiving each file dropped on a registered component.
 */
package aev.aevutils;

import java.io.File;

public interface DropAction
{
	public  void openFile(File file) throws Exception;
}
