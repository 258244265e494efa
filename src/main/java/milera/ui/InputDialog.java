/*
 * Asks the user for free text in a modal dialog and returns it trimmed, or null after Cancel or
 * the close box. The constructor's init ends in setVisible(true), which blocks a modal dialog
 * until it is disposed. The OK and Cancel buttons in the nested SouthPanel write the shared input
 * field and dispose the dialog, and showInputDialog then reads that field.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import milera.util.StringHelper;

public class InputDialog   extends  JDialog {

	 /**
	  * Null until OK is pressed; Cancel resets it to null and the close box leaves it as it is.
	  */
	 public String input;
	 public String getInput() {
		 return input;
	 }

	static class  SouthPanel   extends  JPanel {  
		static class  OKBT  extends  JButton implements ActionListener {
    		final SouthPanel panel;
  			OKBT(SouthPanel panel) {
    			// The label is read from the dialog, so OKBTlabel must be assigned before init
    			// builds this panel, as both constructors do.
    			super (panel.dialog.OKBTlabel);
    			this.panel = panel;
    			StringHelper.asserthasValue(  panel.dialog.OKBTlabel);

    			addActionListener(this);
    		}
    		public void actionPerformed(ActionEvent e) {
    			try {
    				// Input '  abc \n' yields 'abc'; whitespace-only text yields an empty string,
    				// not null.
    				panel.dialog.input = (panel.dialog.jta.getText().trim());
    				panel.dialog.dispose();
    			} catch (Exception e1) {
    	     		e1.printStackTrace();
    				StringHelper.showException(panel.dialog, e1);
    			}
    		}
    	}
    	static class  cancelBT  extends  JButton implements ActionListener {
    		final SouthPanel panel;
    		cancelBT(SouthPanel panel) {
    			super ("Cancel");
    			this.panel = panel;
    			addActionListener(this);
    		}
    		public void actionPerformed(ActionEvent e) {
    			panel.dialog.input = null;
        		panel.dialog.dispose(); 
    		}
    	}
 
    	final InputDialog  dialog;	
		SouthPanel(InputDialog  dialog) {
			this.dialog = dialog;
			add(new OKBT(this)); 
			add(new cancelBT(this));
		}
	} 
	
    JTextArea jta = new JTextArea( );
    final String OKBTlabel ;
    
    public static void main(String[] args) {
		showInputDialog(new JFrame(), "Please enter reason for resending", "Resend"); 
    }
    
    public static String showInputDialog(Window parent, String title, String  OKBTlabel) {
    	InputDialog id;
    	StringHelper.asserthasValue(title);
    	StringHelper.asserthasValue(OKBTlabel);
 	   // Any other parent, including null, goes to the JFrame constructor.
 	   if (parent instanceof JDialog) {
 		   id = new InputDialog((JDialog) parent, title, OKBTlabel);
 	   } else {
 	 		   id = new InputDialog((JFrame) parent, title, OKBTlabel);
 	   }
 	   // Reached only after the modal dialog is disposed, so the field already holds the user's
 	   // answer.
 	   return id.getInput();
     }
    InputDialog(JDialog parent, String title, String  OKBTlabel) {
		super(parent, true);
		this.OKBTlabel = OKBTlabel;
		init(title);
    }
    InputDialog(JFrame parent, String title, String  OKBTlabel) {
		super(parent, true);
		this.OKBTlabel = OKBTlabel;
		init(title);
    }
    void init(String title) {
	   // The window title stays empty; the title text appears as the label above the text area
	   // instead.
	   setTitle("");
    	Container cp = getContentPane();
    	cp.setLayout(new BorderLayout());
    	this.setSize(400, 300);
 		jta.setLineWrap(true);
    	JScrollPane  jsp = new JScrollPane(jta) ;
 		JLabel northlabel = new JLabel(title);
 	    // With line wrap on, long lines break at the view width instead of scrolling sideways.
 	    jsp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
 	    cp.add(northlabel, BorderLayout.NORTH);
    	cp.add(jsp,BorderLayout.CENTER);
    	cp.add(new SouthPanel(this),BorderLayout.SOUTH);  
     	setButtonState();  
    	this.addWindowListener(new WindowAdapter()  {
   			public void windowClosing(WindowEvent e) {
     			  dispose();
   	    	}
     	});
    	setVisible(true);
    }
    void setButtonState() {
      	 
     }    
}
