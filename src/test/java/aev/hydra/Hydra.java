package aev.hydra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.sun.net.httpserver.HttpServer;

import aev.TestWeb;
import amazon.NotificationServer;
import hydra.HydraWebService;

/**
 * The web application with the hydra stand-in deployed on its SOAP router, the stand-in of
 * Amazon's notification service on port 8099 (order files in target/amazon-orders, two events a
 * page), and the modal windows the jobs open.
 */
public class Hydra
{
    public static File orders = new File("target/amazon-orders");
    static HttpServer amazon;

    public static void start() throws Exception
    {
	TestWeb.start();
	System.setProperty("hydra.dir", new File("target/hydra").getAbsolutePath());
	HydraWebService.main(new String[] { TestWeb.url });
	if (amazon == null)
	{
	    System.setProperty("NOTIFICATIONS_URL", "http://127.0.0.1:8099/");
	    amazon = NotificationServer.start(8099, orders, 2);
	}
    }

    /** clicks the button on the event thread, waits for the window titled title, gives back its text and closes it */
    public static String clickAndClose(final AbstractButton b, String title) throws Exception
    {
	SwingUtilities.invokeLater(new Runnable()
	{
	    public void run()
	    {
		b.doClick();
	    }
	});
	for (int i = 0; i < 600; i++)
	{
	    Window[] w = Window.getWindows();
	    for (int j = 0; j < w.length; j++)
		if (w[j].isShowing() && w[j] instanceof Dialog && title.equals(((Dialog) w[j]).getTitle()))
		{
		    String text = text(w[j]).replaceAll("\\s+", " ");
		    w[j].dispose();
		    return text;
		}
	    Thread.sleep(100);
	}
	throw new RuntimeException("no window " + title);
    }

    static String text(Container c)
    {
	StringBuffer sb = new StringBuffer();
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++)
	    if (cs[i] instanceof JTextComponent)
		sb.append(((JTextComponent) cs[i]).getText());
	    else if (cs[i] instanceof Container)
		sb.append(text((Container) cs[i]));
	return sb.toString();
    }

    /** the first component of that class in c */
    public static Component find(Container c, Class cl)
    {
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++)
	{
	    if (cl.isInstance(cs[i]))
		return cs[i];
	    if (cs[i] instanceof Container && find((Container) cs[i], cl) != null)
		return find((Container) cs[i], cl);
	}
	return null;
    }

    /** the showing window of that class */
    public static Window waitFor(Class cl) throws Exception
    {
	for (int i = 0; i < 600; i++)
	{
	    Window[] w = Window.getWindows();
	    for (int j = 0; j < w.length; j++)
		if (w[j].isShowing() && cl.isInstance(w[j]))
		    return w[j];
	    Thread.sleep(100);
	}
	throw new RuntimeException("no window " + cl);
    }

    /** clicks the button on the event thread and waits till it is done */
    public static void click(final AbstractButton b) throws Exception
    {
	SwingUtilities.invokeAndWait(new Runnable()
	{
	    public void run()
	    {
		b.doClick();
	    }
	});
    }
}
