/*
 * Opens a window showing a ViewTableEntryPanel built from the settings and entry options, sized
 * through ViewPanelCommon.setBounds and made visible at the end of the constructor. Any
 * mySQLException from building the panel reaches the caller.
 */
package milera.ui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import milera.jdbc.MileRaSettingsI;
import milera.jdbc.mySQLException;

public class ViewTableEntryJFrame extends JFrame {

  public ViewTableEntryJFrame(MileRaSettingsI rsettings, String title, ViewEntryOptions options) throws mySQLException {
    System.out.println("create  " + getClass());
    setTitle(title);
    ViewTableEntryPanel vp = new ViewTableEntryPanel(this, rsettings, options);
    ViewPanelCommon.setBounds(rsettings, options, this, vp);
    Container cp = getContentPane();
    cp.setLayout(new GridLayout(1, 1));
    // With options.scrollbar the panel sits in a scroll pane; otherwise it fills the one-cell grid
    // directly.
    if (options.scrollbar)
      cp.add(new JScrollPane(vp));
    else
      cp.add(vp);
    // Closing the window disposes it.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    setVisible(true);
  }
}
