/*
 * Shows and edits the attachments of one EMAILI in a modal dialog by keeping a local attachment
 * directory in step with a web service. checkServerAttachments fetches the server's attachment
 * list and downloads entries that are missing locally or have a differing checksum. It then
 * refills rowAL, the shared list of File rows read by the table model, from the directory
 * contents. Adding a file, through the chooser or by drag-and-drop, goes through openFile, which
 * uploads and then refreshes. Deleting removes the server copy, then the local file, then
 * refreshes.
 */
package aev.gui;

import aev.ae.EMAILI;
import aev.aevutils.AEVUtil;
import aev.aevutils.DropAction;
import aev.aevutils.myJTable;
import aev.email.EMAILATTACHMENTINFO;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import milera.util.StringHelper;

public class EMAILAttachmentJDialog extends JDialog implements DropAction {

	class SouthPanel extends JPanel
	{
		SouthPanel()
		{
			add(viewBT);
			add(new addBT());
			add(new deleteBT());
			add(new refreshBT());
		}
		class refreshBT extends JButton implements ActionListener
		{
			refreshBT()
			{
				super(Icons.refresh);
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try 
				{
					checkServerAttachments();
				} 
				catch (Exception e1) 
				{
						StringHelper.showException(EMAILAttachmentJDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}
		
		class viewBT extends JButton implements ActionListener
		{
			viewBT()
			{
				super("View");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try 
				{
				  File to=email.getAttachmentDir();
				  StringHelper.viewinExplorer(to);
				} 
				catch (Exception e1) 
				{
						StringHelper.showException(EMAILAttachmentJDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}
		
		class addBT extends JButton implements ActionListener
		{
			addBT()
			{
				super("Add");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try 
				{
		      
		      JFileChooser jfc=new JFileChooser();
		      // Selection uses a save dialog, but the chosen file is then uploaded through
		      // openFile; cancelling does nothing.
		      int result=jfc.showSaveDialog(null);
		      if(result==JFileChooser.APPROVE_OPTION)
		      {
			      File file=jfc.getSelectedFile();
			      openFile(file);
		      }
				} 
				catch (Exception e1) 
				{
						StringHelper.showException(EMAILAttachmentJDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}
		
		class closeBT extends JButton implements ActionListener
		{
			closeBT()
			{
				super("Close");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				dispose();
			}
		}
		
		class deleteBT extends JButton implements ActionListener
		{
			deleteBT()
			{
				super("Delete");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) 				
			{
				try 
				{
					File file=table.getSelectedFile();
					// Without a selected row getSelectedFile returns null, and nothing happens.
					if(file==null) return;
					int r=JOptionPane.showConfirmDialog(EMAILAttachmentJDialog.this,"Delete "+file.getName(),"",JOptionPane.YES_NO_OPTION);
					// YES_OPTION and OK_OPTION are both 0, so only Yes continues; No or closing
					// the prompt aborts.
					if(r!=JOptionPane.OK_OPTION) return;
					// The server copy is deleted first; if that throws, the local file stays and
					// the list is not refreshed.
					myserviceclient sc=myserviceclient.getDefaultClient();
					sc.emaildeleteAttachment(	email,file.getName());
					file.delete();
					checkServerAttachments();
				} 
				catch (Exception e1) 
				{
					StringHelper.showException(EMAILAttachmentJDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}		
		viewBT viewBT=new viewBT();
		
		
	}
	
	final EMAILI email;
	SouthPanel SouthPanel_2=new SouthPanel();
	
	/**
	 * A single read-only column; each row is the File at the same index of rowAL, whatever the
	 * column index.
	 */
	class Tabelmodel extends AbstractTableModel
	{
		public Object getValueAt(int r, int c) 
		{
			return rowAL.get(r);
		}

		public int getColumnCount() 
		{
			return 1;
		}
		
		String []colnames={"Name"};
		
		public String getColumnName(int col)
		{
			return colnames[col];
		}
		
		public boolean isCellEditable(int r,int c)
		{
			return false;
		}
		public int getRowCount() 
		{
			return rowAL.size();
		}
	}
		
	/**
	 * A raw list of File rows shared by the table model, Table.getSelectedFile and
	 * checkServerAttachments, which rebuilds it.
	 */
	ArrayList rowAL=new ArrayList();
	class Table extends myJTable implements MouseListener
	{
	  File getSelectedFile()
	  {
	  	int r=getSelectedRow();
	  	// getSelectedRow is -1 when no row is selected.
	  	if(r<0) return null;
	  	return (File)rowAL.get(r);
	  }
	
		public Table()
		{
			super(new Tabelmodel());
			
			addMouseListener(this);
			setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}

		public void mouseClicked(MouseEvent e) 
		{
			
		}

		public void mouseEntered(MouseEvent e) 
		{
			
		}

		public void mouseExited(MouseEvent e) 
		{
			
		}

		public void mousePressed(MouseEvent e) 
		{
			
		}

		public void mouseReleased(MouseEvent e) 
		{
			setButtonState();
		}
	}
	
	Table table=new Table();
	// downloads attachments missing locally or with a differing checksum, then lists the local attachment dir
	void checkServerAttachments() throws IOException, ClassNotFoundException
	{
		System.out.println("============checkServerAttachments");
		myserviceclient c=myserviceclient.getDefaultClient();
		ArrayList al=c.emailgetAttachmentInfo(email);
		File dir=email.getAttachmentDir();
		System.out.println("server attachments "+al.size());
		ArrayList toDownLoadAL=new ArrayList();
		for(int i=0;i<al.size();i++)
		{
			EMAILATTACHMENTINFO aei=(EMAILATTACHMENTINFO)al.get(i);
			File localfile=new File(dir,aei.name);
			// Server names that resolve outside the attachment directory, such as ones containing
			// ../, are skipped and never downloaded.
			if(!isInsideDir(dir,localfile))
			{
				System.out.println(aei.name+" is not a valid attachment name");
				continue;
			}
			// An unreadable or absent file counts as missing; a readable one is downloaded again
			// only when its checksum differs from the server's.
			if(!localfile.canRead())
			{
				toDownLoadAL.add(aei);
				System.out.println(aei.name+" doesnt exist locally");
			}
			else
			{
				if(StringHelper.getChecksum(localfile)!=aei.checksum)
				{
					toDownLoadAL.add(aei);
					System.out.println(aei.name+" checksum differs");
				}
			}
		}
		System.out.println(">>>toDownLoadAL "+toDownLoadAL.size());
		for(int i=0;i<toDownLoadAL.size();i++)
		{
			EMAILATTACHMENTINFO aei=(EMAILATTACHMENTINFO)toDownLoadAL.get(i);
			System.out.println(">>>toDownLoad "+aei.name);
			c.emaildownloadAttachment(aei,email);			
		}		
		// rowAL is emptied before the directory check, so a missing directory leaves the list
		// empty.
		rowAL.clear();
		if(!dir.isDirectory())
		{
			return;
		}
		// The list shows every file in the directory, including ones the server did not report.
		File filearray[]=dir.listFiles();
		rowAL.addAll(Arrays.asList(filearray));
		// Rebuilds the table's UI so it repaints with the new rows.
		table.updateUI();
	}
	
	private static boolean isInsideDir(File dir,File file) throws IOException
	{
		// Appending the separator stops a sibling with the same prefix from passing. For base
		// /a/att/, a file /a/att2/x fails, and a name ../x that resolves to /a/x fails too.
		String base=dir.getCanonicalPath();
		if(!base.endsWith(File.separator))
		{
			base=base+File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	EMAILAttachmentJDialog(JFrame parent,EMAILI email) throws IOException, ClassNotFoundException
	{
		super(parent,true); 		
		this.email=email;
		StringHelper.assertnonNull(this.email);
		
		checkServerAttachments();
		
		// Hands this dialog to the drag-and-drop controller as both the component and the
		// DropAction handler; its openFile uploads the file.
		aev.aevutils.DragNDropController.register(this,this,this);
		setTitle(email.toString());
		Container cp=getContentPane();
        cp.setLayout(new BorderLayout());
        AEVUtil.getPrefs().setBounds(this,0,0,500,500);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        checkServerAttachments();
        cp.add(new JScrollPane(table),"Center");
        cp.add(SouthPanel_2,"South");
        setButtonState();
        setVisible(true);		
		
	}
	private void setButtonState() 
	{
		System.out.println("setbuttonstate");
		
		
	}

	public void openFile(File file) throws Exception 
	{
		System.out.println("add File "+file);
		myserviceclient sc=myserviceclient.getDefaultClient();
		sc.emailuploadAttachment(	email,	file);
		checkServerAttachments();
	}

}
