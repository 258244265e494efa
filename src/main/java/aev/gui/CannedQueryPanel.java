/*
 * Shows a single shared panel holding a tree of predefined order queries grouped under folders
 * such as Address, Track and General, with a refresh button below. createTree fills the root with
 * one query node per CannedQuery, each optionally paired with a ViewPanel button class, and adds
 * the Assign entries only in multi-user mode. Selecting a different query or pressing refresh runs
 * it. Running a query records it in the static selectedQuery and refreshes the table of
 * MainUI.panelPERSONS.loadedpanel when that panel is a ViewPanel. setState enables refresh only
 * while the selected node carries a query.
 */
package aev.gui;

import aev.aevutils.CannedQuery;
import aev.aevutils.myJTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.XMLNode;

public class CannedQueryPanel extends JPanel
{		  
	/**
	 * Shared by every instance and written both here on selection and in runMe, so it holds the
	 * query most recently selected or run.
	 */
	public static  query selectedQuery;	
	private static CannedQueryPanel cannedQueryPanel;	
	/**
	 * Builds the panel on first call with true, so the shared instance always shows the multi-user
	 * tree.
	 */
	public static CannedQueryPanel getInstance()
	{
		if(cannedQueryPanel==null)
			cannedQueryPanel=new CannedQueryPanel(true);
		return cannedQueryPanel;
	}
	public static void main(final String args[])
	{		
		getInstance();
	}
	
	class Tree extends myJTree implements TreeSelectionListener
	{
		/**
		 * Returns null when nothing is selected; run and setState also treat a selected node with
		 * no user object as having no query.
		 */
		public XMLNode getSelectedNode()
		{
			 TreePath tp=getSelectionPath();
			if(tp==null)return null;
			return (XMLNode)tp.getLastPathComponent();			
		}
		public query getSelectedQuery()
		{
			XMLNode node=getSelectedNode();			
			if(node==null)return null;
			return (query)node.getUserObject();
		}
		
		Tree(final XMLNode root)
		{
			super(root);
			addTreeSelectionListener(this);
		}
		public void valueChanged(TreeSelectionEvent arg0) 			
		{
			// query does not override equals, so this compares identity and skips a rerun when the
			// same query is reselected. Clearing the selection makes getSelectedQuery null, so
			// selectedQuery becomes null and run returns at once.
			if(selectedQuery!=null)
				if(selectedQuery.equals(tree.getSelectedQuery()))
					return;
			selectedQuery=tree.getSelectedQuery();
			try{
				run();//selected query may have changed
			}catch(Throwable e)
			{
				StringHelper.showException(MainUI.mainui,e);
				e.printStackTrace();
			}
			setState();
		}
	}
	//class query
	static class query implements XMNodeActionI
	{
		@Override
		public String toString()
		{
			return this.CQ.getName();
		}
		final String name;
		final CannedQuery CQ;
		/**
		 * Holds the ViewPanel button class offered with this query, as read by getPartnerButton,
		 * and is null when the query has none.
		 */
		private final Class partnetBT;
		query(final CannedQuery CQ,final Class partnetBT)
		{
			this.CQ=CQ;
			this.name=CQ.getName();
			this.partnetBT=partnetBT;
		}
		
		/**
		 * Records itself as selectedQuery before the refresh, so a run started from the refresh
		 * button also updates the shared selection.
		 */
		public void runMe() throws mySQLException
		{
			System.out.println(">>>>>>>>Canned Query runMe "+name);
			selectedQuery=this;			
			
			StringHelper.assertnonNull(MainUI.panelPERSONS);
			StringHelper.assertnonNull(MainUI.panelPERSONS.loadedpanel);

			
			final JPanel panel=MainUI.panelPERSONS.loadedpanel;
			
			
			StringHelper.assertnonNull(MainUI.panelPERSONS.loadedpanel);
			// Any loaded panel that is not a ViewPanel gets no refresh.
			if(panel instanceof ViewPanel)
			{
				ViewPanel pb=(ViewPanel)panel;
				pb.table.refreshTable();
				System.out.println(">>>>>>>>Canned Refreshed Table");
			}
		}
	}//class query

