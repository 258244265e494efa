/*
 * Moves table rows onto a tree node by drag and drop. When a drag starts, it records the tree's
 * selected path as the source and the table's selected rows, publishes itself in the static
 * currentDrag, and starts a move drag. While the mouse moves, the cursor shows drop or no-drop
 * depending on whether the point lies inside the main window's bounds. When the drag ends, the
 * tree's current selection is taken as the target. If the source and target nodes carry user
 * objects of the same class, each recorded row is moved to the target's path. Afterwards the
 * source selection is restored and the drag state is cleared.
 */
package aev.gui;

import aev.ae.DragNDropI;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;

import javax.swing.tree.TreePath;

import milera.util.StringHelper;
import milera.util.XMLNode;

public class DragGesture implements DragGestureListener,DragSourceListener,DragSourceMotionListener {
	class DragException  extends Exception{
		DragException(String str){
			super(str);
		}
	}
	/**
	 * Non-null only between dragGestureRecognized and dragDropEnd. DragTable's selection model
	 * reads it to freeze row selection while a drag is in progress.
	 */
	public static DragGesture currentDrag;
	final DragTable dtable;
	final MainUI.PanelB panelb;
	public TreePath from;
	int rows[];
	DragGesture(DragTable dtable,MainUI.PanelB panelb){
		this.dtable=dtable;
		this.panelb=panelb;
		
	}
	
	public void dragGestureRecognized(DragGestureEvent e) {
		System.out.println("dragGestureRecognized ");
		from=panelb.getTree().getSelectionPath();
		
		
		StringHelper.assertnonNull(from);
		
		currentDrag=this;
		rows=dtable.getSelectedRows();
		
		// dragDropEnd works from the rows field, not from this payload.
		Transferable t = new StringSelection("XX");
		e.getDragSource().addDragSourceMotionListener(this);
		e.startDrag(DragSource.DefaultMoveDrop, t, this);
	}
	DragSourceContext dragsourcecontext;
	void setCursor(Cursor cursor){
	if(dragsourcecontext!=null)
		dragsourcecontext.setCursor(cursor);
	}
	
	public void setCursorDROP(boolean val){
		if(val){
			setCursor(DragSource.DefaultMoveDrop);
		}
		else{
			setCursor(DragSource.DefaultMoveNoDrop);
		}
	}
	
	public void dragMouseMoved(DragSourceDragEvent dsde) {
		 dragsourcecontext=dsde.getDragSourceContext();
		Point pt=dsde.getLocation();
		Rectangle r=MainUI.mainui.getBounds();
		// The drag location is in screen coordinates and is compared with the main frame's bounds.
		setCursorDROP(r.contains(pt));
		
	}
	/**
	 * @see java.awt.dnd.DragSourceListener#dragEnter
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
	}
	
	/**
	 * @see java.awt.dnd.DragSourceListener#dragOver
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	}
	
	/**
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}
	
	/**
	 * @see java.awt.dnd.DragSourceListener#dragExit
	 */
	public void dragExit(DragSourceEvent dse) {
	}
	/**
	 * Allows a drop only when both nodes have user objects of exactly the same class; a subclass
	 * does not match.
	 */
	public boolean isOKtoDrop(TreePath from,TreePath to){
		if(to==null){
			System.out.println("tp null");
			return false;
		}
		XMLNode fromnode=(XMLNode)from.getLastPathComponent();
		XMLNode tonode=(XMLNode)to.getLastPathComponent();
		XMNodeActionI NX1=(XMNodeActionI)fromnode.getUserObject();
		XMNodeActionI NX2=(XMNodeActionI)tonode.getUserObject();
		
		if(NX1!=null && NX2!=null && NX1.getClass().equals(NX2.getClass()))
			return true;
		return false;
	}
	
	
	public void dragDropEnd(DragSourceDropEvent dsde){
		
		// The drop target is the tree's current selection, not the point where the mouse was
		// released.
		TreePath to=panelb.getTree().getSelectionPath();
		StringHelper.assertnonNull(from);
		try{
		 if(to==null)throw new DragException("no path selected");
		 
		 if(!isOKtoDrop(from,to))
			 throw  new DragException(">> Cant drop here");
		 // Compares TreePath references, not path contents.
		 if( from==to) throw  new DragException("Source target=Drop Target");
		 
		 		XMLNode tonode=(XMLNode)to.getLastPathComponent();
				System.out.println("Drop Target -> "+ tonode.getShortTreePath());
				for(int i=0;i<rows.length;i++){
					 DragNDropI di=dtable.getDragNDropI(rows[i]);
					 di.move(tonode.getShortTreePath());
				 }
				 
				 dtable.refreshTable();
				 dtable.clearSelection();
			 
		}catch(DragException e){
			System.err.println("e "+e.getMessage());
		}catch(Exception e){
			e.printStackTrace();
		}
		// This cleanup runs after success and after every caught failure, putting the tree
		// selection back on the source.
		rows=null;
		panelb.getTree().setSelectionPath(from);
		currentDrag=null;
		from=null;
		
		}

	}
