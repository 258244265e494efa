/*
 * Edits an EMAIL_SENT in a modal dialog with To and Subject fields, a message text tab and an HTML
 * preview tab that is refreshed from the text when selected. Save copies the fields back into the
 * email and stores it with insertUpdate. When a MAP was supplied, save also loads the email into
 * it and inserts it. createReply builds a new reply email plus a MAP from a received one, and
 * viewme opens an existing email. Both pick the JDialog or JFrame constructor from the parent
 * type.
 */
package aev.gui;

import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.ae.MAP;
import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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

public class EMAILSENTeditDialog extends JDialog {

	class SouthPanel extends JPanel
	{
		SouthPanel()
		{
			add(new previewBT());
			add(new saveBT());
			add(new cancelBT());
			add(new addVarBT());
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
		
		class previewBT extends JButton implements ActionListener
		{
			previewBT()
			{
				super("Preview");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try
				{
					String str=messageJTA.getText();
					StringHelper.viewStringinHTMLViewer(str);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					StringHelper.showException(EMAILSENTeditDialog.this,ex);
				}
			}
		}
		class saveBT extends JButton implements ActionListener
		{
			saveBT()
			{
				super("save");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try
				{
						// Fields are copied before insertUpdate so the stored row matches the
						// form. The dialog closes only after both stores succeed; otherwise the
						// error is shown and the edits stay.
						emailsent.toaddress=toTF.getText();
						emailsent.subject=subjectTF.getText();
						emailsent.message=messageJTA.getText();
					emailsent.insertUpdate();
					if(map!=null)
					{
							map.loadA(emailsent);
						map.insert();
					}
					dispose();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					StringHelper.showException(EMAILSENTeditDialog.this,ex);
				}
			}
		}		
		class addVarBT extends JButton implements ActionListener
		{
			addVarBT()
			{
				super("add Var");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try
				{
					// Opens EmailTemplateJDialog over this dialog for the current email object.
					new EmailTemplateJDialog(EMAILSENTeditDialog.this,emailsent);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					StringHelper.showException(EMAILSENTeditDialog.this,ex);
				}
			}
		}
	}
	JTextArea messageJTA=new JTextArea();
	JTextField subjectTF=new JTextField();
	JTextField toTF=new JTextField();

	
			
	
	class JTB extends JTabbedPane implements ChangeListener
	{
		JTB()
		{
			addChangeListener(this);
		}
		public void stateChanged(ChangeEvent e) 
		{
			System.out.println("JTB sel "+getSelectedIndex());
			// Index 1 is the preview tab; the message text goes to the HTML pane unchanged.
			if(getSelectedIndex()!=1) return;
			System.out.println("preview ");
			preview.setText(messageJTA.getText());
		}
	}
	JTB jtb=new JTB();
	
	private JEditorPane preview=new JEditorPane("text/html", "test");
	private EMAIL_SENT emailsent;
	/**
	 * Optional; when it is null, save stores only the email.
	 */
	MAP map;
	public static void createReply(Window parent,EMAIL_RECEIVED emailreceived)
	{
  	EMAIL_SENT sent=new EMAIL_SENT();
    	// The reply keeps the domain, goes to the Sent folder and is addressed to the original
    	// sender. A subject of Hello becomes RE:Hello, with no space, and the original message
    	// follows a quoted header.
    	sent.domainid=emailreceived.domainid;
  	sent.folder="Sent";
  	sent.toaddress=emailreceived.fromaddress;
  	sent.subject="RE:"+emailreceived.subject;
  	sent.message="\n\n\nYou wrote: \n\n"+emailreceived.message;
    MAP map=MAP.createMap(null,emailreceived);
    // Any parent that is not a JDialog is cast to JFrame, so another Window type throws
    // ClassCastException.
    if(parent instanceof JDialog)
    {
    	new EMAILSENTeditDialog((JDialog)parent,sent,map);
    }
    else
    {    	
    		new EMAILSENTeditDialog((JFrame)parent,sent,map);
    }
	}
	/**
	 * Uses the same parent dispatch as createReply, for an existing email.
	 */
	public static void viewme(Window window,EMAIL_SENT emailsent, MAP map)
	{
		if(window instanceof JDialog)
		{
			new EMAILSENTeditDialog((JDialog)window,emailsent,map);
		}
		else
		{
			new EMAILSENTeditDialog((JFrame)window,emailsent,map);
		}
	}
	public EMAILSENTeditDialog(JDialog parent,EMAIL_SENT emailsent, MAP map)
	{
		super(parent,true); 		
		init(emailsent,map);
	}
	public EMAILSENTeditDialog(JFrame parent,EMAIL_SENT emailsent, MAP map)
	{
		super(parent,true); 		
		init(emailsent,map);
	}
	void init(EMAIL_SENT emailsent,MAP map)
	{
		this.map=map;
		// A non-negative id marks a stored email and goes in the title; a negative one is treated
		// as new.
		if(emailsent.id>=0)
		{
			setTitle("EMAIL_SENT  "+emailsent.id);
		}
		else
		{
			setTitle("new Email ");
		}
		this.emailsent=emailsent;
		Container cp=getContentPane();
        cp.setLayout(new BorderLayout());
        AEVUtil.getPrefs().setBounds(this,0,0,600,650);
        
        messageJTA.setText("\n"+StringHelper.nonNull(emailsent.message));
        
        subjectTF.setText(emailsent.subject);
        toTF.setText(emailsent.toaddress);

        myNorthPanel northPanel=new myNorthPanel();
        northPanel.addLine("To",toTF);
        northPanel.addLine("Subject",subjectTF);
        
        
        
        preview.setEditable(false);
        
        jtb.addTab("text",new JScrollPane(messageJTA));
        jtb.addTab("preview",new JScrollPane(preview));
        cp.add(northPanel,"North");
        
        cp.add(jtb,"Center");
        cp.add(new SouthPanel(),"South");
        // Closing the window disposes it without saving, the same as cancel.
        addWindowListener(new WindowAdapter()
    	{
    		public void windowClosing(WindowEvent we)
    		{
					    			dispose();
    		}
    	});        
        setVisible(true);
   }
}
