package milera.ui;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import milera.jdbc.MileRaSettingsI;
import milera.util.StringHelper;
import milera.util.XMLNode;

/**
 * Panel with a tree of runmeI entries on the left; selecting an entry runs it.
 */
public abstract class BasePanel extends JPanel {
	protected final Window frame;
	protected final MileRaSettingsI rsettings;
	protected XMLNode root;
	protected JTree tree;

	public BasePanel(Window frame, MileRaSettingsI rsettings, String name) {
		this.frame = frame;
		this.rsettings = rsettings;
		root = new XMLNode(name);
		// Must run before the tree is built, because the tree is created from root and its
		// children.
		init();
		tree = new JTree(root);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent te) {
				try {
					XMLNode node = (XMLNode) tree.getLastSelectedPathComponent();
					// Nodes without a runmeI, such as the root, are ignored.
					if (node == null || !(node.getUserObject() instanceof runmeI))
						return;
					((runmeI) node.getUserObject()).run();
				} catch (Throwable e) {
					StringHelper.showException(BasePanel.this, e);
					e.printStackTrace();
				}
			}
		});
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.WEST);
	}

	abstract void init();

	public void add(XMLNode parent, runmeI r) {
		XMLNode child = new XMLNode(r.toString());
		child.setUserObject(r);
		parent.add(child);
	}

}
