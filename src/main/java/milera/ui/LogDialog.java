/*
 * Shows a text in a modal dialog with a scrollable area plus Copy and Close buttons, either
 * directly for log text or, through showException, for an exception rendered to a string under the
 * title Error. The static entry points pick the constructor by parent type. init builds the layout
 * and ends with setVisible(true), so the call returns only after Close, the close box or dispose.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import milera.jdbc.MileRaSettingsI;
import milera.util.StringHelper;
import milera.util.myPreferences;

public class LogDialog   extends  JDialog {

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
      				// Copies the whole text area, including any edits the user made, since the
      				// area is left editable.
      				StringHelper.copyToClipBoard(panel.dialog.jta.getText());
    			} catch (Exception e1) {
    	     		// A clipboard failure is printed and then shown to the user instead of
    	     		// escaping the button handler.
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
     	
    	final LogDialog  dialog;	
		SouthPanel(LogDialog  dialog) {
			this.dialog = dialog;
			add(new copyBT(this));  
			add(new closeBT(this));
		}
	} 
	
    JTextArea jta = new JTextArea( );
    public static void showException(  MileRaSettingsI rsettings, Window parent, Throwable e){
   		String message = StringHelper.exceptiontoString(e);
   	    showLogDialog(rsettings,  parent, "Error", message);
	}
    public static void showLogDialog(   MileRaSettingsI rsettings, Window parent, String title, String text) {
 	   // A parent that is not a JDialog, including null, is passed on as a JFrame.
 	   if (parent instanceof JDialog) {
 		   new LogDialog(rsettings,  (JDialog) parent, title, text);
 	   } else {
 		   new LogDialog(rsettings,  (JFrame) parent, title , text);
 	   }
     }
    LogDialog(  MileRaSettingsI rsettings, JDialog parent, String title,String  text) {
		super(parent, true);
		init( rsettings, title, text);
    }
    LogDialog(  MileRaSettingsI rsettings, JFrame parent, String title ,String text) {
		super(parent, true);
		 init( rsettings, title, text);
    }
    void init(  MileRaSettingsI rsettings, String title, String text) {
       	setTitle(title);
    	Container cp = getContentPane();
    	cp.setLayout(new BorderLayout());
    	// Gives myPreferences the settings and a default position of 0,0 with a size of 500 by
    	// 500, leaving the final bounds to that class.
    	myPreferences.getInstance(rsettings).setBounds(this, 0,0,500,500);
     	 
    	// No line wrap here, unlike MessageDialog, so long lines scroll horizontally.
    	jta.setText(text);
   	 	cp.add(new JScrollPane(jta),BorderLayout.CENTER);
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
