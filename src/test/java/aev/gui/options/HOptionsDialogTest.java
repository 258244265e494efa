/*
 * Opens the General page of the options dialog through an Answerer. It types a temp directory,
 * optionally presses reset, then Save or Cancel. Each time it reads the preferences file back from
 * disk to see what was actually written.
 */
package aev.gui.options;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

import aev.TestUI;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

/**
 * View > Options, General (directories): reset, Save and Cancel, read back from the preferences
 * file.
 */
public class HOptionsDialogTest
{
    /**
     * Reads the preferences file itself rather than the in-memory preferences, so the assertions
     * see only what was saved.
     */
    static Properties saved() throws Exception
    {
	Properties p = new Properties();
	FileInputStream in = new FileInputStream(myMileRaExample.m.getPrefFile());
	p.load(in);
	in.close();
	return p;
    }

    /** opens Options on General, types the temp directory, resets the first line if asked, presses button */
    static void edit(final String tempdir, final boolean reset, final String button)
    {
	TestUI.Answerer answerer = new TestUI.Answerer(null)
	{
	    public void answer(JDialog d)
	    {
		if (!(d instanceof HOptionsDialog))
		    return;
		// Text field 3 of the dialog is the temp directory.
		TestUI.text(d, 3).setText(tempdir);
		if (reset)
		    TestUI.button(d, "reset").doClick();
		TestUI.button(d, button).doClick();
	    }
	};
	// A throwaway frame serves as the dialog's parent and is disposed afterwards.
	JFrame parent = new JFrame();
	new HOptionsDialog(parent, "General");
	answerer.close();
	parent.dispose();
    }

    @Test
    public void saveWritesTheDirectoriesAndCancelDropsWhatWasTyped() throws Exception
    {
	// Makes sure the user.home directory exists before anything is saved.
	new java.io.File(System.getProperty("user.home")).mkdirs();
	// The original TEMP_DIR is put back and saved in finally, so the typed values do not stay in
	// the file.
	String temp = AEVUtil.getPrefs().get("TEMP_DIR");
	AEVUtil.getPrefs().put("SHIPLABEL_DIR", "target/ship");
	try
	{
	    // With reset, SHIPLABEL_DIR, which was just set to target/ship, is saved as
	    // c:\shippinglabels, while the typed temp directory is kept.
	    edit("target/tmp2", true, "Save");
	    assertEquals("target/tmp2", saved().get("TEMP_DIR"));
	    assertEquals("c:\\shippinglabels", saved().get("SHIPLABEL_DIR"));
	    // Cancel leaves the saved TEMP_DIR at target/tmp2. The last page shown, General, is also
	    // saved under the Tree class name.
	    edit("target/tmp3", false, "Cancel");
	    assertEquals("target/tmp2", saved().get("TEMP_DIR"));
	    assertEquals("General", saved().get(HOptionsDialog.Tree.class.getName()));
	}
	finally
	{
	    AEVUtil.getPrefs().put("TEMP_DIR", temp);
	    AEVUtil.getPrefs().save();
	}
    }
}
