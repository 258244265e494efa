/*
 * Builds an options panel that walks the user through setting up a shipping label account as a
 * numbered guide, with a button placed inline after each step in a scrolling editor pane. Each
 * button is an inner class that listens to itself and works with the shared parent window and the
 * global myMileRaExample.m context. The address and property buttons open table entry dialogs for
 * fields in ShippingLabelPropertiesI. The password and status buttons read the stored email, check
 * it with assertisValidEmail, call a HydraWebClient on the default server and show the returned
 * HTML through viewMessage. Every listener catches its exceptions and reports them in a dialog
 * over the parent window.
 */
package aev.gui.options;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.gui.util.myJEditorPane;

import com.amazon.notifications.HydraWebClient;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import milera.jdbc.FieldName;
import milera.jdbc.mySQLException;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.ui.myJEditorPaneDialog;
import milera.util.MessageException;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;

public class ShippingLabelJPanel extends JPanel implements HOptionsDialog.OptionPanel {
	/**
	 * Called on each toggle of the checkbox; the body only writes a line to standard output.
	 */
	void setButtonState() {
		System.out.println("setButtonState");
	}

	@Override
	public void save() {
	}

	@Override
	public void load() {
	}

	useSystemIBCheckBox useSystemIBCheckBox = new useSystemIBCheckBox();

