/*
 * Shows one folder of email rows for one account in a table, with toolbar buttons that act on the
 * selected rows. refreshTable fills the shared rowAL list with the emailclass rows whose domainid
 * and folder match. In the same batch it counts rows per folder and passes those counts to
 * panelM_EMAIL. The table model, renderer and buttons all read rowAL by row index. Handlers act on
 * the selection and then refresh or repaint, and setButtonState enables buttons by whether a row
 * is selected.
 */
package aev.gui;

import aev.ae.EMAILFOLDERQ;
import aev.ae.EMAILI;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.MultiQuery;
import milera.jdbc.mySQLException;
import milera.ui.LogDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;
import milera.util.TableColumnSortMouseListener;

public class  panelEMAIL extends JPanel implements TreePanelI,SelectDBII,XMNodeActionI {

	/**
	 * Deletes the selected rows in two stages: rows outside the trash are moved there, and rows
	 * already in it are removed from the database after confirmation.
	 */
	class deleteBT extends JButton implements ActionListener {
		deleteBT() {
			super("Delete");
			addActionListener(this);
		}

		/**
		 * Moves rows one at a time, so an exception stops the loop with earlier rows already moved
		 * and later ones untouched.
		 */
		void movetoTrash(ArrayList todeleteAL) throws Exception {
			for (int i = 0; i < todeleteAL.size(); i++) {
				EMAILI email = (EMAILI) todeleteAL.get(i);
				email.move(email.getTrashFolder());
			}
		}

		/**
		 * Lists every row, one per line, in a yes/no dialog; any answer but Yes, including closing
		 * the dialog, returns without deleting anything.
		 */
		void permDelete(ArrayList todeleteAL) throws mySQLException {
			String str = StringHelper.ArrayListtoString(todeleteAL, "\n");
			int r = JOptionPane.showConfirmDialog(parent, "Permanently Delete ?\n" + str, null, JOptionPane.YES_NO_OPTION);
			if (r != JOptionPane.YES_OPTION)
				return;
			for (int i = 0; i < todeleteAL.size(); i++) {
				EMAILI email = (EMAILI) todeleteAL.get(i);
				System.out.println("Delete " + email);
				DBUTil.delete(email);
			}
		}

