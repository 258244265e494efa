/*
 * Opens a window with a tree of database tables on the left and the panel of the chosen table on
 * the right. The constructor first fills the root node with one child per table, and each child
 * holds its table panel as its user object. Only then does it build the tree from that root.
 * Choosing a node loads that node's panel and swaps it into the right-hand area.
 */
package aev.gui;

import aev.ae.EMAIL_ACCOUNT;
import aev.ae.INVENTORY;
import aev.ae.MESSAGE;
import aev.ae.PERSON;
import aev.ae.PRIVERLAGE;
import aev.ae.PRODUCT;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.gui.options.ARGS;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.DataBaseTablePanel;
import milera.ui.DataBaseTableUtil;
import milera.util.StringHelper;
import milera.util.XMLNode;

public class TableJFrame extends JFrame {

	
	public static void main(String[] args) throws mySQLException {
		myMileRaExample.m.useLocal=true;
		new TableJFrame();
	}
	
	XMLNode root;
	/**
	 * A tree listener that runs whenever the selection changes and shows the panel stored on the
	 * chosen node.
	 */
	class Tree extends DragTree implements TreeSelectionListener{
		Tree(XMLNode node){
			super(node);
			addTreeSelectionListener(this);
		}
		String getFolderPath(){
			XMLNode node=getSelectedNode();
			if(node==null) return null;
			return node.getShortTreePath();
		}
		public void valueChanged(TreeSelectionEvent te) {
			try{
				XMLNode node=getSelectedNode();
				System.out.println(">>>>>>>>selected ");
				// The root and any node without a panel are ignored, so clicking "Tables" leaves
				// the current panel in place.
				if(node==null || node.getUserObject()==null)return;
				DataBaseTablePanel panel=(DataBaseTablePanel)node.getUserObject();
				// The panel's data is loaded only when its node is chosen, not when the tree is
				// built, and it is loaded again on each later choice. The old panel is then
				// removed, so the right side holds exactly one panel.
				panel.load();
				mainpanel.removeAll();
				mainpanel.add(panel );
				mainpanel.updateUI();
				 
			}catch(Throwable e){
				StringHelper.showException(TableJFrame.this, e);
				e.printStackTrace();
				
			}
			
		} 
	}
	Tree tree ;
	JPanel mainpanel=new JPanel(new GridLayout(1,1));
	
	TableJFrame() throws mySQLException{
		
		root=new XMLNode("Tables");
		
		// The bounds must be set before the divider position is worked out below. With the default
		// width of 900, the divider lands at 300.
		AEVUtil.getPrefs().setBounds(this, 0,0, 900, 600);
		setTitle("View Tables");
		AEVUtil.setIcon(this);
		
		// initTree has to run before the Tree is built, so the root already has its children when
		// the tree is created.
		initTree();
		
		tree=new Tree(root);
		JSplitPane p;
		p=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,tree,mainpanel);
		p.setDividerSize(4);
		p.setDividerLocation(getWidth()/3);
		
		Container cp=this.getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(p,BorderLayout.CENTER);
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
	}
	void initTree() throws mySQLException{
		// The person, privilege and inventory tables are shown only in multi-user mode. The
		// product and email tables are always shown.
		if(ARGS.isMultiUser()){
			addTable(PERSON.class,"PERSON");
			addTable(PRIVERLAGE.class,"PRIVERLAGE");
			addTable(INVENTORY.class,"INVENTORY");
		}
		addTable(PRODUCT.class,"PRODUCT");
		
		addTable(EMAIL_ACCOUNT.class,"EMAIL Domain");

		

		// In multi-user mode each person also gets a node listing their messages, matched on
		// personto = that person's id. A failure here is only printed, so the table nodes added
		// above still appear.
		if(ARGS.isMultiUser())
			try{
				Vector ve= DBUTil.getALL(myMileRaExample.m, PERSON.class);
				
				for(int i=0;i<ve.size();i++){
					PERSON person=(PERSON)ve.get(i);
					DataBaseTableOptions options=new DataBaseTableOptions();
					options.query="Select * from MESSAGES where personto="+person.id;
					addNodeAction(person.toString(),new DataBaseTablePanel(this,myMileRaExample.m,MESSAGE.class,options));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	void addTable(Class cl,String name) throws mySQLException{
		JPanel panel=DataBaseTableUtil.getDataBaseTablePanel(this,myMileRaExample.m,cl);
		addNodeAction(name,panel );
	}
	/**
	 * Adds a leaf under the root and stores the panel as its user object. valueChanged later casts
	 * that object to DataBaseTablePanel.
	 */
	void addNodeAction(String name,JPanel op){
		System.out.println("add "+name);
		XMLNode child=new XMLNode(name,"");
		root.add( child);
		child.setUserObject(op);
	}
	

}
