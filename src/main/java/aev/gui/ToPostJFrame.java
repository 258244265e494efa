/*
 * Lists tracked shipments that have no posted date yet, sorted by destination zip code. The user
 * can view a shipment, track all of them, reload the list, or mark one as posted. refresh fills
 * rowAL from a canned query, and that one list is read by the table model, the header sort
 * listener, the selection lookup and every button, so a table row index is a position in rowAL.
 * Marking a shipment posted first asks for a tracking number if it has none, then writes the
 * posted date and drops the row from the list without reloading.
 */
package aev.gui;

import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.aevutils.CannedQuery;
import aev.aevutils.CariServer;
import aev.aevutils.myJTable;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheOrder;
import aev.usps.USPSTracking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.util.TableColumnSortMouseListener;
import milera.util.myNorthPanel;
import milera.util.myTableI;

public class ToPostJFrame extends JFrame {

	/**
	 * View and Mark Posted are enabled only while a row is selected. This runs after construction
	 * and on each mouse click in the table.
	 */
	void setButtonState(){
		Row row=table.getSelectedROW(); 
		northPanel.viewBT.setEnabled(row!=null);
		northPanel.marKBT.setEnabled(row!=null);
	}
	/**
	 * Runs on a double-click. With no selection it shows a "nothing selected" message instead of
	 * failing.
	 */
	void editRow(){
		try{
			Row row= table.getSelectedROW(); 
			if(row==null) throw new MessageException("nothing selected");
			
			row.tr.view(this );
			
		}catch(Exception e1){
			e1.printStackTrace();
			StringHelper.showException(this, e1);
		}
	}
	/**
	 * A modal dialog in which the tracking number is typed twice. OK compares the two entries
	 * after trimming and removing spaces, so "9400 12" and "940012" match. When they match, the
	 * number is written to the TrackingNumber column and the dialog closes. When they differ, a
	 * message is shown and the dialog stays open.
	 */
	static class EnterTrackingNumberDialog extends JDialog{
		JTextField track1TF=new JTextField();
		JTextField track2TF=new JTextField();
		class SouthPanel extends JPanel{
			class OKBT extends JButton implements ActionListener{
				OKBT(){
					super("OK");
					addActionListener(this);
				}
				public void actionPerformed(ActionEvent arg0) {
					try{
						String track1=StringHelper.removeSpaces(track1TF.getText().trim());
						String track2=StringHelper.removeSpaces(track2TF.getText().trim());
						if(! track1.equals(track2)) throw new MessageException("Tracking numbers differ");
						System.out.println("new tracking number "+track1);
						DBUTil.update(tr, "TrackingNumber", track1);
						dispose();
					}catch(Exception e){
						e.printStackTrace();
						StringHelper.showException(EnterTrackingNumberDialog.this, e);
					}
				}
			}
			SouthPanel(){
				add(new OKBT());
			}
		}
		final TrackableI tr;
		EnterTrackingNumberDialog(JFrame parent,TrackableI tr){
			super(parent,true);
			setTitle("Please enter tracking number");
			this.tr=tr;
			final Container cp=getContentPane();
			cp.setLayout(new BorderLayout());
			AEVUtil.getPrefs().setBounds(null,this,0, 0, 500, 150, 
					"ONLY_PRESERVE_POSITION");
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			myNorthPanel np=new myNorthPanel();
			np.addLine("Tracking Number", track1TF);
			np.addLine("Please re-enter", track2TF);
			
			cp.setLayout(new BorderLayout());
			add(np,BorderLayout.CENTER);
			add(new SouthPanel(),BorderLayout.SOUTH);
			setVisible(true);
		}
	}

	
	
