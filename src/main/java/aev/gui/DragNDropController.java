/*
 * Makes a component accept dropped files and passes each one to a DragNDropAction. register
 * attaches a DropTarget. Its drop handler accepts the drop as a copy and then tries every data
 * flavor offered. For any flavor whose data is a List, each element is treated as a File and
 * passed to openFile in turn.
 */
package aev.gui;

import java.awt.Component;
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

import javax.swing.JFrame;

import milera.util.StringHelper;

public class DragNDropController implements DropTargetListener {
	private DragNDropAction action;
	
	public static void register(Component c,DragNDropAction action){
	new DropTarget(c, new DragNDropController(action));	
	}
	private DragNDropController(DragNDropAction action) {
		this.action = action;
		
	}
	
	public void dragEnter(DropTargetDragEvent e) {
		
	}
	
	public void dragOver(DropTargetDragEvent e) {
		}
	
	public void dropActionChanged(DropTargetDragEvent e) {
		}
	
	public void drop(DropTargetDropEvent e) {
		fileTransfer(e,action);
	}
	
    public static void fileTransfer(DropTargetDropEvent e,DragNDropAction action){
        Transferable transferable=e.getTransferable();
        e.acceptDrop(DnDConstants.ACTION_COPY);
        DataFlavor[] flavours=transferable.getTransferDataFlavors();  
        // Flavors are not filtered, so a source that offers its file list under several list-typed
        // flavors triggers openFile once per flavor for each file.
        for(int i=0;i<flavours.length;i++){
            DataFlavor d=flavours[i];
            try{
                getFiles(transferable,d,action);
                
            }catch(Exception e1){
                // An error is reported against a new frame, and the loop then continues with the
                // next flavor.
                StringHelper.showException(new JFrame(),e1);
                e1.printStackTrace();
            }
        }
    }
    private static void getFiles(Transferable transferable,DataFlavor d,DragNDropAction action) throws Exception{
        Object td=transferable.getTransferData(d);
            if(!(td instanceof  List))return;
                List filel=(List)td;  
                    
                        for(int j=0;j<filel.size();j++){
                            File file=(File)filel.get(j);
                          action.openFile(file);
                        }
    }
	public void dragExit(DropTargetEvent e) {
		}
	

}
