package milera.servletutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes a servlet 2.5 web.xml with one servlet and one mapping at /ShortName per class.
 */
public class createWebXML {

	public static void write(Class[] servlets, File webxml) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(webxml), "UTF-8")); //$NON-NLS-1$
		try {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
			out.println("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\""); //$NON-NLS-1$
			out.println("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""); //$NON-NLS-1$
			out.println("    xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd\""); //$NON-NLS-1$
			out.println("    version=\"2.5\">"); //$NON-NLS-1$
			for (int i = 0; i < servlets.length; i++) {
				String name = HUtil.getShortClassName(servlets[i]);
				out.println("  <servlet>"); //$NON-NLS-1$
				out.println("    <servlet-name>" + name + "</servlet-name>"); //$NON-NLS-1$ //$NON-NLS-2$
				out.println("    <servlet-class>" + servlets[i].getName() + "</servlet-class>"); //$NON-NLS-1$ //$NON-NLS-2$
				out.println("  </servlet>"); //$NON-NLS-1$
			}
			for (int i = 0; i < servlets.length; i++) {
				String name = HUtil.getShortClassName(servlets[i]);
				out.println("  <servlet-mapping>"); //$NON-NLS-1$
				out.println("    <servlet-name>" + name + "</servlet-name>"); //$NON-NLS-1$ //$NON-NLS-2$
				out.println("    <url-pattern>/" + name + "</url-pattern>"); //$NON-NLS-1$ //$NON-NLS-2$
				out.println("  </servlet-mapping>"); //$NON-NLS-1$
			}
			out.println("</web-app>"); //$NON-NLS-1$
		} finally {
			out.close();
		}
		if (out.checkError())
			throw new IOException("error writing " + webxml); //$NON-NLS-1$
	}
}
