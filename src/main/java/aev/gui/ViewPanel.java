/*
 * Shows orders and resends (TrackableI rows) from the selected canned query in a sortable table,
 * with a toolbar of buttons that act on the selected rows. One ArrayList, rowAL, backs everything:
 * the table model reads it, the header sort listener reorders it, refreshTable fills it from the
 * query, and selection lookups index into it. Button handlers get the selection through the table,
 * then write fields through DBUTil, call the web service client or send mail, and show any failure
 * through viewException. setButtonState enables each button for a single selection or for one or
 * more selected rows; it runs on every mouse press and release, after select-all, after a refresh
 * and at the end of construction. The button fields are created by initializers before the
 * constructor body runs; the constructor then adds them to buttonAL for the toolbar and builds the
 * table.
 */
package aev.gui;

import aev.ae.EMAIL_SENT;
import aev.ae.MAP;
import aev.ae.OrderI;
import aev.ae.PERSON;
import aev.ae.ResendI;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAddress;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheOrder;
import aev.email.MailClientFactory;
import aev.email.MailConfirmation;
import aev.email.PrintOrderI;
import aev.gui.options.ARGS;
import aev.usps.USPSShippingLabel;
import aev.usps.USPSTracking;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.EditTextFieldDialog;
import milera.ui.InputDialog;
import milera.ui.LogDialog;
import milera.util.MessageException;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;
import milera.util.TableColumnSortMouseListener;
import milera.util.XMLNode;

public class ViewPanel extends JPanel implements TreePanelI, SelectDBII{

	/**
	 * Opens an email editor for the selected row's order, filled in with the order title as
	 * subject, a greeting with the buyer name, the recipient address, the default mail domain id
	 * and a MAP built from the row, and set to the Sent folder.
	 */
	class correspondBT extends JButton implements ActionListener{
		correspondBT() {
			 super("correspond");	
			 addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			try{
				// With nothing selected tr is null, so the next call throws and the catch shows
				// the error.
				TrackableI tr=table.getSelectedTrackableI();				
				OrderI order=tr.getOrderI();
        EMAIL_SENT sent=new EMAIL_SENT();
				sent.folder="Sent";
			  sent.subject=order.getTitle();
			  sent.message="Dear "+order.getBuyerName();
			  sent.toaddress=order.RecipientEMail();
			  sent.domainid= MailClientFactory.getDefaultDomainNonNull().id;
			  MAP map=MAP.createMap(null,tr);
        new EMAILSENTeditDialog(parent,sent,map);
	    } catch(Exception e1) {viewException(e1);}
		}
	}
  /**
   * Assigns each selected row through the web service client, picking the label or no-label path
   * from the row's address workflow state.
   */
  class assignBT extends JButton implements ActionListener{	
		
		 /**
		  * Only PRINTED_LABEL and CANT_FIND rows can be assigned; any other state throws a
		  * MessageException that names the state. For example, a PRINTED_LABEL row goes through
		  * assignAddressLabel, which uploads its PDF before assigning. The service's reply is
		  * shown, then a confirmation email is sent, so a failed assignment sends no email.
		  */
		 void assign(TrackableI tr) throws Exception
		   {		     
		     String s;
		     int wf=tr.getAddressWF();
		     if(wf==WorkFlowAddress.PRINTED_LABEL)
		     	s=assignAddressLabel(tr);
		     else if(wf==WorkFlowAddress.CANT_FIND)
		     	s=assignNoAddressLabel(tr);
		     else 
		     	throw new MessageException("incorrect state "+new WorkFlowAddress().getValue(wf).name);
		     StringHelper.ShowInformationMessage(s);	
		     MailConfirmation.send(tr,MailConfirmation.emailconf);
		      			    		      
	     }
		
		 /**
		  * For rows whose address could not be found; a row that already has a non-empty tracking
		  * number is refused here.
		  */
		 String assignNoAddressLabel(TrackableI tr) throws Exception
		  {
		  	if(StringHelper.hasValue(tr.getTrackingNumber()))
		  		throw new RuntimeException("has tracking number");
		  	myserviceclient ws=myserviceclient.getDefaultClient();
		  	  return ws.assignButNotrackingNumber(tr);
		  }
		  
