/*
 * Describes a database row object that is tied to its settings, names its key field and can
 * insert, view and create itself against a window.
 */
package milera.jdbc;

import java.awt.Window;

import milera.ui.DataBaseTableOptions;
import milera.util.myTableI;

public interface DBRowI extends myTableI {

	/**
	 * DBUTil and CreateSchema use these settings to reach the database and to get the list of
	 * registered table classes.
	 */
	public MileRaSettingsI getmyRemoteJDBCI();
	public void insert() throws mySQLException;
	public DataBaseTableOptions getDataBaseTableOptions(Window frame);
	/**
	 * Names the public field whose value identifies the row in every update, delete and reload.
	 */
	public String nameofKeyField();
	public void view(Window frame) throws mySQLException;
	public FieldName[] getFieldNames(Window frame);
	public Object getTableField(int i) throws mySQLException;
	public TableColumnInfo[] getTableColumnInfo();
	public boolean create(Window frame) throws mySQLException;	
}
