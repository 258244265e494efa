package milera.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell whose value is itself a component (a JLabel, a JButton) as that component.
 */
public class JComponentCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	    boolean hasFocus, int row, int column)
    {
	if (value instanceof Component)
	    return (Component) value;
	// a failing field gives a null cell (DataBaseTablePanel), which still has to paint
	return new JLabel(value == null ? "" : value.toString());
    }
}
