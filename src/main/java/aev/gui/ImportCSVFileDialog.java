/*
 * Uploads CSV exports for one or more entity classes through the default myserviceclient and
 * reports how many new rows each upload produced. Each Upload pairs a display name and entity
 * class with a path field whose text is kept in preferences, so the dialog reopens with the last
 * used paths. The two static show methods build the fixed Amazon and PG configurations. Paths are
 * saved whenever a file is read for import, on Close and when the window closes.
 */
package aev.gui;

import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.PG_ORDER;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import milera.ui.myJEditorPaneDialog;
import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class ImportCSVFileDialog extends JDialog {
	/**
	 * One import row: display name, entity class sent to the upload call, default path and the
	 * editable path field.
	 */
	static class Upload {
		final Class cl;
		final String name;
		final String defaultlocation;
		final JTextField TF = new JTextField();
		final String PREFKEY;

		/**
		 * Saves before building the File, so the path used is persisted even if the import then
		 * fails.
		 */
		File getUploadFile() {
			save();
			return new File(TF.getText().trim());
		}

		void save() {
			String str = TF.getText().trim();
			AEVUtil.getPrefs().put(PREFKEY, str);
		}

		Upload(String name, Class cl, String defaultlocation) {
			this.name = name;
			this.cl = cl;
			this.defaultlocation = defaultlocation;
			// Concatenating the Class uses its toString, e.g. "DOT_NET_UPLOAD_PRESS_KEY_class
			// aev.ae.AMAZON_ORDER", so renaming or moving the class loses the saved path.
			this.PREFKEY = "DOT_NET_UPLOAD_PRESS_KEY_" + cl;
			final String val = AEVUtil.getPrefs().get(PREFKEY);
			// A stored path always wins; the default applies only when no preference exists yet.
			if (val != null)
				TF.setText(val);
			else
				TF.setText(defaultlocation);
		}
	}

	class browseBT extends JButton implements ActionListener {
		final JTextField tf;

		browseBT(String name, JTextField tf) {
			super(name + "...");
			this.tf = tf;

			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			// The chooser starts in the folder of the current path; a bare file name has no
			// parent, giving null and the chooser's default directory.
			final File cf = new File(tf.getText() + "");
			final JFileChooser jfc = new JFileChooser(cf.getParentFile());
			jfc.setFileFilter(new FileFilter() {
				public boolean accept(File file) {
					if (file.isDirectory())
						return true;
					// Directories stay visible for navigation, and files match on a ".csv" ending
					// in any letter case.
					if (file.getName().toLowerCase().endsWith(".csv")) {
						return true;
					}
					return false;
				}

				public String getDescription() {
					return ".csv";
				}

			});

			int result = jfc.showOpenDialog(ImportCSVFileDialog.this);
			// Only an approved choice replaces the field text; cancelling keeps the old path.
			if (result == JFileChooser.APPROVE_OPTION) {
				tf.setText(jfc.getSelectedFile() + "");

			}

		}

	}

	public static void showAmazonDialog(JFrame parent) {

		// Orders are listed before items, so orders are uploaded first.
		new ImportCSVFileDialog(parent, new Upload[] {
				new Upload("Amazon Orders", AMAZON_ORDER.class, "c:\\temp\\orders.csv"),
				new Upload("Amazon Items", AMAZON_ITEM.class, "c:\\temp\\items.csv") });
	}

	public static void showPGDialog(JFrame parent) {
		new ImportCSVFileDialog(parent, new Upload[] {
				new Upload("PG Orders", PG_ORDER.class, "c:\\PG_storefronts_sales_report.csv"), });
	}

	final Upload[] uploads;

	class SouthPanel extends JPanel {
		SouthPanel() {

			add(new runBT());
			add(new closeBT());
		}

		class closeBT extends JButton implements ActionListener {

			closeBT() {
				super("Close");
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent evt) {
				closeMe();
			}
		}

		class runBT extends JButton implements ActionListener {
			runBT() {
				super("Import");
				addActionListener(this);
			}

			/**
			 * The returned count is the number shown in the report's New column.
			 */
			public int importorders(Class cl, File file) throws Exception {
				final myserviceclient client = myserviceclient.getDefaultClient();
				System.out.println("import " + cl + "  " + file);
				return client.upload(cl, file);

			}

			/**
			 * Uploads run in array order, one report row each; the first failure stops the loop
			 * and no report is shown, though earlier uploads have already been sent.
			 */
			public void actionPerformed(ActionEvent evt) {

				try {
					final StringBuffer sb = new StringBuffer();
					sb.append("<h2>Importing Orders</h2>");
					sb.append("<table  border=\"2\" >");
					sb.append("<tr><td>Type</td><td>File</td><td>New</td></tr>");
					for (int i = 0; i < uploads.length; i++) {
						Upload upload = uploads[i];
						final int count = importorders(upload.cl, upload.getUploadFile());
						sb.append("<tr>");
						sb.append("<td>" + upload.name + "</td>");
						sb.append("<td>" + upload.getUploadFile() + "</td>");

						sb.append("<td>" + count + "</td>");
						sb.append("</tr>");

					}
					sb.append("</table>");
					new myJEditorPaneDialog(myMileRaExample.m, ImportCSVFileDialog.this, "Import from CSV ",
							sb.toString().trim());

				} catch (Exception e) {
					e.printStackTrace();
					StringHelper.ShowInformationMessage(ImportCSVFileDialog.this, e.getMessage());
				}

			}
		}
	}

	ImportCSVFileDialog(javax.swing.JFrame parent, Upload[] uploads) {
		super(parent, true);

		setTitle("Import Orders");

		this.uploads = uploads;

		// Grows 60 pixels per upload over an 80 pixel base, e.g. two uploads give 200 and one
		// gives 140.
		final int height = uploads.length * 60 + 80;
		AEVUtil.getPrefs().setBounds("",

				this, 0, 0, 700, height, "ONLY_PRESERVE_POSITION");

        final Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        myNorthPanel np = new myNorthPanel();
		for (int i = 0; i < uploads.length; i++) {
			final Upload upload = uploads[i];
			// Each row pairs a browse button labelled with the upload name and "..." with the path
			// field it fills.
			np.addLine(new browseBT(upload.name, upload.TF), upload.TF);

		}

        cp.add(np, BorderLayout.CENTER);
        cp.add(new SouthPanel(), BorderLayout.SOUTH);

        // Closing the window goes through closeMe so paths are saved just as with the Close
        // button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeMe();
            }
        });

        setVisible(true);

		
	}

	/**
	 * Saves every path field before disposing, so edited paths persist even when nothing was
	 * imported.
	 */
	void closeMe() {
		for (int i = 0; i < uploads.length; i++) {
			uploads[i].save();
			
		}
		dispose();
		
	}
}
