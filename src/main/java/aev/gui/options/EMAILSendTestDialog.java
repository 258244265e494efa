/*
 * A modal dialog that sends a test HTML email through the mail client obtained for a given
 * account. viewme checks that the account, its email and its password are non-null, then picks the
 * constructor that matches the parent's type. init pre-fills a timestamped subject and shows the
 * dialog. Send checks the To and Subject fields, sends the mail, confirms and closes; any
 * exception is printed and shown, and the dialog stays open.
 */
package aev.gui.options;

import aev.ae.EMAIL_ACCOUNT;
import aev.aevutils.AEVUtil;
import aev.email.MailClientFactory;
import aev.email.MailClientI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class EMAILSendTestDialog extends JDialog {

	
	class SouthPanel extends JPanel {
	class cancelBT extends JButton implements ActionListener {
		cancelBT () {
			super ("cancel");
			addActionListener (this);
		}
		public void actionPerformed(ActionEvent e) {
			dispose () ;
			
		}
	}
	
	class sendBT extends JButton  implements ActionListener {
		sendBT () {
			super ("Send");
			addActionListener (this);
		}
		
		
		public void actionPerformed (ActionEvent e ) {
			try  {
				String toaddress = toTF.getText();
				String subject = subjectTF.getText();
				String message = "" + messageJTA.getText();
				// Both To and Subject must have a value, but the message body may be empty.
				StringHelper.asserthasValue (toaddress,  "Please enter To address");
				StringHelper.asserthasValue (subject,  "Please enter subject");
				
				// A client is built from the stored account on every send.
				MailClientI m = MailClientFactory.getMailClient(emaildomain );
				m.sendHTMLEmail(toaddress, subject, message);
				
				
			
				
				StringHelper.ShowInformationMessage (EMAILSendTestDialog.this, "Email sent to "+toaddress);
				
				 // Closes only after a successful send; a failure goes to the catch, which leaves
				 // the dialog open for another try.
				 dispose();
			}
			catch (Exception e1) {
				e1.printStackTrace();
				StringHelper.showException (EMAILSendTestDialog.this, e1);
			}
		}
	}
	
	
	
	SouthPanel () {
		add (new sendBT());
		add (new cancelBT ());
	}
}

	JTextArea messageJTA =new JTextArea ();
	JTextField subjectTF = new JTextField ();
	JTextField toTF = new JTextField ();
	EMAIL_ACCOUNT  emaildomain;
	

	public static void viewme (Window window,EMAIL_ACCOUNT emaildomain) {
		StringHelper.assertnonNull (emaildomain);
		StringHelper.assertnonNull (emaildomain.email );
		StringHelper.assertnonNull (emaildomain.password );
		// Callers must pass a JDialog or a JFrame; any other Window fails the JFrame cast.
		if (window instanceof JDialog) 
			new EMAILSendTestDialog ((JDialog) window,emaildomain);
		else
			new EMAILSendTestDialog ((JFrame) window,emaildomain);
	}

	public EMAILSendTestDialog (JDialog parent,EMAIL_ACCOUNT emaildomain) {
		// true makes the dialog modal.
		super (parent,true);
		init (emaildomain);
	}
	public EMAILSendTestDialog (JFrame parent,EMAIL_ACCOUNT emaildomain) {
		super (parent,true);
		init (emaildomain);
	}

	void init (EMAIL_ACCOUNT emaildomain) {
		this.emaildomain = emaildomain;
		Container cp = getContentPane();
		cp.setLayout( new BorderLayout());
		AEVUtil.getPrefs().setBounds ( this,0,0,600,650);
		Calendar  c = Calendar.getInstance() ;
		// Stamps the subject with the current time as month/day/year and 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
		String time = sdf.format(c.getTime());
		messageJTA.setText ( "\ntest Message");
		subjectTF.setText("Test message "+time);
		toTF.setText("");
		
		myNorthPanel myNorthPanel1 = new myNorthPanel ();
		myNorthPanel1.addLine( "To", toTF);
		myNorthPanel1.addLine ("Subject",subjectTF);
		
		cp.add (myNorthPanel1,BorderLayout.NORTH);
		cp.add (messageJTA, BorderLayout.CENTER);
		cp.add ( new SouthPanel (),BorderLayout.SOUTH);
		
	
		setDefaultCloseOperation( javax.swing.JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, this call blocks inside the constructor until the dialog is
		// disposed, so viewme returns only then.
		setVisible(true);
	}
}
