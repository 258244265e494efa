/*
 * Declares access to a table's fields by integer index, which can fail with mySQLException.
 */
package milera.util;

import milera.jdbc.mySQLException;

public interface myTableI{
	public Object getTableField(int index)throws mySQLException;
}
