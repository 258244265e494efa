/*
 * Creates a DSA key pair and self-signed certificate in a keystore file in the user's home
 * directory by running the JDK keytool, then stores that keystore and its password in the
 * database; the certificate can also be exported as RFC text. create must run before
 * exportCertificate or a download, since both read what it writes. keytool takes its prompt
 * answers from System.in, which each step swaps for a prepared buffer and restores afterwards.
 */
package aev.hydra;

import aev.ae.PROPERTY;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import milera.jdbc.mySQLException;
import milera.util.StringHelper;

public class GenerateX509Certificate {
	public static void main(final String[] args) throws Exception {
		System.out.println(_ksfile);
		final String password="XXXXXXX1212";
		GenerateX509Certificate.create(password);
		GenerateX509Certificate.exportCertificate(password);
	}
	
	public static String AWS_PROPERTYNAME="AWS";
	/**
	 * Fixed path shared by creation, export and storage; each new keystore replaces the previous
	 * file.
	 */
	static final File _ksfile=new File(System.getProperty("user.home"),"amazonks");
	public static void create(final String password) throws Exception {//store blob in amazon db
		_createCertificate(password);
		storeCertificateInDB(password);
	}
	GenerateX509Certificate() {
	}

	// runs the JDK's keytool with System.in as its input; it is no longer callable in-process
	private static void keytool(final String[] args) throws Exception {
		// Element 0 is the keytool program under java.home; args follow unchanged.
		final String[] cmd=new String[args.length+1];
		cmd[0]=new File(System.getProperty("java.home"),"bin/keytool").getAbsolutePath();
		System.arraycopy(args,0,cmd,1,args.length);
		final Process p=new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Passes all bytes of System.in as keytool's input, so callers must set System.in first;
		// the merged output is printed and a nonzero exit code throws.
		p.getOutputStream().write(StringHelper.inputStreamtoByteArray(System.in));
		p.getOutputStream().close();
		System.out.println(StringHelper.inputStreamtoString(p.getInputStream()));
		if (p.waitFor()!=0) throw new RuntimeException("keytool failed");
	}

	

	
	private static void  _createCertificate(final String password) throws Exception {
		
		System.out.println("ksfile>>"+_ksfile+"<<");
		_ksfile.getParentFile().mkdirs();
		// The old file is deleted so keytool creates a new keystore rather than adding to one; if
		// deletion fails the next line throws.
		_ksfile.delete();
		if (_ksfile.exists()) throw new RuntimeException("file exists "+_ksfile);
		
		String firstname="";
		String organizationalunit="";
		String organization="";
		String City="";
		String State="";
		String CountryCode="";
		
		// answers fed to keytool's interactive prompts
		final StringBuffer sb=new StringBuffer();
		final String NL="\n";
		sb.append(firstname+NL);
		sb.append(organizationalunit+NL);
		sb.append(organization+NL);
		sb.append(City+NL);
		sb.append(State+NL);
		sb.append(CountryCode+NL);
		sb.append("yes"+NL);
		sb.append(NL);//for private key
		sb.append(NL);//for private key
		final InputStream oldIn=System.in;
		// Restored in finally, so System.in is reset even when keytool fails.
		System.setIn(new ByteArrayInputStream(sb.toString().getBytes() ));
		try {
	
			keytool(new String[]{
					"-genkey",
					"-keyalg","DSA",
					"-keysize","1024",
					"-alias","sff",
					"-keystore",_ksfile.getAbsolutePath(),  
					"-storepass",password
					
					
			});
			System.out.println(">>done");
			if (!_ksfile.canRead()) throw new RuntimeException("\ndid not create file "+_ksfile);
		}
		finally {
			System.setIn(oldIn);
		}
		
		
	
	

	}
	public static File exportCertificate(final String password) throws Exception {
		if (!_ksfile.canRead()) throw new RuntimeException("Cant find keystore file  "+_ksfile);
			final StringBuffer sb=new StringBuffer();
			final String NL="\n";
			sb.append(NL);//for private key
			// Written beside the keystore, named as the keystore path plus ".export".
			final File exportfile=new File(_ksfile+".export");
			final InputStream oldIn=System.in;
			System.setIn(new ByteArrayInputStream(sb.toString().getBytes() ));
			try {
				keytool(
					new String[]{
							"-export",
							"-keystore",_ksfile.getAbsolutePath(),  
							"-storepass",password,
							"-alias", "sff",
							"-rfc",
							"-file",exportfile.getAbsolutePath(), 
					});
				System.out.println(">>export");
			}
			finally {
				System.setIn(oldIn);
			}
			System.out.println("created "+exportfile);
			return exportfile;
	}

	/**
	 * Store certificate in DB
	 * @param password
	 * @throws mySQLException
	 * @throws IOException
	 */
	 public static void storeCertificateInDB(final String password) throws mySQLException,IOException {
		 // Deleting first leaves one AWS property holding the latest password and keystore bytes.
		 PROPERTY.delete(GenerateX509Certificate.AWS_PROPERTYNAME);
		 PROPERTY p=new PROPERTY();
		 p.name=GenerateX509Certificate.AWS_PROPERTYNAME;
		 p.value=password;
		 p.myblob=StringHelper.filetoByteArray(_ksfile);
		 p.insert();
	 }

}
