package milera.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import milera.jdbc.DataBasetoXML;
import milera.jdbc.MileRaSettingsI;
import milera.util.StringHelper;
import milera.webservice.MileRaClient;

/**
 * Buttons to back up the database to a gzipped XML dump and to restore it from one.
 */
public class BackUpPanel extends JPanel {
	final Window frame;
	final MileRaSettingsI rsettings;

	class backupBT extends JButton implements ActionListener {
		backupBT() {
			super("Back Up Database");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				backupXML(frame, rsettings);
			} catch (Exception e1) {
				StringHelper.showException(BackUpPanel.this, e1);
				e1.printStackTrace();
			}
		}
	}

	class restoreBT extends JButton implements ActionListener {
		restoreBT() {
			super("Restore Database from Backup");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				restoreXMLGZipBackUP(frame, rsettings);
			} catch (Exception e1) {
				StringHelper.showException(BackUpPanel.this, e1);
				e1.printStackTrace();
			}
		}
	}

	public BackUpPanel(Window frame, MileRaSettingsI rsettings, String name) {
		this.frame = frame;
		this.rsettings = rsettings;
		setName(name);
		add(new backupBT());
		add(new restoreBT());
	}

	/**
	 * Dumps the database to rdump<date>.xml.gzip in the backup directory.
	 */
	public static void backupXML(Window parent, MileRaSettingsI rs) throws Exception {
		String date = new SimpleDateFormat("MMM-dd-yyyy.HH-mm-ss").format(new Date());
		File file = new File(rs.getXMLBackUpDirectory(), "rdump" + date + ".xml");
		File gzip = new MileRaClient(rs).databasetoXML(file);
		StringHelper.ShowInformationMessage(parent, "Backup written to " + gzip);
	}

	/**
	 * Lets the user pick a .gzip backup, confirms, restores it and shows the log.
	 */
	public static void restoreXMLGZipBackUP(Window parent, MileRaSettingsI rs) throws Exception {
		JFileChooser jfc = new JFileChooser(rs.getXMLBackUpDirectory());
		jfc.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory() || file.getName().toLowerCase().endsWith(".gzip");
			}

			public String getDescription() {
				return ".gzip";
			}
		});
		int result = jfc.showOpenDialog(parent);
		File file = jfc.getSelectedFile();
		if (result != JFileChooser.APPROVE_OPTION || file == null)
			return;
		result = JOptionPane.showConfirmDialog(parent, "Restore from file " + file + "  ? ", "",
				JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.OK_OPTION)
			return;
		String log = new MileRaClient(rs).restoreXML(file, true,
				DataBasetoXML.CONTINUE_ON_ERROR + DataBasetoXML.FULL_ERROR_MESSAGE);
		LogDialog.showLogDialog(rs, parent, "Restore log", log);
	}
}
