/*
 * Encrypts and decrypts byte arrays with a DES key read from a file holding a serialized
 * SecretKey. getEncrypter caches one instance per key file. The constructor reads the key and sets
 * up one cipher for each direction. writeKey produces files in the same format that readKey
 * expects.
 */
package milera.webservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import milera.util.StringHelper;

public class Encrypter {
	private SecretKey key;
	private static HashMap hm=new HashMap();
	public static  Encrypter getEncrypter(File keyfile){
		if (!hm.containsKey(keyfile))
			hm.put(keyfile,new Encrypter(keyfile));
		return(Encrypter)hm.get(keyfile);
	}
	private Cipher dcipher;
	private Cipher ecipher;
	private Encrypter(File keyfile){
		try{
			readKey(keyfile);
			
			// Create the cipher 
			dcipher = Cipher.getInstance("DES");
			// Each cipher is initialized once and reused; doFinal makes every encrypt or decrypt
			// call a complete, independent operation.
			dcipher.init(Cipher.DECRYPT_MODE, key);
			ecipher = Cipher.getInstance("DES");
			ecipher.init(Cipher.ENCRYPT_MODE, key);
		}catch (Exception e){throw new RuntimeException(e);}
	}
	public byte[] encrypt(byte[] enc){
		try{
			return ecipher.doFinal(enc);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public byte[] decrypt(byte[] dec){
		try{
			return dcipher.doFinal(dec);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}		
	}
	public static void main(String args[])throws NoSuchAlgorithmException, IOException{
		writeKey(new File("c:\\KEYA.key"));
		writeKey(new File("c:\\KEYB.key"));
	}

	public static void writeKey(File file)throws IOException, NoSuchAlgorithmException{
		FileOutputStream fo =new FileOutputStream(file);
		ObjectOutputStream os=new ObjectOutputStream(fo);
		// Each call generates a fresh random key, so data encrypted with one file's key cannot be
		// decrypted with another's.
		SecretKey key = KeyGenerator.getInstance("DES").generateKey();
		os.writeObject(key);
		os.close();
		System.out.println("written to "+file);
	}
	
	public void readKey(File keyfile)throws IOException, NoSuchAlgorithmException, ClassNotFoundException{
		StringHelper.assertCanRead(keyfile);	
		FileInputStream fi=null;
		try{
			fi =new FileInputStream(keyfile);
			ObjectInputStream os=new ObjectInputStream(fi);
		
			// Must match the object written by writeKey; any other object type fails this cast.
			key=(SecretKey)os.readObject();
	 	}finally{
	 		if(fi!=null)fi.close();
	 	}			
	}
}
