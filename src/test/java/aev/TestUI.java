package aev;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Finds components in the program's windows, presses their buttons and answers its modal dialogs
 * from another thread, so that tests which open them do not block.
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

    /** the components of class cl below c, in layout order (none from inside another) */
    public static ArrayList all(Container c, Class cl)
    {
	ArrayList al = new ArrayList();
	all(c, cl, al);
	return al;
    }

    static void all(Container c, Class cl, ArrayList al)
    {
	for (int i = 0; i < c.getComponentCount(); i++)
	    if (cl.isInstance(c.getComponent(i)))
		al.add(c.getComponent(i));
	    else if (c.getComponent(i) instanceof Container)
		all((Container) c.getComponent(i), cl, al);
    }

    /** the n-th text field or area below c, in layout order */
    public static JTextComponent text(Container c, int n)
    {
	return (JTextComponent) all(c, JTextComponent.class).get(n);
    }

    /** selects a row as a click does (the program sets its buttons when the mouse is released) */
    public static void select(JTable table, int row)
    {
	table.setRowSelectionInterval(row, row);
	table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
    }

    public static void later(Runnable r)
    {
	SwingUtilities.invokeLater(r);
    }

    /** Waits until the events queued so far are handled */
    public static void sync() throws Exception
    {
	SwingUtilities.invokeAndWait(new Runnable()
	{
	    public void run()
	    {
	    }
	});
    }

    /** Presses the button on the event thread, without waiting for a dialog it opens */
    public static void press(final AbstractButton b)
    {
	later(new Runnable()
	{
	    public void run()
	    {
		b.doClick();
	    }
	});
    }

    /** Presses the button with this text on the event thread, and waits till it is done or a dialog it opens shows */
    public static void click(Container c, String text) throws Exception
    {
	AbstractButton b = button(c, text);
	if (b == null)
	    throw new AssertionError("no button " + text);
	press(b);
	sync();
    }

    /** clicks the button on the event thread and waits till it is done */
    public static void clickAndWait(final AbstractButton b) throws Exception
    {
	SwingUtilities.invokeAndWait(new Runnable()
	{
	    public void run()
	    {
		b.doClick();
	    }
	});
    }

    static String title(Window w)
    {
	if (w instanceof Dialog)
	    return "" + ((Dialog) w).getTitle();
	if (w instanceof Frame)
	    return "" + ((Frame) w).getTitle();
	return "";
    }

    /**
     * the newest showing window of class cl with this title (with prefix, a title that starts so);
     * waits tenths tenths of a second for it, then null
     */
    public static Window showing(Class cl, String title, boolean prefix, int tenths) throws Exception
    {
	for (int t = 0; t < tenths; t++, Thread.sleep(100))
	{
	    Window[] ws = Window.getWindows();
	    for (int i = ws.length - 1; i >= 0; i--)
		if (ws[i].isShowing() && cl.isInstance(ws[i]) && (prefix ? title(ws[i]).startsWith(title) : title(ws[i]).equals(title)))
		    return ws[i];
	}
	return null;
    }

    static Window found(Window w, Object what)
    {
	if (w == null)
	    throw new AssertionError("no window " + what);
	return w;
    }

    /** the window showing under a title that starts so, within 10 s */
    public static Window window(String title) throws Exception
    {
	return found(showing(Window.class, title, true, 100), title);
    }

    /** the showing window of that class, within 60 s */
    public static Window window(Class cl) throws Exception
    {
	return found(showing(cl, "", true, 600), cl);
    }

    /** Closes the dialog showing under this title */
    public static void close(String title) throws Exception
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

    /** clicks the button on the event thread, waits for the dialog titled title, gives back its text and closes it */
    public static String clickAndClose(AbstractButton b, String title) throws Exception
    {
	press(b);
	Window w = found(showing(Dialog.class, title, false, 600), title);
	ArrayList al = all(w, JTextComponent.class);
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < al.size(); i++)
	    sb.append(((JTextComponent) al.get(i)).getText());
	w.dispose();
	return sb.toString().replaceAll("\\s+", " ");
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
	ArrayList al = all(c, JTextField.class);
	for (int i = 0; i < al.size(); i++)
	    if (((JTextField) al.get(i)).getText().length() == 0)
		return (JTextField) al.get(i);
	return null;
    }

    /**
     * Answers every modal dialog that opens until close(), as a user would, so that the code under
     * them runs on: a question gets Yes, a message OK, a file chooser the given file; any other
     * dialog goes to answer(), then is closed.
     */
    public static class Answerer extends Thread
    {
	File file;
	volatile boolean done, queued;
	HashSet answered = new HashSet();

	public Answerer(File file)
	{
	    this.file = file;
	    setDaemon(true);
	    start();
	}

	/** for a dialog that is no question, message or chooser; it is closed afterwards */
	public void answer(JDialog d) throws Exception
	{
	}

	public void run()
	{
	    while (!done)
		try
		{
		    sleep(200);
		    if (!queued)
		    {
			queued = true;
			// later, not and-wait: an answer may open a dialog of its own, which the next round answers
			SwingUtilities.invokeLater(new Runnable()
			{
			    public void run()
			    {
				queued = false;
				if (done)
				    return;
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
				    if (ws[i] instanceof JDialog && ws[i].isShowing() && answered.add(ws[i]))
					answerDialog((JDialog) ws[i]);
			    }
			});
		    }
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}

	void answerDialog(JDialog d)
	{
	    JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
	    JFileChooser fc = (JFileChooser) find(d, JFileChooser.class, null);
	    try
	    {
		if (pane != null)
		    pane.setValue(new Integer(JOptionPane.YES_OPTION));
		else if (fc != null)
		{
		    fc.setSelectedFile(file);
		    fc.approveSelection();
		}
		else
		    answer(d);
	    }
	    catch (Exception e)
	    {
		throw new RuntimeException(e);
	    }
	    if (d.isShowing() && pane == null && fc == null)
		d.dispose();
	}

	public void close()
	{
	    done = true;
	}
    }
}
