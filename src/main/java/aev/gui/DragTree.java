/*
 * Shows an XMLNode hierarchy as a JTree that is also its own drop target. The constructor installs
 * the inner BasicTreeUI subclass, listens to its own selection and binds a DropTarget to itself.
 * dragOver finds the row under the pointer, lets DragGesture.currentDrag set the cursor from
 * isOKtoDrop, and selects that row. drop hands the event to DragNDropController.fileTransfer
 * unless draggingitem is set.
 */
package aev.gui;

import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import milera.util.StringHelper;
import milera.util.XMLNode;

class DragTree extends JTree implements TreeSelectionListener,DropTargetListener,DragNDropAction {


	  final XMLNode root;
	
	  public XMLNode getSelectedNode()
	  {
	  	if(this.getSelectionPath()!=null)
	  	{
		     return (XMLNode)this.getSelectionPath().getLastPathComponent();
	  	}
	  	return null;
	  }
	  /**
	   * Reinstalls the custom UI after the look and feel sets its own, so a look-and-feel change
	   * keeps the plus/minus icons.
	   */
	  public void updateUI() {
	    super.updateUI();
	    setUI(mytreeui);	
	  }		
  public XMLNode getRoot() {
		return root;
	}

  class myTreeUI extends BasicTreeUI
  {
		public Icon getExpandedIcon()
		{
			return Icons.treeminus;
		}
		public Icon getCollapsedIcon()
		{
			return Icons.treeplus;
		}
		/**
		 * Exposes the protected x/y form of the expand-control test through a Point overload that
		 * dragOver calls.
		 */
		public boolean isLocationInExpandControl(TreePath path, Point pt)
		{
			return super.isLocationInExpandControl(path,pt.x,pt.y);
		}
  }
  myTreeUI mytreeui=new myTreeUI();
  private boolean draggingitem;
	DragTree(XMLNode root) {
		super(root);
		
		this.root=root;
		// mytreeui is still null while super(root) runs updateUI, so the custom UI has to be set
		// again here.
		setUI(mytreeui);
    addTreeSelectionListener(this);
    new DropTarget(this,this);
	}
  public void valueChanged(TreeSelectionEvent e) {
    System.out.println(" valueChanged "+e);
    System.out.println(" draggingitem "+draggingitem);
    if(draggingitem) 
    {
       return;
    }
    
  }
  public void dragEnter(DropTargetDragEvent dtde) {
  }
 
  
  // scans horizontally around the point so a row is found even left or right of its label
  TreePath getmyPathforLocation(Point pt)
  {
  	TreePath tp=null;
  	// Probes x offsets from -1000 to 990 in steps of 10, 200 tries in all, and returns the first
  	// offset that lands on a row.
  	for(int i=-1000;i<1000;i+=10)
  	{
  		if((tp=getPathForLocation(pt.x+i,pt.y))!=null)
  			return tp;
  	}
  	return null;
  }
  public void dragOver(DropTargetDragEvent dtde) {
  	Point pt=dtde.getLocation();
		TreePath tp=getmyPathforLocation(pt);
		DragGesture currentdrag=DragGesture.currentDrag;
		if(tp==null) 
		{
			 return;
		}
		// The cursor shows whether the drag source may be dropped on the hovered row.
		currentdrag.setCursorDROP(currentdrag.isOKtoDrop(currentdrag.from,tp));
		myTreeUI tui=(myTreeUI)getUI();
		if(tui.isLocationInExpandControl(tp,pt))
		{
			Object child=tp.getLastPathComponent();
			StringHelper.assertnonNull(child);
			TreePath childpath=tp.pathByAddingChild(child);
			StringHelper.assertnonNull(childpath);
			expandPath(childpath);
		}
		setSelectionPath(tp);
  }
  public void dropActionChanged(DropTargetDragEvent dtde) {
    System.out.println("tree change drop action");
  }
  public void dragExit(DropTargetEvent dte) {
  }
  public void drop(DropTargetDropEvent dtde) {
    if(!draggingitem)
    {
     DragNDropController.fileTransfer(dtde,this);
    }
  }
	public void openFile(File file) throws Exception {
		System.out.println("open file "+file);
		
	}


}
