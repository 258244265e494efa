/*
 * Reduces text to plain ASCII by canonically decomposing it, so an accented letter becomes its
 * base letter plus combining marks, and then deleting every non-ASCII character. "é" ends up as
 * "e", while characters with no ASCII base are dropped entirely. The normalizer is reached through
 * reflection. getVersion probes once for which of the two normalizer classes the running JRE
 * offers and caches the answer for normalize.
 */
package aev.aevutils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import milera.util.StringHelper;
import milera.util.XMLNodeBuilder;

public class LandBindNormalizer {
	
	/**
	 * Looks up the static normalize(String, Mode, int) and calls it with the DECOMP mode and
	 * option 0; the target passed to invoke is ignored for a static method.
	 */
	static String normalizeinJRE_15(String str) throws SecurityException, NoSuchMethodException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
		
		Class cl = Class.forName("sun.text.Normalizer");
		
		Method m = cl.getMethod("normalize",   new Class[]{String.class,Class.forName("sun.text.Normalizer$Mode"),int.class});
		
		
		Object f =  cl.getField("DECOMP").get(cl);
		
		
		
		str = (String)m.invoke(cl, new Object[]{str,f,new Integer(0)} );
		
		return str;

	
	}


	static void listMethods( Class cl ) {
		Method[] methods = cl.getMethods();

		for( int i=0 ; i<methods.length; i++)
			System.out.println( methods[i]);
	}

	static String normalizeinJRE_16(String str) throws SecurityException, NoSuchMethodException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {

		Class cl = Class.forName("java.text.Normalizer");

		Class formcl = Class.forName("java.text.Normalizer$Form");
		
		// Resolves the static normalize(CharSequence, Form) and calls it with Form.NFD.
		Method m = cl.getMethod("normalize",   new Class[]{Class.forName("java.lang.CharSequence"),formcl});
		
		
		Object f =  formcl.getField("NFD").get(formcl);
		
		
		
		str = (String)m.invoke(cl, new Object[]{str,f} );
		
		return str;

	
	}

	/**
	 * 0 means not yet probed; otherwise 5 or 6.
	 */
	private static int version = 0;
	
	static Class cls0;
	static Class cls1;

	/**
	 * Tries the older class first and swallows each failure. If neither works it throws, and since
	 * nothing is cached in that case, every later call probes again.
	 */
	static int getVersion() {
		
		if ( version!=0) return version;
		


		try {
			normalizeinJRE_15("xx");
			version = 5;
			return version;
		} catch (Exception e) {
		}
		try {
	 		normalizeinJRE_16("xx");
	 		version = 6;
			return version;
		} catch (Exception e) {
		}
		
		
		throw new RuntimeException("cant determine version");
		
		 
	}


	public static void main(String[] args) throws IOException, ClassNotFoundException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
		
		File file = new File("C:\\work\\AmazonEvents\\sampleForeignCharactersinOrder.xml");
		String str = StringHelper.getFileasString(file);
		
		
		System.out.println( getVersion() );
		str = normalize(str);
		
		new XMLNodeBuilder( str).getRoot();
		

		
		System.out.println(str);
		
		

	}

	public static String normalize(String str) {
		

		try {
			if( getVersion() == 5) {
				str = normalizeinJRE_15(str);
			} else {
				str = normalizeinJRE_16(str);
			}
			// Removes the combining marks left by decomposition along with any other non-ASCII
			// character.
			return str.replaceAll("[^\\p{ASCII}]", "");
		} catch(Exception e) {
			throw new RuntimeException( e );
		}

		
	}

}
