/*
 * Client side of a SOAP remote JDBC service. Each public method packs its arguments into named
 * SOAP parameters, sends them through invoke to the configured server's router, and unpacks the
 * reply. Every database call sends the settings object serialized as its first parameter. SQL and
 * payload bytes are compressed with WSUtil using those same settings, so the service can decode
 * them, and replies are uncompressed the same way. The target server is fixed at construction from
 * the settings' default server. Command beans, XML restore and XML dump run in this JVM instead
 * when the settings say no remote server is used.
 */
package milera.webservice;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

import milera.jdbc.DataBasetoXML;
import milera.jdbc.JDBCUtil;
import milera.jdbc.MultiQuery;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntI;
import milera.jdbc.mySQLException;
import milera.util.GZipUtil;
import milera.util.StringHelper;

@SuppressWarnings("deprecation")
public class MileRaClient implements ShuntI {
	

	 /**
	  * Settings used by every call: they are serialized into each request and used to compress and
	  * uncompress payloads. They are set once and never replaced.
	  */
	 private final MileRaSettingsI rsettings;

	/**
	 * The field is assigned before the null check, so a null argument is rejected by assertnonNull
	 * before getDefaultServer is called on it.
	 */
	public MileRaClient(MileRaSettingsI rsettings) {
		this.rsettings =rsettings;
		StringHelper.assertnonNull(rsettings);
		this.server = rsettings.getDefaultServer();
	}

	/**
	 * Server whose RPC router receives every call made through _invoke. It is taken from the
	 * settings in the constructor and not reassigned in this class.
	 */
	private myServer server;

	/**
	 * Target object URI sent with every call made through _invoke; it selects the service object
	 * on the router.
	 */
	final String urn = "urn:remotejdbcwebservice";

	// lazily resolved classes for the SOAP parameter types
	static Class bytesClass =null;
	static Class stringArrayClass=null;
	static Class objectArrayClass=null;
	static Class stringClass=null;
	static Class booleanClass=null;

	private Object _invoke(String method, Vector params) {
		return invoke(this.server, urn, method, params);
	}

	
	
	/**
	 * Performs one SOAP RPC with SOAP encoding and returns element 0 of the reply array. A
	 * transport error is printed and rethrown as a RuntimeException that carries only its message.
	 * A SOAP fault becomes a RuntimeException with at most the first four lines of the fault
	 * string. The exception is a method named getLastException: its fault is not thrown, and its
	 * return value is read as usual. A reply without a return value gives null.
	 */
	public static Object invoke(myServer server,String urn,String method, Vector params) {
		StringHelper.assertnonNull(server);
		Call call = new Call();
		call.setTargetObjectURI(urn);
		call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");
		call.setMethodName(method);
		// A null params vector leaves the call without parameters.
		if (params != null) {
			call.setParams(params);

		}
		Response resp = null;
		try {
			
			// Posts to the server's RPC router with an empty SOAPAction.
			resp = call.invoke(server.getRPCRouter(), "");
			
		} catch (SOAPException e) {
			System.out.println(StringHelper.exceptiontoString(e));
			throw new RuntimeException(e.getMessage());
		}

		if (resp.generatedFault()&&!method.equals("getLastException")) {
			Fault fault = resp.getFault();
			throw new RuntimeException(StringHelper.getFirstNLines(fault.getFaultString(),4)+"\n");
		}
		Parameter result = resp.getReturnValue();
		if (result == null)
			return null;
		// Each service method returns an Object[], so the reply is read as one; a reply of any
		// other type fails here with ClassCastException.
		Object[] res = (Object[]) result.getValue();
		
		// res[0] = result, res[1] = server exception message, res[2] = server exception marker
		if (res[2] != null) {
			System.out.println("Server Exception>>2");
			throw new RuntimeException((String) res[1]);
		}

		return res[0];
	}

