/*
 * One runnable action that is allowed to throw any exception.
 */
package aev.gui;

public interface XMNodeActionI {

	public abstract void runMe() throws Exception ;

}
