/*
 * Modal editor for a prepared MESSAGE. Subject and body start from the message, and save copies
 * the edited text back. It then stamps ADMIN as sender with the current time and inserts the
 * message.
 */
package aev.gui;

import aev.ae.MESSAGE;
import aev.ae.PERSON;
import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class MESSAGEnewDialog  extends JDialog  {


	/**
	 * The recipient lookup for the title can throw before any component is built. setVisible at
	 * the end blocks until the modal dialog closes.
	 */
	public MESSAGEnewDialog(JFrame parent, MESSAGE message) throws mySQLException {				
		setModal(true);
		this.message=message;
		setTitle("new Message to "+PERSON.getPERSONNonNULL(message.personto).personname);
		this.parent=parent;
		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		AEVUtil.getPrefs().setBounds(this,0,0,600,650);
		// A newline follows the existing notes; save trims it off again with any other surrounding
		// whitespace.
		messageJTA.setText(message.notes + "\n");
		subjectTF.setText(message.subject);
		myNorthPanel northPanel=new myNorthPanel();
		northPanel.addLine("Subject",subjectTF);
		cp.add(northPanel,BorderLayout.NORTH);
		cp.add(new JScrollPane(messageJTA),BorderLayout.CENTER);
		cp.add(new SouthPanel(),BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		    	dispose();
		     }
		});		
		setVisible(true);
	}


	JTextArea messageJTA=new JTextArea();
	JTextField subjectTF=new JTextField();

	
	class SouthPanel extends JPanel{
		SouthPanel(){
			add(new saveBT());
			add(new cancelBT());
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

	class saveBT extends JButton implements ActionListener{
		saveBT(){
			super("save");addActionListener(this);
		}
		/**
		 * Only the body is trimmed, not the subject. If insert throws, the dialog stays open with
		 * the text intact and the error is shown over the parent frame.
		 */
		public void actionPerformed(ActionEvent e){
			try {
				message.subject=subjectTF.getText();
				message.notes=messageJTA.getText().trim();
				message.personfrom=PERSON.ADMIN;				
				message.whensent=StringHelper.NOW();
				message.insert();				
				dispose();
			}catch (Exception e1){
				e1.printStackTrace();
				StringHelper.showException(parent,e1);
			}
		}
	}


	
	

	private final JFrame parent;
	final MESSAGE message;
		
	
}