		 /**
		  * Only checks the tracking number for null, then finds the label PDF by that number. A
		  * missing or unreadable file stops the method before any service call. The upload happens
		  * before assign so the service already holds the label when the row is assigned.
		  */
		 String assignAddressLabel(TrackableI tr) throws Exception
		  {
		  	if(tr.getTrackingNumber()==null)
		  		throw new RuntimeException("no tracking number");
		  	
		  	File pdffile=USPSShippingLabel.getLabelFile(tr.getTrackingNumber());
		  	if(!pdffile.canRead()) 
		  		throw new RuntimeException("cant read PDF file");
		  	
		  	myserviceclient ws=myserviceclient.getDefaultClient();	
	      ws.uploadShippingLabel(tr.getTrackingNumber(),pdffile);
	      	
	      return ws.assign(tr);
		  }
		  
		  assignBT() {
		      super("Assign"); addActionListener(this);
		  }
		/**
		 * The for loop's body is just the try, so a failing row is shown and the loop goes on to
		 * the next row; updateUI runs once, after all rows.
		 */
		public void actionPerformed(ActionEvent e) {
			TrackableI trs[]=table.getSelectedTRows();
			for(int i=0;i<trs.length;i++)
	     try{
	      assign(trs[i]);
	      } catch(Exception e1) {viewException(e1);}
	      
	      table.updateUI();			
		}
	     
	}
		   
  /**
   * Cancels the selected order after asking for a reason; a null reply (dialog dismissed) returns
   * with nothing written.
   */
  class cancelBT extends myJButton implements ActionListener{	
		 cancelBT() {
		 	 super(Icons.Cancel,"Cancel order"); addActionListener(this);
		 }
		 public void actionPerformed(ActionEvent e){
				try{
        TrackableI tr=table.getSelectedTrackableI();		    				      	 
 			  String cancelledreason=JOptionPane.showInputDialog(parent,"Please enter reason for cancelling");
				if(cancelledreason==null)
					return;
			  // The reason is written before the date, so it is kept even if the date update below
			  // throws. Casting a resend row to OrderI throws, and the catch shows it.
			  DBUTil.update((OrderI)tr,"cancelledreason",cancelledreason);
				DBUTil.updateFinalField((OrderI)tr,"cancelleddate",StringHelper.NOW(),"Already cancelled");
	    	} catch(Exception e1) {viewException(e1);}
		 }
  } 
   
   /**
    * Asks the persons panel to reload itself.
    */
   class refreshBT extends myJButton implements ActionListener{	
		 refreshBT() {
		   super(Icons.Refresh,"Refresh table");
		   addActionListener(this);
		 }
		 public void actionPerformed(ActionEvent e)
		  {
		    try{
		    	MainUI.panelPERSONS.refreshMe();
		    }catch (Exception e1)   {viewException(e1);}
		 
		  }
  }
  /**
   * Opens the selected row's own view through editRow.
   */
  class editBT extends myJButton implements ActionListener
  { 
		editBT() 
		{
		    super(Icons.Edit,"View / Edit order"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e)
		{
				try{
    			editRow();
				} catch(Exception e1) {viewException(e1); }
		}
  } 
   
  /**
   * Opens a text editor bound to the selected row's notes field.
   */
  class editnotesBT extends myJButton implements ActionListener
  {
		editnotesBT() {
		   super(Icons.Notes,"Edit Notes for order"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e)
			{
				 try{
					 TrackableI tr=table.getSelectedTrackableI();
			     new EditTextFieldDialog(myMileRaExample.m,parent,tr,"notes");			
	     } catch(Exception e1) {viewException(e1);}
		}
  }
  
  /**
   * Sends a confirmation email to each selected order.
   */
  class emailconfBT extends myJButton implements ActionListener{
		emailconfBT() {
		   super(Icons.EmailConfirm,"Send a confirmation email"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
  	  TrackableI rows[]=table.getSelectedTRows();
			try{
			  for(int i=0;i<rows.length;i++){
			  	// The loop stops at the first resend row; emails to rows before it have already
			  	// gone out.
			  	if(!(rows[i] instanceof  OrderI))
			  			throw new MessageException("Cant send confirmation Emails for Resends. \nWe can only send shipping emails");
			   	MailConfirmation.send(rows[i],MailConfirmation.emailconf);			 
			  }
	     }catch (Exception e1) {viewException(e1);}
		} 
  }
  
