/*
 * Packs a list into bytes by writing each element as its own object on one Java serialization
 * stream, and rebuilds the list by reading objects until the stream ends.
 */
package aev.aevutils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SerializeHelper  {

	
	/**
	 * Every element must be serializable; an empty list still yields the stream header, which load
	 * turns back into an empty list.
	 */
	public static byte[] serializeArray( ArrayList al ) throws IOException {
		
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		ObjectOutputStream oout = new ObjectOutputStream(ba);

		for( int i=0 ; i<al.size(); i++)
			oout.writeObject( al.get(i) );
		
		
		oout.close();
		
		return ba.toByteArray();
		
	}

	
	public static ArrayList load( byte[] bytes ) throws IOException {
		
		ByteArrayInputStream ba = new ByteArrayInputStream(bytes);
		ObjectInputStream oin = new ObjectInputStream(ba);
		
		ArrayList al = new ArrayList();
		
		try {
			while(true) {
				Object o = oin.readObject();
				al.add( o );
			} } catch(EOFException e ) {
				// no more data
			} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		};
		
		
		
		return al;
		
	}


}
