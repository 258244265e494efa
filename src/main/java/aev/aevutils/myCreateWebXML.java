package aev.aevutils;

import java.io.File;
import java.io.IOException;

import milera.servletutils.createWebXML;

public class myCreateWebXML {

	public static void main(String[] args) throws IOException {

		File webxmlfile = new File( "C:\\work\\AmazonEvents\\web.xml");
		// Writes the servlet definitions from myMileRaExample.servlets to the fixed path.
		createWebXML.write(myMileRaExample.servlets, webxmlfile);
	}

}
