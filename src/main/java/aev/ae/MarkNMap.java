/*
 * Builds a MAP in two steps: mark keeps one row in shared static state, then map links a second
 * row to it, inserts the link and clears the mark.
 */
package aev.ae;

import milera.jdbc.DBRowI;
import milera.jdbc.mySQLException;
import milera.util.MessageException;

public class MarkNMap 
{
	private static DBRowI B;
	public static void mark(DBRowI x) throws mySQLException
	{
		B = x;
	}
	public static void map(DBRowI A) throws mySQLException, MessageException
	{
		if(B==null) throw new MessageException("nothing marked");
		MAP map = MAP.createMap(A,B);
		map.insert();
		B = null;
		
	}
}
