/*
 * Opens the template editor on a fresh database with one mail account and orders. It edits the
 * first template, adds a tag at the caret and saves it to a PROPERTY row. It then previews the
 * template on an order and resets it to the text it was loaded with.
 */
package aev.email;

import static org.junit.Assert.*;

import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JEditorPane;

import org.junit.Test;

import aev.TestDB;
import aev.TestMail;
import aev.TestUI;
import aev.ae.PROPERTY;

/** View > Email Templates: Add Tag, Save, Preview on the newest order, Reset. */
public class EmailTemplatesTest
{
    /**
     * The timeout makes a dialog left open fail the test instead of hanging it.
     */
    @Test(timeout = 60000)
    public void editSavePreviewAndResetATemplate() throws Exception
    {
	TestDB.freshDatabase();
	TestMail.account("shop@shop.example", "secret", true);
	TestMail.orders();
	for (int i = 0; i < StencilLibrary.stencils.length; i++)
	    StencilLibrary.stencils[i].property = null; // loaded from an earlier test's database
	myEmailTemplateJFrame f = new myEmailTemplateJFrame();
	try
	{
	    myEmailTemplateJFrame.TreeItem ti = f.templatetree.getSelectedTreeItem();
	    assertSame(StencilLibrary.AMAZON_CONF, ti.st);
	    String resource = ti.jta.getText();
	    assertTrue(resource.contains("@NAME@"));

	    ti.jta.setText("Dear @NAME@, ");
	    // With the caret at the end, Add Tag appends the tag after the typed text.
	    ti.jta.setCaretPosition(ti.jta.getText().length());
	    f.variablelist.setSelectedValue(TAG.TRACKING_NUMBER, false);
	    TestUI.button(f, "Add Tag").doClick();
	    assertEquals("Dear @NAME@, @TRACKING_NUMBER@", ti.jta.getText());
	    TestUI.button(f, "Save").doClick();
	    assertEquals("Dear @NAME@, @TRACKING_NUMBER@", PROPERTY.getPROPERTY("StencilLibraryAMAZON_CONF").notes);

	    final String[] preview = new String[1];
	    // Handles the preview dialog when it opens: it copies the editor text and disposes the
	    // dialog so the click on Preview can return.
	    TestUI.onDialog(new Consumer()
	    {
		public void accept(Object d)
		{
		    preview[0] = ((JEditorPane) TestUI.find((JDialog) d, JEditorPane.class, null)).getText();
		    ((JDialog) d).dispose();
		}
	    });
	    TestUI.button(f, "Preview").doClick();
	    // The preview holds an order's buyer name and tracking number, which shows the tags were
	    // filled.
	    assertTrue(preview[0], preview[0].contains("Bob") && preview[0].contains("12345"));

	    // Two Yes answers are queued before Reset. Afterwards the text equals the resource read at
	    // the start.
	    TestUI.answer(null, TestUI.YES);
	    TestUI.answer(null, TestUI.YES);
	    TestUI.button(f, "Reset").doClick();
	    assertEquals(resource, ti.jta.getText());
	}
	finally
	{
	    f.dispose();
	}
    }
}
