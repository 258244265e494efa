/*
 * Exercises the Java Print Service API. locate lists the print services that accept JPEG streams
 * on A4 with two copies, and prints each service's name and supported flavors. main passes a fixed
 * file to printHTMLFile. That method finds A4 services for the JPEG flavor and lets the user pick
 * one in a dialog. It then sends the file's bytes to the chosen service.
 */
package aev.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;

public class myPrintService {

	static void locate() {
		
		DocFlavor flavor = DocFlavor.INPUT_STREAM.JPEG;
		
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

		aset.add(MediaSizeName.ISO_A4);
		aset.add(new Copies(2));
		

		
		// Only services that support both the flavor and every attribute are returned; with none,
		// just the count of zero is printed.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, aset);
		System.out.println("services " + services.length);
		for (int i = 0; i < services.length; i++) {
			PrintService service = services[i];
			System.out.println("services " + services.length);
			System.out.println("Name " + service.getName());
			
			DocFlavor[] fl = service.getSupportedDocFlavors();
			for (int j = 0; j < fl.length; j++) {
				System.out.println("fl " + fl[j]);
			}
		}

	}
		public static void main(String[] args) throws FileNotFoundException, PrintException {
			printHTMLFile(new File("c:\\test.html"));
			System.out.println("done");
		}

static void printHTMLFile(File file) throws FileNotFoundException,
PrintException {
		DocFlavor docflavor = DocFlavor.INPUT_STREAM.JPEG;
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

		aset.add(MediaSizeName.ISO_A4);
		PrintService[] ps = PrintServiceLookup.lookupPrintServices(
				docflavor, aset);

		

		// Returns before showing the dialog when no service matches.
		if (ps.length == 0) {
			System.out.println("No print service for this flavor.");
			return;
		}

		// The dialog has no parent frame and opens at screen position 0,0; changes the user makes
		// are written back into aset, so the print call below uses them.
		PrintService sel = ServiceUI.printDialog(null, 0, 0, ps, null,
				docflavor, aset);
		System.out.println("selected " + sel);
		// the dialog returns null when it is cancelled
		if (sel == null) {
			return;
		}
		DocPrintJob dpj = sel.createPrintJob();

		Doc doc = null;
		// The file's bytes are sent unchanged under the declared flavor, so the service reads them
		// as that type.
		doc = new SimpleDoc(new FileInputStream(file), docflavor,
				new HashDocAttributeSet());
		dpj.print(doc, aset);
	}
}
