/*
 * A blank label that captures keystrokes and opens the unit test window when "uuuu" is typed.
 * Clicking the label gives it focus, which it needs before any key events reach it.
 */
package aev.unittest;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class LabelListener extends JLabel implements KeyListener,MouseListener{
	public LabelListener(){
		// The spaces give the label a clickable width while it shows no visible text.
		super("        ");
		addKeyListener(this);
		setFocusable(true);
		addMouseListener(this);
	}
	public void keyPressed(KeyEvent e) {
		System.out.println("KeyEvent "+e.getKeyChar());
	}
	StringBuffer sb=new StringBuffer();
	/**
	 * The count is static, so clicks on every instance add to the same counter.
	 */
	static int count;
	public void keyReleased(KeyEvent e) {
		sb.append(e.getKeyChar());
		// typing the trigger sequence opens the unit test window
		final String trigger="uuuu";
		// Only the end of the buffer is checked, so "abuuuu" also triggers; the buffer is cleared
		// so that four more u's are needed next time.
		if(sb.toString().endsWith(trigger)){
			sb.delete(0, sb.length());			
			UnitTestJFrame.showUnittests();
		}
			
	}
	public void keyTyped(KeyEvent e) {
		
	}
	public void mouseClicked(MouseEvent e) {
		System.out.println("mouse clicked "+count);
		count++;
		
		requestFocus();
	}
	public void mousePressed(MouseEvent e) {
		
	}
	public void mouseReleased(MouseEvent e) {
		
		
	}
	public void mouseEntered(MouseEvent e) {
		
		
	}
	public void mouseExited(MouseEvent e) {
		
	}
}
