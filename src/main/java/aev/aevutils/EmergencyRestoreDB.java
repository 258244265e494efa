/*
 * Restores the database from one fixed gzip XML dump file after two yes/no confirmations. It uses
 * a local MileRa client told to continue past errors and keep full messages, and shows the
 * returned log.
 */
package aev.aevutils;

import java.io.File;

import javax.swing.JOptionPane;

import milera.jdbc.DataBasetoXML;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;

public class EmergencyRestoreDB {

	public static void main(String[] args) throws Exception {
	try
	{
		File file=new File("C:\\work\\AmazonEvents\\dump\\rdumpSep-12-2007.17-27-30.xml.gzip");
		
		int reuslt=JOptionPane.showConfirmDialog(null,"Restore from file " +file+ "  ? ","",JOptionPane.YES_NO_OPTION);
		// YES_OPTION and OK_OPTION are both 0, so Yes continues; No or closing the dialog exits.
		if (reuslt!=JOptionPane.OK_OPTION)
			return;
		reuslt=JOptionPane.showConfirmDialog(null,"Please confirm Restore from file " +file+ "  ? ","",JOptionPane.YES_NO_OPTION);
		if (reuslt!=JOptionPane.OK_OPTION)
			return;		
		myMileRaExample.m.useLocal=true;
		MileRaClient client=	new MileRaClient(myMileRaExample.m);
		String log=client.restoreXML(file,true,DataBasetoXML. CONTINUE_ON_ERROR+DataBasetoXML.FULL_ERROR_MESSAGE);
		StringHelper.viewStringinNotepad(log);
		System.out.println("done");
	}catch (Throwable e)
	{
	System.out.println( StringHelper.exceptiontoString(e));
	}
		
	}

}
