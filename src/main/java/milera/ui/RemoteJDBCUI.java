/*
 * Main application window with a Tables tab from TabelPanel and a BK tab from BackUpPanel, sized
 * through the myPreferences instance for the settings.
 */
package milera.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;
import milera.util.myPreferences;

public class RemoteJDBCUI extends JFrame{
    public RemoteJDBCUI(final MileRaSettingsI rsettings) throws mySQLException {
        JTabbedPane jtb = new JTabbedPane();
        jtb.addTab("Tables",new TabelPanel(this ,rsettings));
        jtb.addTab("BK",new BackUpPanel(this ,rsettings ,"BK"));
        myPreferences.getInstance(rsettings).setBounds(this, 0, 0, 400, 400);
        setTitle("MileRa");
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(jtb);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Preferences are saved before the frame is disposed; if saving throws, the error
                // is printed and the frame stays open.
                try {
                    myPreferences.getInstance(rsettings).save();
                    RemoteJDBCUI.this.dispose();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        setVisible(true);
    }
}
