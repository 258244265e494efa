/*
 * Shows HTML text in a scrollable, modal dialog. view picks the constructor by the parent's type:
 * a JDialog parent is used as such, and any other window is cast to JFrame. Because the dialog is
 * modal, setVisible in init blocks until it is closed.
 */
package milera.ui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import milera.jdbc.MileRaSettingsI;
import milera.util.myPreferences;

public class myJEditorPaneDialog extends JDialog {

	public static void view(MileRaSettingsI settings, Window parent,String title, String text) {
		if (parent instanceof JDialog)
			new myJEditorPaneDialog(settings, (JDialog) parent, title, text);
		else
			new myJEditorPaneDialog(settings, (JFrame) parent, title, text);
	}

	public myJEditorPaneDialog(MileRaSettingsI settings, JDialog parent, String title, String text) {
		super(parent, true);
		init(settings, title, text);
	}

	myJEditorPaneDialog(MileRaSettingsI settings, JFrame parent, String title,  String text) {
		super(parent, true);
		init(settings, title, text);
	}

	void init(MileRaSettingsI settings, String title, String text) {
		setTitle(title);
		Container cp = getContentPane();
		// Bounds are handled by myPreferences under a key made of the title plus the class name,
		// with 0, 0, 600, 650 as the remaining arguments; different titles use separate keys.
		myPreferences.getInstance(settings).setBounds(title +
				getClass().getName(),		
				 this, 0, 0, 600, 650);
		cp.setLayout(new GridLayout(1, 1));
		JEditorPane editorpane = new JEditorPane("text/html", text);
		cp.add(new JScrollPane(editorpane));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

}