		public void actionPerformed(ActionEvent e) {

			try {
				ArrayList todeleteAL = new ArrayList();
				// Table row indices are used directly as rowAL positions.
				int rows[] = table.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					todeleteAL.add(rowAL.get(rows[i]));
				}
				if (todeleteAL.isEmpty())
					return;
				// mail already in the trash is deleted for good, other mail goes to the trash
				EMAILI email = (EMAILI) todeleteAL.get(0);
				// Only the first selected row decides the branch, so the whole selection goes to
				// the trash or is deleted for good depending on where that row is.
				if (email.getFolder().equals(email.getTrashFolder()))
					permDelete(todeleteAL);
				else movetoTrash(todeleteAL);
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
			} finally {
				table.clearSelection();
				try {
					load();
				} catch (mySQLException e1) {
					e1.printStackTrace();
				}				
			}

		}
	}

	/**
	 * Opens the generic entry dialog on the selected row's fields, titled with its subject, then
	 * reloads; with nothing selected the null row fails and the exception is shown.
	 */
	class editBT extends JButton implements ActionListener {
		editBT() {
			super("Edit");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {

			try {
				EMAILI email = table.getSelectedEMAIL();
				ViewTableEntryDialog.view(parent, myMileRaExample.m, email.getSubject(), new ViewEntryOptions(email.getFieldNames(parent)));
				table.refreshTable();
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
			}
		}
	}

	/**
	 * Creates a blank sent-mail row in the Sent folder of this panel's account, opens the edit
	 * dialog on it, then reloads this panel's folder.
	 */
	class newMailBT extends JButton implements ActionListener {
		newMailBT() {
			super("New Email");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {

			try {
				EMAIL_SENT sent = new EMAIL_SENT();
				sent.folder = "Sent";
				sent.domainid = domain.id;
				new EMAILSENTeditDialog(parent, sent,null);
				table.refreshTable();
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Casts the selection to EMAIL_RECEIVED; this button is only in the received-mail toolbar.
	 */
	class replyBT extends JButton implements ActionListener {
		replyBT() {
			super("Reply");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			EMAIL_RECEIVED email = (EMAIL_RECEIVED) table.getSelectedEMAIL();
			EMAILSENTeditDialog.createReply(parent, email);
		}
	}

	/**
	 * Asks the web service client for this account to fetch all mail, reloads the table and shows
	 * the returned count, e.g. ">received 3".
	 */
	class retrieveALLBT extends JButton implements ActionListener {
		retrieveALLBT() {
			super("Retrieve All");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				myserviceclient s = new myserviceclient(domain.id, myMileRaExample.m);
				int r = s.emailRetrieveAll();
				table.refreshTable();		
				table.updateUI();
				String str = ">received "+r;
				LogDialog.showLogDialog(myMileRaExample.m,parent,"Retrived ",str);
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
				ex.printStackTrace();
			}
		}
	}

	class sendBT extends JButton implements ActionListener {
		sendBT() {
			super("Send");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				EMAIL_SENT email = (EMAIL_SENT) table.getSelectedEMAIL();
				System.out.println("sending "+email);
				// A row with whensent already set is refused with an exception, which the catch
				// shows in a dialog.
				if (email.whensent != null)
					throw new RuntimeException("Already sent");
				email.send();
				// The renderer treats personsent == 0 as unsent and highlights it, so this update
				// is what marks the row as sent by the admin.
				DBUTil.update( email, "personsent", new Long(PERSON.ADMIN));
			
				table.updateUI();
				setButtonState();
				System.out.println("sent");
			} catch (Throwable ex) {
				StringHelper.showException(parent, ex);
				ex.printStackTrace();
			}
		}
	}

	class viewAttachmentsBT extends JButton implements ActionListener {
		viewAttachmentsBT() {
			super("Attachments");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {

			try {
				new EMAILAttachmentJDialog(parent, table.getSelectedEMAIL());
				table.refreshTable();
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
				ex.printStackTrace();
			}
		}
	}

	class viewBT extends JButton implements ActionListener {
		viewBT() {
			super("View");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				viewRow();
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
			}
		}
	}

	/**
	 * Shared by the View button and double-click; the reload afterwards makes any change made in
	 * the view show in the table.
	 */
	void viewRow() throws Exception {
		EMAILI email = table.getSelectedEMAIL();
		email.view(parent);
		table.refreshTable();
	}

	/**
	 * Rows currently shown, in table row order, filled only by refreshTable. Being final, it is
	 * cleared and refilled in place, so the model and sort listener keep the same list.
	 */
	final ArrayList rowAL = new ArrayList();
	final Table table;
	final JFrame parent;
	/**
	 * Row class for this panel; it picks the database table, the column names through a new
	 * instance, and the toolbar set.
	 */
	final Class emailclass;
	private final MainUI.PanelM_EMAIL panelM_EMAIL;
	/**
	 * Folder whose rows are loaded; also returned as the panel title.
	 */
	String folder;

	public DragTable getDragTable() {
		return table;
	}
	
	
	class Table extends DragTable implements  MouseListener {

		// unread received mail and unsent mail are highlighted
		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			// The default renderer is shared across cells, so every branch must set the
			// background, or pink would carry over to later cells.
			DefaultTableCellRenderer tcr = (DefaultTableCellRenderer) super.getCellRenderer(row, column);
			EMAILI email = (EMAILI) rowAL.get(row);
			if (email instanceof EMAIL_RECEIVED && ((EMAIL_RECEIVED) email).personread == 0) {
				tcr.setBackground(Color.PINK);
			} else if (email instanceof EMAIL_SENT && ((EMAIL_SENT) email).personsent == 0) {
				tcr.setBackground(Color.PINK);
			}else{
				tcr.setBackground(Color.WHITE);
			}
			return tcr;
		}

		/**
		 * Runs both queries in one createfromQuery call and splits the mixed result by type:
		 * EMAILI rows go to rowAL, the rest are folder counts. Errors are only printed, leaving
		 * rowAL empty or partly filled.
		 */
		public void refreshTable() {
			try {
				System.out.println("panelEMAiL refreshTable ");
				rowAL.clear();
				String tablename = DBUTil.getDBTableName(emailclass);
				MultiQuery mqs[] = new MultiQuery[2];
				// The folder name goes through SQLQuote while domain.id is appended as is.
				mqs[0] = new MultiQuery(emailclass, "select * from " + tablename + " where domainid=" + domain.id + " and folder=" + StringHelper.SQLQuote(folder));
				// Counts rows per folder across the whole account, not only this folder, e.g.
				// Inbox 12 and Trash 3, for panelM_EMAIL.folderCount.
				mqs[1] = new MultiQuery(EMAILFOLDERQ.class, "select folder, count(folder) as count from " + tablename + " where domainid=" + domain.id + "" + " group by folder");
				ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, mqs);
				ArrayList folderQAL = new ArrayList();
				for (int i = 0; i < al.size(); i++) {
					if (al.get(i) instanceof EMAILI)
						rowAL.add(al.get(i));
					else
						folderQAL.add(al.get(i));
				}
				panelM_EMAIL.folderCount(folderQAL);
				table.updateUI();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Returns the first selected row, or null when nothing is selected or the index lies past
		 * rowAL, e.g. after a refresh shortens the list.
		 */
		EMAILI getSelectedEMAIL() {
			int r = getSelectedRow();
			if (r >= 0 && r < rowAL.size())
				return (EMAILI) rowAL.get(r);
			else
				return null;
		}

		Table(ArrayList rowAL, JFrame parent) {
			
			
			super(new Tabelmodel(), rowAL, parent,panelEMAIL.this);
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			addMouseListener(this);
			// Header clicks sort rowAL itself, which keeps row indices and rowAL positions
			// matching.
			getTableHeader().addMouseListener(new TableColumnSortMouseListener(this, rowAL));
		}

		/**
		 * A selection whose first row is unread or unsent is painted magenta instead of the normal
		 * selection colour, so its state stays visible while selected.
		 */
		public Color getSelectionBackground() {
			EMAILI email = getSelectedEMAIL();
			if (email instanceof EMAIL_RECEIVED && ((EMAIL_RECEIVED) email).personread == 0) {
				return Color.MAGENTA;
			} else if (email instanceof EMAIL_SENT && ((EMAIL_SENT) email).personsent == 0) {
				return Color.MAGENTA;
			} else {
				return super.getSelectionBackground();
			}
		}

		/**
		 * Setting the maximum as well as the preferred width stops the column being widened past
		 * width.
		 */
		public void setColumnWidth(int column, int width) {
			TableColumn col = getColumnModel().getColumn(column);
			col.setMaxWidth(width);
			col.setPreferredWidth(width);
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2)
				try {
					viewRow();
				} catch (Exception e) {
					e.printStackTrace();
				}

		}

		@Override
		public void mouseEntered(MouseEvent event) {
		}

		@Override
		public void mouseExited(MouseEvent event) {
		}

		@Override
		public void mousePressed(MouseEvent event) {
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			// Button states follow the selection after each mouse selection change.
			setButtonState();

		}
	}

	/**
	 * Read-only model over rowAL; column names come once from a throwaway instance, so emailclass
	 * needs a no-argument constructor.
	 */
	class Tabelmodel extends AbstractTableModel {
		String[] colnames;

		Tabelmodel() {

			try {
				EMAILI ei = (EMAILI) emailclass.newInstance();
				colnames = ei.getTableColumnNames();
			} catch (Exception ex) {
				// A bad emailclass aborts building the table, and so the panel.
				throw new RuntimeException(ex);
			}
		}

		public Object getValueAt(int r, int c) {
			try {
				EMAILI email = (EMAILI) rowAL.get(r);
				return email.getTableField(c);
			} catch (Exception ex) {
				// A failing field shows as an empty cell instead of stopping the painting.
				ex.printStackTrace();
				return null;
			}
		}

		public int getColumnCount() {
			return colnames.length;
		}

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

	public static void main(String[] args) throws mySQLException  {
	}

	/**
	 * Field initializers run before the constructor body, so these buttons exist before table is
	 * set; their handlers only read table when clicked.
	 */
	editBT editBT = new editBT();
	viewAttachmentsBT getAttachmentsBT = new viewAttachmentsBT();
	newMailBT newMailBT = new newMailBT();
	replyBT replyBT = new replyBT();
	markUnreadBT markUnreadBT = new markUnreadBT();
	retrieveALLBT retrieveALLBT = new retrieveALLBT();
	sendBT sendBT = new sendBT();
	viewBT viewBT = new viewBT();
	deleteBT deleteBT = new deleteBT();
	/**
	 * Account whose id filters both queries and is given to new mail and to the web service
	 * client.
	 */
	final EMAIL_ACCOUNT domain;

	public panelEMAIL(MainUI.PanelM_EMAIL panelM_EMAIL, EMAIL_ACCOUNT domain, Class emailclass, JFrame parent, String folder) {

		this.parent = parent;
		this.folder = folder;
		this.domain = domain;
		this.panelM_EMAIL = panelM_EMAIL;
		this.emailclass = emailclass;
		// Must come after emailclass is assigned, because the table model reads emailclass for its
		// column names. The table stays empty until load or refreshTable runs.
		table = new Table(rowAL, parent);

		setLayout(new BorderLayout());

		add(new JScrollPane(table), BorderLayout.CENTER);
		// With nothing selected yet, this disables the selection-dependent buttons.
		setButtonState();
	}

	/**
	 * newMailBT, markUnreadBT and locateBT are not touched here, so their enabled state never
	 * follows the selection.
	 */
	private void setButtonState() {
		EMAILI email = table.getSelectedEMAIL();

		deleteBT.setEnabled(email != null);

		sendBT.setEnabled(email != null);
		editBT.setEnabled(email != null);
		viewBT.setEnabled(email != null);
		replyBT.setEnabled(email != null);
		getAttachmentsBT.setEnabled(email != null);
		retrieveALLBT.setEnabled(true);

	}

	/**
	 * Reloads rows and folder counts, then re-evaluates button states for the current selection.
	 */
	public void load() throws mySQLException {
		table.refreshTable();
		setButtonState();
	}

	public MainUI.PanelB getPanelB() {
		return panelM_EMAIL;
	}

	/**
	 * Selecting the folder's tree node shows this panel.
	 */
	public void runMe() throws Exception {
		panelM_EMAIL.loadPanel(this);
	}
	
	
	class markUnreadBT extends JButton implements ActionListener {
		markUnreadBT() {
			super("Mark Unread");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				EMAIL_RECEIVED r = (EMAIL_RECEIVED) table.getSelectedEMAIL();
				// Writes personread through updateFieldtobeSQL_NULL with 0 as the value; updateUI
				// only repaints and does not reload.
				DBUTil.updateFieldtobeSQL_NULL( r, "personread", new Long(0));
				table.updateUI();
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
			}
		}
	}
	locateBT locateBT = new locateBT();


	/**
	 * Gives callers outside the panel the first selected row, or null.
	 */
	public DBRowI getSelectedDBI() {
		
		return table.getSelectedEMAIL();
	}
	/**
	 * Opens the locate dialog with the selected row's address, or with null when nothing is
	 * selected.
	 */
	class locateBT extends JButton implements ActionListener {
		locateBT() {
			super("Locate");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				EMAILI emaili = table.getSelectedEMAIL();
				if(emaili != null)
					new EMAILlocateDialog(parent,panelM_EMAIL,emaili.getEmailAddress());
				else
					new EMAILlocateDialog(parent,panelM_EMAIL,null);
			} catch (Exception ex) {
				StringHelper.showException(parent, ex);
			}
		}
	}

	/**
	 * toolbar buttons for received mail (emb) and for sent mail (ems)
	 */
	JButton[] emb = { retrieveALLBT, replyBT, markUnreadBT, viewBT, editBT, deleteBT, locateBT, getAttachmentsBT };
	JButton[] ems = { newMailBT, sendBT, viewBT, editBT, deleteBT, locateBT, getAttachmentsBT };
	
	
	/**
	 * Compares by exact class, so any emailclass other than EMAIL_RECEIVED, a subclass included,
	 * gets the sent-mail buttons.
	 */
	public List getToolBarButtons() {
		if(emailclass.equals(EMAIL_RECEIVED.class))
			return Arrays.asList(emb);
		else
			return Arrays.asList(ems);
	}

	public String getTitle() {
		return folder;
	}

}
