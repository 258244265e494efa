/*
 * A check on one value that reports a rejected value by throwing MessageException.
 */
package milera.jdbc;

import milera.util.MessageException;

public interface CheckFieldI {

	public void check(Object o) throws MessageException;

}
