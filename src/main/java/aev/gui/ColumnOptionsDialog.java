/*
 * Modal dialog where the user picks which order-table columns are shown, and in what order, by
 * moving entries between an "Available" list and a "Used" list. A static registry (ohm) of Row
 * descriptors maps each preference key to an OrderI getter name, a header label, a default-visible
 * flag and an optional enumeration or date format. load splits the registry into the two lists
 * using the comma-separated key list stored under prefkey, and savePrefs writes Used back in its
 * displayed order. Every button and double-click acts on whichever list holds the selection, and
 * setButtonState is re-run after each change so the four buttons match that selection.
 */
package aev.gui;

import aev.ae.OrderI;
import aev.ae.WorkFlowAccepted;
import aev.ae.WorkFlowAddress;
import aev.aevutils.AEVUtil;
import aev.aevutils.WeightedLayoutManager;
import aev.usps.USPSTracking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import milera.jdbc.DBEnumerationI;
import milera.util.OrderedHashMap;
import milera.util.StringHelper;

public class ColumnOptionsDialog extends JDialog{
	addBT addBT=new addBT();
	/**
	 * Moves the selected row to the end of the partner list and selects it there. Add, remove and
	 * double-click all share this, because the direction follows from which list has the
	 * selection. The source selection is cleared before the row is selected in the partner, and
	 * the partner's valueChanged then clears this list again.
	 */
	void transfer(){
		myList list=getSelectedList();
 		// Fails fast if neither list has a selection.
 		StringHelper.assertnonNull(list);
		Row row=(Row)list.getSelectedValue();
		StringHelper.assertnonNull(row);
		list.listVE.remove(row);
		list.clearSelection();
		list.setSelectedIndex(-1);
		System.out.println(list.name+"  clear selection");
		list.otherlist.listVE.add(row);
		list.otherlist.setSelectedValue(row, true);
		System.out.println(list.otherlist.name+"  set selection "+row);
		// The JList models read the Vectors directly but are not notified of the edits above, so
		// both lists are refreshed by hand.
		listA.updateUI();
		listB.updateUI();
		setButtonState();
		
	}
	/**
	 * Enabled only while Available holds the selection (see setButtonState); it moves that row
	 * into Used.
	 */
	class addBT  extends JButton implements ActionListener{
		addBT(){
			super(Icons.Add);
			setBackground(Color.white);
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			transfer();
		}
		
	}
	deleteBT deleteBT=new deleteBT();
	/**
	 * Enabled only while Used holds the selection; transfer sends the row back to Available.
	 */
	class deleteBT extends JButton implements ActionListener{
		deleteBT(){
			super(Icons.Remove);
			setBackground(Color.white);
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			transfer();
		}
		
	}
	downBT downBT=new downBT();
	/**
	 * Moves the selected row one place later in its own list, e.g. a row at index 2 is removed and
	 * reinserted at index 3. setButtonState disables this on the last row, so i+1 never exceeds
	 * the size after removal.
	 */
	class downBT  extends JButton implements ActionListener{
		downBT(){
			super(Icons.MoveDown);
			setBackground(Color.white);
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			myList list=getSelectedList();
			StringHelper.assertnonNull(list);
			Row row=(Row)list.getSelectedValue();
			StringHelper.assertnonNull(row);
			int i=list.listVE.indexOf(row);
			if(i<0)throw new RuntimeException("nothing selected");
			list.listVE.remove(row);
			list.listVE.add(i+1, row);
			list.setSelectedValue(row, true);
			setButtonState();
		
		}
		
	}
	upBT upBT=new upBT();
	/**
	 * Mirror of downBT: a row at index 3 is reinserted at index 2. It is enabled only when the
	 * selected index is above 0, which keeps i-1 from going negative.
	 */
	class upBT extends JButton implements ActionListener{
		upBT(){
			super(Icons.MoveUp);
			setBackground(Color.white);
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			myList list=getSelectedList();
			StringHelper.assertnonNull(list);
			Row row=(Row)list.getSelectedValue();
			StringHelper.assertnonNull(row);
			int i=list.listVE.indexOf(row);
			if(i<0)throw new RuntimeException("nothing selected");
			list.listVE.remove(row);
			list.listVE.add(i-1, row);
			list.setSelectedValue(row, true);
			setButtonState();
		
			
		}
		
	}
	/**
	 * Preference key under which the Used column keys are stored as one comma-separated string,
	 * e.g. "OrderId,Title,Total". Each Row also has its own prefkey field, which is a different
	 * value.
	 */
	public static String prefkey="ColumnOptionsDialog";
	/**
	 * Checks Available first. Because valueChanged clears the partner list, at most one list
	 * normally has a selection. Returns null when neither list is selected.
	 */
	myList getSelectedList(){
		if(listA.getSelectedValue()!=null) return listA;
		if(listB.getSelectedValue()!=null) return listB;
		return null;
	}
	/**
	 * Add is enabled only for an Available selection and remove only for a Used one. Up needs an
	 * index above 0, and down needs an index below the last. With no selection all four buttons
	 * are disabled.
	 */
	void setButtonState(){
		myList list=getSelectedList();
		addBT.setEnabled(list==listA);
		deleteBT.setEnabled(list==listB);
		upBT.setEnabled(list!=null && list.getSelectedIndex()>0);
		downBT.setEnabled(list!=null && list.getSelectedIndex()<(list.listVE.size()-1));
	}
	
