/*
 * Abstract table base that lets the user drag selected rows onto a tree node. Each view row index
 * is used directly as an index into rowAL, whose elements are cast to DragNDropI. DragGesture
 * reads the selected rows when a drag starts and calls move on those elements when it ends. The
 * custom selection model ignores selection changes while a drag is active. Subclasses supply
 * refreshTable to reload the table after a drop.
 */
package aev.gui;

import aev.ae.DragNDropI;
import aev.aevutils.myJTable;

import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public abstract class DragTable extends myJTable implements DropTargetListener{
	final ArrayList rowAL;
	final JFrame parent;
	class SelectionModel extends DefaultListSelectionModel{
		public void 	setSelectionInterval(int a,int b)		{
			// keep the selection unchanged while a drag is in progress
			if(DragGesture.currentDrag==null)
				super.setSelectionInterval(a,b);
		}
	}
	 public abstract void refreshTable()throws Exception;
	public void scrollRowToVisible(int row)
	{
	    Rectangle to_show = getCellRect(row, 0, true);
	    scrollRectToVisible(to_show);
	}
	/**
	 * Finds o in rowAL by equals and throws when it is absent.
	 */
	public void scrollRowToVisible(Object o)
	{
		int row=rowAL.indexOf(o);
		if(row<0)throw new RuntimeException("cant find "+o);
	    scrollRowToVisible(row);
	}

	DragTable(TableModel model,ArrayList rowAL,JFrame parent,TreePanelI treepanel){
		super(model);
		this.rowAL=rowAL;
		this.parent=parent;
		
		getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		setDragEnabled(true);

		setSelectionModel(new SelectionModel());
		
		dragGesture=new DragGesture(this,treepanel.getPanelB());
		// Adding ACTION_MOVE and ACTION_COPY, which are separate bit flags, forms a mask that
		// allows either action.
		new DragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE+DnDConstants.ACTION_COPY, dragGesture);
	
	}
	
	public void dragEnter(DropTargetDragEvent dtde) {
		
	}
	
	public void dragOver(DropTargetDragEvent dtde) {
	}
	
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}
	
	public void dragExit(DropTargetEvent dte) {
	}
	
	public void drop(DropTargetDropEvent dtde) {
	}
	DragGesture dragGesture;
	public DragNDropI getDragNDropI(int i){
		return (DragNDropI)rowAL.get(i);
	}
	
	
	}
