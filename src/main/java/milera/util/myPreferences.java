/*
 * Keeps string preferences for one settings object in a Properties table loaded from the settings'
 * preference file, and fills any missing key from the settings' default map. getInstance caches
 * one instance per settings object, and reads and writes go through the synchronized get and put.
 * setBounds applies stored bounds to a Swing frame or dialog and registers a listener that records
 * its bounds under the same key when it closes. Nothing reaches disk until save is called.
 */
package milera.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import milera.jdbc.MileRaSettingsI;

public class myPreferences {


	/**
	 * Throws when the settings give no default map or the map lacks name; otherwise it overwrites
	 * the value in memory only.
	 */
	public synchronized void resettoDefaultValue(String name){
		HashMap<String,String>hm = m.defaultPrefValues();
		if (hm!=null && hm.containsKey(name))
			put(name,hm.get(name));
		else
			throw new RuntimeException("no default value for >>"+name+"<<");
			
	}
	
	/**
	 * Maps each settings object to its single instance, so lookup relies on that object's equals
	 * and hashCode.
	 */
	static private HashMap _hm=new HashMap();
	public synchronized static myPreferences getInstance(MileRaSettingsI m){
		if (!_hm.containsKey(m))
			_hm.put(m,new myPreferences(m));
		return(myPreferences)_hm.get(m);
	}

	private Properties prop;
	private final MileRaSettingsI m;
	
	/**
	 * The stored text is whatever StringHelper.encrypt returns, so read it back through
	 * getEncParam rather than get.
	 */
	public synchronized void setEncParam(String param,String value){
		StringHelper.assertnonNull(param);
		StringHelper.assertnonNull(value);

		put(param, StringHelper.encrypt(value));
	}

	public synchronized String getEncParam(String param){
		StringHelper.assertnonNull(param);
		if (get(param)!=null)
			return StringHelper.decrypt(get(param));
		else
			return null;
	}

	
	public  synchronized void clearBounds(Component comp){
		// The key is built with a null prefix, so it matches only bounds stored through the
		// setBounds overload without a name string, whose key also starts with "null_".
		String key = null+"_"+	comp.getClass().toString()+"FrameBounds";
		prop.remove(key);		
	}
	
	public void setBounds(Component comp,int defaultx,int defaulty,int defaultwidth,int defaultheight){
		setBounds(null,comp,defaultx,defaulty,defaultwidth,defaultheight);
	}
		
	public void setBounds(String str,Component comp,int defaultx,int defaulty,int defaultwidth,int defaultheight){
		_setBounds(str, comp, defaultx, defaulty, defaultwidth, defaultheight, null);
	}

	public void setBounds(String str,Component comp,int defaultx,int defaulty,int defaultwidth,int defaultheight,String opt){
		_setBounds(str, comp, defaultx, defaulty, defaultwidth, defaultheight, opt);
	}

	private void _setBounds(String str,Component comp,int defaultx,int defaulty,int defaultwidth,int defaultheight,String opt){
		// TODO use enumeration...
		final String key = str+"_"+	comp.getClass().toString()+"FrameBounds";
		final Component boundsComp = comp; 
		// Registered before any stored value is read, so the bounds are saved on close even when
		// the defaults were applied.
		WindowAdapter wl =new WindowAdapter(){
			public void windowClosed(WindowEvent e){
				saveBounds(key, boundsComp);							
			}
			public void windowClosing(WindowEvent e){
				saveBounds(key,boundsComp);							
			}
		};
		if (comp instanceof javax.swing.JFrame){
			((javax.swing.JFrame)comp).addWindowListener(wl);			
		}else if(comp instanceof javax.swing.JDialog){
			((javax.swing.JDialog)comp).addWindowListener(wl); 			
		}else throw new RuntimeException("unknown type"+comp.getClass());
		String val=get(key);
		try{
			if (val!=null){
				// The value has the form x,y,width,height, as written by saveBounds; a missing or
				// non-numeric token throws and falls through to the defaults below.
				StringTokenizer st=new StringTokenizer(val,",");
				int x=Integer.parseInt(st.nextToken());
				int y=Integer.parseInt(st.nextToken());
				int width=Integer.parseInt(st.nextToken());
				int height=Integer.parseInt(st.nextToken());
				// With ONLY_PRESERVE_POSITION the saved size is ignored. Any other non-null option
				// throws inside the try, so it also ends in the default bounds.
				if (opt!=null && opt.equals("ONLY_PRESERVE_POSITION")){
					width=defaultwidth;
					height=defaultheight;
				}else if (opt!=null)throw new RuntimeException("undefined option "+opt);
				Dimension dd = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
				int inset = 5;
				
				// Clamps the window onto the screen. On a 1920x1080 screen, a saved x of 1900 with
				// width 400 becomes min(1900, 1520) = 1520, and a saved y of -20 is then raised to
				// the inset 5.
				x=(int)Math.min(x,dd.getWidth()-width);
				y=(int)Math.min(y,dd.getHeight()-height);
				x=Math.max(x,inset);
				y=Math.max(y,inset);
				comp.setBounds(x,y,width,height);
				return;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		comp.setBounds(defaultx,defaulty,defaultwidth,defaultheight);
	}
	
	public synchronized void saveBounds(String key,Component comp){
		Rectangle r = comp.getBounds();
		String val = r.x+","+r.y+","+r.width+","+r.height;	
		put(key,val);
	}

	synchronized void setDefault(String name,String defaultval){
		if (get(name)==null)put(name,defaultval);
	}
	synchronized void setDefaults(){
		HashMap<String,String>hm = m.defaultPrefValues();
		if (hm==null)return;
		for (Iterator it=hm.keySet().iterator();it.hasNext();){
			String key=(String)it.next();
			String val=(String)hm.get(key);
			setDefault(key, val);			
		}
	}
	private myPreferences(MileRaSettingsI m){
		this.m=m;
		prop = new Properties();
		try{
			File prefile = m.getPrefFile();
			if (prefile.canRead()){
				System.out.println("reading preference file "+prefile);

				try (FileInputStream fi=new FileInputStream(prefile)){
					prop.load(fi);
				}
			}
			// Runs after loading, so values from the file win over defaults.
			setDefaults();
		}catch(Exception e){
			throw new RuntimeException("error loading property file "+m.getPrefFile());}
	}

	public synchronized void put(String name,String value){
		prop.put(name,value);
	}
	public synchronized String remove(String name){
		return(String)prop.remove(name);
		
	}
	public synchronized String get(String name){
		StringHelper.assertnonNull(name);
		return(String)prop.get(name);
	}
	public synchronized String getNonNull(String name){
		String val = get(name);
		if (val==null)throw new RuntimeException("cant find "+name);
		return val;
	}

	public synchronized int getInt(String name){
		// An absent key gives a NumberFormatException, since parseInt receives null.
		return Integer.parseInt(get(name));
	}
	public synchronized boolean getBoolean(String name){
		return StringHelper.getBooleanVal(get(name));
	}
	/**
	 * Rewrites the whole file from the in-memory table; changes made by put or saveBounds are kept
	 * only in memory until this runs.
	 */
	public synchronized void save(){
		System.out.println("saving "+m.getPrefFile());
		try (FileOutputStream fo=new FileOutputStream(m.getPrefFile())){
			prop.store(fo, null);
		}catch (IOException e){
			throw new RuntimeException(e);
		}			
	}
}
