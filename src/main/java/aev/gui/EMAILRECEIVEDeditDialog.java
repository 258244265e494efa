/*
 * Shows one received email in a modal dialog with From and Subject fields, a tab holding the
 * message text and a tab with an HTML preview. The preview is rebuilt from the text area each time
 * its tab is selected, and Reply hands the email to EMAILSENTeditDialog.createReply.
 */
package aev.gui;

import aev.ae.EMAIL_RECEIVED;
import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class EMAILRECEIVEDeditDialog extends JDialog {

	class SouthPanel extends JPanel
	{
		SouthPanel()
		{
			add(new cancelBT());
			add(new replyBT());
			add(new viewHTMLBT());
		}
		class cancelBT extends JButton implements ActionListener
		{
			cancelBT()
			{
				super("cancel");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				dispose();
			}
		}
		
		class viewHTMLBT extends JButton implements ActionListener
		{
			viewHTMLBT()
			{
				super("HTML");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
			  // Renders the current text area content, not the stored message, so edits made in
			  // the dialog show up.
			  StringHelper.viewStringinHTMLViewer(messageJTA.getText());
			}
		}
		class replyBT extends JButton implements ActionListener
		{
			replyBT()
			{
				super("Reply");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
					// The reply dialog gets this dialog as its parent, so createReply opens it as
					// a JDialog child.
					EMAILSENTeditDialog.createReply(EMAILRECEIVEDeditDialog.this,emailreceived);
			}
		}
	}
	JTextArea messageJTA=new JTextArea();
	private JEditorPane preview=new JEditorPane("text/html", "test"); 

	JTextField subjectTF=new JTextField();
	JTextField fromTF=new JTextField();
	
	class JTB extends JTabbedPane implements ChangeListener
	{
		JTB()
		{
			addChangeListener(this);
		}
		public void stateChanged(ChangeEvent e) 
		{
			System.out.println("JTB sel "+getSelectedIndex());
			// Index 1 is the preview tab, the second one added in init; selecting the text tab
			// needs no work.
			if(getSelectedIndex()!=1) return;
			try
			{
				System.out.println("preview ");
				StringReader sw=new StringReader(messageJTA.getText());
				StringBuffer sb=new StringBuffer();
				BufferedReader br=new BufferedReader(sw);
				String ln=null;
				// META lines are left out of the preview
				while((ln=br.readLine())!=null)
				{
					// readLine strips line terminators and the lines are appended without any, so
					// text a, newline, b previews as ab. The <META test is case-sensitive and only
					// checks the start of each line.
					if(ln.startsWith("<META")) continue;
					sb.append(ln);
				}
				preview.setText(sb.toString());
				
			}
			catch(Exception ex)
			{
				// A failure only prints the stack trace and leaves the previous preview in place.
				ex.printStackTrace();
			}
		}
	}
	JTB jtb=new JTB();
	

	EMAIL_RECEIVED emailreceived;
	void init(EMAIL_RECEIVED emailreceived)
	{
		this.emailreceived=emailreceived;
		setTitle(emailreceived.toString());
		Container cp=getContentPane();
        cp.setLayout(new BorderLayout());
        AEVUtil.getPrefs().setBounds(this,0,0,600,650);
        
        // The message is shown after an added leading newline.
        messageJTA.setText("\n"+StringHelper.nonNull(emailreceived.message));
        
        subjectTF.setText(emailreceived.subject);
        fromTF.setText(emailreceived.fromaddress);

        myNorthPanel northPanel=new myNorthPanel();
        northPanel.addLine("From",fromTF);
        northPanel.addLine("Subject",subjectTF);
        
        preview.setEditable(false);
        jtb.addTab("text",new JScrollPane(messageJTA));
        jtb.addTab("preview",new JScrollPane(preview));
        cp.add(northPanel,"North");
        cp.add(jtb,"Center");
        cp.add(new SouthPanel(),"South");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setVisible(true);
   }
	/**
	 * Both constructors open the dialog modally over their parent and run init, which ends by
	 * showing it, so construction blocks until the dialog closes.
	 */
	public EMAILRECEIVEDeditDialog(JFrame parent,EMAIL_RECEIVED emailreceived)
	{
		super(parent,true); 		
		init(emailreceived);
	}
	public EMAILRECEIVEDeditDialog(JDialog parent,EMAIL_RECEIVED emailreceived)
	{
		super(parent,true); 		
		init(emailreceived);
	}

}