	class SouthPanel extends JPanel
	{
		SouthPanel()
		{
			// This adds the refreshBT field, not a new button. Field initializers run before the
			// constructor body, so the field is already set when SouthPanel is built.
			add(refreshBT);
		}
	}
	class refreshBT extends JButton implements ActionListener
	{
		refreshBT()
		{
			super(Icons.refresh);
			addActionListener(this);
		}
		public void actionPerformed(ActionEvent e)
		{
			try{
				run();
			}catch(Throwable ee)
			{
				StringHelper.showException(MainUI.mainui,ee);
				ee.printStackTrace();
			}
		}		
	}
	Tree tree;
	void setState()
	{
		XMLNode node=tree.getSelectedNode();
		boolean active=node!=null && node.getUserObject()!=null;	
		
		// Also runs once from the constructor, so refresh starts disabled until a query node is
		// selected.
		refreshBT.setEnabled(active);
	}
	/**
	 * Returns quietly when nothing is selected or the selected node has no query.
	 */
	void run() throws mySQLException
  	{
  		XMLNode node=tree.getSelectedNode();
  		if(node==null)return;
  		query qb=(query)node.getUserObject();
  		if(qb==null)return;  		
  		qb.runMe();
  	}	
	public XMLNode root=new XMLNode("Query");
	refreshBT refreshBT=new refreshBT();
	/**
	 * The parameter is passed to createTree as its multiuser flag. The tree must be created after
	 * createTree fills root and before setState, which reads the tree field.
	 */
	CannedQueryPanel(boolean ALLPriceGrabber)
	{
			setLayout(new BorderLayout());
			
			createTree(root,ALLPriceGrabber);		  
			  tree=new Tree(root);		  	
		      
			  final JScrollPane jScrollPane=new JScrollPane(tree);
			  add(jScrollPane,"Center");
			  add(new SouthPanel(),"South");
			  setState();
	}
	
	public static void createTree(final XMLNode root,final boolean multiuser)
	{
	  // Queries given a null path sit directly under root; the rest go under the named folder,
	  // shared by all queries with the same path.
	  addtoTree(root,null,CannedQuery.NOTPackaged,ViewPanel.packagedBT.class);
	  addtoTree(root,null,CannedQuery.NOTposted,ViewPanel.postedBT.class);
	  addtoTree(root,null,CannedQuery.Orderslast24hours,null);
	  addtoTree(root,null,CannedQuery.OrderslastWeek,null);
	  addtoTree(root,null,CannedQuery.OrderslastMonth,null);
	  addtoTree(root,"Address",CannedQuery.ADDRESS_NOT_CHECKED,null);	  	  
	  addtoTree(root,"Address",CannedQuery.ADDRESS_NEED_UPDATED_ADDRESS,null);	  	  
	  // Multi-user mode adds four Assign queries and the MU address variants, while single-user
	  // mode adds only the SU address variants.
	  if(multiuser)
	  {
		  addtoTree(root,"Assign",CannedQuery.MU_NOT_ASSIGNED,null);
		  addtoTree(root,"Assign",CannedQuery.MU_ASSIGNED,null);
		  addtoTree(root,"Assign",CannedQuery.MU_ACCEPTED_NOT_PACKAGED,null);
		  addtoTree(root,"Assign",CannedQuery.MU_ACCEPTED_NOT_POSTED,null);
		  addtoTree(root,"Address",CannedQuery.MU_ADDRESS_NO_LABEL_BUT_USE_ANYWAY,null);	  
		  addtoTree(root,"Address",CannedQuery.MU_ADDRESS_PRINTED_LABEL_FOR_ADDRESS,ViewPanel.assignBT.class);
	  }
	  else
	  {
		  addtoTree(root,"Address",CannedQuery.SU_ADDRESS_NO_LABEL_BUT_USE_ANYWAY,null);	  
		  addtoTree(root,"Address",CannedQuery.SU_ADDRESS_PRINTED_LABEL_FOR_ADDRESS,ViewPanel.assignBT.class);
	  }
	  addtoTree(root,"Track",CannedQuery.Track,ViewPanel.trackBT.class);
	  addtoTree(root,"Track",CannedQuery.Delivered,ViewPanel.trackBT.class);
	  addtoTree(root,"Track",CannedQuery.NOTracking,ViewPanel.addressLabelBT.class);
	  addtoTree(root,"General",CannedQuery.cancelled,ViewPanel.cancelBT.class);
	  addtoTree(root,"General",CannedQuery.feedbackscore,null);
	  addtoTree(root,"General",CannedQuery.refunded,ViewPanel.refundedBT.class);
	  addtoTree(root,"General",CannedQuery.Resends,ViewPanel.resendBT.class);
	  addtoTree(root,"General",CannedQuery.ALLPriceGrabber,ViewPanel.resendBT.class);
	  
	  addtoTree(root,"Email",CannedQuery.EMAIL_NO_CONFIRMATIONl,ViewPanel.emailconfBT.class);
	  
	  addtoTree(root,"Email",CannedQuery.EMAIL_NO_SHIPPED,ViewPanel.emailshippedBT.class);
	}
	/**
	 * Returns the button class paired with the current selection, or null when there is no
	 * selected query or it has no partner.
	 */
	Class getPartnerButton()
	{
		if(tree.getSelectedQuery()!=null)
			return tree.getSelectedQuery().partnetBT;
		return null;
	}
	static void addtoTree(final XMLNode root,String path,final CannedQuery cq,final Class partnerbuttonCL)
	{		
		final query qb=new query(cq,partnerbuttonCL);
		// the node path is comma separated; a null path puts the query directly under root
		if(path!=null)path=path+",";
		// For example, path Track becomes "Track," and is joined to the query name, so the node is
		// created under a Track folder.
		final XMLNode child=XMLNode.createNewNodewithPath(root,StringHelper.nonNull(path)+cq.getName());
		child.setUserObject(qb);
	}
}
