/*
 * Provides a window for editing email templates, with one tree node per StencilLibrary stencil.
 * Selecting a node puts that template's own text area into the centre panel. A tag list lets the
 * user insert "@name@" placeholders at the caret. Each TreeItem keeps its text area and a dirty
 * flag that any key event sets; Save writes through the stencil, Reset restores the stencil's
 * text, and Preview fills the unsaved text from the newest row of the stencil's table. On window
 * closing or Cancel, exit() walks the root's direct children and offers to save each dirty one.
 */
package aev.email;

import aev.ae.OrderI;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.gui.Icons;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.myJEditorPaneDialog;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.util.XMLNode;

public class myEmailTemplateJFrame extends JFrame {

	/**
	 * Replaces the tree's expand and collapse handles with the application's minus and plus icons.
	 */
	class myTreeUI extends BasicTreeUI {
		public Icon getExpandedIcon() {
			return (Icons.treeminus);
		}

		public Icon getCollapsedIcon() {
			return (Icons.treeplus);
		}
	}

	/**
	 * Runs the save prompts before super handles the event; with DISPOSE_ON_CLOSE the frame is
	 * then disposed whatever the answers, so closing cannot be cancelled here.
	 */
	@Override
	public void processEvent(AWTEvent event) {

		// WINDOW CLOSING EVENT
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			exit();
		}

