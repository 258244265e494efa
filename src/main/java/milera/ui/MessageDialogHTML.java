/*
 * Renders an HTML text in a modal dialog through a JEditorPane. view picks the constructor by
 * parent type, and init, which ends with setVisible(true), chooses between two layouts depending
 * on whether the text contains an img tag. Only the plain layout gets the scroll pane and the
 * button panel, whose single button disposes the dialog.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import milera.util.StringHelper;

public class MessageDialogHTML   extends  JDialog {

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
      				StringHelper.copyToClipBoard(panel.dialog.jep.getText());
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
     	
    	final MessageDialogHTML  dialog;	
		SouthPanel(MessageDialogHTML  dialog) {
			this.dialog = dialog;
			add(new closeBT(this));
		}
	} 
	
    JEditorPane jep ;
     public static void view(Window parent, String title, String text) {
 	   if (parent instanceof JDialog) {
 		   new MessageDialogHTML((JDialog) parent, title, text);
 	   } else {
 		  	   new MessageDialogHTML((JFrame) parent, title , text);
 	   }
     }
    MessageDialogHTML(JDialog parent, String title, String  text) {
		super(parent, true);
		init(parent, title, text);
    }
    MessageDialogHTML(JFrame parent, String title ,String text) {
		super(parent, true);
		 init(parent, title, text);
    }
    void init(Window  parent, String title, String text) {
   	
	   setTitle(title);
    	Container cp = getContentPane();
    	cp.setLayout(new BorderLayout());
     	// Echoes the whole HTML to standard output each time the dialog opens.
     	System.out.println(text);
     	// content with images gets a larger window without scroll pane or buttons
     	boolean hasImage = text.indexOf("<img") >= 0;
     	// The check is case-sensitive: '<p><img src=a.png></p>' takes this branch, while '<IMG
     	// src=a.png>' falls through to the scrolled layout.
     	if (hasImage) {
     	  	this.setBounds(parent.getX(),parent.getY(), 800, 700);
    		// Without a scroll pane or a Close button, this dialog is closed only through the
    		// window box, which disposes it.
    		jep = new JEditorPane("text/html" , text);
    		cp.add(jep,BorderLayout.CENTER);
     	} else {
    	  	// Text without images opens at the parent's top-left corner at 600 by 300; both
    	  	// branches need a non-null parent window.
    	  	this.setBounds(parent.getX(),parent.getY(), 600, 300);
   	   	 	jep = new JEditorPane("text/html" , text);
		    JScrollPane  jsp = new JScrollPane(jep) ;
 	   	 	jsp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
   		    cp.add(jsp,BorderLayout.CENTER);
  	    	cp.add(new SouthPanel(this),BorderLayout.SOUTH);  
     	}
     	setButtonState();  
    	// DISPOSE_ON_CLOSE ends the modal wait, so view returns once the window is closed.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
  	   setVisible(true);
    }
   void setButtonState() {
      	 
     }
}
