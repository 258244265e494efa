/*
 * Generates Java Web Start descriptors and an index page for a desktop client. main writes one
 * main JNLP file per listed Java version plus an index.html linking them, and each main file names
 * one extension descriptor per library in libs, which writeExt produces. writeALLforClassPath
 * builds a descriptor from the running JVM's class path instead of the fixed library list.
 * codebase and domain are shared by every generated file.
 */
package aev.hydra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import milera.util.StringHelper;

public class WriteJNLP {
	/**
	 * The target directory is created first, since PrintWriter fails if the parent folder is
	 * missing.
	 */
	public static void main(String[] args) throws IOException {
		File dir=new File("c:\\work\\amazonevents\\web\\");
		dir.mkdirs();
		// Each entry becomes both the j2se version attribute and the file name prefix, e.g. "1.5+"
		// gives 1.5+hydra.jnlp.
		String[] versions={ "1.5+","1.5","1.6"};
		StringBuffer sb=new StringBuffer();
		for ( int i=0;i< versions.length;i++) {
			File file=new File(dir,versions[i]+"hydra.jnlp");
			// Links accumulate in sb and the index page is written only after every descriptor
			// succeeds.
			sb.append("\n<br><br><a href="+StringHelper.quoteMe(file.getName())+">"+file.getName()+"</a>");
			write(versions[i],file);
		}
		StringHelper.printString(sb.toString(), new File(dir,"index.html"));
	}
	/**
	 * Emitted as the codebase attribute of every main and extension descriptor.
	 */
	static String codebase="http://www.webstore.example";
	/**
	 * Produces version plus ALLhydra.jnlp, listing one extension per readable class path file,
	 * numbered from ext1 in class path order.
	 */
	static void writeALLforClassPath(String version,File dir) throws IOException {
		File file=new File(dir,version+"ALLhydra.jnlp");
		System.out.println("creating "+file);
		PrintWriter pw=new PrintWriter(file);
		pw.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		pw.println("<jnlp");
		pw.println("spec=\"1.0+\"");
		pw.println("codebase="+StringHelper.quoteMe(codebase));
		pw.println("href=\"hydra.jnlp\">");
		pw.println("<information>");
		pw.println("<title>Order Desk</title>");
		pw.println("<vendor>Order Desk</vendor>");
		pw.println("<homepage href=\"/index.html\"/>");
		pw.println("<description>Order Desk</description>");
		pw.println("<description kind=\"short\">Hydra Client</description>");
		pw.println("<offline-allowed/> ");
		pw.println("<association mime-type=\"application-x/swingset2-file\" extensions=\"swingset2\"/>");
		pw.println("<shortcut online=\"false\">");
		pw.println("<desktop/>");
		pw.println("<menu submenu=\"My Corporation Apps\"/>");
		pw.println("</shortcut>");
		pw.println("</information>");
		
		pw.println("<security>");
		pw.println("<all-permissions/>");
		pw.println("</security>");

		pw.println("<resources>");
		pw.println("<jar href=\"hydra.jar\" download=\"eager\"/>");
		
		//
		//  Iterate across Classpath writing out extension elements
		//
		String classpath=System.getProperty("java.class.path");
		System.out.println("ClassPath");
		// Splitting on ':' breaks drive-letter entries at the colon, so a middle token such as
		// \a.jar;C becomes \a.jar after the next step and then c:\a.jar.
		StringTokenizer st=new StringTokenizer(classpath,":");
		int ext=1;
		while ( st.hasMoreTokens()) {
			String tkn=st.nextToken();
			//  get rid of the semi colons
			
			tkn=StringHelper.replaceAll(tkn,";C","");
			tkn=StringHelper.replaceAll(tkn,";c","");
			tkn="c:"+tkn;
			File tknfile=new File(tkn);
			// Directories and unreadable paths are reported and skipped without using up an
			// extension number.
			if ( tknfile.isDirectory() || !tknfile.canRead()   ) {
				System.err.println("cant read "+tkn);
			} else {
				System.out.println("set classpath=%classpath%;"+tkn);
				File extfile=new File(dir,"ext"+ext+".jnlp");
				pw.println("<extension   name="+StringHelper.quoteMe("ext"+ext)+"  href="+StringHelper.quoteMe(extfile.getName())+"/>");
				ext++;
				// Only the parent directory is created for this file name.
				File tf=new File("c:\\temp\\ftp\\",tknfile.getName());
				tf.getParentFile().mkdirs();
			}
		}
		
		// The same JVM arguments and UTYPE property appear in both main descriptor writers.
		pw.println("<j2se version="+StringHelper.quoteMe(version)+" classpath=\"xx\" java-vm-args=\"-DUTYPE=single -esa -Xnoclassgc\"/>");
		pw.println("<property name=\"UTYPE\" value=\"single\"/>");
		pw.println("</resources>");
		pw.println("<application-desc main-class=\"aev.gui.MainUI\"/>");
		pw.println("</jnlp>");
	
		pw.close();
	}
	