	public static void main( String[] args) throws mySQLException {
		myMileRaExample.m.useLocal=true;
		new ToPostJFrame();
	}
	/**
	 * Clears the list, reloads it and sorts it. The Row constructor throws if an item already has
	 * a posted date, so such an item stops the reload partway, after the list has been cleared.
	 */
	void refresh() throws mySQLException{
		
		rowAL.clear();
		
		
		ArrayList al=new ArrayList();
		CannedQuery.NOTposted.run(al, null);
		for(int i=0;i<al.size();i++){
			rowAL.add( new Row((TrackableI)al.get(i) ));
		}
		// Zip codes are compared as text, ignoring case, so "02139" sorts before "10001".
		Collections.sort(rowAL,new Comparator(){
			public int compare(Object arg1, Object arg2) {
				Row row1=(Row)arg1;
				Row row2=(Row)arg2;
				
				String zip1=row1.order.getToZip5();
				String zip2=row2.order.getToZip5();
				return zip1.compareToIgnoreCase(zip2);
			}
		});
		updateTitle();
		// The selection is cleared because the old row index would now point at a different
		// shipment.
		table.clearSelection();
		table.updateUI();
	}
	void updateTitle(){
		
		setTitle("To Ship "+rowAL.size());
	}
	ArrayList rowAL=new ArrayList();
	Table table=new Table();
	NorthPanel northPanel=new  NorthPanel();
	
	class NorthPanel extends JPanel {
		class viewBT extends JButton implements ActionListener{
			viewBT(){
				super("View");
				addActionListener(this);
			}
			/**
			 * This relies on the button being disabled when nothing is selected. Otherwise the
			 * null row raises an exception, which is shown to the user.
			 */
			public void actionPerformed(ActionEvent e) {
				try{
					Row row=table.getSelectedROW(); 
					row.tr.view( ToPostJFrame.this);
				}catch(Exception e1){
					e1.printStackTrace();
					StringHelper.showException(ToPostJFrame.this, e1);
				}
				
			}
		}
		viewBT viewBT=new viewBT();
		
		class trackBT extends JButton implements ActionListener{
			trackBT(){
				super("Track All");
				addActionListener(this);
			}
			/**
			 * Only shipments that have a tracking number are sent for tracking. The table is
			 * repainted afterwards so any status the tracking call updated is shown.
			 */
			public void actionPerformed(ActionEvent e) {
				try{
					ArrayList al=new ArrayList();
					for(int i=0;i<rowAL.size();i++){
						Row row=(Row)rowAL.get(i);
						if(StringHelper.hasValue(row.tr.getTrackingNumber()))
							al.add(row.tr);
					}
					USPSTracking.track(CariServer.getDefaultServer(), ToPostJFrame.this,al);
				
					table.updateUI();
				}catch(Exception e1){
					e1.printStackTrace();
					StringHelper.showException(ToPostJFrame.this, e1);
				}
			}
		}
		marKBT marKBT=new marKBT();
		class marKBT extends JButton implements ActionListener{
			public marKBT(){
				super("Mark Posted");
				addActionListener(this);
			}
			/**
			 * Only mySQLException is caught here. The RuntimeExceptions thrown below leave this
			 * handler and are not shown in a dialog.
			 */
			public void actionPerformed(ActionEvent arg0) {
				try{
				Row row=table.getSelectedROW();
				StringHelper.assertnonNull(row);
				StringHelper.assertnonNull(row.tr);
				StringHelper.assertnonNull(row.order );
				System.out.println("-----------------------------");
				System.out.println(">>>>Mark posted "+row.order.getToZip5() );
				if(row.tr.getPostedDate()!=null)throw new RuntimeException("posted date is not null");
				
				// modal dialog: blocks until a tracking number was entered or the dialog closed
				if(! StringHelper.hasValue(row.tr.getTrackingNumber()))
					new EnterTrackingNumberDialog(ToPostJFrame.this,row.tr);
				
				// This is checked again because the dialog may have been closed without a number
				// being entered.
				if(! StringHelper.hasValue(row.tr.getTrackingNumber()))
					
					throw new RuntimeException("No tracking number");
				
				
				// The current time is written to posteddate through updateFinalField, with
				// "Already posted" as its message. The row is then removed locally, so no reload
				// is needed to take it off the list.
				DBUTil.updateFinalField(row.tr, "posteddate", StringHelper.NOW(),"Already posted");
				rowAL.remove(row);
				table.updateUI();
				table.clearSelection();
				updateTitle();
				
				}catch(mySQLException e){
					e.printStackTrace();
					StringHelper.showException(ToPostJFrame.this, e);
				}
				
			}
		}
		NorthPanel(){
			add(new trackBT());
			add(new refreshBT());
			add(marKBT );
			add(viewBT );
		}
		class refreshBT extends JButton implements ActionListener{
			refreshBT(){
				super("Refresh");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent arg0) {
				try{
					refresh();
				}catch(mySQLException e){
					e.printStackTrace();
					StringHelper.showException(ToPostJFrame.this, e);
				}
				
			}
		}
	}

