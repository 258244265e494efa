/*
 * Shows a picture given as raw image bytes in a modal dialog that is sized to the picture and
 * owned by a frame or dialog. view picks the constructor that matches the parent's type, and both
 * constructors hand off to init, which builds and shows the window.
 */
package aev.gui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PhotoViewerDialog extends JDialog {

	public static void view(Window parent, String title, byte[] bytes){
		// A null array is rejected before any window is built, so no empty dialog appears.
		if(bytes==null)
			throw new RuntimeException("no photo");
		// Any parent that is not a JFrame is cast to JDialog, so the parent must be one of those
		// two types. A null parent also takes the JDialog branch.
		if(parent instanceof JFrame)
			new PhotoViewerDialog( (JFrame)parent,title, bytes);
		else
			new PhotoViewerDialog( (JDialog)parent,title, bytes);
	}
	private PhotoViewerDialog(JFrame parent, String title, byte[] bytes ) {
		super(parent, true);
		init(title,bytes);
	}
	private PhotoViewerDialog(JDialog parent, String title, byte[] bytes ) {
		super(parent, true);
		init(title,bytes);
	}
	void init(String title, byte[] bytes ){
		setTitle(title);
		Container cp = getContentPane();
		cp.setLayout(new GridLayout(1,1));
		// ImageIcon decodes the bytes in its constructor. Bytes it cannot read give a width or
		// height of zero or less, which is rejected just below.
		ImageIcon icon=new ImageIcon(bytes);
		System.out.println("getIconWidth() "+icon.getIconWidth());
		System.out.println("getIconHeight() "+icon.getIconHeight());
		if(icon.getIconWidth()<=0 || icon.getIconHeight()<=0)
			throw new RuntimeException("cant detemine size of photo");

		// extra room for the dialog border and title bar
		setSize(icon.getIconWidth()+8,icon.getIconHeight()+34);
		System.out.println("getContentPane().getSize() "+getContentPane().getSize());
		System.out.println("getSize() "+getSize());
		JLabel jl=new JLabel(icon);
		cp.add(jl);
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		// The dialog is modal, so this call blocks until the user closes it, and view returns only
		// after that.
		setVisible(true);
		
		System.out.println("getContentPane().getSize() "+getContentPane().getSize());
	} 
}
