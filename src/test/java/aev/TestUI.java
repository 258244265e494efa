package aev;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Finds components in the program's windows and answers its modal dialogs from another thread,
 * so that tests which open them do not block.
 */
public class TestUI
{
    public static final String OK = UIManager.getString("OptionPane.okButtonText");
    public static final String YES = UIManager.getString("OptionPane.yesButtonText");

    static final ArrayList handled = new ArrayList();

    /** the first component of class cl below c; for buttons and menu items, the one with this text */
    public static Component find(Container c, Class cl, String text)
    {
	Component[] ks = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
	for (int i = 0; i < ks.length; i++)
	{
	    Component k = ks[i];
	    if (cl.isInstance(k) && (text == null || (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))))
		return k;
	    if (k instanceof Container)
	    {
		Component f = find((Container) k, cl, text);
		if (f != null)
		    return f;
	    }
	}
	return null;
    }

    public static AbstractButton button(Container c, String text)
    {
	return (AbstractButton) find(c, AbstractButton.class, text);
    }

    /** selects a row as a click does (the program sets its buttons when the mouse is released) */
    public static void select(JTable table, int row)
    {
	table.setRowSelectionInterval(row, row);
	table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
    }

    static Thread last;

    /** runs todo, on the event thread, with the next dialog that opens (after those asked for before) */
    public static synchronized void onDialog(final Consumer todo)
    {
	final Thread before = last;
	last = new Thread()
	{
	    public void run()
	    {
		try
		{
		    if (before != null)
			before.join();
		    for (int i = 0; i < 400; i++, Thread.sleep(50))
		    {
			Window[] ws = Window.getWindows();
			for (int w = ws.length - 1; w >= 0; w--)
			    if (ws[w] instanceof JDialog && ws[w].isShowing() && !handled.contains(ws[w]))
			    {
				handled.add(ws[w]);
				final JDialog d = (JDialog) ws[w];
				SwingUtilities.invokeLater(new Runnable()
				{
				    public void run()
				    {
					todo.accept(d);
				    }
				});
				return;
			    }
		    }
		}
		catch (InterruptedException e)
		{
		}
	    }
	};
	last.setDaemon(true);
	last.start();
    }

    /** types text (when given) into the next dialog's first empty text field and presses its button */
    public static void answer(final String text, final String buttontext)
    {
	onDialog(new Consumer()
	{
	    public void accept(Object o)
	    {
		JDialog d = (JDialog) o;
		if (text != null)
		    emptyField(d).setText(text);
		button(d, buttontext).doClick();
	    }
	});
    }

    static JTextField emptyField(Container c)
    {
	Component[] ks = c.getComponents();
	for (int i = 0; i < ks.length; i++)
	{
	    if (ks[i] instanceof JTextField && ((JTextField) ks[i]).getText().length() == 0)
		return (JTextField) ks[i];
	    if (ks[i] instanceof Container && emptyField((Container) ks[i]) != null)
		return emptyField((Container) ks[i]);
	}
	return null;
    }
}
