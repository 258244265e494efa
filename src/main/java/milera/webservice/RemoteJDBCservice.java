/*
 * Service side of the remote JDBC calls: each public method is a SOAP operation whose result is
 * wrapped by getR into an Object[]. Database operations rebuild the caller's settings from the
 * serialized first argument, uncompress their payload with WSUtil using those settings, and run
 * SQL on a local shunt from ShuntFactory. No state is kept between calls, since each request
 * carries its own settings. Each operation catches any Throwable and returns it wrapped by getR,
 * as results are, so failures reach the client inside the returned array rather than as a thrown
 * exception.
 */
package milera.webservice;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

import milera.jdbc.CreateSchema;
import milera.jdbc.DataBasetoXML;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MyResultSet;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntLocal;
import milera.util.GZipUtil;
import milera.util.Globals;
import milera.util.StringHelper;
import milera.util.XMLEncoding;

public  class RemoteJDBCservice  {

	public Object[] test() {
	
		try {
			
			System.out.println(">test");
			System.out.println("-------------------------------------------------"); 
			String message="Connected OK to  "+ StringHelper.getHostName() +" 1.178 ";
			return new getR(message).getOB();
			
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}

	/**
	 * Takes no settings. The bean is loaded, run here and saved back, and its saved form is the
	 * result; a failure while loading, running or saving is returned wrapped instead.
	 */
	public  Object[] runCommandBean(byte[] bytes) {
		try {
			CommandBeanI bean = (CommandBeanI) BeanUtil.loadObject(bytes);
			bean.run();
			return new getR(BeanUtil.saveObject(bean)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}
	/**
	 * The settings are decoded before the try, so a failure there leaves the method as an
	 * exception instead of being wrapped.
	 */
	public  Object[] restoreXML(byte[] rsettingsclass,byte[] bytes,boolean createschema,String opts2) {
		MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
	
		System.out.println(">restoreXML"); 
		
		try {
			
					// The uploaded bytes are written to a timestamped file in a temporary
					// directory chosen by platform, and the restore reads from that file.
					File gzipfile = new File("/var/tmp/"+System.currentTimeMillis()+"upload.xml.gzip");
					if (!Globals.isLinux()) gzipfile = new File("c:\\temp\\"+System.currentTimeMillis()+"upload.xml.gzip");
					
					StringHelper.printBytes(bytes,gzipfile);
					return new getR(restoreXML(rsettings,gzipfile, createschema, opts2)).getOB();
					
						
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
		
		
		
	
	}
	
	/**
	 * Used both by the service and by a client running locally. It unpacks the gzip file, creates
	 * the schema first when asked, then reads the XML into the database. readinDatabase writes its
	 * log to pw, and the collected text is returned.
	 */
	public static String restoreXML(MileRaSettingsI rsettings,File gzipfile ,boolean createschema,String opts2) throws Exception  {
		
			File uncompressedfile = GZipUtil.uncompress(gzipfile);
			
			if (createschema) CreateSchema.createSchema(rsettings);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			DataBasetoXML.readinDatabase(rsettings,pw ,uncompressedfile,opts2);
			sw.close();
			return sw.toString();
	}
	
    /**
     * Dumps the database to an XML file named by month, day and year, then hour-minute-second. It
     * gzips that file and returns the gzip bytes without WSUtil compression, which the client
     * writes straight to its .gzip file.
     */
    public  Object[] databasetoXML(byte[] rsettingsclass) {
	
		try {
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			System.out.println(">getBackDBUp " + rsettings);
			String date = new SimpleDateFormat("MMM-dd-yyyy.HH-mm-ss").format(StringHelper.NOW());
			File uncompressedfile = new File ("/var/dump/", date + ".xml");
			if (!Globals.isLinux()) uncompressedfile = new File ("c:\\", date + ".xml");
			
			// Creates the dump directory if needed, since the dump is written into it.
			uncompressedfile.getParentFile().mkdirs();
			DataBasetoXML.dumpDataBase(rsettings, uncompressedfile);
			File gzipfile = GZipUtil.compress(uncompressedfile);
			return new getR(StringHelper.getFileasByteArray(gzipfile)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}

	/**
	 * classnames and strs are parallel: strs[i] holds the compressed SQL for the class named
	 * classnames[i], and the loop length comes from classnames. All result sets are written inside
	 * one dump root element, and the whole document is compressed before it is returned.
	 */
	public Object[] executeQuery(byte[] rsettingsclass,String[] classnames, Object[] strs) {

		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			pw.println(XMLEncoding.getXMLHeader());
			pw.println("<dump>");
			for (int i = 0; i < classnames.length; i++) {
				// The class must be loadable here. An unknown name ends the whole batch, and the
				// ClassNotFoundException is returned wrapped.
				Class rclass = Class.forName(classnames[i]);
				
				byte [] bb = (byte[]) strs[i];
				String urlclue = new String(WSUtil.uncompress(rsettings, bb));
				System.out.println(">executeQuery " + urlclue );
				ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
				MyResultSet myrs= shunt.executeQuery(urlclue);
				JDBCUtil.resultSettoXML(rclass, pw, myrs);
			}
			pw.println("</dump>");
			pw.close();
			sw.close();
			return new getR(WSUtil.compress(rsettings, sw.toString().getBytes())).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}

	
	
	/**
	 * Single-query form: the result set becomes XML for the named class, and that XML is
	 * compressed and returned.
	 */
	public  Object[] executeQuery(byte[] rsettingsclass,String classname, byte[] bytes) {
		
		
		try {
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			String urlclue = new String(WSUtil.uncompress(rsettings, bytes));
			System.out.println(">executeQuery " + urlclue);
			Class rclass = Class.forName(classname);
			
            ShuntLocal shunt = ShuntFactory.getShuntLocal(rsettings);
            MyResultSet myrs = shunt.executeQuery(urlclue);
	        return new getR(WSUtil.compress (rsettings,(JDBCUtil.resultSettoXML(rclass, myrs).getBytes()))).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}

/**
 * Loads the serialized settings and turns any failure into a RuntimeException, which most callers'
 * catch blocks wrap into the reply.
 */
private static MileRaSettingsI getmyRemoteJDBCI(byte[] rsettingsclass) {
	try {
		return  ((MileRaSettingsI) BeanUtil.loadObject(rsettingsclass)); 
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
    public Object[] executeUpdate(byte[] rsettingsclass,byte[] sqlBytes) {

		try {
			
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			
			// Decoded with the platform default charset, matching getBytes on the client.
			String sqlString = new String(WSUtil.uncompress(rsettings, sqlBytes));

			System.out.println(">executeUpdate " + sqlString );

     
			ShuntLocal shunt = (ShuntLocal)ShuntFactory.getShunt(rsettings);

			return new getR(shunt.executeUpdate(sqlString)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}
	
    public Object[] executeUpdateforAUTO_INCREMENT(byte[] rsettingsclass,byte[] sqlBytes) {

		try {
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			String sqlString = new String(WSUtil.uncompress(rsettings, sqlBytes));

			System.out.println(">executeUpdateforAUTO_INCREMENT " + sqlString );

     
			ShuntLocal shunt = (ShuntLocal)ShuntFactory.getShunt(rsettings);


			return new getR(shunt.insertAUTO_INCREMENT(sqlString)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}
    
    /**
     * The SQL arrives uncompressed; only the CLOB text is uncompressed and converted to a String.
     */
    public Object[] insertCLOB(byte[] rsettingsclass,String sql, byte[] clob) {
	
		try {
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			String CLOBSTR = new String(WSUtil.uncompress(rsettings, clob));
			System.out.println(">insertCLOB "+CLOBSTR.length() );
	        ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
			return new getR(shunt.insertCLOB(sql,CLOBSTR)).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}
	}
    
    
	public Object[] insertBLOB(byte[] rsettingsclass,String sql, byte[] blob) {

		try {
			MileRaSettingsI rsettings = getmyRemoteJDBCI(rsettingsclass);
			System.out.println(">insertBLOB ");
	        ShuntLocal shunt = (ShuntLocal) ShuntFactory.getShunt(rsettings);
			// The BLOB is uncompressed to raw bytes and stored with no charset conversion.
			return new getR(shunt.insertBLOB(sql, WSUtil.uncompress(rsettings,blob))).getOB();
		} catch (Throwable t) {
			return new getR(t).getOB();
		}

	}
	




}