	 /**
	  * The array order fixes the extension numbers: the first jar becomes ext1, the second ext2.
	  */
	 static String[] libs={"mail.jar","activation.jar","axis.jar","commons-collections-3.1.jar","commons-dbcp-1.2.1.jar","commons-discovery.jar","commons-logging.jar","commons-pool-1.2.jar","j2ee.jar","mailapi.jar","mysql-connector-java-3.1.12-bin.jar","soap.jar"};
	 static String domain="http://www.webstore.example";
	/**
	 * Writes one main descriptor and, for every library, also rewrites its extension file, so each
	 * call in main regenerates the same ext files in the same folder.
	 */
	static void write(String version,File file) throws IOException {
		
		System.out.println("creating "+file);
		PrintWriter pw=new PrintWriter(file);
		pw.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		pw.println("<jnlp");
		pw.println("spec=\"1.0+\"");
		
		pw.println("codebase="+StringHelper.quoteMe(codebase));
		pw.println("href=\"hydra.jnlp\">");
		pw.println("<information>");
		pw.println("<title>Order Desk</title>");
		pw.println("<vendor>Example Vendor Co</vendor>");
		pw.println("<homepage href=\"/index.html\"/>");
		pw.println("<description>Order Desk</description>");
		pw.println("<description kind=\"short\">Order Desk</description>");
		pw.println("<offline-allowed/> ");
		pw.println("<association mime-type=\"application-x/swingset2-file\" extensions=\"swingset2\"/>");
		pw.println("<shortcut online=\"false\">");
			pw.println("<desktop/>");
			pw.println("<menu submenu=\"My Corporation Apps\"/>");
		pw.println("</shortcut>");
		pw.println("</information>");
		
		pw.println("<security>");
		pw.println("<all-permissions/>");
		pw.println("</security>");

		pw.println("<resources>");
		pw.println("<jar href=\"hydra.jar\" download=\"lazy\"/>");
		for ( int i=0;i<libs.length;i++) {
			// The extension number is the index plus one, giving ext1.jnlp for libs[0].
			String ext="ext"+(i+1);
			File extfile=new File(file.getParentFile(),ext+".jnlp");

			// The href is absolute, built from domain rather than left relative to codebase.
			pw.println("<extension  name="+StringHelper.quoteMe(ext)+" href="+StringHelper.quoteMe(domain+"/"+extfile.getName())+"/>");  
			writeExt(extfile,libs[i]) ;
		}
		pw.println("<j2se version="+StringHelper.quoteMe(version)+" classpath=\"xx\" java-vm-args=\"-DUTYPE=single -esa -Xnoclassgc\"/>");
		pw.println("<property name=\"UTYPE\" value=\"single\"/>");
		pw.println("</resources>");
		pw.println("<application-desc main-class=\"aev.gui.MainUI\"/>");
		pw.println("</jnlp>");
	
		pw.close();
	}
	/**
	 * Writes a component descriptor whose only resource is the named jar, with its own href
	 * pointing back to itself under domain.
	 */
	static void writeExt(File extfile,String res) throws FileNotFoundException {
		System.out.println("creating "+extfile);
		PrintWriter pw=new PrintWriter(extfile);
		pw.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		pw.println("<jnlp spec=\"1.0+\"");
		pw.println("codebase="+StringHelper.quoteMe(codebase));
		pw.println(" href="+StringHelper.quoteMe(domain+"/"+extfile.getName())+">");
		pw.println("<information>");
		pw.println("<title>Order Desk "+res+"</title>");
		pw.println("<vendor>Sun Microsystems, Inc.</vendor>");
		pw.println("</information>");
		pw.println("<resources>");
		pw.println("<jar href="+StringHelper.quoteMe(res)+"/>");
		pw.println("</resources>");
		pw.println("<component-desc/>");
		pw.println("</jnlp>");
		pw.close();
	}
}