	/**
	 * Calls the service's test operation with no arguments and returns the connection message the
	 * service builds.
	 */
	public String test() throws SOAPException {
		System.out.println(">>>test "+server.url);
		Vector params = new Vector();
		return (String) this._invoke("test", params);
	}

	/**
	 * Rejects null, then delegates to StringHelper.encrypt.
	 */
	static String enc(String password) {
		StringHelper.assertnonNull(password);
		return StringHelper.encrypt(password);
	}

	/**
	 * Runs several queries in one round trip. classnames and baq are parallel arrays, so entry i
	 * of each belongs to mcs[i]. The service reads them pairwise and writes all result sets into
	 * one XML dump. That dump comes back compressed and is parsed by JDBCUtil.loadfromString into
	 * a single list.
	 */
	public ArrayList executeQuery(MultiQuery mcs[]) {

		String classnames[] = new String[mcs.length];
		Object baq[] = new Object[mcs.length];
		for (int i = 0; i < mcs.length; i++) {
			MultiQuery mc = mcs[i];
			System.out.println("" + mc.rclass + " " + mc.sqlquery);
			classnames[i] = mc.rclass.getName();
			// Each query is compressed on its own and stored as an Object, so the batch fits the
			// Object[] parameter p3.
			baq[i] = WSUtil.compress(rsettings, mc.sqlquery.getBytes());
		}
		Vector params = new Vector();
		Class ic2=bytesClass;
		// Resolves byte[] once and keeps it in the shared static cache. The same check repeats
		// before each parameter below and in the other methods.
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
	
		}
		// The parameters p1 to p3 follow the order of the service's executeQuery(byte[], String[],
		// Object[]): serialized settings, class names, compressed queries.
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));
		Class ic;
		
		
		ic=stringArrayClass;
		if (ic==null){
			try {
				ic = Class.forName("[Ljava.lang.String;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stringArrayClass=ic;
		}
		
		params.addElement(new Parameter("p2", ic, classnames, null));

		
		ic=objectArrayClass;
		if (ic==null){
			try {
				ic = Class.forName("[Ljava.lang.Object;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			objectArrayClass=ic;
		}
		
		params.addElement(new Parameter("p3", ic, baq, null));

		try {
			// The reply is compressed XML. It is uncompressed with the same settings that
			// compressed the request.
			byte bytes[] = (byte[]) _invoke("executeQuery", params);
			ArrayList al = JDBCUtil.loadfromString(WSUtil.uncompress(rsettings,bytes));
			System.out.println(">>Client: MultiQuery to " + server + "  -> "
					+ al.size());
			return al;
		} catch (Exception e) {
			// Decoding failures and RuntimeExceptions from invoke are both wrapped again, so
			// callers see one extra level of RuntimeException.
			throw new RuntimeException(e);
		}

	}

	/**
	 * The settings are serialized again on every call rather than once, and sent as each request's
	 * first parameter.
	 */
	private byte[] getRS() {
		return BeanUtil.saveObject(this.rsettings);
	}

	/**
	 * Single-query form. The class name goes as a plain String and the SQL as compressed bytes.
	 * The service turns the result set into XML for that class, and the reply is decoded as in the
	 * array form.
	 */
	public ArrayList executeQuery(Class rclass, String sqlString) {
		StringHelper.assertnonNull(sqlString);
		byte[] bb = WSUtil.compress(rsettings, sqlString.getBytes());
		Vector params = new Vector();
		Class ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));
		Class ic;
		
		
		
		ic=stringClass;
		if (ic==null){
			try {
				ic = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stringClass = ic;
		}
		// The service loads this name with Class.forName, so rclass must also be loadable on the
		// server side.
		params.addElement(new Parameter("p2", ic, rclass.getName(), null));

	
		ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		
		params.addElement(new Parameter("p3", ic2, bb, null));

		try {
			byte bytes[] = (byte[]) _invoke("executeQuery", params);
			ArrayList al = JDBCUtil.loadfromString(WSUtil.uncompress(rsettings,bytes));
			System.out.println(">>Client: SingleQuery  " + sqlString
					+ "  -> " + al.size());
			return al;
		} catch (Exception e) {
			// Prints the stack trace before wrapping, which the array form does not do.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Sends the settings and the compressed statement, and returns the Integer the service replies
	 * with. There is no null check here: a null sqlString fails with NullPointerException at
	 * getBytes before any call is made.
	 */
	public int executeUpdate(String sqlString) {
		Integer i = null;
		byte[] bb = WSUtil.compress(rsettings, sqlString.getBytes());
		Vector params = new Vector();
		Class ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));
		
		// bytesClass was filled just above, so this second check always finds it set.
		ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p2", ic2, bb, null));

		i = (Integer) _invoke("executeUpdate", params);

		return i.intValue();

	}

	/**
	 * Runs a command bean either in this JVM or on the service and returns the resulting bean,
	 * never the argument itself. On the local path the argument is serialized and a copy is run.
	 * That copy is then saved and loaded again, so the caller gets a bean that has passed through
	 * the same save and load as a remote result. On the remote path the bean bytes are sent
	 * without settings, and the reply bytes are loaded back.
	 */
	public CommandBeanI runCommandBean(CommandBeanI commandbean) {
		byte[] bytes = BeanUtil.saveObject(commandbean);
		CommandBeanI br;

		if (!rsettings.useRemoteServer()) {
			System.out.println(">>>>>> run the command bean Locally");
			CommandBeanI bean2 = (CommandBeanI) BeanUtil.loadObject(bytes);
			bean2.run();
			br = (CommandBeanI) BeanUtil.loadObject(BeanUtil.saveObject(bean2));
		} else {

			Vector params = new Vector();

			Class ic2=bytesClass;
			if (ic2==null){
				try {
					ic2 = Class.forName("[B");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				bytesClass=ic2;
			}
			params.addElement(new Parameter("p1", ic2, bytes, null));
			byte[] result = (byte[]) _invoke("runCommandBean", params);
			br = (CommandBeanI) BeanUtil.loadObject(result);
		}

		// An exception recorded in the bean, on either path, is rethrown here as the cause of a
		// RuntimeException.
		if (br.getException() != null)
			throw new RuntimeException("\nRemote Exception Occured", br.getException());

		return br;
	}

	/**
	 * Sends the statement to the service operation executeUpdateforAUTO_INCREMENT, whose name
	 * differs from this method's, and returns the Long it replies with.
	 */
	public long insertAUTO_INCREMENT(String sqlString) throws mySQLException {
		byte[] bb = WSUtil.compress(rsettings, sqlString.getBytes());
		Vector params = new Vector();

		Class ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));
		ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p2", ic2, bb, null));

		Long i = (Long) _invoke("executeUpdateforAUTO_INCREMENT", params);

		return i.longValue();

	}

	/**
	 * The SQL travels as a plain String in p2, and only the CLOB text is compressed, in p3. Client
	 * and service convert text with the platform default charset (getBytes here, new String
	 * there). Both sides therefore need matching defaults for non-ASCII content.
	 */
	public int insertCLOB(String sql, String CLOBSTR) {

		byte[] bb = WSUtil.compress(rsettings, CLOBSTR.getBytes());
		Vector params = new Vector();


		Class ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));

		Class ic=stringClass;
		if (ic==null){
			try {
				ic = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stringClass=ic;
		}
		params.addElement(new Parameter("p2", ic, sql, null));

		ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p3", ic2, bb, null));

		Integer i = (Integer) _invoke("insertCLOB", params);

		return i.intValue();
	}

	/**
	 * Same parameter layout as insertCLOB, but the BLOB bytes are compressed as they are, with no
	 * charset conversion.
	 */
	public int insertBLOB(String sqlString, byte[] BLOB) {
		byte[] bb = WSUtil.compress(rsettings, BLOB);
		Vector params = new Vector();

		Class ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p1", ic2, this.getRS(), null));

		Class ic = stringClass;
		if (ic==null){
			try {
				ic = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stringClass=ic;
		}
		params.addElement(new Parameter("p2", ic, sqlString, null));

		ic2=bytesClass;
		if (ic2==null){
			try {
				ic2 = Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			bytesClass=ic2;
		}
		params.addElement(new Parameter("p3", ic2, bb, null));

		Integer i = (Integer) _invoke("insertBLOB", params);

		return i.intValue();
	}

	/**
	 * Restores a database from a gzip-compressed XML dump and returns the log text of the restore.
	 * The suffix check ignores case: backup.XML.GZIP is accepted, while backup.xml is rejected
	 * before the file is read. Locally, the static service method is called with the file itself.
	 * Remotely, the whole file is read into memory and sent.
	 */
	public String restoreXML(File file, boolean createschema,
			String opts2) throws Exception {

		long time = System.currentTimeMillis();
		
		if(!file.getName().toLowerCase().endsWith(".gzip")){
			throw new RuntimeException("not a Gzip file");
		}
		
		StringHelper.assertCanRead(file);
		if (!rsettings.useRemoteServer()) {
			return RemoteJDBCservice.restoreXML(this.rsettings, file,
					createschema, opts2);
		} else {

			// The file is already gzip, so its bytes are sent as they are rather than through
			// WSUtil.compress.
			byte[] bytes = StringHelper.filetoByteArray(file);

			Vector params = new Vector();

			Class ic2=bytesClass;
			if (ic2==null){
				try {
					ic2 = Class.forName("[B");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				bytesClass=ic2;
			}
			params.addElement(new Parameter("p1", ic2, this.getRS(),
					null));

			ic2=bytesClass;
			if (ic2==null){
				try {
					ic2 = Class.forName("[B");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				bytesClass=ic2;
			}
			params.addElement(new Parameter("p2", ic2, bytes,
					null));

			Class ic=booleanClass;
			if (ic==null){
				try {
					ic = Class.forName("java.lang.Boolean");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				booleanClass=ic;
			}
			// Boxed so it can travel as a java.lang.Boolean parameter.
			params.addElement(new Parameter("p3", ic, new Boolean(
					createschema), null));

			ic=stringClass;
			if (ic==null){
				try {
					ic = Class.forName("java.lang.String");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				stringClass=ic;
			}
			params.addElement(new Parameter("p4", ic, opts2, null));
			// Printed before the call, so the time covers reading the file and building
			// parameters, not the restore itself.
			System.out.println(">took "
					+ (System.currentTimeMillis() - time));
			return (String) _invoke("restoreXML", params);
		}
	}

	/**
	 * Produces a gzip-compressed XML dump and returns the .gzip file, whose name is the given path
	 * with .gzip appended (dump.xml yields dump.xml.gzip). Locally, the dump is written to
	 * uncompressedfile first and then compressed. Remotely, uncompressedfile is never written, and
	 * the gzip bytes from the service are stored straight into the .gzip file.
	 */
	public File databasetoXML(File uncompressedfile) throws Exception {

		
		
		File compressedfile = new File(uncompressedfile + ".gzip");

		if (!rsettings.useRemoteServer()) {
			DataBasetoXML.dumpDataBase(rsettings, uncompressedfile);

			GZipUtil.compress(uncompressedfile, compressedfile);

			return compressedfile;

		} else {

			long time = System.currentTimeMillis();

			Vector params = new Vector();

			Class ic2=bytesClass;
			if (ic2==null){
				try {
					ic2 = Class.forName("[B");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				bytesClass=ic2;
			}
			
			params.addElement(new Parameter("p1", ic2, this.getRS(),
					null));

			// Printed before the remote call, so this covers only building the parameters.
			System.out.println(">took "
					+ (System.currentTimeMillis() - time));
			byte[] bytes = (byte[]) _invoke("databasetoXML", params);
			StringHelper.printBytes(bytes, compressedfile);
			return compressedfile;

		}
	}

}