	/**
	 * One table line: a shipment that is not yet posted, plus the order it belongs to, which is
	 * looked up once in the constructor.
	 */
	class Row implements myTableI{
		final TrackableI tr;
		SimpleDateFormat sdf=new SimpleDateFormat("dd MMM HH:mm ");
		final OrderI order;
		Row(TrackableI tr) throws mySQLException{
			if(tr.getPostedDate()!=null) throw new RuntimeException("Already posted");
			this.tr=tr;
			order=CacheOrder.getOrderfromTrackableNonNull(tr);
		}
		/**
		 * Columns 0 to 6 follow the order of colnames in Tabelmodel. Any other index gives null.
		 */
		public Object getTableField(int col) {
			if(col==0){
				return tr.getTrackingNumber();
			}
			if(col==1){
				// The stored status is passed through DBTRACKINFO.getValue before it is displayed.
				USPSTracking.DBTRACKINFO people=new USPSTracking. DBTRACKINFO();
				return people.getValue(tr.getTrackingStatus());
				  
			}
			if(col==2){
				return tr.getOrderId();
				 
			}
			if(col==3){
				// The format shows the day, the short month name, and hours and minutes, followed
				// by a trailing space.
				return sdf.format( tr.getEventDate() );
			}
			if(col==4){
				return order.getBuyerName() ;
			}
			if(col==5){
				return order.getToZip5() ;
			}
			if(col==6){
				return order.getTitle() ;
			}
			
			
			return null;
		}
	}
	class Table extends myJTable implements MouseListener {
		Table(){
			super(new Tabelmodel());
			// The header listener is given rowAL itself, so any reordering it does affects the
			// same list that the model and getSelectedROW read.
			getTableHeader().addMouseListener(new TableColumnSortMouseListener(this,rowAL));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			addMouseListener(this);
			
			setColumnWidth(0,220);
			setRowHeight(30); 
		}
		/**
		 * The selected view index is used directly as an index into rowAL. The result is null when
		 * nothing is selected.
		 */
		public Row getSelectedROW(){
			int r=getSelectedRow();
			if(r>=0){
				Row row=(Row)rowAL.get(r);
				return row;
			}
			return null;
			
		}
		public void mouseClicked(MouseEvent arg0) {
			setButtonState();
			
			if(arg0.getClickCount()==2) editRow();
		
			
		}
		public void mousePressed(MouseEvent arg0) {
			
		}
		public void mouseReleased(MouseEvent arg0) {
			
		}
		public void mouseEntered(MouseEvent arg0) {
			
		}
		public void mouseExited(MouseEvent arg0) {
			
		}
	}

	/**
	 * The model reads rowAL on every call, so list changes show up after updateUI without a
	 * rebuild. All cells report as editable, but setValueAt is the inherited AbstractTableModel
	 * method.
	 */
	class Tabelmodel extends AbstractTableModel{
		String colnames[]={"TrackingNumber","TrackingStatus","OrderId","EventDate","Buyer Name","Zip","Title"};
		public Object getValueAt(int r, int c) {
			

			// An exception in one cell is printed and that cell shows empty, so the rest of the
			// table still paints.
			try{
				
				Row row=(Row)rowAL.get(r);
				return row.getTableField(c);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			
		}
		public String getColumnName(int index) {
			return colnames[index];
		}
		
		public boolean isCellEditable(int r, int c) {
			return true;
		}
		public int getColumnCount() { 
			return colnames.length;
		}
		public int getRowCount() { 
			return rowAL.size();
		}
	}
	/**
	 * The table, the north panel and rowAL are field initializers, so they exist before refresh
	 * runs here. setButtonState comes after refresh, which clears the selection, so both buttons
	 * start disabled.
	 */
	ToPostJFrame() throws mySQLException {
		
		setTitle("To Ship");
		AEVUtil.setIcon(this);
		
		
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil. getPrefs().setBounds(null,this,0, 0, 800, 600, 
				"ONLY_PRESERVE_POSITION");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		add(northPanel,BorderLayout.NORTH);
		
		add(new JScrollPane(table),BorderLayout.CENTER);
		refresh();
		 
		setButtonState();
		
		setVisible(true);
	} 
}
