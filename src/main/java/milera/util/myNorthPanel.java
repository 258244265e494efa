package milera.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * helpfer class for creating form like controll paneles. 
 * 
 * Example:
 * 
 * <pre>
 * 		myNorthPanel dbnorthpanel = new myNorthPanel();
 *		dbnorthpanel.addLine("info:", infolabel, new JButton (new loadSchemaAction(false)));
 * 		dbnorthpanel.addLine("driverclass:", driverclassCB, new JButton(new loadJarFileAction()));
 * 		dbnorthpanel.addLine("CSV separator:", separator);
 * 		dbnorthpanel.addLine("DB URL: ", dburl);
 * 		dbnorthpanel.addLine("table prefix: ", tableprefix);
 * 		dbnorthpanel.addLine("username: ", username);
 * 		dbnorthpanel.addLine("password: ", password);
 * </pre>
 *
 */
public class myNorthPanel extends JPanel
{
    /**
     * GridLayout(0,1) gives any number of rows in one column. Lines align across the three panels
     * only while each panel holds the same number of rows, and the two-argument addLine methods
     * add nothing on the east side.
     */
    JPanel eastpanel = new JPanel (new GridLayout(0,1));
    JPanel westpanel = new JPanel (new GridLayout(0,1));
    JPanel centerpanel = new JPanel (new GridLayout(0,1));

	/** add a new line to the controll panel */    
    public void addLine (String label, Component comp)
    {
		westpanel.add(new JLabel (label, SwingConstants.CENTER));
		centerpanel.add(comp);
    }

	public void addLine (Component westcomp, Component comp)
    {
		westpanel.add(westcomp);
		centerpanel.add(comp);
    }
    
	public void addLine (String label, Component centercomp,Component eastcomp)
    {
		westpanel.add(new JLabel (label, SwingConstants.CENTER));
		centerpanel.add(centercomp);
		eastpanel.add(eastcomp);
    }
    
    
	public void addLine (String label, String str)
    {
		westpanel.add(new JLabel (label, SwingConstants.CENTER));
		// The text field is created here and not returned, so its contents cannot be read through
		// this panel.
		centerpanel.add(new JTextField(str));
    }
    
    
	public myNorthPanel()
    {
		// BorderLayout is required for the WEST, CENTER and EAST constraints below; the center
		// panel takes the remaining width.
		super (new BorderLayout ());

		add(westpanel, BorderLayout.WEST);
		add(centerpanel, BorderLayout.CENTER);
		add(eastpanel, BorderLayout.EAST);
    }

	
}