  /**
   * Sends the shipped email to each selected row, orders and resends alike; the first exception
   * skips the remaining rows.
   */
  class emailshippedBT extends myJButton implements ActionListener{
		emailshippedBT() {
		   super(Icons.EmailShipped,"Send an email, with tracking information"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
  	  TrackableI rows[]=table.getSelectedTRows();
			try{
			  for(int i=0;i<rows.length;i++) {
			   	MailConfirmation.send(rows[i],MailConfirmation.emailshipped);
			   	
			  }
	     }catch (Exception e1) {viewException(e1);}
		}
  }
  	
  /**
   * Opens the feedback dialog; only OrderI rows are accepted.
   */
  class feedbackBT extends JButton implements ActionListener {
		feedbackBT() {
		   super("Feedback"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
      try{
    	  TrackableI tr=table.getSelectedTrackableI();
    	  if(!(tr instanceof OrderI))
					throw new RuntimeException("Add feedback to order");
			  new AddFeedBackDialog((OrderI)tr);
   	   }catch (Exception e1) {viewException(e1);}
		}
   }
  /**
   * Stamps packageddate with the current time through updateFinalField.
   */
  class packagedBT extends myJButton implements ActionListener{
		packagedBT() {
			super(Icons.Packaged,"Mark order as packaged"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
      try{
             TrackableI tr=table.getSelectedTrackableI();
            DBUTil.updateFinalField(tr,"packageddate",StringHelper.NOW(),"Already packaged");

		    } catch(Exception e1) {viewException(e1);}
		}
  }
  
