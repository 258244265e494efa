package milera.util;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell whose value is a component by handing out that component, so it can take clicks.
 */
public class JComponentCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private Object value;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	    int row, int column)
    {
	this.value = value;
	return (Component) value;
    }

    public Object getCellEditorValue()
    {
	return value;
    }
}
