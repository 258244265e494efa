/*
 * Shows HTML text in a scrollable frame. It uses the same preference-based bounds and layout as
 * myJEditorPaneDialog, but the frame is not modal, so view returns as soon as the window is shown.
 */
package milera.ui;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import milera.jdbc.MileRaSettingsI;
import milera.util.myPreferences;

public class myJEditorPaneJFrame extends JFrame {

	public static void view(MileRaSettingsI settings, String title, String text) {
		new myJEditorPaneJFrame(settings, title, text);
	}

	public myJEditorPaneJFrame(MileRaSettingsI settings, String title, String text) {
		init(settings, title, text);
	}

	void init(MileRaSettingsI settings, String title, String text) {
		setTitle(title);
		Container cp = getContentPane();
		myPreferences.getInstance(settings).setBounds(title +
				getClass().getName(),		
				 this, 0, 0, 600, 650);
		cp.setLayout(new GridLayout(1, 1));       
		JEditorPane editorpane = new JEditorPane("text/html", text);
		cp.add(new JScrollPane(editorpane));
		// Closing only disposes this frame.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

}