	@SuppressWarnings("serial")
	class useSystemIBCheckBox extends JCheckBox implements ActionListener {
		useSystemIBCheckBox() {
			super("Use System ID");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			setButtonState();
		}
	}
	
	
	/**
	 * Opens one entry dialog for all six ship-from address fields at once.
	 */
	class editAddressBT extends JButton implements ActionListener {
		editAddressBT() {
			super("Set Shipping Address");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// The field order here is Firm, Address1, Address2, City, State, Zip5, and this
				// whole group is handed to a single dialog.
				FieldName fns[] = {
						ShippingLabelPropertiesI.FromFirm.getFieldName(), 
						ShippingLabelPropertiesI.FromAddress1.getFieldName(), 
						ShippingLabelPropertiesI.FromAddress2.getFieldName(),
						ShippingLabelPropertiesI.FromCity.getFieldName(), 
						ShippingLabelPropertiesI.FromState.getFieldName(),
						ShippingLabelPropertiesI.FromZip5.getFieldName() };

				ViewEntryOptions ve = new ViewEntryOptions(fns);
				ve.scrollbar = false;
				ve.width = 800;
				ViewTableEntryDialog.view(parent, myMileRaExample.m,
						"Your Shipping Address", ve);
			} catch (Exception e1) {
				StringHelper.showException(parent, e1);
			}
		}
	}

	/**
	 * A generic button that edits a single PropertyEdit; its label comes from the description, so
	 * accountEmail with description "email" gives "Set email".
	 */
	class SetpropertyBT extends JButton implements ActionListener {				
		final PropertyEdit pe;
		SetpropertyBT( PropertyEdit pe) {
			super("Set " + pe.description);
			this.pe = pe;
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {

			try {
				try {
					FieldName fn = pe.getFieldName();
					// The cast needs the parent to be a JDialog; any other Window raises
					// ClassCastException, which the outer catch shows and prints.
					ViewTableEntryDialog.viewSingleField(
							(JDialog) parent,
							myMileRaExample.m, fn);
				} catch (mySQLException e) {
					throw new MessageExceptionHTML(e,
							"Error connecting to mySQL database\n<br>");
				}

			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}

		}
	}

	class SendPasswordBT extends JButton implements ActionListener {
		SendPasswordBT() {
			super("Email me Password");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {
				String email = ShippingLabelPropertiesI.accountEmail.getValueNonNull();
				// The email is validated before any network call; a bad address throws a
				// MessageException that is shown to the user.
				assertisValidEmail(email);
				HydraWebClient wc = new HydraWebClient(myMileRaExample.m
						.getDefaultServer());
				String html = wc.sendEMailAuthentication(email);
				// The server's HTML reply is shown with an empty title.
				viewMessage("", html);

			} catch (Exception e) {
				StringHelper.showException(parent, e);
			}

		}
	}

	statusBT statusBT = new statusBT();

	class statusBT extends JButton implements ActionListener {
		statusBT() {
			super("Account Status");
			addActionListener(this);
		}

		/**
		 * The status check needs both the stored email and the stored password, but only the email
		 * is validated.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				String email = ShippingLabelPropertiesI.accountEmail.getValueNonNull();
				String password = ShippingLabelPropertiesI.accountPassword.getValueNonNull();
				assertisValidEmail(email);
				HydraWebClient wc = new HydraWebClient(myMileRaExample.m
						.getDefaultServer());
				String html = wc.getStatus(email, password);
				viewMessage("status", html);

			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}
	}

	class installAdobeBT extends JButton implements ActionListener {
		installAdobeBT() {
			super("Install Adobe Reader");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {
				AEVUtil.viewPageinHTMLViewer("http://www.adobe.com/products/acrobat/readstep2.html");
			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}
	}

	class checkAdobeBT extends JButton implements ActionListener {
		checkAdobeBT() {
			super("Test Adobe Reader");
			addActionListener(this);
		}

		/**
		 * Copies the bundled samplelabel.pdf resource to t.pdf in the temp directory, then opens
		 * it in the PDF viewer, so the user can test the viewer on a real label.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				File file = new File(AEVUtil.getTempDir(), "t.pdf");
				URL url = AEVUtil.getResource("/samplelabel.pdf");
				StringHelper.inputStreamtoFile(url.openStream(), file);
				AEVUtil.viewFileinPDFViewer(file);
			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}
	}

	class addcreditsBT extends JButton implements ActionListener {
		addcreditsBT() {
			super("Add credits");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// MessageException is handled by the inner catch and every other exception by the
				// outer one; both show the error and print the stack trace.
				try {
					AEVUtil
							.viewPageinHTMLViewer("http://www.label-vendor.example/addcredits.html");
				} catch (MessageException e) {
					StringHelper.showException(parent, e);
					e.printStackTrace();
				}

			} catch (Exception e) {
				StringHelper.showException(parent, e);
				e.printStackTrace();
			}
		}
	}

	void viewMessage(String title, String html) {
		myJEditorPaneDialog.view(myMileRaExample.m, parent, title, html);

	}

	/**
	 * Only checks that an '@' and a '.' are present anywhere: "a@b" fails, while "a.b@c" passes. A
	 * null email throws NullPointerException.
	 */
	void assertisValidEmail(String email) throws MessageException {
		if ((email.indexOf("@") < 0) || (email.indexOf(".") < 0)) {
			throw new MessageException(email + " is not a valid email");
		}
	}

	/**
	 * Owner window for every dialog and error message this panel opens; it is set once by the
	 * constructor.
	 */
	final Window parent;

	ShippingLabelJPanel(Window parent) {
		this.parent = parent;
		// A one-by-one grid makes the scroll pane fill the whole panel.
		setLayout(new GridLayout(1, 1));

		myJEditorPane jtp = new myJEditorPane();
		jtp.setFontSize(16);
		// Steps 1 to 6 print in order, and printComponent embeds each button in the text right
		// after its label.
		jtp.print("Set up shipping label account  ");
		jtp.print("\n\n1) Set your Shipping Address  ");
		jtp.printComponent(new editAddressBT());
		jtp.print("\n2) Enter your email  ");
		jtp.printComponent(new SetpropertyBT(ShippingLabelPropertiesI.accountEmail));
		jtp.print("\n3) Email me  password  ");
		jtp.printComponent(new SendPasswordBT());
		jtp.print("\n4) Enter password  ");
		jtp.printComponent(new SetpropertyBT(ShippingLabelPropertiesI.accountPassword));
		jtp.print("\n5)If Adobe Reader is not installed, then  ");
		jtp.printComponent(new installAdobeBT());
		jtp.print("\n6)View Sample label with Adobe ");
		jtp.printComponent(new checkAdobeBT());

		jtp.print("\n\nCheck status of my account  ");
		// The status step reuses the statusBT field; the other buttons are created fresh here.
		jtp.printComponent(statusBT);
		jtp.print("\nAdd credits  ");
		jtp.printComponent(new addcreditsBT());
		add(new JScrollPane(jtp));
		setVisible(true);

	}
}
