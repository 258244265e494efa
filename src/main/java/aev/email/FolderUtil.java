/*
 * Builds the folder tree for one email account under an XML root. Each folder node gets either a
 * GUI panel or, when no panel owner is given, a plain FI record. loadFolders fills the tree for
 * sent and received mail in this order: the default folder, the trash folder, the account's
 * configured folders, then every folder found in the table for this account. It also sets each
 * folder's message count as a node suffix. addFolder creates missing nodes, keeps siblings sorted
 * and calls itself for each ancestor, so intermediate folders get the same setup.
 */
package aev.email;

import aev.ae.EMAILFOLDERQ;
import aev.ae.EMAILI;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.aevutils.myMileRaExample;
import aev.gui.MainUI;
import aev.gui.panelEMAIL;

import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.XMLNode;

/**
 *   utility to manipulate Folders for a single Domain
 */
public class FolderUtil
{

    /**
     * Account whose folders are built; its id filters the count query.
     */
    final EMAIL_ACCOUNT domain;
    private  XMLNode root;	
    /**
     * May be null, and then nodes get FI records instead of panels.
     */
    private	final	MainUI.PanelM_EMAIL	panelM_EMAIL;
   
      /**
       * Folder path and email class attached to a node when there is no GUI.
       */
      public static	class	FI
	{
		public	final	String folder;
		public	 final	Class emailcl;
		FI(String folder,Class emailcl)
		{
			this.folder=folder;
			this.emailcl=emailcl;
		}
	};	
    
    
    public	FolderUtil(MainUI.PanelM_EMAIL	panelM_EMAIL,EMAIL_ACCOUNT	domain,XMLNode root)
    {
    	this.domain=domain;
    	this.root	=	root;
    	this.panelM_EMAIL=	panelM_EMAIL;
    }
 
 		/**
         *
         * @return  ArrayList of the short tree paths of the folders under the default folder
         * @exception  InstantiationException
         * @exception  IllegalAccessException
         */
    	@SuppressWarnings("unchecked")
		public ArrayList getFoldersforClass(Class cl) throws InstantiationException, IllegalAccessException
    {
		StringHelper.assertnonNull(root);
		// The instance is built only to ask for its default folder name, so the class needs an
		// accessible no-arg constructor.
		EMAILI	email=(EMAILI)cl.newInstance();
		email.getDefaultFolder();
		// Expects the default folder node to be under root already, which loadfoldersforClass
		// adds.
		XMLNode	node=root.getChildwithNameNonNull(email.getDefaultFolder());
		ArrayList al=node.toArray();
		ArrayList	list=new ArrayList();
		for	(int i=0;i<al.size();	i++)
		{
			list.add( ((XMLNode) al.get(i)).getShortTreePath());
		};
		return	list;
    }
    
    
    public void loadFolders() throws mySQLException
    {
    	// Sent and received mail each use their own default name and configured folder list from
    	// the account.
    	loadfoldersforClass(EMAIL_SENT.class,domain.sentfolders,"Sent");    	
    	loadfoldersforClass(EMAIL_RECEIVED.class,domain.receivedfolders,"Inbox");
    }
    
    
     @SuppressWarnings("unchecked")
	void	loadfoldersforClass(Class cl,String defaultfolderstr, String defaultfolder) throws mySQLException
    {
    	String	tablename=DBUTil.getDBTableName(cl);
		addFolder(defaultfolder,cl);
		try {
			addFolder(((EMAILI)cl.newInstance()).getTrashFolder()	,cl);	
		} catch (Exception e1) {
			throw	new	RuntimeException (e1);
		}
		
		// Configured folders are stored one per line and trimmed.
		String[] defaultfolders= StringHelper.StringTrimTokenizer(defaultfolderstr,"\n");	
    	for	(int	i=0;	i<defaultfolders.length;	i++)
    	{
    		addFolder(defaultfolders[i],cl);
    	}
    
    	    
    	// Returns one row per distinct folder with its message count for this account. The domain
    	// id is concatenated into the SQL.
    	ArrayList	al=DBUTil.createfromQuery(myMileRaExample.m,EMAILFOLDERQ.class,"select folder, count(folder) as count from "+
    	tablename+
    	" where domainid="+domain.id+" group by folder");
    	
    	// Every counted folder is added before any suffix is set, so the lookups in the next loop
    	// find a node.
    	for	(int	i=0;	i<al.size();	i++)
    	{
    		EMAILFOLDERQ	efq=(EMAILFOLDERQ)al.get(i);
    		addFolder(efq.folder,cl);
    	} //for    	
    	for	(int	i=0;	i<al.size();	i++)
    	{
    		EMAILFOLDERQ	efq=(EMAILFOLDERQ)al.get(i);
			XMLNode node=XMLNode.getNodeforPath(root,efq.folder);
			// Replaces the "(0)" placeholder that addFolder put on new nodes, so 12 messages give
			// " (12)".
			node.SUFFIX=	" ("+efq.count+")";	    		
    	}
    }
    
   
    
    /**
     * add, this ensures the MID nodes also exist and belong to the ROOT
     */
    public	void	addFolder(String	folder,Class	cl)
    {
    	// An existing node for the path is reused. A new node shows "(0)" until
    	// loadfoldersforClass sets a real count.
    	XMLNode	node=XMLNode.getNodeforPath(root,folder);
       	if	(node==null)
    	{
    		node	=	XMLNode.createNewNodewithPath(root,folder);
    		node.SUFFIX="(0)";
    	}
       	
    	// Siblings are re-sorted after every add, so the tree stays ordered without a final sort
    	// pass.
    	if	(node.getMyParent()	 !=	  null	)
    		node.getMyParent().sortChildren();
    	
		// With a panel owner, an existing user object is kept. Without one, a fresh FI replaces it
		// on every call.
		if	(node.getUserObject()	==	null	&&	panelM_EMAIL!=null)
			node.setUserObject(new	panelEMAIL(panelM_EMAIL,domain,cl,MainUI.mainui,folder));
		else	if (panelM_EMAIL==null)
			node.setUserObject(new	FI(folder,cl));
		XMLNode	parent=	(XMLNode) node.getParent();
       	if	(parent	!=	null)
       	{
       		// This walks up the path: a folder two levels below a top folder triggers addFolder
       		// for its parent, then for the top folder, and stops there because the top folder's
       		// parent is the root.
       		if	(parent.getParent()	!=	null)	//if top level ie  c:\sent,don't repeat for that level itself....
       			addFolder(parent.getShortTreePath(),cl);//gets the short tree path so we dont repeat
       	}

    }

    
    
    
    
    
}
