/*
 * Modal, read-only view of one MESSAGE showing sender name, send time, subject and body. Its reply
 * button opens MESSAGEnewDialog on a reply built from this message.
 */
package aev.gui;

import aev.ae.MESSAGE;
import aev.ae.PERSON;
import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class MESSAGEviewDialog  extends JDialog  {


	public MESSAGEviewDialog(JDialog parent, MESSAGE message) throws mySQLException {
		super(parent,true);
		init(message);
	}
	public MESSAGEviewDialog(JFrame parent, MESSAGE message) throws mySQLException {
		super(parent,true);
		init(message);
	}

	/**
	 * Shared by both constructors after the modal super call; setVisible at the end blocks, so the
	 * constructors return only once the dialog closes.
	 */
	void init(MESSAGE message) throws mySQLException{
		setTitle("Message ");
		this.message=message;
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil.getPrefs().setBounds(this,0,0,600,650);
		myNorthPanel northPanel=new myNorthPanel();

		// Two-digit month and day, four-digit year, then 24-hour hours and minutes.
		SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy HH:mm");

		northPanel.addLine("From",PERSON.getPERSONNonNULL(message.personfrom).personname);
		northPanel.addLine("Date",sdf.format(message.whensent));
		northPanel.addLine("Subject",message.subject);
		cp.add(northPanel,BorderLayout.NORTH);
		cp.add(new JScrollPane(new JTextArea(message.notes)),BorderLayout.CENTER);
		cp.add(new SouthPanel(),BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
		
	}
	class SouthPanel extends JPanel{
		SouthPanel(){
			add(new replyBT());
			add(new cancelBT());
		}
	}
	class replyBT  extends JButton implements ActionListener{
		replyBT(){
			super("Reply");
			addActionListener(this);
		}
		/**
		 * The reply dialog is parented to the main window rather than this one and is modal, so
		 * this call returns only after the reply is saved or cancelled. Errors from building the
		 * reply are shown over this dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				MESSAGE reply = message.createReply("\n");
				new MESSAGEnewDialog(MainUI.mainui, reply);
			}catch (Exception e1){
				StringHelper.showException(MESSAGEviewDialog.this,e1);
			}
		}
	}
	class cancelBT extends JButton implements ActionListener{
		cancelBT(){
			super("cancel");addActionListener(this);
		}
		public void actionPerformed(ActionEvent e){
			dispose();
		}
		
	}
	private MESSAGE message;
	
	

	
	
	
}
