/*
 * Lets the user pick an email template from a tree and copies it, filled in for the record linked
 * to a sent email, to the clipboard. The constructor adds every StencilLibrary stencil under root
 * before building the Tree, since the tree is created from that root. Tree selection changes call
 * setState, which enables Copy only for a node carrying a stencil. Copy resolves the email's MAP
 * entries to exactly one TrackableI, substitutes it into the chosen stencil and closes the dialog.
 */
package aev.gui;

import aev.ae.EMAIL_SENT;
import aev.ae.MAP;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.email.StencilLibrary;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import milera.jdbc.DBRowI;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.XMLNode;

public class EmailTemplateJDialog extends JDialog {
	SouthPanel southPanel = new SouthPanel();
	Tree tree;

	class SouthPanel extends JPanel {

		/**
		 * Looks up the target row of every MAP entry for the email and keeps those that are
		 * TrackableI; none or more than one stops with an exception, e.g. two mapped trackables
		 * give "MultiEntries".
		 */
		String getStencilText() throws mySQLException, IOException {
			final StencilLibrary st = tree.getSelectedStencil();
			StringHelper.assertnonNull(st);
			final ArrayList mapal = MAP.getMaps(email);
			System.out.println("mapal " + mapal.size());
			final ArrayList trackableAL = new ArrayList();
			for (int i = 0; i < mapal.size(); i++) {
				final MAP map = (MAP) mapal.get(i);
				System.out.println("map " + map.toString());
				final DBRowI dbi = map.getTargetTableNonNull(email).lookupTarget();
				if (dbi instanceof TrackableI)
					trackableAL.add(dbi);
			}

			if (trackableAL.isEmpty())
				throw new RuntimeException("No trackables Mapped");

			if (trackableAL.size() > 1)
				throw new RuntimeException("MultiEntries, not sure what to do");

			final TrackableI tr = (TrackableI) trackableAL.get(0);

			// The trackable is the only context passed to subst; its second argument is null.
			final String text = st.subst(tr, null);
			return text;
		}

		copyBT copyBT = new copyBT();

		class copyBT extends JButton implements ActionListener {
			copyBT() {
				super("Copy");
				addActionListener(this);
			}

			/**
			 * The dialog is disposed only after the text reaches the clipboard; on any failure it
			 * stays open and shows the error.
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					final String text = getStencilText();
					StringHelper.copyToClipBoard(text);
					EmailTemplateJDialog.this.dispose();
					System.out.println("text copied to clipboard");
				} catch (Exception e1) {
					StringHelper.showException(EmailTemplateJDialog.this, e1);
					e1.printStackTrace();
				}
			}
		}

		SouthPanel() {
			add(copyBT);

		}

	}

	class Tree extends JTree implements TreeSelectionListener {
		/**
		 * Replaces the default expand and collapse handles with the plus and minus icons from
		 * Icons.
		 */
		class myTreeUI extends BasicTreeUI {
			public Icon getExpandedIcon() {
				return Icons.treeminus;
			}

			public Icon getCollapsedIcon() {
				return Icons.treeplus;
			}

		}

		/**
		 * Null when nothing is selected; the cast holds because the tree is built over XMLNode
		 * nodes.
		 */
		public XMLNode getSelectedNode() {
			final TreePath tp = getSelectionPath();
			if (tp == null)
				return null;
			final XMLNode node = (XMLNode) tp.getLastPathComponent();
			return node;
		}

		public StencilLibrary getSelectedStencil() {
			final XMLNode node = getSelectedNode();
			if (node == null)
				return null;
			return ((StencilLibrary) node.getUserObject());
		}

		Tree(XMLNode root) {
			super(root);
			addTreeSelectionListener(this);
			setUI(new myTreeUI());
		}

		public void valueChanged(TreeSelectionEvent evt) {
			System.out.println(" " + getSelectedStencil());
			setState();
		}
	}

	/**
	 * Copy is enabled only when the selected node has a user object, so nodes without a stencil
	 * attached leave it disabled; the constructor call disables it before any selection.
	 */
	void setState() {
		final XMLNode node = tree.getSelectedNode();
		final boolean active = (node != null) && (node.getUserObject() != null);
		southPanel.copyBT.setEnabled(active);
	}

	XMLNode root = new XMLNode("Q");

	/**
	 * Opens the dialog for a blank EMAIL_SENT under a fresh dialog parent.
	 */
	public static void main(String[] args) {
		new EmailTemplateJDialog(new JDialog(), new EMAIL_SENT());
	}

	private EMAIL_SENT email;

	EmailTemplateJDialog(JDialog parent, EMAIL_SENT email) {
		super(parent, true);
		setTitle("Email templates");
		StringHelper.assertnonNull(email);
		AEVUtil.getPrefs().setBounds(EmailTemplateJDialog.this,

				0, 0, 600, 650);
		final Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.email = email;

		// Must run before the Tree is constructed from root.
		for (int i = 0; i < StencilLibrary.stencils.length; i++)
			addtoTree(null, StencilLibrary.stencils[i]);
		tree = new Tree(root);
		final JScrollPane jScrollPane = new JScrollPane(tree);
		cp.add(jScrollPane, BorderLayout.CENTER);
		cp.add(southPanel, BorderLayout.SOUTH);
		setState();

		setVisible(true);
	}

	/**
	 * Joins a parent path and the stencil name with a comma, e.g. "A" and "B" give "A,B"; a null
	 * path, as the constructor passes, puts the stencil name alone.
	 */
	void addtoTree(String path, StencilLibrary st) {
		String pathstr;
		if (path == null)
			pathstr = "";
		else
			pathstr = path + ",";
		final XMLNode child = XMLNode.createNewNodewithPath(root, pathstr + st.name);
		child.setUserObject(st);
	}

}