		// call parent
		super.processEvent(event);
	}

	/**
	 * Only the root's direct children are inspected. Selecting each dirty node before asking fires
	 * valueChanged, so the user sees that template's text while deciding. Answering No leaves the
	 * edits unsaved.
	 */
	public void exit() {

		for (int i = 0; i < templatetree.root.getChildCount(); i++) {

			XMLNode node = (XMLNode) templatetree.root.getChildAt(i);
			TreeItem ti = (TreeItem) node.getUserObject();
			if (ti.needssaving) {
				templatetree.setSelectionPath(node.getTreePath());
				if (JOptionPane.showConfirmDialog(this, "Save changes to " + ti.st.name, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					try {
						ti.save();
					} catch (mySQLException e) {
						// A failed save is only printed, and the loop goes on to the next
						// template.
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * templatetree and variablelist are set in the constructor before the window is shown, so the
	 * button handlers can rely on them.
	 */
	SouthPanel southPanel = new SouthPanel();
	TemplateTree templatetree;
	VariableList variablelist;

	class SouthPanel extends JPanel {

		class saveBT extends JButton implements ActionListener {

			saveBT() {
				super("Save");
				addActionListener(this);
			}

			/**
			 * Saves the editor text of the selected template; any exception is shown in a dialog
			 * and printed.
			 */
			public void actionPerformed(final ActionEvent event) {
				try {
					TreeItem ti = templatetree.getSelectedTreeItem();
					ti.save();
				} catch (Exception e) {
					StringHelper.showException(myEmailTemplateJFrame.this, e);
					e.printStackTrace();
				}
			}
		}

		class previewBT extends JButton implements ActionListener {

			previewBT() {
				super("Preview");
				addActionListener(this);
			}

			/**
			 * Uses the text currently in the editor, not the stored template, so unsaved edits can
			 * be previewed. The newest row comes from "order by EventDate desc limit 1" on the
			 * table mapped to the stencil's class.
			 */
			public void actionPerformed(final ActionEvent event) {
				try {
					TreeItem ti = templatetree.getSelectedTreeItem();

					String tablename = DBUTil.getDBTableName(ti.st.cl);
					String query = "select * from " + tablename + " order by EventDate  desc limit 1";

					ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, ti.st.cl, query);

					// An empty table raises a MessageException, which the catch below shows to the
					// user as a message.
					if (al.isEmpty()) {

						throw new MessageException("Currently you have no Orders for " + tablename + "\n Preview is only Available, when there are some orders");
					}

					// The row is cast to OrderI, so the stencil's class must produce order
					// objects.
					OrderI order = (OrderI) al.get(0);

					String html = StencilLibrary.subst(ti.jta.getText(), order, "PREVIEW");

					myJEditorPaneDialog.view(myMileRaExample.m, myEmailTemplateJFrame.this, "Preview", html);

				} catch (Exception e) {
					StringHelper.showException(myEmailTemplateJFrame.this, e);
					e.printStackTrace();
				}
			}
		}

		class cancelBT extends JButton implements ActionListener {

			cancelBT() {
				super("cancel");
				addActionListener(this);
			}

			/**
			 * dispose() does not raise WINDOW_CLOSING, so the save prompts run once, from this
			 * exit() call only.
			 */
			public void actionPerformed(final ActionEvent event) {
				try {
					exit();
					dispose();
				} catch (Exception e) {
					StringHelper.showException(myEmailTemplateJFrame.this, e);
					e.printStackTrace();
				}
			}
		}

		class resetBT extends JButton implements ActionListener {

			resetBT() {
				super("Reset");
				addActionListener(this);
			}

			/**
			 * Both confirmations must be answered Yes; either No returns without touching the
			 * stencil. The editor then gets the stencil's text after reset, and loadItem shows it
			 * again.
			 */
			public void actionPerformed(final ActionEvent event) {
				try {
					TreeItem ti = templatetree.getSelectedTreeItem();
					if (JOptionPane.showConfirmDialog(myEmailTemplateJFrame.this, "Reset template to factory default ", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}
					if (JOptionPane.showConfirmDialog(myEmailTemplateJFrame.this, "Your changes will be lost, continue? ", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}

					ti.st.reset();
					ti.jta.setText(ti.st.getRES());
					loadItem(ti);

				} catch (Exception e) {
					StringHelper.showException(myEmailTemplateJFrame.this, e);
					e.printStackTrace();
				}
			}
		}

		SouthPanel() {
			add(new resetBT());
			add(new saveBT());
			add(new previewBT());
			add(new cancelBT());

		}
	}

	/**
	 * Holds the state of one template. The text area is created once per template and reused, so
	 * edits survive switching between templates until they are saved or the window closes.
	 */
	class TreeItem {

		/**
		 * Any key event in the text area sets this flag, even one that changes nothing, such as an
		 * arrow key. Only save() clears it.
		 */
		boolean needssaving;
		final StencilLibrary st;
		final JTextArea jta = new JTextArea();
		final JScrollPane jsp = new JScrollPane(jta);
		final XMLNode node;

		TreeItem(XMLNode node, StencilLibrary st) throws mySQLException, IOException {

			this.st = st;
			this.node = node;
			jta.setText(st.getRES());
			jta.setLineWrap(true);
			// Line wrap together with no horizontal scroll bar makes long lines wrap to the panel
			// width.
			jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jta.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
					needssaving = true;
				}

				public void keyPressed(KeyEvent e) {
					needssaving = true;
				}

				public void keyReleased(KeyEvent e) {
					needssaving = true;
				}

			});

		}

		/**
		 * The flag is cleared only after st.save returns; if it throws, the item stays dirty.
		 */
		public void save() throws mySQLException {
			String text = jta.getText();
			st.save(text);
			needssaving = false;
		}

		/**
		 * Returns the stencil name, which also appears in the "selected" console line in
		 * valueChanged.
		 */
		public String toString() {
			return st.name;
		}

	}

	class TemplateTree extends JTree implements TreeSelectionListener {

		final XMLNode root;

		public XMLNode getSelectedNode() {

			TreePath tp = this.getSelectionPath();
			if (tp == null) {
				return null;

			}
			return (XMLNode) tp.getLastPathComponent();

		}

		/**
		 * With a null path the title alone is used; otherwise the path is joined with a comma. For
		 * example, path "A" and title "B" give "A,B". The TreeItem is attached as the node's user
		 * object and loads the stencil text right away.
		 */
		void addtoTree(final String path, StencilLibrary st) throws mySQLException, IOException {


			String pathstr;
			if (path == null) {
				pathstr = "";
			} else {
				pathstr = path + ",";
			}
			final XMLNode child = XMLNode.createNewNodewithPath(root, pathstr + st.title);
			child.setUserObject(new TreeItem(child, st));

		}

		/**
		 * Returns null when nothing is selected.
		 */
		public TreeItem getSelectedTreeItem() {
			XMLNode node = getSelectedNode();
			if (node == null) {
				return null;
			}
			return (TreeItem) node.getUserObject();
		}

		/**
		 * Adds one node per stencil, expands the root (row 0) and selects row 1, the first
		 * template. That selection fires valueChanged. The outer frame's fields are already
		 * initialized at this point, so the first template is placed in mainpanel before the frame
		 * is laid out.
		 */
		TemplateTree(XMLNode root) throws mySQLException, IOException {
			super(root);
			this.root = root;
			this.addTreeSelectionListener(this);
			setUI(new myTreeUI());

			for (int i = 0; i < StencilLibrary.stencils.length; i++) {
				addtoTree(null, StencilLibrary.stencils[i]);
			}

			updateUI();
			expandRow(0);
			setSelectionRow(1);
		}

		/**
		 * A load failure is only printed; setState still runs.
		 */
		public void valueChanged(final TreeSelectionEvent event) {

			TreeItem ti = getSelectedTreeItem();

			System.out.println("selected " + ti);
			try {
				loadItem(ti);
			} catch (mySQLException e) {
				e.printStackTrace();
			}


			setState();
		}

	}

	/**
	 * Lists TAG.vars; addTagBT inserts the selected entry.
	 */
	class VariableList extends JList {

		VariableList() {

			super(TAG.vars);
			updateUI();
		}
	}

	/**
	 * Empty hook, called after each selection change and at the end of construction.
	 */
	void setState() {


	}

	void save() {

	}

	/**
	 * Removes whatever editor is in the centre panel and adds this item's scroll pane. The 1×1
	 * grid makes the pane fill the panel, and the updateUI calls refresh the display.
	 */
	void loadItem(TreeItem ti) throws mySQLException {
		if (mainpanel != null) {
			mainpanel.removeAll();
			mainpanel.add(ti.jsp);
			ti.jsp.updateUI();
			mainpanel.updateUI();
		}

	}

	public static void main(String[] args) throws mySQLException, IOException {

		new myEmailTemplateJFrame();

	}

	class addTagBT extends JButton implements ActionListener {

		addTagBT() {
			super("Add Tag");
			addActionListener(this);
			setToolTipText("Adding predefined Tag");

		}

		public void actionPerformed(final ActionEvent event) {
			try {

				final TreeItem ti = templatetree.getSelectedTreeItem();
				final TAG tag = (TAG) variablelist.getSelectedValue();
				if (tag == null) {
					throw new MessageException("no tag selected");
				}

				final int i = ti.jta.getCaretPosition();
				ti.jta.insert("@" + tag.name + "@", Math.max(i, 0));

			} catch (Exception e) {
				StringHelper.showException(myEmailTemplateJFrame.this, e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * A single-cell grid so the one editor shown fills the centre.
	 */
	JPanel mainpanel = new JPanel(new GridLayout(1, 1));

	public myEmailTemplateJFrame() throws mySQLException, IOException {

		

		setTitle("Email templates");
		aev.aevutils.AEVUtil.setIcon(this);

		// ICON

		AEVUtil.setIcon(this);

		// Passes position 0,0 and size 600 by 650 to the preferences helper, which sets the frame
		// bounds.
		AEVUtil.getPrefs().setBounds(this, 0, 0, 600, 650);

		final Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);


		templatetree = new TemplateTree(new XMLNode("Templates"));

		variablelist = new VariableList();


		// Splits the west side into two equal rows: the template tree on top, and the tag list
		// with its Add Tag button below.
		JPanel westpanel = new JPanel(new GridLayout(2, 1));
		JPanel vpanel = new JPanel(new BorderLayout());
		vpanel.add(new JScrollPane(variablelist), BorderLayout.CENTER);
		vpanel.add(new addTagBT(), BorderLayout.SOUTH);


		westpanel.add(new JScrollPane(templatetree));
		westpanel.add(vpanel);


		cp.add(westpanel, BorderLayout.WEST);
		cp.add(mainpanel,BorderLayout.CENTER);

		cp.add(southPanel, BorderLayout.SOUTH);


		setState();

		// The frame makes itself visible, so main only needs to construct it.
		setVisible(true);

	}
}
