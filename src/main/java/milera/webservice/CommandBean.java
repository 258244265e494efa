/*
 * Base for commands run through CommandBeanI. run calls the subclass's runMe and stores any
 * Throwable in e instead of rethrowing it. When logstandardoutput is set, run captures System.out
 * into standardoutput while runMe runs.
 */
package milera.webservice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import milera.jdbc.MileRaSettingsI;

public abstract class CommandBean implements CommandBeanI {
	/**
	 * @uml.property  name="e"
	 */
	public Throwable e;
	/**
	 * @uml.property  name="standardoutput"
	 */
	public String standardoutput;
	 public boolean logstandardoutput;
	public CommandBean runMe(MileRaSettingsI rsettings) {
		// Hands this bean to a MileRaClient built from the settings and returns the bean it gets
		// back.
		MileRaClient client = new MileRaClient(rsettings);
		return (CommandBean)client.runCommandBean(this);
	}

	public abstract void runMe()throws Throwable;

	@Override
	public void run() {
		ByteArrayOutputStream ba = null;
		PrintStream ps=null;
		PrintStream oldout=System.out;
		if (logstandardoutput){
			ba=new ByteArrayOutputStream();
			ps=new PrintStream(ba);
			System.setOut(ps);
		}
		try{
			runMe();
		}catch(Throwable e){
			this.e=e;
		}finally{
			if (ba!=null){
				System.setOut(oldout);
				ps.close();
				standardoutput=new String(ba.toByteArray());
			}
		}
	}
	@Override
	public Throwable getException() {
		return e;
	}
}
