/*
 * Searches stored received and sent emails either by address or by text, lists the matches by
 * folder and subject, and jumps to an email in its folder panel when a row is clicked. The two
 * locateTF fields act as a choice of search mode: whichever field last got a key release or mouse
 * click carries the blue border, and query reads that border to decide which SQL to run. rowAL is
 * shared state, filled by query and read by Tabelmodel and Table, so the table only changes after
 * query refills it and calls updateUI. Releasing the mouse over the table calls locateEmail, which
 * opens the folder panel through panelM_EMAIL and selects the same email there.
 */
package aev.gui;

import aev.ae.EMAILI;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.aevutils.AEVUtil;
import aev.aevutils.myJTable;
import aev.aevutils.myMileRaExample;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class EMAILlocateDialog extends JDialog {
	/**
	 * Reads rows directly from the outer rowAL, so it shows whatever query last loaded; column 0
	 * is the folder and column 1 the subject, and any other column index throws.
	 */
	class Tabelmodel extends AbstractTableModel {
		public Object getValueAt(int r, int c) {
			final EMAILI email = (EMAILI) rowAL.get(r);
			if (c == 0)
				return email.getFolder();
			if (c == 1)
				return email.getSubject();
			throw new RuntimeException("unknown col");
		}

		public int getColumnCount() {
			return colnames.length;
		}

		/**
		 * getColumnCount is taken from this array's length, so adding a name here needs a matching
		 * branch in getValueAt.
		 */
		String colnames[] = new String[] { "Folder", "Subject" };

		public String getColumnName(int col) {
			return colnames[col];
		}

		public boolean isCellEditable(int r, int c) {
			return false;
		}

		public int getRowCount() {
			return rowAL.size();
		}
	}

	Table table;

	/**
	 * Single interval selection plus the mouse listener means every mouse release triggers
	 * locateEmail for the row now selected.
	 */
	class Table extends myJTable implements MouseListener {
		File getSelectedFile() {
			final int r = getSelectedRow();
			if (r < 0)
				return null;
			return (File) rowAL.get(r);
		}

		public Table() {
			super(new Tabelmodel());
			addMouseListener(this);
			setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Runs after the click has already moved the selection, so locateEmail sees the newly
		 * chosen row; any failure is shown in a dialog and printed rather than propagated.
		 */
		public void mouseReleased(MouseEvent e) {
			try {
				locateEmail();
			} catch (Exception e1) {
				StringHelper.showException(EMAILlocateDialog.this, e1);
				e1.printStackTrace();
			}
		}

		/**
		 * getSelectedRow returns -1 with no selection, which becomes null here; locateEmail then
		 * hands that null to its non-null assertion.
		 */
		public EMAILI getSelectedEMAILI() {
			final int r = table.getSelectedRow();
			if (r < 0)
				return null;
			return (EMAILI) rowAL.get(r);
		}
	}

	/**
	 * Loads the panel for the email's folder, finds the same object in that panel's rowAL and
	 * selects exactly that one row there.
	 */
	void locateEmail() throws Exception {
		final EMAILI email = table.getSelectedEMAILI();
		StringHelper.assertnonNull(email);
		StringHelper.assertnonNull(email.getFolder());

		final panelEMAIL emailpanel = (panelEMAIL) panelM_EMAIL.loadPanelfromFolder(email.getFolder());

		// indexOf matches by equals, so the email must be found in the loaded panel's list; -1 is
		// reported as a failure instead of selecting nothing.
		final int r = emailpanel.rowAL.indexOf(email);
		if (r < 0)
			throw new RuntimeException("failed to locate email");

		emailpanel.table.getSelectionModel().setSelectionInterval(r, r);
	}

	void setButtonState() {
	}

	class SouthPanel extends JPanel {
		class refreshBT extends JButton implements ActionListener {
			refreshBT() {
				super("Refresh");
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent e) {
				try {
					query();
				} catch (Exception e1) {
					e1.printStackTrace();
					StringHelper.showException(EMAILlocateDialog.this, e1);
				}

			}

		}

		class cancelBT extends JButton implements ActionListener {
			cancelBT() {
				super("cancel");
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent e) {
				EMAILlocateDialog.this.dispose();
			}

		}

		SouthPanel() {
			add(new cancelBT());
			add(new refreshBT());
		}
	}

	class locateTF extends JTextField implements KeyListener, MouseListener {
		Border selectedborder = new javax.swing.border.LineBorder(java.awt.Color.blue, 3);
		/**
		 * Captured in the constructor before any select call, so unselect can restore the field's
		 * look-and-feel border.
		 */
		Border origborder;

		locateTF() {
			addKeyListener(this);
			addMouseListener(this);
			origborder = getBorder();
		}

		/**
		 * Selection state is kept only in the border: the field counts as selected while its
		 * border is this field's own selectedborder object.
		 */
		boolean isSelected() {
			return getBorder().equals(selectedborder);
		}

		void unselect() {
			setBorder(origborder);
		}

		/**
		 * Clearing both fields first keeps at most one of emailTF and textTF marked, so query sees
		 * a single mode.
		 */
		void select() {
			emailTF.unselect();
			textTF.unselect();
			setBorder(selectedborder);
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Typing into a field makes it the active search mode.
		 */
		public void keyReleased(KeyEvent e) {
			select();
			setButtonState();
		}

		public void mouseClicked(MouseEvent e) {
			select();
			setButtonState();
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * Clears rowAL, then appends received matches before sent ones using substring LIKE patterns;
	 * in email mode received rows match on fromaddress and sent rows on toaddress, e.g. "bob"
	 * gives fromaddress like '%bob%'.
	 */
	void query() throws mySQLException {
		rowAL.clear();
		if (emailTF.isSelected()) {
			System.out.println(">>Query email");
			String email = emailTF.getText().trim();
			StringHelper.asserthasValue(email, "Please specify email");
			// quotes are doubled so the input stays inside the SQL literal
			email = email.replace("'", "''");

			rowAL.addAll(DBUTil.createfromQuery(myMileRaExample.m, EMAIL_RECEIVED.class,
					"select * from EMAIL_RECEIVEDS  where fromaddress like '%" + email + "%'"));
			rowAL.addAll(DBUTil.createfromQuery(myMileRaExample.m, EMAIL_SENT.class,
					"select * from EMAIL_SENTS  where toaddress like '%" + email + "%'"));

		} else if (textTF.isSelected()) {
			System.out.println(">>Query text");
			String text = textTF.getText().trim();
			StringHelper.asserthasValue(text, "Please specify text");
			// quotes are doubled so the input stays inside the SQL literal
			text = text.replace("'", "''");
			// Text mode matches either column, e.g. "ab" yields subject like '%ab%' or message
			// like '%ab%', applied to both tables.
			String where = " subject like '%" + text + "%' or message like '%" + text + "%' ";
			rowAL.addAll(
					DBUTil.createfromQuery(myMileRaExample.m, EMAIL_RECEIVED.class, "select * from EMAIL_RECEIVEDS  where " + where));
			rowAL.addAll(
					DBUTil.createfromQuery(myMileRaExample.m, EMAIL_SENT.class, "select * from EMAIL_SENTS  where " + where));
		} else
			throw new RuntimeException("nothing selected");

		// Forces the table to repaint from the refilled rowAL; an exception before this line
		// leaves rowAL already cleared.
		table.updateUI();
	}

	locateTF emailTF = new locateTF();
	locateTF textTF = new locateTF();
	/**
	 * Holds EMAIL_RECEIVED and EMAIL_SENT objects together, which the table reads back as EMAILI.
	 */
	ArrayList rowAL = new ArrayList();
	private MainUI.PanelM_EMAIL panelM_EMAIL;

	public EMAILlocateDialog(javax.swing.JFrame parent, MainUI.PanelM_EMAIL panelM_EMAIL, String email) throws mySQLException {
		// Modal, so setVisible(true) at the end blocks and the constructor returns only once the
		// dialog is closed.
		super(parent, true);
		table = new Table();
		this.panelM_EMAIL = panelM_EMAIL;

		final Container cp = getContentPane();
		// Two equal rows: the search form on top and the results table below.
		cp.setLayout(new GridLayout(2, 1));
		AEVUtil.getPrefs().setBounds(this,

				0, 0, 600, 650);
		// A given address preselects email mode and fills the field, but no query runs until
		// Refresh is pressed.
		if (StringHelper.hasValue(email)) {
			emailTF.select();
			emailTF.setText(email);
		}

		myNorthPanel myNorthPanel1 = new myNorthPanel();
		myNorthPanel1.addLine("Email", emailTF);
		myNorthPanel1.addLine("Text", textTF);
		myNorthPanel1.addLine("", new SouthPanel());
		cp.add(myNorthPanel1);

		cp.add(new JScrollPane(table));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				dispose();
			}

		});

		setVisible(true);
	}

}
