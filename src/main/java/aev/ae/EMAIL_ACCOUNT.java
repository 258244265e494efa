/*
 * Stores one mail account per row of EMAIL_ACCOUNTS, holding its address, password, servers, port
 * and a default flag. The table view gets two extra buttons: one opens a test-send dialog for the
 * selected account, the other makes it the only default. insert writes the scalar columns, takes
 * the generated key as id, then writes the two folder text columns; view and create build their
 * dialogs from the same getFieldNames list. main recreates the table using local settings.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;
import aev.gui.Icons;
import aev.gui.options.EMAILSendTestDialog;

import java.awt.Window;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.swing.Icon;
import javax.xml.soap.SOAPException;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntI;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;

public class EMAIL_ACCOUNT implements DBRowI{
	public DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		DataBaseTableOptions opts  = new DataBaseTableOptions();
			ExtraButtonI test = new ExtraButtonI("Send Test Email"){
				public void run(MileRaSettingsI m, Window parent, DBRowI db_row)throws Exception {
					EMAIL_ACCOUNT d = (EMAIL_ACCOUNT) db_row;
					EMAILSendTestDialog.viewme(parent, d);
				}				
			};
			ExtraButtonI setdefault = new ExtraButtonI("Set Default"){
				public void run(MileRaSettingsI m, Window parent, DBRowI db_row)throws Exception {
					ShuntI shunt = ShuntFactory.getShunt(myMileRaExample.m);
					EMAIL_ACCOUNT d = (EMAIL_ACCOUNT) db_row;
					// Every row is cleared first and then only the selected account is set, so a
					// single row carries the flag once both statements finish.
					shunt.executeUpdate("update EMAIL_ACCOUNTS set isdefault=false");
					DBUTil.update(d, "isdefault", new Boolean(true));
					// Redraws the grid so the Default icon moves to the new row.
					opts.refreshTable();
				}				
			};
			opts.extras = new milera.ui.ExtraButtonI[]{test, setdefault};
	  return opts;
	}
	public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}
 	public boolean create(Window parent) throws mySQLException{
 		ViewEntryOptions options=new ViewEntryOptions(this.getFieldNames(parent));
 		options.scrollbar=false;
		// id is left out of the new-entry form because AUTO_INCREMENT assigns it on insert.
		options.skip("id");
		return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(), options);
 	}
	public boolean equals(Object o){return DBUTil.equals(this, o);} 
	/**
	 * Fills the connection fields and inserts; isdefault stays false and both folder columns stay
	 * null.
	 */
	static void createDOMAIN(String pophost, String smtphost, String user, String password, int port) throws mySQLException{
		EMAIL_ACCOUNT domain = new EMAIL_ACCOUNT();
		domain.popserver = pophost;
		domain.smtpserver = smtphost;
		domain.email = user;
		domain.password = password;
		domain.port = port;
		domain.insert();
		
	}
	public  long id;
	public boolean isdefault;
	public String email;
	public String popserver;
	public String smtpserver;
	public String password;
	public String sentfolders;
	public String receivedfolders;
	public int port;
	
	public static void main(String[] args)throws MessagingException, IOException, SOAPException, mySQLException {
		myMileRaExample.m.useLocal=true;		
		// Dropping before creating discards every stored account.
		DBUTil.DROPTABLE(myMileRaExample.m, EMAIL_ACCOUNT.class);
		DBUTil.CREATETABLE(myMileRaExample.m, EMAIL_ACCOUNT.class);
		System.out.println("done");
	}

	public String toString(){
		return "Email Account "+id;
	}
	
	public TableColumnInfo[] getTableColumnInfo() {
  
		// Three columns, indexed 0 to 2 in the same order as getTableField.
		return new TableColumnInfo[]{
		 new TableColumnInfo(Icon.class, "Default", 50),
		 new TableColumnInfo(String.class, "id",30), 
		 new TableColumnInfo("email")
		};
	}
	public Object getTableField(int c) throws mySQLException{
		// A non-default row at column 0 falls through every branch and gets null, leaving the cell
		// blank; any index above 2 also gives null.
		if (c==0 && isdefault) return Icons.next;			
		else if (c==1) return new Long(id);
		else if (c==2) return email;		
		else return null;
	}
	public  static String CREATETABLE() {
		 // email is UNIQUE, so inserting a second account with the same address is rejected by the
		 // database.
		 String s  = " CREATE TABLE EMAIL_ACCOUNTS "+
		 " (id MEDIUMINT "+
					" AUTO_INCREMENT primary key \tNOT NULL,\t" +
					" email CHAR(50)"+ " NOT NULL"+
					" , popserver CHAR(50) NOT NULL" +
					" , smtpserver CHAR(50) NOT NULL"+
					" , password CHAR(30) NOT "+
		"NULL , port int NOT NULL , isdefault boolean NOT NULL, sentfolders text ,  receivedfolders text , " +
					" UNIQUE(email) "+
					")engine="+Consts.DBTYPE
			;
		return s;
	}
	public void delete()throws mySQLException {
		DBUTil.delete(this);
	}
	public void insert() throws mySQLException{
		StringBuffer sb = new StringBuffer();
		// Only these six columns go into the INSERT; sentfolders and receivedfolders are TEXT and
		// are written after id is known.
		DBUTil.createSQL(DBUTil.INSERT, sb, this,	
		 new String[]{"email", "password", "popserver", "smtpserver", "port", "isdefault"}
		 );
		
		id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
		DBUTil.updateClob   (this,"sentfolders");
		DBUTil.updateClob   (this,"receivedfolders");
	}
	public String nameofKeyField(){return "id";}
	
	public static EMAIL_ACCOUNT getEMAIL_ACCOUNTNonNULL(long id) throws mySQLException {
		return (EMAIL_ACCOUNT) DBUTil.getSingleFieldNonNull(myMileRaExample.m, EMAIL_ACCOUNT.class, "id", new Long(id));
	}
	public void view(Window parent) throws mySQLException{
		
		// Unlike create, this form does not skip id.
		ViewEntryOptions options=new ViewEntryOptions(this.getFieldNames(parent));
		options.scrollbar=false;
		ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(), options);
	}

	public FieldName[] getFieldNames(final Window parent) {
		return  new FieldName[]{
				new FieldName(this, "id"),
				new FieldName(this, "email", "email", true),
				new FieldName(this, "password", "password", true),
				

				new FieldName(this, "popserver", "popserver", true),
				new FieldName(this, "smtpserver", "smtpserver", true),

				new FieldName(this, "port", "port", true),
			};
	}
}
