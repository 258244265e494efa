/*
 * Shows a text in a modal dialog with line wrapping, a Copy button and a Close button. view
 * chooses the constructor by parent type, and init lays out the window and calls setVisible(true)
 * last, so view returns only once the dialog is disposed.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import milera.util.StringHelper;

public class MessageDialog   extends  JDialog {

	static class  SouthPanel   extends  JPanel {
		
		static class  copyBT  extends  JButton implements ActionListener {
    		final SouthPanel panel;
  			copyBT(SouthPanel panel) {
    			super ("Copy");
    			this.panel = panel;
    			addActionListener(this);
    		}
    		public void actionPerformed(ActionEvent e) {
    			try {
      				// Copies the full text area contents to the clipboard; errors are printed and
      				// shown rather than thrown.
      				StringHelper.copyToClipBoard(panel.dialog.jta.getText());
    			} catch (Exception e1) {
    	     		e1.printStackTrace();
    				StringHelper.showException(panel.dialog, e1);
    			}
    		}
    	}
		
    	static class  closeBT  extends  JButton implements ActionListener {
    		final SouthPanel panel;
    		closeBT(SouthPanel panel) {
    			super ("Close");
    			this.panel = panel;
    			addActionListener(this);
    		}
    		public void actionPerformed(ActionEvent e) {
     			  panel.dialog.dispose(); 
    		}
    	}
     	
    	final MessageDialog  dialog;	
		SouthPanel(MessageDialog  dialog) {
			this.dialog = dialog;
			add(new copyBT(this));  
			add(new closeBT(this));
		}
	} 
	
    JTextArea jta = new JTextArea( );
     public static void view(Window parent, String title, String text) {
 	   if (parent instanceof JDialog) {
 		   new MessageDialog((JDialog) parent, title, text);
 	   } else {
 		  	   new MessageDialog((JFrame) parent, title , text);
 	   }
     }
    MessageDialog(JDialog parent, String title, String  text) {
		super(parent, true);
		init(parent, title, text);
    }
    MessageDialog(JFrame parent, String title ,String text) {
		super(parent, true);
		 init(parent, title, text);
    }
    void init(Window  parent, String title, String text) {
   	
	   setTitle(title);
    	Container cp = getContentPane();
    	cp.setLayout(new BorderLayout());
    	// Opens at the parent's top-left corner at 600 by 300, so the parent must be a non-null
    	// window here.
    	this.setBounds(parent.getX(),parent.getY(), 600,300);
     	jta.setText(text);
   	    // Wrapping, together with the horizontal scroll bar switched off, makes long lines break
   	    // at the view width so the text scrolls only vertically.
   	    jta.setLineWrap(true);
   	 	JScrollPane  jsp = new JScrollPane(jta) ;
    	jsp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
    	cp.add(jsp,BorderLayout.CENTER);
    	cp.add(new SouthPanel(this),BorderLayout.SOUTH);  
     	setButtonState();  
    	// Closing with the window box disposes the dialog, which ends the modal wait the same way
    	// the Close button does.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
  	   setVisible(true);
    }
   void setButtonState() {
      	 
     }
}
