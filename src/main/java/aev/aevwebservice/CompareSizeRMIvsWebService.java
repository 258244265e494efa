/*
 * Measures how much larger Java serialization of every AMAZON_ORDERS row is than the same rows
 * written as XML and then gzip-compressed. main writes both files, prints their sizes and divides
 * the object file's length by the compressed file's length. Each serializer runs its own query and
 * writes to a fixed path on the C: drive, replacing any earlier file there.
 */
package aev.aevwebservice;

import aev.ae.AMAZON_ORDER;
import aev.aevutils.myMileRaExample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MyResultSet;
import milera.jdbc.ShuntFactory;
import milera.jdbc.mySQLException;
import milera.util.GZipUtil;

/**
*   RMI uses Serializable objects
*
*   The WebService uses XML + GZIP compression, and the ratio of data
*   transferred is shown below for AMAZON_ORDER transferred via RMI vs via Webservice
*
*/
public class CompareSizeRMIvsWebService
{

	static public void main(String args[]) throws IOException, mySQLException
	{
		File	objectFile	=	SerializeviaObjectObjectStream();
		File	xmlGZipFile	=	SerializewithXMLandGZIP();
		System.out.println("objectFile "+objectFile+"  "+objectFile.length());
		System.out.println("xmlGZipFile "+xmlGZipFile+"  "+xmlGZipFile.length());
		
		// Double division, so a 500,000-byte object file against a 50,000-byte gzip file gives
		// 10.0, and an empty gzip file would give Infinity instead of throwing.
		double	ratio	=	((double) objectFile.length()	/	xmlGZipFile.length());
		System.out.println("ratio "+ratio);
		
		System.out.println("\nWe can see that RMI which uses serializable Objects will use "+ratio);
		System.out.println("times as much bandwidth as XML Webserice, because XML is compressed with GZIP ");
		System.out.println("Also, Webservice is a lot more secure, as only expose port 80 ");
	}
	
	
	public	static	File SerializeviaObjectObjectStream() throws IOException, mySQLException
	{
		File	objectfile	=	new	File("c:\\AMAZON_ORDER.OBJ");
		FileOutputStream	fos=new	FileOutputStream(objectfile);
		// All rows go through one ObjectOutputStream, so class descriptors are written once and
		// the later rows refer back to them, which is part of what the measured size reflects.
		ObjectOutputStream	os=new	ObjectOutputStream(fos);
		ArrayList al	=	DBUTil.createfromQuery(myMileRaExample.m,AMAZON_ORDER.class,"Select * from AMAZON_ORDERS");
	
	
		for	(int	i=0;	i<al.size();	i++)
		{
			os.writeObject((AMAZON_ORDER) al.get(i));
		}
		// Closing the object stream flushes its buffer into the file, so this must happen before
		// the length is read.
		os.close();
		fos.close();
		return	objectfile;
	}
	
	
	public	static	File SerializewithXMLandGZIP() throws IOException, mySQLException
	{
		File	xmlfile	=	new	File("c:\\AMAZON_ORDER.xml");
		PrintWriter pw=new	PrintWriter(new	FileWriter(xmlfile));
		// Uses the local shunt and a raw result set, so the XML is written straight from the rows
		// without building AMAZON_ORDER objects.
		MyResultSet	myrs=ShuntFactory.getShuntLocal(myMileRaExample.m).executeQuery("select * from AMAZON_ORDERS");
		JDBCUtil.resultSettoXML(AMAZON_ORDER.class,pw,myrs);
		pw.close();
		// The compressed file is returned and its location is chosen by GZipUtil. The uncompressed
		// XML file is left on disk.
		File gzipfile=GZipUtil.compress(xmlfile);
		return	gzipfile;
	}
	
	
	

}
