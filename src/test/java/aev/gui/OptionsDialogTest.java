/*
 * Opens the login options dialog with a stored user id, name and password. It checks that the
 * fields show these values and that Test PW and Close can be pressed. Afterwards checkPassWord
 * must still find ADMIN.
 */
package aev.gui;

import static org.junit.Assert.*;

import javax.swing.JDialog;

import org.junit.Test;

import aev.TestDB;
import aev.TestUI;
import aev.ae.PERSON;
import aev.aevutils.AEVUtil;

/**
 * aev.gui.OptionsDialog: the login preferences, Test PW, Close.
 */
public class OptionsDialogTest
{
    @Test
    public void opensOnTheStoredLoginAndCloseKeepsIt() throws Exception
    {
	TestDB.freshDatabase();
	AEVUtil.getPrefs().put("userid", "1");
	AEVUtil.getPrefs().put("username", "admin");
	AEVUtil.getPrefs().put("password", "xxxx");
	// An array, so the anonymous Answerer can hand the two field values back to the test.
	final String[] shown = new String[2];
	TestUI.Answerer answerer = new TestUI.Answerer(null)
	{
	    public void answer(JDialog d)
	    {
		if (!(d instanceof OptionsDialog))
		    return;
		shown[0] = ((OptionsDialog) d).usernameTF.getText();
		shown[1] = new String(((OptionsDialog) d).passwordTF.getPassword());
		TestUI.button(d, "Test PW").doClick();
		TestUI.button(d, "Close").doClick();
	    }
	};
	// The answerer reads the fields and presses the buttons while this dialog is up; the
	// assertions run only after answerer.close().
	new OptionsDialog();
	answerer.close();
	assertEquals("admin", shown[0]);
	assertEquals("xxxx", shown[1]);
	assertEquals("ADMIN", PERSON.checkPassWord().personname);
    }
}
