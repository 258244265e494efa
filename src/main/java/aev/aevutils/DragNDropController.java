/*
 * Makes a component a drop target that hands each dropped file to a DropAction, reporting failures
 * in a dialog over the parent window.
 */
package aev.aevutils;

import java.awt.Component;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import milera.util.StringHelper;

public class DragNDropController implements DropTargetListener{

	/**
	 * The DropTarget constructor attaches itself to c, so the new object need not be kept
	 * anywhere.
	 */
	public static void register(Window parent,Component c,DropAction action)
	{
		//	 now the component becomes a drop target that manages drags.
		new DropTarget(c,new DragNDropController(parent,action));
	}
	
	private DropAction action;
	private Window parent;
	private DragNDropController(Window parent,DropAction action)
	{
		this.action= action;
		this.parent= parent;
	}
	public void dragEnter(DropTargetDragEvent e){}
	public void dragOver(DropTargetDragEvent e){}
	public void dropActionChanged(DropTargetDragEvent e){}
	/**
	 * Accepts every drop as a copy, then reads each offered flavor as a List of File. The first
	 * failure is printed, shown to the user and rethrown, so later flavors are not tried.
	 */
	public void drop(DropTargetDropEvent e){
		Transferable transferable = e.getTransferable();
		e.acceptDrop(DnDConstants.ACTION_COPY);
		DataFlavor[] flavours = transferable.getTransferDataFlavors();
		for (int i=0; i<flavours.length;i++){
			DataFlavor flavour = flavours[i];
			try{			
				getFiles(transferable, flavour);
			}catch (Exception ex){
				ex.printStackTrace();
				StringHelper.showException(parent,(Throwable)ex);
				 throw new RuntimeException((Throwable)ex);
			}
		}
	}
	/**
	 * Calls openFile once per file, in list order.
	 */
	void getFiles(Transferable transferable, DataFlavor flavour)  throws Exception{
			List files= (List)transferable.getTransferData(flavour);
			for (int j=0;j<files.size();j++){
				File file= (File)files.get(j);
				action.openFile(file);
			}
	}
	public void dragExit(DropTargetEvent e){}
}
