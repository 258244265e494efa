/*
 * Dumps the rows of the IDEA, IDEANOTE and IDEAPHOTO tables to XML and reads them back. dump fills
 * a DumpXML command bean with the shared tables list and passes it to MileRaClient.runCommandBean.
 * runMe writes the XML to a file, and its text comes back in str, which dump saves locally.
 * restore creates the schema for the same tables, then reads a local XML file in with the given
 * options.
 */
package aev.productDB;

import aev.ae.IDEA;
import aev.ae.IDEANOTE;
import aev.ae.IDEAPHOTO;
import aev.aevutils.myMileRaExample;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.mail.MessagingException;

import milera.jdbc.CreateSchema;
import milera.jdbc.DataBasetoXML;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.webservice.CommandBean;
import milera.webservice.MileRaClient;

public class DUMPIDEASTABLE
{
    public static void main(String[] args) throws Exception 
    {
    }

    
    static void restore(String opts) throws Exception
    {

        // The schema is created first so the tables exist before rows from the file are loaded
        // into them.
        CreateSchema.createSchema(myMileRaExample.m, tables);
        File file = new File("c:\\t.xml"); 
        // Output from readinDatabase is collected in memory so it can be handed on as one string
        // afterwards.
        StringWriter sw = new StringWriter();
        DataBasetoXML.readinDatabase(myMileRaExample.m, new PrintWriter(sw),file, opts);
        StringHelper.viewStringinNotepad(sw.toString());
    }
    
    public static class DumpXML extends CommandBean 
    {
        public String str;
        /**
         * Must be set before the bean runs; dump sets it to the shared tables list.
         */
        public Class[] tables;
        public void runMe() throws Throwable 
        {
         
            File file = new File("/tmp/t.xml"); 
            DataBasetoXML.dumpDataBase(myMileRaExample.m,tables,file);
            // The file's content is carried back in str, because the caller reads the result from
            // the returned bean and not from the file.
            str = StringHelper.getFileasString(file);
        }
    }

    static Class[] tables = new Class[]
    { IDEA.class,  IDEANOTE.class, IDEAPHOTO.class };
      
    static void dump() throws mySQLException, IOException, SQLException, MessagingException
    {
      
        DumpXML dump = new DumpXML();
       
        dump.tables = tables;
        
        MileRaClient m = new MileRaClient(myMileRaExample.m);
        // The result is read from the bean that runCommandBean returns, cast back to DumpXML, not
        // from the instance passed in.
        DumpXML dump2 = (DumpXML) m.runCommandBean(dump);
        
        File file = new File("c:\\t.xml");
        StringHelper.printString(dump2.str, file);
        System.out.println("created " + file);

    }
    
}
