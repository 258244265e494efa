/*
 * Contract for a mail row that can be moved, viewed and listed: it supplies folder names, table
 * column headings, subject, message, sender address and an attachment directory; EMAIL_RECEIVED
 * implements it.
 */
package aev.ae;

import java.awt.Window;
import java.io.File;

import milera.jdbc.DBRowI;
import milera.jdbc.FieldName;
import milera.jdbc.mySQLException;

public interface EMAILI extends DragNDropI, DBRowI{
    public String getTrashFolder();

	public String  getDefaultFolder();
	public String[] getTableColumnNames();
	public void view(Window parent) throws mySQLException;
	public File getAttachmentDir();
	public String getFolder();
	public FieldName[] getFieldNames(Window parent);
	public String getSubject();
	public String getMessage();
	public int getAttachmentCount() ;
	public long getId();
	public String getEmailAddress();
	}
