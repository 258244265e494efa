/*
 * Declares moving a row to a named destination; EMAIL_RECEIVED updates its folder.
 */
package aev.ae;

public interface DragNDropI {
	public void move(String toWhere) throws Exception;
}
