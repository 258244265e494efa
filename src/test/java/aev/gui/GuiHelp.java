package aev.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives windows the way a user would, for actions that open modal dialogs: the action runs on
 * the event thread, the test waits for the dialog by its title and presses its buttons.
 */
class GuiHelp
{
    static void later(Runnable r)
    {
	SwingUtilities.invokeLater(r);
    }

    /** Waits until the events queued so far are handled */
    static void sync() throws Exception
    {
	SwingUtilities.invokeAndWait(new Runnable()
	{
	    public void run()
	    {
	    }
	});
    }

    static Window window(String title) throws Exception
    {
	for (int t = 0; t < 100; t++, Thread.sleep(100))
	{
	    Window[] ws = Window.getWindows();
	    for (int i = ws.length - 1; i >= 0; i--)
		if (ws[i].isShowing() && title(ws[i]).startsWith(title))
		    return ws[i];
	}
	throw new AssertionError("no window " + title);
    }

    static String title(Window w)
    {
	if (w instanceof Dialog)
	    return "" + ((Dialog) w).getTitle();
	if (w instanceof Frame)
	    return "" + ((Frame) w).getTitle();
	return "";
    }

    static AbstractButton button(Container c, String text)
    {
	Component[] cs = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
	for (int i = 0; i < cs.length; i++)
	{
	    if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
		return (AbstractButton) cs[i];
	    if (cs[i] instanceof Container && button((Container) cs[i], text) != null)
		return button((Container) cs[i], text);
	}
	return null;
    }

    /** Presses the button on the event thread, without waiting for a dialog it opens */
    static void click(Container c, String text) throws Exception
    {
	final AbstractButton b = button(c, text);
	if (b == null)
	    throw new AssertionError("no button " + text);
	later(new Runnable()
	{
	    public void run()
	    {
		b.doClick();
	    }
	});
	sync();
    }

    /** Closes the dialog showing under this title */
    static void close(String title) throws Exception
    {
	final Window w = window(title);
	SwingUtilities.invokeAndWait(new Runnable()
	{
	    public void run()
	    {
		w.dispose();
	    }
	});
    }
}