  combineBT combineBT=new combineBT();
  /**
   * Puts the selected rows into one shipment by giving all of them the single tracking number that
   * one or more of them already carry.
   */
  class combineBT extends myJButton implements ActionListener {
		 combineBT() {
	          super(Icons.Combine,"Combine orders"); addActionListener(this);
	   }
	   public void actionPerformed(ActionEvent e) {
	      try{
	      	TrackableI trs[]=table.getSelectedTRows();
	      	// Combining needs at least two selected rows.
	      	if(trs.length<2 )
	      		throw  new MessageExceptionHTML("Please select at least 2 orders to Combine");
	      		HashSet hs=new HashSet();
	      		HashSet emailAddressHS=new HashSet();
	      		HashSet deliverAddressHS=new HashSet();
	      		for(int i=0;i<trs.length;i++){
	      			TrackableI tr=trs[i];	      			
	      			// A First Class service on any row asks for confirmation; answering anything
	      			// but yes returns before any write, because writes only happen in the second
	      			// loop.
	      			if(tr.getUSPSServiceType()!=null && tr.getUSPSServiceType().startsWith("First"))
	      			if(JOptionPane.showConfirmDialog(parent,"Warning,  USPS service is First Class\n\n Continiue?","",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
	      				return;
	      			OrderI order=tr.getOrderI();

	       			String tracknumber=tr.getTrackingNumber();
	      			// The two sets gather distinct email addresses and delivery addresses
	      			// (address1~address2~city~zip5); after the loop each must hold exactly one
	      			// value. For example, two orders with the same street and zip but different
	      			// emails give emailAddressHS size 2 and are refused.
	      			emailAddressHS.add(order.RecipientEMail());
	      			deliverAddressHS.add(order.getToAddress1()+"~"+order.getToAddress2()+"~"+order.getToCity()+"~"+order.getToZip5());
	      			// Only non-empty tracking numbers count, so rows without a number can join a
	      			// row that has one.
	      			if(StringHelper.hasValue(tracknumber))
	      			 hs.add(tracknumber);
	      		}
	      		if(emailAddressHS.size()>1)
	      			throw new RuntimeException("different email address");
	      		if(deliverAddressHS.size()>1)
	      			throw new RuntimeException("different  addresses");
	      		// Exactly one distinct tracking number is allowed: none, or two different ones,
	      		// stops the combine.
	      		if(hs.isEmpty())
	      			throw new RuntimeException("one order must have a tracking number to combine");
	      		if(hs.size()>1)
	      			throw new RuntimeException("Multiple Tracking numbers assigned, cant combine");
	      		// The set now holds one element, which is the shared number.
	      		String trackingnumber=(String)hs.toArray()[0];
	      		StringBuffer sb=new StringBuffer();
	      		sb.append("Orders Combined in the same Shipment\n\n");
	      		for(int i=0;i<trs.length;i++){
	      				TrackableI tr=trs[i];
	      				String tt=tr.getTrackingNumber();
	      				// Checks each row again as it is written; rows earlier in the array are
	      				// already updated when this throws.
	      				if(StringHelper.hasValue(tt) && !tt.trim().equals(trackingnumber))
	      					throw new RuntimeException("different tracking numbers");
		       			OrderI order=tr.getOrderI();
	      				 // Each row gets the shared number, combine set to the row count (three
	      				 // selected rows each get combine=3), and its address workflow set to
	      				 // PRINTED_LABEL.
	      				 DBUTil.update(tr,"TrackingNumber",trackingnumber);
	      				 DBUTil.update(tr,"combine",new Integer(trs.length));
	      				 DBUTil.update(tr,"addresswf",new Integer(WorkFlowAddress.PRINTED_LABEL));
	      				 sb.append(tr.getOrderId()+"    email="+order.RecipientEMail()+"    Zip="+ order.getToZip5() +"    Trackingnumber="+trackingnumber+"\n");
	      				 
	      		}
	      		// The summary lists one line per row with its order id, email, zip and the shared
	      		// tracking number.
	      		StringHelper.ShowInformationMessage(parent,sb.toString());
	          table.updateUI();
	      } catch(Exception e1) {viewException(e1);}
	    }
    
  }
   
  /**
   * Stamps posteddate and then sends the shipped email; if the date update throws, no email is
   * sent.
   */
  class postedBT extends myJButton implements ActionListener{
		postedBT() {
			super(Icons.Posted,"Mark order as posted"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
      try{
             TrackableI tr=table.getSelectedTrackableI();
            DBUTil.updateFinalField(tr,"posteddate",StringHelper.NOW(),"Already posted");
            MailConfirmation.send(tr,MailConfirmation.emailshipped);
		    } catch(Exception e1) {viewException(e1);}
		}
  }
  
  /**
   * Sets refunded to true on each selected row; a resend row fails the OrderI cast, which stops
   * the loop and is shown.
   */
  class refundedBT extends myJButton implements ActionListener{
		refundedBT() {
			super(Icons.refund,"Mark order as refunded"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
  	  TrackableI rows[]=table.getSelectedTRows();
			try{
			  for(int i=0;i<rows.length;i++)
			   	DBUTil.update((OrderI)rows[i],"refunded",Boolean.TRUE);
	     }
   catch (Exception e1) {viewException(e1);}
		}
  }
  
  
  /**
   * Creates a resend for the selected row's order with a reason from the user; a null reply
   * (dialog dismissed) returns.
   */
  class resendBT extends myJButton implements ActionListener {
		resendBT() {
			super(Icons.Resend,"Resend an order"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
		try{
			TrackableI tr=table.getSelectedTrackableI();
		  String reason=InputDialog.showInputDialog(parent,"Enter reason for resending the order.", "Resend");
		  if(reason==null)
		  	return;
		  if(reason==null)
		  	throw new MessageException("Enter a valid reason for resending the product.");
		  	// The resend is built from the row's order, so choosing a resend row makes another
		  	// resend of the same order.
		  	ResendI resend=tr.getOrderI().createresend(reason);
			resend.insert();
			// Reloading runs the current query again so the new resend appears in the table.
			load();
			
	    } catch(Exception e1) {viewException(e1);}
		}
  }
  /**
   * Selects every row in the table.
   */
  class selectALLBT extends myJButton implements ActionListener{	
	 selectALLBT() {
		 super(Icons.SelectAll,"Select all rows");
		 addActionListener(this);
	 }
     public void actionPerformed(ActionEvent e)
     {
      try{
      	table. selectAll();
      	// selectAll fires no mouse event, so button state must be updated here by hand.
      	setButtonState();
      	}catch (Exception e1)   {viewException(e1);}
     }
   }
  
   
  /**
   * Tracks only the selected rows that have a tracking number; if none do, a message is shown and
   * nothing is sent to USPS.
   */
  class trackBT extends myJButton implements ActionListener{
		 trackBT() {
		 	 super(Icons.Tracking,"Track an order via USPS"); addActionListener(this);
		 }
		 public void actionPerformed(ActionEvent e) {
      try{
      	TrackableI trs[]=table.getSelectedTRows();
      	ArrayList al=new ArrayList();
      	for(int i=0;i<trs.length;i++)
      		if(StringHelper.hasValue(trs[i].getTrackingNumber()))
      			al.add(trs[i]);
      	if(al.size()==0) {
      		StringHelper.ShowInformationMessage(MainUI.mainui,"Selected orders did not have a tracking number");
      		return;
      	}
      	// Errors from tracking go to a log dialog rather than viewException.
      	USPSTracking.track(CariServer.getDefaultServer(),parent,al);
          table.updateUI();
	    } catch(Exception e1) {LogDialog.showException(myMileRaExample.m,parent,e1);}
		}
  }
  
  /**
   * Unassigns the selected row through the web service client and shows the text it returns.
   */
  class unassignBT extends JButton implements ActionListener {
		unassignBT() {
		   super("UnAssign"); addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			try{
			  TrackableI tr=table.getSelectedTrackableI();
			  myserviceclient ws=myserviceclient.getDefaultClient();
			  String str=ws.unassign(tr);
			  StringHelper.ShowInformationMessage(str);
	      } catch (Exception e1) {viewException(e1);}
		}
  }
  /**
   * Writes the selected order as an HTML page and opens it in the HTML viewer.
   */
  class printInvoiceBT extends myJButton implements ActionListener{
		printInvoiceBT() {
			 super(Icons.Invoice,"Print order");  addActionListener(this);
		}
		  public void actionPerformed(ActionEvent e){
		      try {
		      	TrackableI row=table.getSelectedTrackableI();
						File file;
		      	// A row with a tracking number is printed to <trackingnumber>.html in the shipping
		      	// directory, otherwise to <orderId>.html in the temp directory.
		      	if(StringHelper.hasValue(row.getTrackingNumber()))
		      	 file=new File(AEVUtil.getShippingFileDir(),row.getTrackingNumber()+".html");
		      	else
		      		file=new File(AEVUtil.getTempDir(),row.getOrderId()+".html");
		      	// The parent folder is created so that FileWriter can create the file; the
		      	// shipping folder is created as well, whichever path was chosen.
		      	file.getParentFile().mkdirs();
		      	AEVUtil.getShippingFileDir().mkdirs();
		      	PrintWriter pw=new PrintWriter(new FileWriter(file));
		        PrintOrderI pr=new PrintOrderI(pw,row.getOrderI());
		          pr.print();
		          // Closing flushes the PrintWriter, so the viewer opens a complete file.
		          pw.close();
		          System.out.println("created "+file);
		          AEVUtil.viewFileinHTMLViewer(file);
		      }catch (Exception e1) 
			  {viewException(e1);}
		
		 }	
  }
  /**
   * A toolbar button with an icon and a tooltip and no text.
   */
  class myJButton extends JButton{
  	myJButton(ImageIcon icon,String tooltiptext) {
  		 super(icon); setToolTipText(tooltiptext);
  	}
  }
  /**
   * Prints the USPS address label for the selected row; errors are shown and their stack trace
   * printed.
   */
  class addressLabelBT extends myJButton implements ActionListener{	
	 addressLabelBT() {
	 	 super(Icons.ShipLabel,"Print Address Label");  addActionListener(this);
	 }
	 public void actionPerformed(ActionEvent e){
    try{
      	TrackableI tr=table.getSelectedTrackableI();
      	USPSShippingLabel.printLabel(MainUI.mainui,tr);
    }catch (Exception e1) {
    	StringHelper.showException(parent,e1);
    	e1.printStackTrace();
    }
	}
   }
  
  locateDialogBT locateDialogBT=new locateDialogBT();
  static String QBname;
  /**
   * The locate dialog is built once, when the button is made, and shown again on each click, so it
   * keeps its state between uses.
   */
  class locateDialogBT extends myJButton implements ActionListener{
    LocateDialog ld;
    locateDialogBT() {
      super(Icons.Locate,"locate an order");
      ld=new LocateDialog(ViewPanel.this);
      addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
      ld.setVisible(true);
    }
  }
  
/**
 * Returns null when no row is selected.
 */
public DBRowI getSelectedDBI() { return table.getSelectedTrackableI();}
/**
 * Titles the panel with the person's name, or "ALL" when the panel is not tied to a person.
 */
public String getTitle() { if(person==null) return "ALL";return person.personname;}

HashMap qbNameHM=new HashMap();
  /**
   * The row list shared by the model, the sorter and refreshTable. Selection lookups use the
   * table's row indices directly as indices into this list.
   */
  ArrayList rowAL=new ArrayList();

  class Table extends DragTable implements MouseListener{
  	// sorts the rows by the clicked header column, toggling the direction on each click
  	class lTableColumnSortMouseListener implements MouseListener, Comparator{
  		/**
  		 * Both start at 1; the first header click flips sortdirection to -1. The flip happens on
  		 * every click, even on a new column: clicking column 3 sorts with -1, then clicking column
  		 * 5 sorts with 1.
  		 */
  		int sortdirection=1;
  		int sortcolumn=1;
  		public lTableColumnSortMouseListener() {}
  		public void mouseClicked(MouseEvent e) {
  			sortcolumn=table.columnAtPoint(e.getPoint());
  			sortdirection=-sortdirection;
  			System.out.println("sort table sortcolumn: "+sortcolumn);
  			System.out.println("sort table sortdirection: "+sortdirection);
  			Collections.sort(rowAL,this);
  			table.updateUI();
  		}
  		/**
  		 * Compares the raw, unformatted field values of the sort column; any exception makes the
  		 * pair count as equal, so the sort still finishes.
  		 */
  		public int compare(Object o1,Object o2) {
  			try{
  				Object s1=AEVUtil.getTableField((TrackableI)o1,sortcolumn,"DONT_FORMAT");
  				Object s2=AEVUtil.getTableField((TrackableI)o2,sortcolumn,"DONT_FORMAT");
  				return (int)(sortdirection*TableColumnSortMouseListener.compareforSort(s1,s2));
  			}catch (Exception e) {e.printStackTrace(); return 0;}
  		}
  		public void mousePressed(MouseEvent e) {}
  		public void mouseReleased(MouseEvent e) {}
  		public void mouseEntered(MouseEvent e) {}
  		public void mouseExited(MouseEvent e) {}
  	}
  	/**
  	 * Each call builds a new model, so the column names are read again from
  	 * AEVUtil.getColumnNames. Column 0 gets the component renderer and a width capped at 50, and
  	 * rows are 30 pixels high.
  	 */
  	public void updateLayout() {  		
  	  setModel(new Tabelmodel());
  	   setComponentRenderer(0);
  	   setColumnWidth(0,50);
  		setRowHeight(30);
  	}
  	  showFieldsBT showFieldsBT=new showFieldsBT();
	  popupmenu popupmenu=new popupmenu();
	  class popupmenu extends JPopupMenu{
	   	 popupmenu(){
            add(showFieldsBT);
                 
	       }
     	}
	/**
	 * Returns null when no row is selected; callers rely on their catch blocks for that case.
	 */
	TrackableI getSelectedTrackableI(){
	    int r=getSelectedRow();if(r<0) return null;
	    return (TrackableI)rowAL.get(r);	   
	  }
	  
  /**
   * Returns the selected rows in table order, or an empty array when none are selected.
   */
  TrackableI[] getSelectedTRows(){
  	  ArrayList al=new ArrayList();
  	  int rows[]=getSelectedRows();
  	  for(int i=0;i<rows.length;i++){
	    TrackableI tr=(TrackableI)rowAL.get(rows[i]);	
	    al.add(tr);
  	  }
  	  return (TrackableI[])al.toArray(new TrackableI[0]);
  }
   
 
   /**
    * Setting both the maximum and the preferred width keeps the column at this width.
    */
   public void setColumnWidth(int column,int width) {
      TableColumn col=getColumnModel().getColumn(column);
      col.setMaxWidth(width);
      col.setPreferredWidth(width);
    }

  /**
   * Loads and caches the full order for each selected row, then repaints so the cached fields
   * show. setButtonState shows this item only while a selected resend has no cached order.
   */
  class showFieldsBT extends JMenuItem implements ActionListener{
      showFieldsBT() { super("Show Details"); addActionListener(this); }
      public void actionPerformed(ActionEvent evt) {
      	try{
      		TrackableI rows[]=getSelectedTRows();      		
        	for(int i=0;i<rows.length;i++){
        		TrackableI tr=rows[i];      		
        		CacheOrder.getOrderfromTrackableNonNull(tr);      		
      		}
      	} catch (Exception e) { e.printStackTrace();StringHelper.showException(MainUI.mainui,e);}
      	table.updateUI();
      }
      }
    
	  /**
	   * Allows several ranges of rows to be selected. Header clicks sort rowAL, and updateLayout
	   * installs the first model.
	   */
	  Table(ArrayList rowAL,JFrame parent,TreePanelI tp) {
	  	super(null,rowAL,parent,tp);
	  	setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	    addMouseListener(this);
	    getTableHeader().addMouseListener(new lTableColumnSortMouseListener());
		  updateLayout();
		  popupmenu.add(showFieldsBT);
		}
			
		
		/**
		 * At the table level only column 0, the icon column, can be edited.
		 */
		public boolean isCellEditable(int row,int col) { if(col==0)  return true; return false; }
		  public void mouseClicked(MouseEvent arg0) {
		   
		    // A double click opens the row's view; its errors are only printed.
		    if(arg0.getClickCount()==2) 
		  		try{ editRow();
		     } catch(Exception e) {e.printStackTrace();}
		  	}
		  public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			/**
			 * Press is passed on to release, so the button state and the popup check run on both.
			 * Which of the two events is the popup trigger depends on the platform.
			 */
			public void mousePressed(MouseEvent arg0) {mouseReleased(arg0);}
			public void mouseReleased(MouseEvent e) {
				setButtonState();
				 if(e.isPopupTrigger() ){
					 popupmenu.show(e.getComponent(),e.getX(),e.getY());
				 }
			}
			/**
			 * Runs the selected canned query with rowAL and the panel's person, then shows the
			 * query name and rowAL's size in the frame title; for example, a query named Q that
			 * leaves 42 rows gives "Q   42".
			 */
			public void refreshTable() throws mySQLException {
				CannedQueryPanel.query sel=CannedQueryPanel.selectedQuery;
				System.out.println("refreshTable() Table A "+sel);	
				// The selection is cleared first because its indices would point at other rows
				// once the list changes; with no query selected the method stops after clearing.
				table.clearSelection();
				if(sel==null)
					return;
				ArrayList al=sel.CQ.run(rowAL,person);
	      // In multi-user mode the persons panel gets stats for the rows the query returned.
	      if(ARGS.isMultiUser())
	      	MainUI.panelPERSONS.updateStats(al);
       table.updateUI(); parent.setTitle(sel.CQ.getName()+"   "+rowAL.size());
       setButtonState();

			}		  
		}
 /**
  * Reads rowAL live on every call, so updateUI is enough to show changes to the list. The column
  * names are taken once, when the model is made, which is why updateLayout builds a new model.
  */
 class Tabelmodel extends AbstractTableModel{
	   String colnames[]=AEVUtil.getColumnNames();
	     public Object getValueAt(int r,int c) {
		     try {
		    	 TrackableI tr=(TrackableI)rowAL.get(r);
		    	 // A cell whose value cannot be read is printed as an error and shown empty.
		    	 return AEVUtil.getTableField(tr,c,null);
		    	}catch (Exception e) 
		    	{e.printStackTrace();}
	     return null;
	     }
	     public String  getColumnName(int index) {return colnames[index];}
	     public Class getColumnClass(int index){
	     	// Column 0 is typed as Icon so it is drawn as an image; every other column is text.
	     	if(index==0) return Icon.class;
	     	return String.class;
	     }
	     
	     public boolean isCellEditable() {return true;
	     }
	     public boolean isCellEditable(int r, int c){return false;
	     }
	     public int getColumnCount(){return  colnames.length;
	     }
	     public int getRowCount(){return rowAL.size();
	     }	     
    }
  
 
  interface ActionI{
  	void run(TrackableI tr) throws Exception;
  }
  /**
   * Shows the error in a dialog over the main frame.
   */
  void viewException(Throwable e) {
	    StringHelper.showException(parent,e);
	  }
  /**
   * Opens the selected row's own view; with no selection the null row throws and the error is
   * shown.
   */
  void editRow() {
	  try{
	  	TrackableI tr=table.getSelectedTrackableI();
	   tr.view(parent);
	  } catch(Exception e) {viewException(e); }
	}
   
  /**
   * buttonAL order is the toolbar order; assign and unassign are added only in multi-user mode.
   * parent is set before the table is built because the Table constructor takes it. The last call
   * disables the single- and multi-row buttons while the table is still empty.
   */
  ViewPanel(MainUI.PanelM_PERSONS panelb,PERSON person) {
	   buttonAL.add(editBT);
	   buttonAL.add(editnotesBT);
	   buttonAL.add(locateDialogBT);
   	   buttonAL.add(addressLabelBT);
   	   if(ARGS.isMultiUser()){
   	   	buttonAL.add(assignBT);
   	    buttonAL.add(unassignBT);
   	   }
   	   buttonAL.add(ViewedprintOrdersBT);   	   
   	   buttonAL.add(packagedBT);
   	   buttonAL.add(emailconfBT);
   	   buttonAL.add(emailshippedBT);
   	   buttonAL.add(postedBT);
   	   
   	   buttonAL.add(resendBT);
   	   buttonAL.add(cancelBT);
   	   buttonAL.add(trackBT);
   	   buttonAL.add(combineBT);
	   buttonAL.add(selectALLBT);
  	   setLayout(new BorderLayout());
   	   parent=MainUI.mainui;
  	   this.panelb=panelb;
  	   this.person=person;
  	   table=new Table(rowAL,parent,this); 
  	   add(new JScrollPane(table), BorderLayout.CENTER);  
  	   setButtonState();
	}
   
   /**
    * single means exactly one row is selected and multi means one or more. With three rows
    * selected, the email, track and assign buttons are enabled, while edit, notes, resend, posted,
    * cancel, packaged, print, label, unassign, feedback and correspond are disabled.
    */
   void setButtonState()
   {   
   	   TrackableI trs[]=table.getSelectedTRows();
   	   // Show Details is hidden first and shown again only if some selected resend has no cached
   	   // order.
   	   table.showFieldsBT.setVisible(false);
   	   for(int i=0;i<trs.length;i++){
   	   	 if(trs[i] instanceof ResendI){
   	   		if(CacheOrder.getOrderifCached((ResendI)trs[i])==null)
   	   		table.showFieldsBT.setVisible(true);
   	   	}
   	   }
  	   boolean single=( trs!=null && trs.length==1);
  	   boolean multi=( trs!=null && trs.length>0);
  	   selectALLBT.setEnabled(!rowAL.isEmpty());
  	   resendBT. setEnabled(single);
  	   emailshippedBT. setEnabled(multi);
  	   emailconfBT.setEnabled(multi);
  	   leaveFeedBackBT.setEnabled(single);
  	   postedBT.setEnabled(single);     
       editnotesBT.setEnabled(single);  
 	   cancelBT.setEnabled(single);  
 	   editBT.setEnabled(single);
   	   packagedBT.setEnabled(single);
   	   trackBT.setEnabled(multi);
   	   addressLabelBT.setEnabled(single);
   	   ViewedprintOrdersBT.setEnabled(single);
       selectALLBT.setEnabled(!rowAL.isEmpty());
   	   assignBT.setEnabled(multi);
   	   unassignBT.setEnabled(single);
   	   correspondBT.setEnabled(single);
   }
  /**
   * Builds a SQL condition on the person id, e.g. " and  person= 7", or null when the panel is not
   * tied to a person.
   */
  String getWP() {
  	if(person==null)  return null;
  	 return " and  person= "+person.id;
  }
  
  XMLNode root=new XMLNode("Query");
 
  
  /**
   * The persons panel that created this view, returned by getPanelB.
   */
  private final MainUI.PanelM_PERSONS panelb;


  /**
   * Lays out the table and then runs the query, so the new model is in place before the rows are
   * loaded.
   */
  public void load() throws mySQLException {
    // Columns chosen in Select Columns while another panel was showing are laid out here.
    table.updateLayout();
    table.refreshTable();
 }

  public MainUI.PanelB getPanelB() { return panelb;
  }

   /**
    * The main frame, set in the constructor and used as the owner of every dialog.
    */
   final JFrame parent;
   Table table;
    /**
     * Null means the panel shows rows for all persons.
     */
    public final  PERSON person;
  assignBT assignBT=new assignBT();
  cancelBT cancelBT=new cancelBT();
  editBT editBT=new editBT();
  editnotesBT editnotesBT=new editnotesBT();
  emailconfBT emailconfBT=new emailconfBT();
  emailshippedBT emailshippedBT=new emailshippedBT();
	feedbackBT leaveFeedBackBT=new feedbackBT();
  packagedBT packagedBT=new packagedBT();
  
  postedBT postedBT=new postedBT();
  resendBT resendBT=new resendBT();
  selectALLBT selectALLBT=new selectALLBT();
  Border selectborder=new LineBorder( Color.blue,3);
  trackBT trackBT=new trackBT();
  unassignBT unassignBT=new unassignBT();
  printInvoiceBT ViewedprintOrdersBT=new printInvoiceBT();
  addressLabelBT addressLabelBT=new addressLabelBT();
  correspondBT correspondBT=new correspondBT();
  /**
   * Filled in the constructor; getToolBarButtons returns this same list, not a copy.
   */
  ArrayList buttonAL=new ArrayList();
  public List getToolBarButtons()
  {return  buttonAL; }
  

}
