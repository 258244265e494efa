/*
 * Supplies the application's settings to the milera framework through MileRaSettingsI: the
 * preferences file and its defaults, the entity and servlet class lists, the MySQL connection URL,
 * the remote-server choice and the encryption key file. getXMLBackUpDirectory and getShuntURL read
 * through AEVUtil.getPrefs(), so preferences must be loadable before either is called. A shared
 * instance lives in the static field m, and main prints the connection URL built from the current
 * preferences.
 */
package aev.aevutils;

import aev.ae.AMAZON_ITEM;
import aev.ae.MESSAGE;
import aev.ae.HOLIDAY;
import aev.ae.WAGE;
import aev.ae.MISTAKE;
import aev.ae.MAP;
import aev.ae.SIGNIN;
import aev.ae.EMAIL_SENT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.IDEA;
import aev.ae.IDEAFLOW;
import aev.ae.IDEANOTE;
import aev.ae.IDEAPHOTO;
import aev.ae.IDEAVOTE;
import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EXPENSE;
import aev.ae.IMPORT;
import aev.ae.INVENTORY;
import aev.ae.PERSON;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.PRIVERLAGE;
import aev.ae.PRODUCT;
import aev.ae.PROPERTY;
import aev.ae.SUPPLIER;
import aev.servlets.COLOURS;
import aev.servlets.DBIAdd;
import aev.servlets.DBIDelete;
import aev.servlets.DBIEdit;
import aev.servlets.DBIView;
import aev.servlets.EmailList;
import aev.servlets.ExpenseList;
import aev.servlets.HolidayList;
import aev.servlets.HolidayToggle;
import aev.servlets.LoginPrompt;
import aev.servlets.Logout;
import aev.servlets.MessageDelete;
import aev.servlets.MessageList;
import aev.servlets.MessageView;
import aev.servlets.MoneyDetails;
import aev.servlets.PrintInvoice;
import aev.servlets.PrintNotes;
import aev.servlets.PrintShippingLabel;
import aev.servlets.Scan;
import aev.servlets.ToAccept;
import aev.servlets.ToPackage;
import aev.servlets.ToPost;
import aev.servlets.actionAccept;
import aev.servlets.actionPackage;
import aev.servlets.actionPosted;
import aev.servlets.addExpense;
import aev.servlets.myAdmin;
import aev.servlets.mySQLClient;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.util.Globals;
import milera.webservice.myServer;

public class myMileRaExample implements MileRaSettingsI, Serializable{

	public static myMileRaExample m = new myMileRaExample();
	
	/**
	 * Preferences are kept in a hidden file in the user's home directory.
	 */
	public File getPrefFile(){
		return new File(System.getProperty("user.home"),".STS.preferences");
	}
	
	/**
	 * Builds a new map on every call, so a caller can change it without affecting later calls. Its
	 * keys are the names that getShuntURL and getXMLBackUpDirectory look up.
	 */
	public HashMap defaultPrefValues(){
		HashMap hm = new HashMap();		
		hm.put("SHIPLABEL_DIR","c:\\shippinglabels");
		hm.put("SHIPLABEL_DIR_BK","c:\\shippinglabels_BK");
		hm.put("VIEW_PDF_CMD","cmd /c");
		hm.put("VIEW_HTML_CMD","cmd /c");
		hm.put("mySQL_HOST","localhost");
		hm.put("mySQL_USERNAME","root");
		hm.put("mySQL_PASSWORD","mypassword");
		hm.put("XML_BACKUP_DIR","c:\\Amazonbackups");		
		hm.put("TEMP_DIR","c:\\temp\\AEV");
		hm.put("COLOUR_PANEL","true");
		return hm;
	}
	
	public DBUTil getDBUtil(){
		return null;
	}

	public File getXMLBackUpDirectory(){
		File file =  new File(AEVUtil.getPrefs().get("XML_BACKUP_DIR"));
		// mkdirs creates any missing parent directories; its result is ignored, so the File is
		// returned even if creation failed.
		file.mkdirs();
		return file;
	}
	
	/**
	 * Entity classes handed out by getTables, in this order.
	 */
	public static Class[] tables = new Class[]{
		EMAIL_ACCOUNT.class, 
		SUPPLIER.class, 
		PROPERTY.class, 
		PERSON.class, 
		AMAZON_ORDER.class, 
		AMAZON_ITEM.class, 
		AMAZON_RESEND.class,
		PG_ORDER.class,
		PG_RESEND.class,
		EXPENSE.class,
		PRODUCT.class,
		INVENTORY.class,
		IMPORT.class,
		PRIVERLAGE.class,
		MESSAGE.class,
		HOLIDAY.class,
		WAGE.class,
		MISTAKE.class,
		MAP.class,
		SIGNIN.class,
		EMAIL_SENT.class,
		EMAIL_RECEIVED.class,
		IDEA.class,
		IDEAFLOW.class,
		IDEANOTE.class,
		IDEAPHOTO.class,
		IDEAVOTE.class};
	
	/**
	 * Servlet classes, held as a static array alongside tables.
	 */
	public static Class[] servlets = new Class[]{
		COLOURS.class,
		HolidayList.class, HolidayToggle.class, 
		mySQLClient.class, 
		EmailList.class, 
		DBIDelete.class, 
		DBIView.class, 
		DBIEdit.class, 
		DBIAdd.class, 
		ExpenseList.class,
		addExpense.class,
		MoneyDetails.class,
		MessageView.class,
		MessageDelete.class,
		MessageList.class,
		actionAccept.class,
		actionPackage.class,
		actionPosted.class,
		PrintShippingLabel.class,
		PrintInvoice.class,
		PrintNotes.class,
		ToAccept.class,
		ToPackage.class,
		ToPost.class,
		myAdmin.class,
		LoginPrompt.class,
		Logout.class,
		Scan.class
		};

	public Class[] getTables(){
		return tables;
	}
	
	public static void main (String[] args ){
			System.out.println(m.getShuntURL());
	}
	
	public String getShuntURL(){
		String host =  AEVUtil.getPrefs().get("mySQL_HOST");
		String username =  AEVUtil.getPrefs().get("mySQL_USERNAME");
		String password =  AEVUtil.getPrefs().get("mySQL_PASSWORD");
		return "jdbc:mysql://"+host+"/"+"AE"+
				"?user="+username+"&password="+password;	
	}

	/**
	 * Public and mutable; while true, useRemoteServer returns false whatever the process role.
	 */
	public boolean useLocal = true;
	
	/**
	 * With useLocal off, the remote server is used only when Globals reports that this process is
	 * not the server.
	 */
	public boolean useRemoteServer() {
		if (useLocal)
			return false;
		return (!Globals.isServer());
	}
	
	
	/**
	 * Delegates to CariServer's default instance and returns its myServer.
	 */
	public myServer getDefaultServer(){
		CariServer cs = CariServer.getDefaultServer();
		return cs.getmyServer();
	}

	public boolean encryptWebServiceRequests() {
		return false;
	}

	public File getEncryptionFile() {
		// The key file location depends on the OS: the root account's home on Linux, otherwise the
		// root of the C drive.
		if (Globals.isLinux()){
			return new File("/root/AEV.key");
		}
		return new File("c:\\AEV.key");
	}
	
	public String getVersion(){
		return "1.27";
	}
}
