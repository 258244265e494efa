package milera.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTable;

/**
 * Re-sorts a JTable's row list when the user clicks the table. mouseClicked records the clicked
 * column, flips the direction, sorts rowAL in place with this object as the Comparator, and then
 * refreshes the table. compare reads that column from each row through myTableI and hands the two
 * values to compareforSort. That method compares Integer, Long, Double and Timestamp values
 * numerically and everything else as case-insensitive text. The comparator reads sortcolumn and
 * sortdirection as set by the last click.
 */
public class 
TableColumnSortMouseListener implements MouseListener, Comparator
{
	/**
	 * It starts at 1, so the first click negates it to -1 and the first sort is descending.
	 */
	int			sortdirection = 1;
	int			sortcolumn = 1;

	private final JTable			table;
	private final ArrayList	rowAL;

	
	/**
	     * Constructor TableColumnSortMouseListener
	     *
	     *
	     * @param _table	the table to sort
	     * @param _rowAL	the table rows, each a myTableI
	 
	     */
	    public TableColumnSortMouseListener(JTable _table, ArrayList _rowAL)
	    {
		table = _table;
		rowAL = _rowAL;
		StringHelper.assertnonNull(table);
		StringHelper.assertnonNull(rowAL);
	    }

	    public void mouseClicked(MouseEvent e)
	    {
		// This is the view index of the column under the mouse; it stays in place for compare to
		// use.
		sortcolumn = table.columnAtPoint(e.getPoint());
		sortdirection = -sortdirection;

		System.out.println("sort table sortcolumn: "+sortcolumn);
		System.out.println("sort table sortdirection: "+sortdirection);

	    	// The list is sorted in place, so the table shows the new order only if its model
	    	// reads rows from this same list.
	    	Collections.sort(rowAL, this);

		table.updateUI();

	    }

	    public int compare(Object o1, Object o2)
	    {
		try
		{
		    // Values are fetched at compare time, using whatever column the most recent click
		    // stored.
		    Object s1 = ((myTableI)o1).getTableField(sortcolumn);
		    Object s2 = ((myTableI)o2).getTableField(sortcolumn);

		    // signum keeps differences below 1 from counting as equal
		    return (int) Math.signum(sortdirection *compareforSort(s1, s2));

		}
		catch (Exception e)
		{
		    // Any failure, such as a row that is not a myTableI or mismatched value types, is
		    // printed, and the pair counts as equal so that sorting goes on.
		    e.printStackTrace();
		    return 0;
		}

	    }

	    /**
	     * s2 is cast to the type of s1, so mixed types throw ClassCastException, which compare
	     * catches. The result is a signed difference, and double keeps fractions: 2.3 vs 2.1 gives
	     * 0.2, which signum in compare turns into 1.
	     */
	    public static double compareforSort(Object s1, Object s2)
	    {
		if ((s1 instanceof Integer))
		    {
			return (((Integer)s1).intValue() - ((Integer)s2).intValue());
		    }
		    else
		    if ((s1 instanceof Long))
		    {
			return ((Long)s1).longValue() - ((Long)s2).longValue();
		    }
		    else
		    if ((s1 instanceof Double))
		    {
			return ((Double)s1).doubleValue() - ((Double)s2).doubleValue();
		    }
		    else
		    if ((s1 instanceof Timestamp))
		    {
			// Timestamps are compared by their millisecond values from getTime.
			return ((Timestamp)s1).getTime() - ((Timestamp)s2).getTime();
		    }
		    else
		    return String.valueOf(s1).compareToIgnoreCase(String.valueOf(s2));

	    }

	    /**
	     * These empty handlers only satisfy the MouseListener interface; only clicks trigger
	     * sorting.
	     */
	    public void mousePressed(MouseEvent e)
	    {}

	    public void mouseReleased(MouseEvent e)
	    {}

	    public void mouseEntered(MouseEvent e)
	    {}

	    public void mouseExited(MouseEvent e)
	    {}

	
}
