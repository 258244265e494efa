/*
 * Builds the "Action" menu with items for downloading and importing orders, backing up and
 * restoring the database, and exporting selected orders. ARGS flags decide whether connection
 * test, DB stats, error check and file import appear. Each item is an inner JMenuItem that listens
 * to itself. Most report any exception through StringHelper.showException and a printed stack
 * trace, with the parent frame as dialog owner.
 */
package aev.gui;

import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.gui.options.ARGS;
import aev.hydra.DownloadAmazonOrdersAWS;
import aev.webservice.myserviceclient;

import com.amazon.notifications.myNotificationServiceClientTest;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import milera.ui.BackUpPanel;
import milera.ui.LogDialog;
import milera.util.MessageException;
import milera.util.StringHelper;

public class ActionMenu extends JMenu {

	JFrame parent;
	String title;

	
	/**
	 * Takes the selected rows from the table of the main UI's current view panel. An empty
	 * selection gives a message; otherwise the rows are exported only when the save dialog is
	 * approved with a file chosen.
	 */
	class exportSelected extends JMenuItem implements ActionListener {

		exportSelected() {
			super("Export Selected");
			addActionListener(this);
		}



		public void actionPerformed(ActionEvent event) {
			try {
				

				final ViewPanel viewpanel = MainUI.mainui.getCurrentViewPanel();
				final TrackableI trs[] = viewpanel.table.getSelectedTRows();

				if (trs.length == 0) {
					throw new MessageException("Please select orders to export");
				} else {

					JFileChooser jfc = new JFileChooser();
					int result = jfc.showSaveDialog(parent);
					File exportfile = jfc.getSelectedFile();
					if (result == JFileChooser.APPROVE_OPTION && exportfile != null) {
						AEVUtil.export(exportfile, trs);
						StringHelper.ShowInformationMessage(MainUI.mainui, "Exported to " + exportfile);
					}
				}

			} catch (Exception e) {
				StringHelper.showException(MainUI.mainui, e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Imports only when the open dialog is approved and a file was chosen.
	 */
	class importedSelected extends JMenuItem implements ActionListener {


		importedSelected() {
			super("Import");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {

				JFileChooser jfc = new JFileChooser();

				int result = jfc.showOpenDialog(parent);
				File importfile = jfc.getSelectedFile();

				if (result == JFileChooser.APPROVE_OPTION && importfile != null) {
					AEVUtil.importfromFile(importfile);
					StringHelper.ShowInformationMessage(MainUI.mainui, "Imported to " + importfile);
				}

			} catch (Exception e) {
				StringHelper.showException(MainUI.mainui, e);

				e.printStackTrace();

			}
		}
	}

	/**
	 * Both items delegate to BackUpPanel with the parent frame and the shared myMileRaExample.m.
	 */
	class BackupMenu extends JMenu {
		class restoreXMLBackup extends JMenuItem implements ActionListener {
			
			restoreXMLBackup(String name) {
				super(name);
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent event) {
				try {
					BackUpPanel.restoreXMLGZipBackUP(parent, myMileRaExample.m);
					
				} catch (Exception e) {
					StringHelper.showException(parent, e);
					e.printStackTrace();

				}
			}
		}
		class BackUpXML extends JMenuItem implements ActionListener {

			BackUpXML(String name) {
				super(name);
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent event) {
				try {
					BackUpPanel.backupXML(parent, myMileRaExample.m);
					
				} catch (Exception e) {
					StringHelper.showException(parent, e);

					e.printStackTrace();
				}
			}
		}
		
		BackupMenu() {
			super("Backup");
			add(new BackUpXML("Back Up Database"));
			add(new restoreXMLBackup(  "Restore Database from Backup"));

		}
	}
	
	
	
	class DownAmazonOrdersMenu extends JMenu {
		
		/**
		 * The label is the name of the matching TIME value, with hyphens turned into spaces; for
		 * example, "a-b" becomes "a b". The number itself is kept as the item's download option.
		 */
		public uploadNewOrdersButtonJavaSDK createButton(int time){
			   String desc = new myNotificationServiceClientTest.TIME().getValue(time).name;
			   desc=StringHelper.replaceAll(desc, "-", " ");
			   return(new uploadNewOrdersButtonJavaSDK(desc, time));
		}

		
		/**
		 * Offers options 1, 2 and 3, in that order.
		 */
		DownAmazonOrdersMenu() {
			super("Download Amazon Orders");
			add(createButton(1));
			add(createButton(2));
			add(createButton(3));

		}
		
		
		
		
		
		class uploadNewOrdersButtonJavaSDK extends JMenuItem implements ActionListener {
			final int option;
			uploadNewOrdersButtonJavaSDK(String name, int option) {
				super(name);
				this.option=option;
				addActionListener(this);
			}

			/**
			 * Builds a downloader for this item's option against the default server and shows its
			 * report over the main UI.
			 */
			public void actionPerformed(ActionEvent event) {
				try {
					DownloadAmazonOrdersAWS u = new DownloadAmazonOrdersAWS(option,CariServer.getDefaultServer());
					u.viewReport(MainUI.mainui);

	
				} catch (Exception e) {
					StringHelper.showException(parent, e);
					e.printStackTrace();

				}

			}

		}
	}
	class testConnection extends JMenuItem implements ActionListener {

		testConnection(String name) {
			super(name);
			addActionListener(this);
		}

		/**
		 * Runs the default client's test call and shows the returned text in a log dialog.
		 */
		public void actionPerformed(ActionEvent event) {
			try {

				myserviceclient ms = myserviceclient.getDefaultClient();
				String str = ms.test();
				LogDialog.showLogDialog(myMileRaExample.m, parent, "Test to ", str);

			} catch (Exception e1) {
				StringHelper.showException(parent, e1);
				e1.printStackTrace();
			}
		}
	}

	
	class importNewOrdersPGDOTNET extends JMenuItem implements ActionListener {

		importNewOrdersPGDOTNET(String title) {
			super(title);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {

					ImportCSVFileDialog.showPGDialog(parent);

			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}

	}
	
	
	class importNewOrdersAmazonDOTNET extends JMenuItem implements ActionListener {

		importNewOrdersAmazonDOTNET(String name) {
			super(name);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {

				ImportCSVFileDialog.showAmazonDialog(parent);

			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items appear in the order added. Test Connection appears only in multi-user mode. The SFF
	 * flag adds DB stats, Check for Errors and Import; Export Selected is always last.
	 */
	public ActionMenu(JFrame parent) {
		super("Action");
		this.parent = parent;
		setLayout(new BorderLayout());
		if (ARGS.isMultiUser()) {
			add(new testConnection("Test Connection"));
		}
        // AMAZON JAVA SDK
		add(new DownAmazonOrdersMenu());
		add(new importNewOrdersAmazonDOTNET("Import Amazon Orders..."));
		add(new importNewOrdersPGDOTNET("Import PriceGrabber Orders..."));
		add(new BackupMenu());
		if (ARGS.isSFF()) {
			add(new dbstats());
			add(new checkforErrors());
		}
		
		
		if (ARGS.isSFF()) {
			add(new importedSelected());
		}
		add(new exportSelected());

	}

	class dbstats extends JMenuItem implements ActionListener {

		dbstats() {
			super("DB stats");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			
			try {

				myserviceclient client = myserviceclient.getDefaultClient();
				String str = client.getDBStats();
				LogDialog.showLogDialog(myMileRaExample.m, parent, "Test to ", str);

			} catch (Exception e1) {
				StringHelper.showException(parent, e1);
				e1.printStackTrace();
			}
		}
	}

	class checkforErrors extends JMenuItem implements ActionListener {

		checkforErrors() {
			super("Check for Errors");
			addActionListener(this);
		}

		/**
		 * Shows the client's error report, then calls setButtonState, even if the check failed.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				myserviceclient client = myserviceclient.getDefaultClient();
				String str = client.checkforErrors();
				LogDialog.showLogDialog(myMileRaExample.m, parent, "ERRORS ", str);
				
			} catch (Exception e1) {
				StringHelper.showException(parent, e1);
				e1.printStackTrace();
			}

			setButtonState();

		}
	}

	/**
	 * Empty; it does nothing when called.
	 */
	public void load() throws Exception {
	}


	/**
	 * Empty hook, currently called only after the error check.
	 */
	void setButtonState() {
	}


	/**
	 * Prints the stack trace, then shows the exception over the parent frame.
	 */
	void viewException(Throwable e) {
		e.printStackTrace();
		StringHelper.showException(parent,e);
	}
}
