package aev;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the modal dialogs a test opens, as a user would, so that the code under them runs on:
 * a question gets Yes, a message OK, a file chooser the given file; any other dialog goes to
 * answer(), then is closed.
 */
public class DialogAnswerer extends Thread
{
    File file;
    volatile boolean done, queued;
    HashSet answered = new HashSet();

    public DialogAnswerer(File file)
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
	JOptionPane pane = (JOptionPane) find(d, JOptionPane.class);
	JFileChooser fc = (JFileChooser) find(d, JFileChooser.class);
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

    public static Component find(Container c, Class cl)
    {
	for (int i = 0; i < c.getComponentCount(); i++)
	{
	    Component comp = c.getComponent(i);
	    if (cl.isInstance(comp))
		return comp;
	    if (comp instanceof Container && find((Container) comp, cl) != null)
		return find((Container) comp, cl);
	}
	return null;
    }

    public static AbstractButton button(Container c, String text)
    {
	for (int i = 0; i < c.getComponentCount(); i++)
	{
	    Component comp = c.getComponent(i);
	    if (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText()))
		return (AbstractButton) comp;
	    if (comp instanceof Container && button((Container) comp, text) != null)
		return button((Container) comp, text);
	}
	return null;
    }

    /** the n-th text field or area below c, in layout order */
    public static JTextComponent text(Container c, int n)
    {
	ArrayList al = new ArrayList();
	texts(c, al);
	return (JTextComponent) al.get(n);
    }

    static void texts(Container c, ArrayList al)
    {
	for (int i = 0; i < c.getComponentCount(); i++)
	    if (c.getComponent(i) instanceof JTextComponent)
		al.add(c.getComponent(i));
	    else if (c.getComponent(i) instanceof Container)
		texts((Container) c.getComponent(i), al);
    }
}
