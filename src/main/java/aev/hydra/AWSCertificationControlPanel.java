/*
 * Options panel for the keystore used with the AWS order service: a row of four icon buttons sits
 * above a console that receives progress lines. One button creates a new keystore and exports its
 * certificate, one opens a web page in the HTML viewer, one runs a full order download as a test
 * and shows its report, and one opens a help text. Each handler catches any exception and shows it
 * against the parent dialog.
 */
package aev.hydra;

import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.Console;
import aev.gui.Icons;
import aev.gui.options.HOptionsDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import milera.util.StringHelper;

public class AWSCertificationControlPanel extends JPanel implements HOptionsDialog.OptionPanel {
 
	
	/**
	 * Shown in the centre; the creation and test handlers append their results to it.
	 */
	Console console=new Console(10);
	/**
	 * Owner for error dialogs, the help viewer and the download report.
	 */
	final 	JDialog parent;
	
	class NorthPanel  extends JPanel {
		NorthPanel() {
			add(new createCertificate());
			add(new uploadCert());
			add(new testCertificate());
			add(new Help());
		}
		
		 class uploadCert extends JButton implements ActionListener {
			 uploadCert() {
				 super(Icons.UploadCertificate);
				 addActionListener(this);
			 }
			 public void actionPerformed(ActionEvent e) {
			        try {
			        	AEVUtil.viewPageinHTMLViewer("http://aws.amazon.com");
			        }
			        catch (Exception e1) {
			        	StringHelper.showException(parent,e1);
			        	e1.printStackTrace();
			        }
			 }
		 }
		 
		 class Help extends JButton implements ActionListener {
			 Help() {
				 super(Icons.Help);
				 addActionListener(this);
			 }
			 public void actionPerformed(ActionEvent e) {
				 System.out.println("create");
				 try {
					 AEVUtil.viewHelpFile(parent,"Help","certhelp.txt");
				 }
				 catch (Exception e1) {
					 StringHelper.showException(parent,e1);
					 e1.printStackTrace();
				 }
			 }
		 }
		 
		 class testCertificate extends JButton implements ActionListener {
			 testCertificate() {
				 super(Icons.TestCertificate);
				 addActionListener(this);
			 }
			 public void actionPerformed(ActionEvent e) {
				 System.out.println("create");
				 try {
					 //Download from AWS but display as view
					 final int time=2;
					 // The constructor performs the whole download and inserts new orders, so this
					 // test writes to the database; 2 is the time value passed to the order
					 // service and used for the report date.
					 final DownloadAmazonOrdersAWS u=new DownloadAmazonOrdersAWS(time,CariServer.getDefaultServer());
					 u.viewReport(parent);
					 console.appendLine("\n"+">Test OK");
				 }
				 catch (Exception e1) {
					 StringHelper.showException(parent,e1);
					 e1.printStackTrace();
				 }
			 }
		 }
		  class createCertificate extends JButton implements ActionListener {
			  createCertificate() {
				  super(Icons.CreateCertificate);
				  addActionListener(this);
			  }
			  public void actionPerformed(ActionEvent e) {
				  System.out.println("create");
				  try {
					  // showConfirmDialog returns 0 for Yes, so No or closing the dialog ends the
					  // handler at either prompt with nothing changed.
					  if (JOptionPane.showConfirmDialog(AWSCertificationControlPanel.this, "Create new "+"AWS "+" Certificate? ","",JOptionPane.YES_NO_OPTION)!=0) return;
					  if (JOptionPane.showConfirmDialog(AWSCertificationControlPanel.this, "This will overwrite your existing certificate, continue? ","",JOptionPane.YES_NO_OPTION)!=0) return;
					  String password=JOptionPane.showInputDialog(AWSCertificationControlPanel.this,"Enter password for certification file");
					  // Cancel gives null; a trimmed password shorter than 8 characters is refused
					  // before any file or database change.
					  if (password==null) throw new RuntimeException("null password");
					  password=password.trim();
					  if (password.length()<8) throw new RuntimeException("password needs to be 8 characters");
					  console.appendLine(">password="+password);
					  console.appendLine("KeyStore File="+GenerateX509Certificate._ksfile);
					  // Order matters: create builds the keystore file and stores it, and the
					  // export reads that same file.
					  GenerateX509Certificate.create(password);//writes to keystore file and DB
					  final File exportfile=GenerateX509Certificate.exportCertificate(password);//from keystore file
					 
					  console.appendLine("");
					  console.appendLine(">Certificate\n"+exportfile);
					  console.appendLine("");
					  
				 }
				 catch (Exception e1) {
					 StringHelper.showException(parent,e1);
					 e1.printStackTrace();
				 }
			 }
		 }
	}
	
	public AWSCertificationControlPanel(final JDialog parent) {
		this.parent=parent;
		this.setLayout(new BorderLayout());
		this.add(new NorthPanel(),BorderLayout.NORTH);
		this.add(console,BorderLayout.CENTER);
		setVisible(true);

	}
	/**
	 * The panel keeps no settings, so save and load do nothing.
	 */
	public void save() {
	}
	public void load() {
	}
}
