/*
 * Shows a table that lets the user pick a file path for each of seven fixed keys, stored in the
 * shared preferences under the key name. Each row holds its own button, text field and status
 * icon. The table model reads rows from the shared list al, so rows added after the table is built
 * still appear. Typing or choosing a file calls updateUI, which repaints the icon column, and save
 * writes each text field back to the preferences.
 */
package aev.gui.old;

import aev.aevutils.AEVUtil;
import aev.aevutils.myJTable;
import aev.gui.Icons;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import milera.util.StringHelper;

public class FileTypesJFrame extends JFrame {
	
	
	/**
	 * Kept as a field so that row buttons and key listeners can refresh it after the path text
	 * changes.
	 */
	private JTable filetypestable;
	
	public static void main (String[] args) {
		FileTypesJFrame fjf = new FileTypesJFrame();
	}
	
	
	/**
	 * Returns true when target exists as given (a relative path resolves against the working
	 * directory) or as a child of any directory in java.library.path split on semicolons; for
	 * example, target x.dll with path a;b checks x.dll, then a/x.dll, then b/x.dll. A null or
	 * blank target gives false.
	 */
	public boolean locateFile (String target) {
	String[] _paths;
	
	// The split runs before the blank check, so it happens on every call, and getIcon makes a call
	// each time an icon cell is painted.
	_paths = StringHelper.StringTrimTokenizer (System.getProperty ("java.library.path"), ";"  );

	
	if (target == null || target.trim().equals(""))
		return false;
	
	
	
	File dir = new File (target);
	if (dir.exists())
		return true;
	
	if (_paths == null)
		return false;
	
	for (int i=0; i<_paths.length; i++) {
		File file = new File (_paths[i],target);
		if (file.exists())
			return true;
        }
	return false;
	
	}
	
	
	
	
	

	
	/**
	 * One table row; its name is both the button label and the preferences key.
	 */
	class Row {
		String name;
		JButton button;
		JTextField textfield = new JTextField();
		
		class rowBT extends JButton implements ActionListener {
			rowBT () {
				super (name+" ...");
				addActionListener (this);
			}

			public void actionPerformed(ActionEvent evt ) {
				File file = new File (textfield.getText());
				JFileChooser jfc = new JFileChooser ();
                jfc.setSelectedFile (file);
                int result;
                // Passing null gives the modal chooser no parent; the new path is kept only when
                // the user approves and a file is selected.
                result = jfc.showOpenDialog(null);
                
                File dir = jfc.getSelectedFile ();
                if (result == JFileChooser.APPROVE_OPTION && dir!=null) {
                	textfield.setText(dir.toString());
                	// Repaints the table so that the icon column is computed again through
                	// getIcon.
                	filetypestable.updateUI();
                }

			}
		}
		
		void save () {
			AEVUtil.getPrefs().put (name, textfield.getText());
		}
		
		Row (String name) {
			this.name = name;
			button = new rowBT ();
			// Replaces the field initializer's text field with one holding the saved path; the key
			// listener is attached to this replacement.
			textfield = new JTextField (AEVUtil.getPrefs().get(name));
			textfield.addKeyListener(new java.awt.event.KeyListener() {

				public void keyTyped(java.awt.event.KeyEvent e) { }

				public void keyReleased( java.awt.event.KeyEvent keyEvent ) {
					// Refreshes on key release, after the typed character is in the field, so the
					// icon follows the current text.
					filetypestable.updateUI();
				}

				public void keyPressed(java.awt.event.KeyEvent e) { }
			});
			
		}
		/**
		 * Maps table columns to the row's button, text field and status icon; any other index
		 * gives null.
		 */
		Object getColumn (int col) {
			if (col==0)
				return button;
			else if (col==1) {
				return textfield;
			}
			else if (col==2) {
				return getIcon ();
			}
			return null;
		}
		
		public ImageIcon getIcon () {
			String text = textfield.getText();  
			return locateFile (text) ? Icons.OK : Icons.error; 
		}
		
		
}
	
	/**
	 * Columns 0 and 1 render Swing components directly, and the icon column is fixed at 40 wide.
	 */
	class FileTypeTable  extends myJTable {
		FileTypeTable () {
			super (new FileTypeTablemodel());
			setComponentRenderer (0);
			setComponentRenderer (1);
			setRowHeight (25);
			setColumnWidth (0,150);
			setColumnWidth (2,40);
		}

	}
	
	ArrayList al = new ArrayList ();
	
	public void load  ()  { };
	
	/**
	 * Stores each row's current text under its name; nothing reaches the preferences until this is
	 * called.
	 */
	public  void save () {
		System.out.println ("save "+getClass().getName());
		for (int i=0; i<al.size(); i++) {
			Row row = (Row ) al.get (i);
			row.save();   
		
		}
		 
	}
	
	class FileTypeTablemodel extends AbstractTableModel {

		  public Object getValueAt(int r, int c) {
			  Row row  =(Row) al.get(r);
			  return  row.getColumn (c);
		  	}


		  public Class getColumnClass(int index) {
			  

			  if (index==0)
				  return JButton.class;
			  else if (index==1)
				  return JTextField.class;
			  else if (index==2)
				  return ImageIcon.class;
			  else
				  return String.class;
			 	  
		  }

		  /**
		   * Only the button and text field columns take edits; the icon column is for display
		   * only.
		   */
		  public boolean isCellEditable (int r,int c ) { 
			  if (c==0 || c==1)
				  return true;
			  else
				  return false;
		  }



		public int getColumnCount(  ) { return 3; }
		public int getRowCount(  ) { return al.size(); }


		 
	}
	
	FileTypesJFrame () {
		super();
		setTitle( "File Types");
		AEVUtil.setIcon( this );
		Container cp = getContentPane();
		
		
		cp.setLayout (new BorderLayout ());
		AEVUtil.getPrefs().setBounds( this,0,0,500,500);
		setDefaultCloseOperation( javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setDefaultCloseOperation( javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setLayout( new BorderLayout() );	
		
		filetypestable = new FileTypeTable ();
		add (filetypestable, BorderLayout.CENTER);
		
		// getRowCount reads al.size on each call, so rows added after the table exists still show.
		al.add (new Row ("BITMAP"));
		al.add (new Row ("HTMLVIEWER"));
		al.add (new Row ("WORD"));
		al.add (new Row ("EXCEL"));
		al.add (new Row ("TEXTVIEWER"));		
		al.add (new Row ("PDFVIEWER"));
		al.add (new Row ("WINZIP"));
		
		
		setVisible (true);
		
	}

}
