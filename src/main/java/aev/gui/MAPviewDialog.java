/*
 * Modal dialog listing the MAP entries attached to one database row. From it the user can open a
 * map's target row, open this same dialog for that target, or delete the mapping. init wraps each
 * map in a ROW in rowAL, and the one-column table reads that list by row index. ROW resolves its
 * target against the row the dialog was opened for, so orig must be set before any row is
 * rendered.
 */
package aev.gui;

import aev.ae.MAP;
import aev.aevutils.AEVUtil;
import aev.aevutils.myJTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import milera.jdbc.DBRowI;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.TableColumnSortMouseListener;


public class MAPviewDialog extends JDialog{
	
	DBRowI orig;	
	/**
	 * Does nothing without a selection; lookup or view failures are shown over this dialog.
	 */
	void viewMap(){
		try {
			ROW row=table.getSelectedROW();
			if(row!=null){
				MAP.TARGET target=row.getTARGETNonNull();
				DBRowI dbi=target.lookupTarget();
				dbi.view(this);
			}
		}catch (Exception e1){	    								
			StringHelper.showException(this,e1);
			e1.printStackTrace();
		}
	}
	
	
	
	class SouthPanel extends JPanel{
		SouthPanel(){
			add(viewBT);
			add(viewMapsBT);
			add(deleteBT);
			add(new closeBT());
		}
		class closeBT extends JButton implements ActionListener{
			closeBT(){
				super("Close");addActionListener(this);
			}
			public void actionPerformed(ActionEvent e){
				dispose();	
			}		
		}	

		viewBT viewBT=new viewBT();	
		class viewBT extends JButton implements ActionListener{
			viewBT(){
				super("View");addActionListener(this);
			}
			public void actionPerformed(ActionEvent e){
				viewMap();
			}		
		}	
		
		
		
		
		
		viewMapsBT viewMapsBT=new viewMapsBT();	
		class viewMapsBT extends JButton implements ActionListener{
			viewMapsBT(){
				super("View Maps");addActionListener(this);
			}
			public void actionPerformed(ActionEvent e){
				    try {
							ROW row=table.getSelectedROW();
							if(row!=null){
								MAP.TARGET target=row.getTARGETNonNull();
								DBRowI dbi=target.lookupTarget();
								// Opens a nested modal dialog for the target, so maps can be
								// followed from row to row; this call blocks until the nested
								// dialog closes.
								new MAPviewDialog(MAPviewDialog.this,dbi);		    							
		    				}
		    			}catch (Exception e1){	    								
							StringHelper.showException(MAPviewDialog.this,e1);
		    				e1.printStackTrace();
		    			}	    	
			}		
		}	
		
		
		
		
	   	deleteBT deleteBT=new deleteBT();	
	    	class deleteBT extends JButton implements ActionListener{
	    		deleteBT(){
	    			super("Delete");addActionListener(this);
	    		}
	    		public void actionPerformed(ActionEvent e){
	    			try {
	    				ROW row=table.getSelectedROW();
					// The map is deleted in storage before it leaves the list, so a failed delete
					// leaves the list unchanged.
					int r=JOptionPane.showConfirmDialog(MAPviewDialog.this,"Delete mapping for \n"+orig+"\n"+row,null,JOptionPane.YES_NO_OPTION);
					if(r!=JOptionPane.YES_OPTION) return;
	    				row.map.delete();				
	    				rowAL.remove(row);
	    				table.clearSelection();
	    				table.updateUI();
	    			}catch (Exception e1){	    								
	    				StringHelper.showException(MAPviewDialog.this,e1);
	    				e1.printStackTrace();
	    			}	    	
	    		}		
	    	}		
		
		
	}
	SouthPanel southPanel=new SouthPanel();
	/**
	 * rowAL must be initialized before table, because the Table constructor hands it to the header
	 * sort listener.
	 */
	ArrayList rowAL=new ArrayList();
	Table table=new Table();
	
	class Table extends  myJTable  implements MouseListener{
	    /**
	     * The selected view index indexes rowAL directly, so list order must match the table's row
	     * order.
	     */
	    ROW getSelectedROW(){
			int r=getSelectedRow();
			if(r<0) return null;
			return (ROW)rowAL.get(r);
		}
		public Table(){
			super(new Tabelmodel());
			this.addMouseListener(this);		
			this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);					
			getTableHeader().addMouseListener(new TableColumnSortMouseListener(this,rowAL));							
		}
		public void mouseClicked(MouseEvent e){
			if(e.getClickCount()==2){
				try {
					viewMap();
				}catch (Exception e1){	    								
					StringHelper.showException(MAPviewDialog.this,e1);
					e1.printStackTrace();
		}	}	}
		public void mouseEntered(MouseEvent e){ }
		public void mouseExited(MouseEvent e){  }
		public void mousePressed(MouseEvent e){ }
		/**
		 * Button enablement follows the selection after each mouse release on the table.
		 */
		public void mouseReleased(MouseEvent e){setButtonState(); }

	};	
	

	class Tabelmodel  extends AbstractTableModel {
		public Object getValueAt(int r,int c){
			ROW row=(ROW)rowAL.get(r);
			return row.getTableField(c);
		}
		public int getColumnCount(){
			return 1;
		}
		String[] colnames=new String[]{"Name"};	
		public String getColumnName(int col){
			return colnames[col];
		}
		public boolean isCellEditable(int r,int c){
			return false;
		}	
		public int getRowCount(){
			return rowAL.size();
		}
	};	

	class ROW {
		ROW(MAP map) {
			this.map=map;
		}
		final MAP map;
		/**
		 * Returns the wrapper itself, so the Name column shows ROW.toString, the target's text.
		 */
		public Object getTableField(int col){
			System.out.println("col "+col);
			return this;
		}
		MAP.TARGET getTARGETNonNull(){
			return map.getTargetTableNonNull(orig);
		}
		public String toString(){
		    return getTARGETNonNull().toString();
		}
	}

	
	
	
	

	
	
	

	
	/**
	 * Both constructors make the dialog modal on its parent. init ends by showing it, so
	 * construction returns only after the dialog closes.
	 */
	MAPviewDialog(JDialog parent, DBRowI orig) throws IOException,ClassNotFoundException,mySQLException {
		super(parent,true);init(orig);
	}
	MAPviewDialog(JFrame parent, DBRowI orig) throws IOException,ClassNotFoundException,mySQLException {
		super(parent,true);init(orig);
	}
	
	
	/**
	 * Rejects a null row before loading anything; rows keep the order MAP.getMaps returns.
	 */
	void init(DBRowI orig) throws mySQLException{
		if(orig==null) throw new RuntimeException("nothing selected");
		this.orig=orig;
		ArrayList MAPAL=MAP.getMaps(orig);
		for(int i=0;i<MAPAL.size();i++){
			rowAL.add(new ROW((MAP)MAPAL.get(i)));
		}
		setTitle("Maps for " +orig);
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil.getPrefs().setBounds(this,0,0,500,500);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cp.add(new JScrollPane(table),BorderLayout.CENTER);
		cp.add(southPanel,BorderLayout.SOUTH);
		setButtonState();
		setVisible(true);
	}


	private void setButtonState() {
		ROW row=table.getSelectedROW();		
		southPanel. viewBT.setEnabled(row!=null);
		southPanel. viewMapsBT.setEnabled(row!=null);
		southPanel. deleteBT.setEnabled(row!=null);
	}




}
