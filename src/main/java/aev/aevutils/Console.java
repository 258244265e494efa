/*
 * Swing panel wrapping a scrollable text area used as an append-only log view; the 1x1 GridLayout
 * makes the scroll pane fill the whole panel.
 */
package aev.aevutils;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Console extends JPanel
{
	private JTextArea consolejta=	new JTextArea();
	private JScrollPane consolejsp =	new JScrollPane(consolejta);
	public void clear()
	{
		consolejta.setText("");
	}
	public void appendLine(String text)
	{
		append(text + "\n");
	}
	public void append(String text)
	{
		consolejta.append(text);
		//move the caret to the end so the newest text stays in view
		int caretposition=consolejta.getText().length();
		consolejta.getCaret().setDot(caretposition);
		consolejsp.scrollRectToVisible( getVisibleRect());
	}
	public Console(int rows)
	{
		super(new GridLayout(1,1));
		// Sets the text area's preferred height in lines.
		consolejta.setRows(rows );
		add(consolejsp);
	}
	public Console(){
		super(new GridLayout(1,1));
		add(consolejsp);
	}
}
