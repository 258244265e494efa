/*
 * Shows the rows of one database table, or of a custom query, in a read-only Swing table with
 * optional New, View/Edit, Delete and extra buttons below it. The constructor builds a throwaway
 * instance of the row class to learn the columns. load then fills rowAL by running the query
 * through DBUTil. The table model, the selection lookup and the header sort listener all read that
 * same list. New, View/Edit and Delete reload the list from the database after acting, while extra
 * buttons only repaint.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.util.JComponentCellRenderer;
import milera.util.StringHelper;
import milera.util.TableColumnSortMouseListener;

public class DataBaseTablePanel extends JPanel {

	/**
	 * Creates a row: a fresh instance of the row class runs its own create step against the parent
	 * window, and the table is reloaded only if that step reports success.
	 */
	static class add extends JButton implements ActionListener {
		final DataBaseTablePanel panel;

		add(DataBaseTablePanel panel) {
			super("New");
			this.panel = panel;
			addActionListener(this);
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				final DBRowI ob = (DBRowI) panel.rclass.newInstance();
				final boolean added = ob.create(panel.parent);
				if (added) {
					// refreshTable clears the list and re-runs the query, so the rows shown
					// afterwards come from the database, not from this append.
					panel.rowAL.add(ob);
					panel.refreshTable();
				}
			} catch (final Exception e1) {
				e1.printStackTrace();
				StringHelper.showException(panel.parent, e1);
			}
		}
	}

	static class delete extends JButton implements ActionListener {
		final DataBaseTablePanel panel;

		delete(DataBaseTablePanel panel) {
			super("Delete");
			this.panel = panel;
			addActionListener(this);
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				// Null when nothing is selected; setButtonState disables this button in that case
				// once load or a mouse release has run.
				final DBRowI imp = panel.table.getSelectedDBI();
				final int r = JOptionPane.showConfirmDialog(panel.parent, new StringBuffer().append("Delete ").append(
						imp).toString(), null, JOptionPane.YES_NO_OPTION);
				// Any answer but Yes, including closing the confirm dialog, cancels the delete.
				if (r != JOptionPane.YES_OPTION) return;
				DBUTil.delete(imp);
				// The selection is cleared before reloading so that load's setButtonState sees no
				// selected row and disables the row buttons.
				panel.table.clearSelection();
				panel.load();
			} catch (final Exception e1) {
				StringHelper.showException(panel.parent, e1);
			}
		}
	}

	static class edit extends JButton implements ActionListener {
		final DataBaseTablePanel panel;

		edit(DataBaseTablePanel panel) {
			super("View/Edit");
			this.panel = panel;
			addActionListener(this);
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				panel.editRow();
			} catch (final Exception e1) {
				e1.printStackTrace();
				StringHelper.showException(panel.parent, e1);
			}
		}
	}

	public DBRowI getSelectedDBI() {
		return table.getSelectedDBI();
	}

	public String getDropTargets() {
		return null;
	}

	/**
	 * Opens the selected row's own view against the parent window, then reloads all rows so
	 * changes made there appear; with no selection db_row is null and the resulting exception
	 * reaches the caller's catch.
	 */
	void editRow() throws Exception {
		final DBRowI db_row = table.getSelectedDBI();
		db_row.view(parent);
		refreshTable();
	}

	/**
	 * Rows in display order, handed by reference to the table model, the selection lookup and the
	 * header sort listener; refreshTable replaces its contents in place so those references stay
	 * valid.
	 */
	ArrayList rowAL = new ArrayList();

	static class Table extends JTable implements MouseListener {
		/**
		 * The selected view row is used directly as an index into rowAL, so the list order must
		 * match the order the table displays.
		 */
		DBRowI getSelectedDBI() {
			final int r = getSelectedRow();
			if (r < 0) return null;
			return (DBRowI) panel.rowAL.get(r);
		}

		final DataBaseTablePanel panel;

		Table(DataBaseTablePanel panel) {
			super(new Tabelmodel(panel));
			this.panel = panel;

			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			addMouseListener(this);
			getTableHeader().addMouseListener(new TableColumnSortMouseListener(this, panel.rowAL));

			// Widths from the row class go through setColumnWidth, which also fixes the column's
			// maximum width, so the user cannot drag it wider.
			for (int i = 0; i < panel.tableColumnInfo.length; i++) {
				final TableColumnInfo tci = panel.tableColumnInfo[i];
				if (tci.width != 0) setColumnWidth(i, tci.width);
				if (tci.cl != null) {
					final Class cl = tci.cl;
					// columns holding JLabels are drawn as components
					if (cl.equals(JLabel.class)) {
						final TableColumnModel m = getColumnModel();
						m.getColumn(i).setCellRenderer(new JComponentCellRenderer());
					}
				}
			}
			// Saved widths from the options are applied second, up to the shorter of the two
			// arrays, and zero or negative entries are skipped. Swing clamps a width to the
			// column's maximum, so a class width of 80 with a saved 120 still gives 80.
			if (panel.dataBaseTableOptions.colwidths != null) for (int i = 0; i < panel.dataBaseTableOptions.colwidths.length
					&& i < panel.tableColumnInfo.length; i++) {
				final TableColumn col = getColumnModel().getColumn(i);
				final int width = panel.dataBaseTableOptions.colwidths[i];
				if (width > 0) {
					col.setWidth(width);
					col.setPreferredWidth(width);
				}
				System.out.println(new StringBuffer().append(">>>>>>>>>>>>>>set Width ").append(width).toString());

			}
		}

		public void setColumnWidth(int column, int width) {
			final TableColumn col = getColumnModel().getColumn(column);
			col.setMaxWidth(width);
			col.setPreferredWidth(width);
		}

		public void mouseClicked(MouseEvent arg0) {
			// A double-click edits the selected row; errors are only printed here, while the
			// View/Edit button shows them in a dialog.
			if (arg0.getClickCount() == 2) try {
				panel.editRow();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseExited(MouseEvent arg0) {
		}

		public void mousePressed(MouseEvent arg0) {
		}

		/**
		 * Button enablement is recomputed after each mouse release, once the click has set the
		 * selection.
		 */
		public void mouseReleased(MouseEvent arg0) {
			panel.setButtonState();

		}

	}

	HashMap hm = new HashMap();

	Window parent;

	static class Tabelmodel extends AbstractTableModel {
		final DataBaseTablePanel panel;

		Tabelmodel(DataBaseTablePanel panel) {
			this.panel = panel;
		}

		/**
		 * A failing getTableField shows as an empty cell for that row and column instead of
		 * breaking painting.
		 */
		public Object getValueAt(int r, int c) {
			final DBRowI row = (DBRowI) panel.rowAL.get(r);
			try {
				return row.getTableField(c);
			} catch (final Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		public int getColumnCount() {
			return panel.tableColumnInfo.length;
		}

		public String getColumnName(int col) {
			return panel.tableColumnInfo[col].name;
		}

		/**
		 * Cells are never edited in place; changes go through the buttons and the row's own
		 * dialogs.
		 */
		public boolean isCellEditable(int r, int c) {
			return false;
		}

		/**
		 * Columns without a declared class default to String, so JTable uses its plain text
		 * renderer for them.
		 */
		public Class getColumnClass(int col) {
			final Class cl = panel.tableColumnInfo[col].cl;
			if (cl != null) return cl;
			return String.class;
		}

		public int getRowCount() {
			return panel.rowAL.size();
		}
	}

	void refreshTable() {
		try {
			// The list is cleared before the query runs, so if the query throws, the table ends up
			// empty and the exception is only printed.
			rowAL.clear();
			final ArrayList al = DBUTil.createfromQuery(rsettings, rclass, query);
			System.out.println(new StringBuffer().append("refresh ").append(al.size()).toString());
			rowAL.addAll(al);
			table.updateUI();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so these buttons exist and stay enabled
	 * until setButtonState first runs.
	 */
	add addBT = new add(this);
	delete deleteBT = new delete(this);

	edit editBT = new edit(this);

	public final Class rclass;

	Table table;

	ArrayList extraBTS = new ArrayList();

	final String query;
	final MileRaSettingsI rsettings;

	final DataBaseTableOptions dataBaseTableOptions;

	final TableColumnInfo tableColumnInfo[];

	public DataBaseTablePanel(Window parent, final MileRaSettingsI rsettings, Class rclass,
			DataBaseTableOptions dataBaseTableOptions) {
		this.dataBaseTableOptions = dataBaseTableOptions;
		// Gives the options object a back-reference to this panel.
		dataBaseTableOptions.dataBaseTablePanel = this;
		try {
			// A throwaway instance supplies the column layout; a class that cannot be instantiated
			// fails here and is rethrown unchecked.
			final DBRowI dbi = (DBRowI) rclass.newInstance();
			this.tableColumnInfo = dbi.getTableColumnInfo();
		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		this.rsettings = rsettings;
		// Without a custom query, every row of the class's table is loaded; for a table named T
		// the query is select * from T.
		if (dataBaseTableOptions.query == null) {
			query = new StringBuffer().append("select * from ").append(DBUTil.getDBTableName(rclass)).toString();
		} else query = dataBaseTableOptions.query;

		this.parent = parent;
		this.rclass = rclass;
		StringHelper.assertnonNull(query);
		// Created only after tableColumnInfo and the options are set, because the Table
		// constructor reads the column info and the saved widths.
		table = new Table(this);
		setLayout(new BorderLayout());
		final JPanel southpanel = new JPanel();
		if (dataBaseTableOptions.southpanellayout != null) {
			southpanel.setLayout(dataBaseTableOptions.southpanellayout);
			StringHelper.assertnonNull(dataBaseTableOptions.southpanellayout);
		} else {
			southpanel.setLayout(new FlowLayout());
		}
		if (dataBaseTableOptions.addbutton) southpanel.add(addBT);
		if (dataBaseTableOptions.editbutton) southpanel.add(editBT);
		if (dataBaseTableOptions.deletebutton) southpanel.add(deleteBT);
		// Each extra button runs its action with the current selection, which may be null, and
		// repaints afterwards even if the action threw; it does not reload rows from the database.
		if (dataBaseTableOptions.extras != null) for (int i = 0; i < dataBaseTableOptions.extras.length; i++) {
			final ExtraButtonI onsel = dataBaseTableOptions.extras[i];
			final JButton bt = new JButton(onsel.getName());
			extraBTS.add(bt);
			bt.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final DBRowI db_row = getSelectedDBI();
					try {
						onsel.run(rsettings, parent, db_row);
					} catch (final Exception e1) {
						StringHelper.showException(parent, e1);
						e1.printStackTrace();
					}
					table.updateUI();
				};
			});
			southpanel.add(bt);
		}
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(southpanel, BorderLayout.SOUTH);
	}

	/**
	 * Delete, View/Edit and each extra button need a selected row; New stays enabled.
	 */
	private void setButtonState() {
		final DBRowI db_row = table.getSelectedDBI();
		deleteBT.setEnabled(db_row != null);
		editBT.setEnabled(db_row != null);
		for (int i = 0; i < extraBTS.size(); i++) {
			final JButton extra = (JButton) extraBTS.get(i);
			extra.setEnabled(db_row != null);
		}
	}

	public void load() throws mySQLException {
		hm.clear();
		refreshTable();
		setButtonState();
	}

	public String getTitle() {
		return title;
	}

	String title;

	public String getQuery() {
		return query;
	}

}