	/**
	 * Joins the Used keys in display order, e.g. rows OrderId then Title give "OrderId,Title". It
	 * then saves the preference store right away.
	 */
	public void savePrefs(){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<listB.listVE.size();i++){
			Row row = (Row)(Row)listB.listVE.get(i);
			StringHelper.assertnonNull(row);
			sb.append(row.prefkey+",");
		}
		String val=removeLastComma(sb.toString());
		AEVUtil.getPrefs().put(prefkey,val);
		AEVUtil.getPrefs().save();
	}
	/**
	 * Returns the Rows named by the stored key list, in stored order. It fills the registry on
	 * first use and seeds the preference from the default-visible rows when none is stored. Keys
	 * with no registered Row are skipped.
	 */
	public static  Vector loadfromPref(){
		Vector ve=new Vector();
		if(ohm.isEmpty())init();
		String keyval=AEVUtil.getPrefs().get(prefkey);
		if(keyval==null){
			createdefaultPrefKey();
		}
		// Read again after a possible default was put, so both paths continue with a value taken
		// from the store.
		keyval=AEVUtil.getPrefs().get(prefkey);
		StringHelper.assertnonNull(keyval);
		String keys[]=StringHelper.StringTrimTokenizer(keyval, ",");
		for(int i=0;i<keys.length;i++){
			Row row=(Row)ohm.get(keys[i]);
			if(row!=null)
				ve.add(row);
		}
		return ve;
	}	
	/**
	 * Rebuilds both lists. Used gets the stored columns in saved order, and Available gets every
	 * other registered row in registry order. A key repeated in the stored string adds the same
	 * Row to Used twice.
	 */
	public void load(){
		listA.listVE.clear();
		listB.listVE.clear();
		listB.listVE.addAll(loadfromPref());
		for(int i=0;i<ohm.size();i++){
			Row row=(Row)ohm.getValue(i);
			if(!listB.listVE.contains(row)){
				listA.listVE.add(row);
			}
		}
	}
	/**
	 * Removes one trailing comma, if there is one, left by the join loops in savePrefs and
	 * createdefaultPrefKey.
	 */
	public static String removeLastComma(String str){
		if(str.endsWith(",")){
			str=StringHelper.chop(str, 1);
		}
		return str;
	}
	/**
	 * Builds the initial Used list from rows whose defaultsetting is true, in registry order.
	 * Unlike savePrefs, it does not call save() on the store itself.
	 */
	public static void createdefaultPrefKey(){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<ohm.size();i++){
			Row row=(Row)ohm.getValue(i);
			if(row.defaultsetting){
				sb.append(row.prefkey+",");	
			}
		}
		String val=removeLastComma(sb.toString());
		AEVUtil.getPrefs().put(prefkey,val);
	}
	class SouthPanel extends JPanel{
		class resetBT extends JButton implements ActionListener{
			resetBT(){
				super("Reset Layout");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent arg0) {
				try{
					// Any answer other than Yes leaves the layout untouched.
					if(JOptionPane.showConfirmDialog(ColumnOptionsDialog.this, "Reset Layout to workspace default? ", "", JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
						return;
						// With the key removed, load goes through createdefaultPrefKey, so Used
						// returns to the default-visible columns. The store is not saved here.
						AEVUtil.getPrefs().remove(prefkey);
						load();
						listA.clearSelection();
						listB.clearSelection();
						listA.updateUI();
						listB.updateUI();
						
					}catch(Exception e){
					StringHelper.showException(ColumnOptionsDialog.this, e);
					e.printStackTrace();
				}
			}

		}
		class cancelBT extends JButton implements ActionListener{
			cancelBT(){
				super("Cancel");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent arg0) {
				try{
					// Closes without calling savePrefs, so edits made to the lists are not
					// written.
					dispose();	
						}catch(Exception e){
					StringHelper.showException(ColumnOptionsDialog.this, e);
					e.printStackTrace();
				}
			}

		}
		class OKBT extends JButton implements ActionListener{
			OKBT(){
				super("OK");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent arg0) {
				try{
					// The preference is saved before the current view's table is asked to update
					// its layout.
					savePrefs();
					dispose();	
					MainUI.mainui.getCurrentViewPanel().table.updateLayout();
					}catch(Exception e){
					StringHelper.showException(ColumnOptionsDialog.this, e);
					e.printStackTrace();
				}
			}

		}
		SouthPanel(){
			add(new resetBT());
			add(new OKBT());
			add(new cancelBT());
			
		}
	}

	/**
	 * The order of these calls sets the registry order, which is also the order of the default
	 * Used columns. Rows marked true form that default. Both date columns share one formatter that
	 * shows day, month and time.
	 */
	static void init(){
		SimpleDateFormat sdf=new SimpleDateFormat("dd MMM HH:mm ");
		
		add("TypeDescription","getTypeDescription","Type",true);
		add("OrderId","getOrderId","OrderId",true);
		add("Title","getTitle","Title",true);
		add("USPSServiceType","getUSPSServiceType","USPS ServiceType",false);
		add("CombineShipment","getCombineShipment","CombineShipment",false);
		add("AddressWF","getAddressWF","Address status",false,new WorkFlowAddress(),null);
		add("Accepted","getAccepted","Accepted",false,new WorkFlowAccepted(),null);
		add("EventDate","getEventDate","Event Date", true,null,sdf);							
		add("Notes","getNotes","Notes",false);
		add("SentShippingEmail","hasSentShippingEmail","Sent ShippingEmail",false);
		add("TrackingSummary","getTrackingSummary","Tracking Summary", false);
		add("PostedDate","getPostedDate","Posted Date", false, null, sdf);
		add("ItemCount","getItemCount","Item Count",true);
		add("Total","getTotal","Total",true);
		add("ToName","getToName","ToName",false);
		add("ToAddress1","getToAddress1","ToAddress1",false);
		add("ToAddress2","getToAddress2","ToAddress2",false);										
		add("ToCity","getToCity","ToCity",false);
		add("ToState","getToState","ToState",false);
		add("ToZip5","getToZip5","ToZip5",false);
		add("RecipientEMail","RecipientEMail","EMail",true);
		add("BuyerName","getBuyerName","Buyer Name",false);
		

		add("TrackingNumber", "getTrackingNumber", "Tracking Number", true);
		add("TrackingStatus", "getTrackingStatus",  "Tracking Status", true, new USPSTracking.DBTRACKINFO(), null);

	}
	/**
	 * Registry of every column, keyed by Row.prefkey and kept in insertion order. It is static so
	 * loadfromPref works without a dialog instance.
	 */
	static OrderedHashMap ohm=new OrderedHashMap();
	static void add(String prefkey,String methodname,String colname,boolean isrequired){
		add(prefkey, methodname, colname, isrequired,null,null );
	}
	static void add(String prefkey,String methodname,String colname,boolean isrequired,DBEnumerationI dbi,SimpleDateFormat sdf){
		ohm.putUnique(prefkey,new Row(prefkey,methodname,colname,isrequired,dbi,sdf));
		// fail early if OrderI has no such getter
		try{
			// The lookup passes no parameter types, so only a public zero-argument method with
			// that name passes. The row is already in ohm when this throws.
			OrderI.class.getMethod(methodname);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	static HashMap hm=new HashMap();
   /**
    * Column descriptor with final fields. toString supplies the text the JList shows, and
    * compareTo gives the case-insensitive sort used for Available.
    */
   public static class Row implements Comparable
    {	
       JCheckBox cb=new JCheckBox();
   		public final String methodname;
		public final String colname;
		public final String prefkey;
		public final boolean defaultsetting;
		public final DBEnumerationI dbi;
		public final SimpleDateFormat sdf;
		public String toString(){
   			return colname;
   		}
		Row(String prefkey,String methodname,String colname,boolean defaultsetting,DBEnumerationI dbi,SimpleDateFormat sdf){
			this.dbi=dbi;
			this.sdf=sdf;
			this.prefkey=prefkey;
			this.methodname=methodname;
			this.colname=colname;
			this.defaultsetting=defaultsetting;
			
		}

		public int compareTo(Object arg0) {
		 return colname.compareToIgnoreCase(((Row)arg0).colname);
		}

    }
    void clearLists(){	
    	listA.clearSelection();
    	listB.clearSelection();
    }
    /**
     * JList over a Vector that the dialog edits in place. otherlist points to the partner list so
     * that selecting in one list clears the other.
     */
    class myList extends JList implements ListSelectionListener ,MouseListener{
    	final Vector listVE;
    	final String name;
    	myList otherlist;
    	/**
    	 * These overloads without arguments detach and reattach this list as its own selection
    	 * listener. The partner uses them to clear this list quietly.
    	 */
    	public void removeListSelectionListener(){
    		super.removeListSelectionListener(this);
    	}
    	public void addListSelectionListener(){
    		super.addListSelectionListener(this);
    	}
    	myList(String name,Vector listVE){
    	super(listVE);
    	this.name=name;
    	this.listVE=listVE;
    	addListSelectionListener(this);
    	addMouseListener(this);
    	setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
    	}
    	void add(Row row){
    		listVE.add(row);
		 	}
		public void valueChanged(ListSelectionEvent arg0) {
			if(arg0.getValueIsAdjusting())return;
			// Without detaching, the partner's valueChanged would fire on clearSelection and wipe
			// this list's new selection.
			otherlist.removeListSelectionListener();
			otherlist.clearSelection();
			otherlist.addListSelectionListener();
			setButtonState();
			
		}
		public void mouseClicked(MouseEvent arg0) {
			// A double-click moves the clicked row to the partner list; the first click has
			// already selected it.
			if(arg0.getClickCount()==2)transfer();
			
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
	 * Available holds the columns not shown, and Used holds the shown ones in display order. The
	 * constructor links the two through otherlist.
	 */
	myList listA=new myList("Available",new Vector());
	myList listB=new myList("Used",new Vector());
	class MiddlePanel extends JPanel {
		MiddlePanel(){
			add(addBT);
			add(deleteBT);
			add(upBT);
			add(downBT);
		}
		
	}

	class ListPanel extends JPanel{
		ListPanel(myList list){
			super(new BorderLayout());
			add(new JLabel(list.name,SwingConstants.CENTER),BorderLayout.NORTH);
			add(new JScrollPane(list),BorderLayout.CENTER);
		}
	}
	
    /**
     * The dialog is modal, so setVisible at the end blocks until the dialog is disposed.
     */
    public ColumnOptionsDialog(JFrame parent) throws SecurityException, NoSuchMethodException
	{
    	super(parent,true);
    	
    	
    	
    	load();
    	// The otherlist links must be set before any selection event, since valueChanged
    	// dereferences otherlist.
    	listA.otherlist=listB;
    	listB.otherlist=listA;
		// Only Available is sorted by header label; Used keeps the saved order.
		Collections.sort(listA.listVE);
		setTitle("Columns to Display");
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil.getPrefs().setBounds(null,this, 0, 0 ,600, 520, "ONLY_PRESERVE_POSITION");
		AEVUtil.getPrefs().clearBounds(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		WeightedLayoutManager w=new WeightedLayoutManager();
		// Weights for the three panels added below, in order: list, buttons, list.
		w.setColumnWeight(1,3d);
		w.setColumnWeight(2,1d);
		w.setColumnWeight(3,3d);
		JPanel optionspanel=new JPanel(w);
		optionspanel.add(new ListPanel(listA));
		optionspanel.add(new MiddlePanel());
		optionspanel.add(new ListPanel(listB));
		cp.add(optionspanel,BorderLayout.CENTER);
		
		
		cp.add(new SouthPanel(),BorderLayout.SOUTH);
	addWindowListener(new WindowAdapter() {
	    // Closing the window also saves the Used list, unlike Cancel, but it does not update the
	    // table layout.
	    public void windowClosing(WindowEvent e) {
	    	dispose();
			savePrefs();
	    }});
	
		// Nothing is selected yet, so all four buttons start disabled.
		setButtonState();
		setVisible(true);
	}

}
