/*
 * Names the preference keys for label and backup directories, viewer commands, MySQL credentials,
 * the temp directory and the panel colour.
 */
package aev.gui.options;

public interface myOptionsKeys {
	String SHIPLABEL_DIR="SHIPLABEL_DIR";
	String SHIPLABEL_DIR_BK="SHIPLABEL_DIR_BK";

	String XML_BACKUP_DIR="XML_BACKUP_DIR";
	
	String VIEW_PDF_CMD="VIEW_PDF_CMD";	
	
	String VIEW_HTML_CMD="VIEW_HTML_CMD";

	/**
	 * CREATEDATABASE reads these three keys to build its JDBC URL.
	 */
	String mySQL_USERNAME= "mySQL_USERNAME";
	String mySQL_PASSWORD= "mySQL_PASSWORD";
	String mySQL_HOST= "mySQL_HOST";

	String TEMP_DIR = "TEMP_DIR";


	String COLOUR_PANEL = "COLOUR_PANEL";

}
