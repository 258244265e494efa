/*
 * Shows a dialog for editing an order's feedback, with six radio buttons for a score from 0 to 5
 * and a text area for the feedback text, both prefilled from the order. Save writes the chosen
 * score and the text back through DBUTil and closes the dialog. Cancel or closing the window
 * discards the edits. The constructor lays out the content and makes the dialog visible itself, so
 * creating one is enough to show it.
 */
package aev.gui;

import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import milera.jdbc.DBUTil;
import milera.util.StringHelper;

public class AddFeedBackDialog extends JDialog
{
	class SouthPanel extends JPanel
	{
    	  class saveBT extends JButton implements ActionListener
		  {
		  	saveBT()
		  	{
		  		super("Save");
		  		addActionListener(this);
		  	}
		  	public void actionPerformed(ActionEvent e)
		  	{
		  		 try{
		  		 		// If no radio button is selected, as when the order's stored score lies
		  		 		// outside 0..5, getSelection() returns null and the failure goes to the
		  		 		// catch below.
		  		 		String actioncommand =bg.getSelection().getActionCommand();
		  		 		StringHelper.assertnonNull(actioncommand);
		  		 		Integer i=new Integer(actioncommand);		  		 		
		  		 		DBUTil.update(order,"feedbackscore",i);
		  		 		DBUTil.updateClob(order,"feedback",jta.getText());
		  		 		// The dialog is disposed only after both updates return, so any failure
		  		 		// leaves it open with the error shown and the edits still in place.
		  		 		dispose();
		  		 	}catch (Exception ee)
		  		 	{
		  		 		ee.printStackTrace();
		  		 		StringHelper.showException(AddFeedBackDialog.this,ee);		  		 		
		  		 	}
		  		
		  	}
		  	
		  }		 
    	  class cancelBT extends JButton implements ActionListener
		  {
		  	cancelBT()
		  	{
		  		super("Cancel");
		  		addActionListener(this);
		  	}
		  	public void actionPerformed(ActionEvent e)
		  	{
		  		 // Disposes without touching the database, so edits in the dialog are dropped.
		  		 dispose();
		  	}
		  	
		  }		 		
		  
		SouthPanel()
		{	
			add(new saveBT());

			add(new cancelBT());	
		}	
	}
	JTextArea jta=new JTextArea();
	final OrderI order;
	public static void main(String argv[])
	{
		// Builds a sample order in memory so the dialog can be opened on its own; Save still
		// writes through DBUTil.
		AMAZON_ORDER ad=new AMAZON_ORDER();
		ad.OrderId="111";
		ad.BuyerName="aaa";
		ad.feedbackscore=4;
		new AddFeedBackDialog(ad);		
	}
	ButtonGroup bg=new ButtonGroup();
	AddFeedBackDialog(final OrderI order)
	{			
		setTitle("Add FeedBack  "+order.getOrderId()+"   "+order.getBuyerName()+"  "+order.getTitle());
		this.order=order;	
		jta.setText(order.getFeedback());
		final Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil.getPrefs().setBounds(this,0,0,500,500);
		JPanel northpanel=new JPanel();
		// one radio button per feedback score 0..5; the action command carries the score
		for(int i=0;i<=5;i++)
		{
			final JRadioButton yb=new JRadioButton(""+i);	
			// Preselects the button whose number equals the stored score, so a score of 4 selects
			// the fifth button; the ButtonGroup keeps at most one selected.
			if(i==order.getFeedBackScore()) yb.setSelected(true);
			
		    bg.add(yb);	
		    northpanel.add(yb);	
		    yb.setActionCommand(i+"");
		}

		cp.add(northpanel,BorderLayout.NORTH);
		cp.add(new JScrollPane(jta), "Center");
		cp.add(new SouthPanel(), BorderLayout.SOUTH);
		setButtonState();
		// Closing the window behaves like Cancel and saves nothing.
		addWindowListener(new java.awt.event.WindowAdapter(){public void windowClosing(WindowEvent e){dispose();}});
		setVisible(true);
	}
	void setButtonState()
	{
		// no buttons depend on state here
	}
	
}
