/*
 * Builds a modal demo dialog whose styled text pane holds sized, bold, italic and coloured text,
 * embedded buttons, check boxes and a list, then a line per installed font family. Both buttons
 * call the shared toggle(), so pressing either flips their enabled states; the check boxes and
 * list only print to standard output. The pane is scrolled and placed at the centre of the content
 * pane before the dialog is shown.
 */
package aev.gui.util;

import aev.aevutils.AEVUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import milera.util.myPreferences;

public class JTextPanewithButtonsDemo extends JDialog {

	/**
	 * Each press logs its label and calls the dialog's toggle(), so both buttons act on the same
	 * pair.
	 */
	class testButton extends JButton implements ActionListener {
		final String name;
		testButton(final String name) {
			super(name);
			this.name=name;
			addActionListener(this);			
		}
		public void actionPerformed(ActionEvent e) {
			System.out.println("pressed "+name);
			toggle();
		}		
	}
	
	class testCheckBox extends JCheckBox implements ActionListener {
		final String name;
		testCheckBox(final String name) {
			super(name);
			this.name=name;
			addActionListener(this);			
		}
		public void actionPerformed(ActionEvent e) {
			System.out.println("pressed "+name);
		}		
	}
	 
	testButton button1=new testButton("TEST ME1");
	testButton button2=new testButton("TEST ME2");
	/**
	 * button2 is set from button1's new state, so after any press the two are opposite: from both
	 * enabled, the first press leaves button1 disabled and button2 enabled.
	 */
	void toggle() {
		button1.setEnabled(!button1.isEnabled());
		button2.setEnabled(!button1.isEnabled());
	}
	 

	private myPreferences lp=AEVUtil.getPrefs();

	JTextPanewithButtonsDemo(final JFrame parent,final String title) throws IOException, BadLocationException {
		// Modal, so setVisible(true) at the end blocks until the dialog is closed.
		super(parent,true);
		lp.setBounds(this,0,0,900,600);
		this.setTitle(title);
		
		final myJEditorPane gsd=new myJEditorPane();
		gsd.printSize("Large text in 32\n",32);
		gsd.printwithAttribs("Bold text\n", Color.BLACK, "b");
		gsd.printwithAttribs("italic text\n", Color.BLACK, "i");
		
		// Buttons passed here are recorded by the pane and later swapped for padded panels; the
		// check boxes only get a white background.
		gsd.printComponent(button1);
		gsd.printComponent(button2);
		gsd.printComponent(new testCheckBox("my Check Box 1"));
		gsd.printComponent(new testCheckBox("my Check Box 2"));
		gsd.print("\n");
		
		final JList jlist=new JList(new String[]{"Jlist AA","Jlist BB","Jlist CC"});
		jlist.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				System.out.println(" jlist "+jlist.getSelectedValue());
				
			}});
	     
		
		
		gsd.printComponent(new JScrollPane(jlist));
		gsd.print("\n");
		gsd.print("\n");
		gsd.printColor("Print red\n", Color.red);
		gsd.print("Print Normal\n");
		gsd.printColor("Print Blue\n", Color.blue);
		gsd.printColor("Print Cyan\n", Color.CYAN);
		gsd.printSize("12\n",12);
		gsd.printAvailableFonts();
		
		final Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(new JScrollPane(gsd),BorderLayout.CENTER);
		System.out.println(title+" "+this.getBounds());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVisible(true);
	}
	
	
	
}
