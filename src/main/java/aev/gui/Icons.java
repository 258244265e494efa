/*
 * Loads the application's images from the classpath root once, when the class is first used, and
 * exposes them as shared static fields. Each field goes through getImageIcon, which throws if the
 * resource is absent or yields no usable width; an exception thrown while these static fields
 * initialize surfaces as an ExceptionInInitializerError, so one missing image makes the whole
 * class unusable. getImage is the unchecked variant for plain Image objects.
 */
package aev.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class Icons {
	/**
	 * Initialized in declaration order during class initialization; each must name an existing
	 * resource.
	 */
	public final static ImageIcon EmailConfirm = getImageIcon("Confirm.jpg");
	public final static ImageIcon EmailShipped = getImageIcon("Shipped.jpg");
	public final static ImageIcon Packaged = getImageIcon("Packaged.jpg");
	public final static ImageIcon Posted = getImageIcon("Posted.jpg");
	
	public final static ImageIcon Add = getImageIcon("Add.jpg");
	public final static ImageIcon Remove = getImageIcon("Remove.jpg");
	public final static ImageIcon MoveUp = getImageIcon("MoveUp.jpg");
	public final static ImageIcon MoveDown = getImageIcon("MoveDown.jpg");
	public final static ImageIcon Refresh = getImageIcon("Refresh.jpg");
	public final static ImageIcon Edit = getImageIcon("Edit.jpg");
	public final static ImageIcon CantFind = getImageIcon("MarkasCantFind.jpg");
	public final static ImageIcon swap = getImageIcon("SwapLine1Line2.jpg");
	public final static ImageIcon ViewOrder = getImageIcon("ViewOrder.jpg");
	public final static ImageIcon USPSWebService = getImageIcon("USPSWebService.jpg");
	public final static ImageIcon UploadCertificate = getImageIcon("UploadCertificate.jpg");
	public final static ImageIcon Help = getImageIcon("Help.jpg");
	public final static ImageIcon TestCertificate = getImageIcon("TestCertificate.jpg");
	public final static ImageIcon CreateCertificate = getImageIcon("CreateCertificate.jpg");
	public final static ImageIcon Cancel = getImageIcon("Cancel.jpg");
	public final static ImageIcon Combine = getImageIcon("Combine.jpg");
	public final static ImageIcon Invoice = getImageIcon("Invoice.jpg");
	public final static ImageIcon Locate = getImageIcon("Locate.jpg");
	public final static ImageIcon Notes = getImageIcon("Notes.jpg");
	public final static ImageIcon Resend = getImageIcon("Resend.jpg");
	
	public final static ImageIcon SelectAll = getImageIcon("SelectAll.jpg");
	/**
	 * These two are visible only inside the aev.gui package.
	 */
	static final ImageIcon ShipLabel = getImageIcon("Label.jpg");
	static final ImageIcon Tracking = getImageIcon("Tracking.jpg");

	/**
	 * Distinct from Refresh: a different field loaded from a different file.
	 */
	public final static ImageIcon refresh = getImageIcon("refresh.gif");
	public final static ImageIcon info = getImageIcon("info.jpg");
	public final static ImageIcon error = getImageIcon("error.gif");
	public final static ImageIcon trash = getImageIcon("trash.gif");
	public final static ImageIcon TODO = getImageIcon("todo.gif");
	public final static ImageIcon TODO2 = getImageIcon("TODO2.gif");
	public final static ImageIcon ALERT = getImageIcon("alert.gif");
	public final static ImageIcon refund = getImageIcon("refund.jpg");
	public final static ImageIcon next = getImageIcon("next15.gif");
	public final static ImageIcon smilyOK = getImageIcon("smilyOK.gif");
	public final static ImageIcon OK = getImageIcon("OK.gif");
	public final static ImageIcon treeplus = getImageIcon("treeplus.gif");
	public final static ImageIcon treeminus = getImageIcon("treeminus.gif");

	/**
	 * The leading slash makes the name absolute, resolved from the classpath root through MainUI's
	 * class loader.
	 */
	public static ImageIcon getImageIcon(String resource) {
		final URL url = MainUI.class.getResource("/" + resource);
		if (url == null)
			throw new RuntimeException("Cant locate " + resource);
		ImageIcon icon = new ImageIcon(url);
		// A width of zero or less means the image data did not load, so an unreadable file fails
		// here instead of showing as an empty icon.
		if (icon.getIconWidth() <= 0)
			throw new RuntimeException("could not get width for " + url);
		return icon;
	}

	/**
	 * Checks only that the resource exists; Toolkit.getImage loads lazily, so a broken image is
	 * not caught here.
	 */
	public static Image getImage(String resource) {
		final URL url = MainUI.class.getResource("/" + resource);
		if (url == null)
			throw new RuntimeException("Cant locate " + resource);
		return (Toolkit.getDefaultToolkit().getImage(url));
	}

}
