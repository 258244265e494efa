/*
 * Shows a list of AMAZON_ITEM objects as a read-only four-column table. The model reads each cell
 * by index from the shared rowAL list, and the header sort listener works on the same list.
 * Double-clicking opens the selected item's view over the parent window.
 */
package aev.gui;

import aev.ae.AMAZON_ITEM;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import milera.jdbc.mySQLException;
import milera.util.TableColumnSortMouseListener;

public class AMAZON_ORDERPanel extends JPanel {

	final ArrayList rowAL;
	final Window parent;
	final Table itemtable;

	class Table extends JTable implements MouseListener {

		/**
		 * The view row is used as the list index, because the table has no row sorter. With
		 * several rows selected this gives the first one; with none it returns null.
		 */
		AMAZON_ITEM getSelectedITEM() {
			int r = getSelectedRow();
			if (r < 0) {
				return null;
			} else {
				return ((AMAZON_ITEM) rowAL.get(r));
			}
		}

		/**
		 * Must be constructed after rowAL is assigned, because both the model and the sort
		 * listener read it. Column 0 is capped at 110 pixels, column 2 at 30 and column 3 at 60;
		 * column 1 takes the rest.
		 */
		Table() {
			super(new Tabelmodel());
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			addMouseListener(this);
			getTableHeader().addMouseListener(new TableColumnSortMouseListener(this,	rowAL));
			setColumnWidth(0, 110);
			setColumnWidth(2, 30);
			setColumnWidth(3, 60);

		}

		public void setColumnWidth(int column, int width) {
			TableColumn col = this.getColumnModel().getColumn(column);
			col.setMaxWidth(width);
			col.setPreferredWidth(width);
		}

		/**
		 * Any exception from opening the item is only printed.
		 */
		public void mouseClicked(MouseEvent event) {
			// double clicks

			if (event.getClickCount() == 2) {
				try {
					AMAZON_ITEM item = getSelectedITEM();
					item.view(parent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	class Tabelmodel extends AbstractTableModel {

		public Object getValueAt(final int r, final int c) {
			final AMAZON_ITEM item = ((AMAZON_ITEM) rowAL.get(r));
			return (item.getTableField(c));
		}

		public boolean isCellEditable() {
			return true;
		}

		/**
		 * Returning false for every cell makes the table read-only.
		 */
		public boolean isCellEditable(final int row, final int column) {
			return false;
		}

		public int getColumnCount() {
			return 4;
		}

		public int getRowCount() {
			return rowAL.size();
		}

	}

	/**
	 * rowheight is applied to every row.
	 */
	public AMAZON_ORDERPanel(final Window parent, final ArrayList rowAL, int rowheight) throws SecurityException,	NoSuchFieldException, IllegalArgumentException,	IllegalAccessException, mySQLException {

		setLayout(new GridLayout(1, 1));
		this.parent = parent;
		this.rowAL = rowAL;
		itemtable = new Table();
		itemtable.setRowHeight(rowheight);
		add(itemtable);

	}
}
