/*
 * Edits one String field of a database row in a modal text area. The field is read by reflection
 * as a public field named fieldname. Save writes the text back through DBUTil.updateClob and
 * closes the dialog, while Cancel or the close button discard it. editBT, a plain button, and
 * editBT2, an extra table button, open the dialog with a JDialog or JFrame owner chosen from the
 * parent's type. Because the dialog is modal, each opener blocks until it closes.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.util.StringHelper;
import milera.util.myPreferences;

public class EditTextFieldDialog extends JDialog {
	/**
	 * All values are fixed at construction, so clicking always edits the row given here.
	 */
	public static class editBT extends JButton implements ActionListener {
		final DBRowI db_row;
		final String fieldname;

		final Window parent;
		final MileRaSettingsI m;

		public editBT(MileRaSettingsI m, Window parent, String title, DBRowI db_row, String fieldname) {
			super(title);
			StringHelper.assertnonNull(parent);
			StringHelper.assertnonNull(title);
			StringHelper.assertnonNull(db_row);
			StringHelper.assertnonNull(fieldname);
			this.m = m;
			addActionListener(this);
			this.db_row = db_row;
			this.fieldname = fieldname;
			this.parent = parent;
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				// A parent that is not a JDialog must be a JFrame, or the cast throws and the
				// error is shown.
				if (parent instanceof JDialog) new EditTextFieldDialog(m, (JDialog) parent, db_row, fieldname);
				else new EditTextFieldDialog(m, (JFrame) parent, db_row, fieldname);
			} catch (final Exception e1) {
				e1.printStackTrace();
				StringHelper.showException(parent, e1);
			}
		}
	}

	/**
	 * Extra-button form: the table panel passes its currently selected row at click time.
	 */
	public static class editBT2 extends milera.ui.ExtraButtonI {
		public editBT2(String name, String fieldname) {
			super(name);
			this.fieldname = fieldname;
		}

		final String fieldname;

		public void run(final MileRaSettingsI m, Window parent, DBRowI db_row) {
			try {
				if (parent instanceof JDialog) new EditTextFieldDialog(m, (JDialog) parent, db_row, fieldname);
				else new EditTextFieldDialog(m, (JFrame) parent, db_row, fieldname);
			} catch (final Exception e1) {
				e1.printStackTrace();
				StringHelper.showException(parent, e1);
			}
		}

	}

	static class SouthPanel extends JPanel {

		final EditTextFieldDialog dialog;

		static class saveBT extends JButton implements ActionListener {
			final SouthPanel panel;

			saveBT(SouthPanel panel) {
				super("Save");
				this.panel = panel;
				addActionListener(this);
			}

			public void actionPerformed(final ActionEvent e) {
				try {
					// If the update throws, the dialog stays open with the text, so the user can
					// retry or cancel.
					DBUTil.updateClob(panel.dialog.db_row, panel.dialog.fieldname, panel.dialog.jta
							.getText());
					panel.dialog.dispose();
				} catch (final Exception e1) {
					e1.printStackTrace();
					StringHelper.showException(panel.dialog, e1);
				}
			}
		}

		static class cancelBT extends JButton implements ActionListener {
			final SouthPanel panel;

			cancelBT(SouthPanel panel) {
				super("Cancel");
				this.panel = panel;
				addActionListener(this);
			}

			public void actionPerformed(final ActionEvent e) {
				panel.dialog.dispose();
			}
		}

		SouthPanel(EditTextFieldDialog dialog) {
			this.dialog = dialog;
			add(new saveBT(this));
			add(new cancelBT(this));
		}
	}

	JTextArea jta = new JTextArea();

	DBRowI db_row;
	String fieldname;

	public EditTextFieldDialog(milera.jdbc.MileRaSettingsI m, JFrame parentDBTableI, DBRowI db_row,
			String fieldname) {
		// Passing true makes the dialog modal, so setVisible in init blocks this constructor until
		// the dialog is disposed.
		super(parentDBTableI, true);
		init(m, db_row, fieldname);
	}

	public static void view(milera.jdbc.MileRaSettingsI m, Window parent, DBRowI db_row, String fieldname) {
		if (parent instanceof JDialog) new EditTextFieldDialog(m, (JDialog) parent, db_row, fieldname);
		else new EditTextFieldDialog(m, (JFrame) parent, db_row, fieldname);
	}

	EditTextFieldDialog(milera.jdbc.MileRaSettingsI m, JDialog parent, DBRowI db_row, String fieldname) {
		super(parent, true);
		init(m, db_row, fieldname);
	}

	void init(MileRaSettingsI m, DBRowI db_row, String fieldname) {
		StringHelper.assertnonNull(db_row);
		StringHelper.assertnonNull(fieldname);
		this.db_row = db_row;
		this.fieldname = fieldname;
		setTitle(new StringBuffer().append(fieldname).append(" for ").append(db_row).toString());
		try {
			// getField finds only public fields, inherited ones included; a missing field or a
			// non-String value aborts with a RuntimeException before the dialog shows, and a null
			// value shows as empty text.
			final Field f = db_row.getClass().getField(fieldname);
			final String text = (String) f.get(db_row);
			jta.setText(text);
			jta.setLineWrap(true);
		} catch (final Exception e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}
		final Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		myPreferences.getInstance(m).setBounds(this, 0, 0, 500, 500);
		final JScrollPane jsp = new JScrollPane(jta);
		// Line wrapping with no horizontal scroll bar keeps long text within the window's width.
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		cp.add(jsp, BorderLayout.CENTER);
		cp.add(new SouthPanel(this), BorderLayout.SOUTH);
		setButtonState();

		// Closing the window disposes it, which ends the modal wait in the constructor without
		// saving.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		setVisible(true);
	}

	void setButtonState() {
	}
}
