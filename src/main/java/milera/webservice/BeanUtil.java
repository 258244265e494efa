/*
 * Converts serializable objects to byte arrays and back with Java object serialization, and wraps
 * any failure in a RuntimeException. main round-trips a TestBean holding a string array to show
 * that the array survives.
 */
package milera.webservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BeanUtil {
	static class TestBean implements CommandBeanI{

		public String sarray[];
		
		@Override
		public void run() {
			
		}
		@Override
		public Throwable getException() {
			return null;
		}
		
	}
	public static void main(String args[])throws IOException, ClassNotFoundException{
		TestBean A=new TestBean();
		A.sarray=new String[]{"HELLO THERE"};
		byte xx[]=saveObject(A);
		TestBean B=(TestBean)loadObject(xx);
		System.out.println("B "+B.sarray);
		System.out.println("B "+B.sarray[0]);
	}
	
	public static Object loadObject(byte bytes[]){
		try{
		ByteArrayInputStream ba=new ByteArrayInputStream(bytes);
		ObjectInputStream os=new ObjectInputStream(ba);
		// The caller must cast the result, and the serialized object's class must be loadable
		// here.
		Object bean=(Object)os.readObject();
		os.close();
		ba.close();
		return bean;
		}catch(Exception e){throw new RuntimeException(e); }
	}
	
	public static byte[]	saveObject(Serializable obj){
		try{
			ByteArrayOutputStream ba=new ByteArrayOutputStream();
			ObjectOutputStream oos=new ObjectOutputStream(ba);
			oos.writeObject(obj);
			// Closing the object stream first flushes its buffered data, so toByteArray returns
			// the complete serialization.
			oos.close();
			ba.close();
			return ba.toByteArray();
		}catch(Exception e){throw new RuntimeException(e);}
	}
}
