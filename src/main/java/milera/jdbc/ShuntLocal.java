/*
 * Runs SQL through a commons-dbcp pool that the constructor builds and registers with the
 * PoolingDriver, using url as the pool name. Each statement method borrows a connection through
 * createConnection and runs one statement. It copies any result into a MyResultSet or a return
 * value, then closes the connection in finally, which hands it back to the pool. Pools are found
 * by name, so shutdownDriver removes the pool for every instance using the same url. The Class
 * overload of executeQuery maps rows onto public fields, and the MultiQuery overload joins several
 * such lists.
 */
package milera.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

import milera.util.MessageExceptionHTML;

// Runs all statements locally through a DBCP connection pool registered under the url

public class ShuntLocal implements ShuntI {

	/**
	 * Static, so shared by every instance; only insertAUTO_INCREMENT and executeUpdate check it
	 * before printing their SQL.
	 */
	public static boolean logging = true;
	private final String url;
	/**
	 * Reports the pool's counts; with 2 borrowed and 3 idle connections the text is url, a colon
	 * and a newline, then "NumActive: 2" and "NumIdle: 3" on separate lines.
	 */
	public String printstats() throws Exception{
		PoolingDriver driver = (PoolingDriver) DriverManager
		.getDriver("jdbc:apache:commons:dbcp:");
		System.out.println("PoolingDriver "+driver.getClass());
        ObjectPool connectionPool = driver.getConnectionPool(url);
        return url+":  \n"+
			"NumActive: " + connectionPool.getNumActive() +
        	"\nNumIdle: " + connectionPool.getNumIdle();
	}
	
	public void shutdownDriver() throws Exception {
		PoolingDriver driver = (PoolingDriver) DriverManager
				.getDriver("jdbc:apache:commons:dbcp:");
		driver.closePool(url);
	}
	
	/**
	 * Builds a GenericObjectPool with default settings and no factory. The
	 * PoolableConnectionFactory made next attaches itself to that pool with no statement pool, no
	 * validation query, read-only off and auto-commit on, so each statement commits by itself. A
	 * null url throws RuntimeException.
	 */
	public ShuntLocal(String url) throws SQLException, ClassNotFoundException {
		this.url=url;
		if (url==null)
			throw new RuntimeException("please set url");

		// Loads the MySQL driver so DriverManagerConnectionFactory can open the real connections
		// for url.
		Class.forName("com.mysql.jdbc.Driver");
        //
        // First, we'll need a ObjectPool that serves as the
        // actual pool of connections.
        //
        // We'll use a GenericObjectPool instance, although
        // any ObjectPool implementation will suffice.
        //
        ObjectPool connectionPool = new GenericObjectPool(null);
        //
        // Next, we'll create a ConnectionFactory that the
        // pool will use to create Connections.
        // We'll use the DriverManagerConnectionFactory,
        // using the url passed to this constructor.
        //
        ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(url,null);
        //
        // Now we'll create the PoolableConnectionFactory, which wraps
        // the "real" Connections created by the ConnectionFactory with
        // the classes that implement the pooling functionality.
        //
        PoolableConnectionFactory poolableConnectionFactory =
            new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);
        //
        // Finally, we create the PoolingDriver itself...
        //
        Class.forName("org.apache.commons.dbcp.PoolingDriver");
        // Loading the PoolingDriver class just above registers it with DriverManager, so getDriver
        // can resolve the dbcp prefix; after registerPool, createConnection reaches this pool as
        // that prefix followed by url.
        PoolingDriver driver = (PoolingDriver) DriverManager.getDriver("jdbc:apache:commons:dbcp:");
        //
        // ...and register our pool with it.
        //
        driver.registerPool(url, connectionPool);
	}
	
	/**
	 * Binds ba as a binary stream of ba.length bytes to the first placeholder, so sqlString needs
	 * a '?' there; returns the update count. A null ba throws NullPointerException when the stream
	 * is created, outside the try, so it is not wrapped.
	 */
	public int insertBLOB(String sqlString,byte ba[]) throws mySQLException {
		String errorsql = sqlString;
		Connection conn = null;
		Statement statement = null;
		PreparedStatement pstmt = null;        
		InputStream fi = new ByteArrayInputStream(ba);
		try {
			conn = createConnection();
			statement = conn.createStatement();
			pstmt = conn.prepareStatement(sqlString);
			pstmt.setBinaryStream(1, fi, (int)ba.length);
			int rowsupdated = pstmt.executeUpdate();
			return rowsupdated;
		} catch (Exception e) {
			throw new mySQLException(errorsql,e);
		} finally {
			// If createConnection failed, conn is null and the resulting NullPointerException is
			// swallowed here.
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (fi != null) {
                try {
                	fi.close();
                }catch(IOException ioe) {
                    ioe.printStackTrace();
                }
            }
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
				}
			}
		}
	}
	/**
	 * Same flow as insertBLOB, but binds text as a character stream of CLOBSTR.length() chars; a
	 * null CLOBSTR is bound as SQL NULL.
	 */
	public int insertCLOB(String sqlString,String CLOBSTR) throws mySQLException {
		String errorsql = sqlString;
		Connection conn = null;
		Statement statement = null;
		PreparedStatement pstmt = null;     
		StringReader sr =null;
		try {
			conn = createConnection();
			statement = conn.createStatement();
			pstmt = conn.prepareStatement(sqlString);
			if (CLOBSTR!=null) {
				sr =  new StringReader(CLOBSTR);
			pstmt.setCharacterStream (1,sr,CLOBSTR.length() );
			} else {
				pstmt.setObject(1,null);
			}
			int rowsupdated = pstmt.executeUpdate();
			return rowsupdated;
		} catch (Exception e) {
			throw new mySQLException(errorsql,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (sr!=null) sr.close();
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	
	
	
	
	/**
	 * Returns the first generated key, read as int and widened to long; for example, an insert
	 * producing id 42 returns 42L. No key row raises mySQLException; only SQLException is wrapped,
	 * so runtime errors pass through.
	 */
	public long insertAUTO_INCREMENT(String sqlString) throws mySQLException {

		if (logging) System.out.println("executeUpdateforAUTO_INCREMENT>"+sqlString);
		Statement statement = null;
		ResultSet rs=null;
		int autoIncKeyFromApi = -1;
		Connection conn = null;
		try {
			conn = createConnection();
			statement = conn.createStatement();
			statement.executeUpdate(sqlString, Statement.RETURN_GENERATED_KEYS);
			autoIncKeyFromApi =-1;
			rs = statement.getGeneratedKeys();
			if (rs.next()) {
			autoIncKeyFromApi = rs.getInt(1);
			} else {
				throw new mySQLException("updated failed ",sqlString);
			}
		} catch (SQLException e) {
			throw new mySQLException(sqlString,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		if (autoIncKeyFromApi<0) throw new RuntimeException("id not set ");
		return autoIncKeyFromApi;
	}

	/**
	 * populate copies the rows before finally closes the connection, so the returned MyResultSet
	 * stays readable after the connection is back in the pool. The SQL and row count print
	 * regardless of logging.
	 */
	public MyResultSet executeQuery(String sqlString) throws mySQLException {

		Connection conn = null;
		ResultSet resultset = null;
		Statement statement = null;
		MyResultSet myrs = new MyResultSet();
		try {
			conn = createConnection();
			// 1004 and 1007 are the JDBC values of TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY.
			statement = conn.createStatement((int) 1004, (int) 1007);
			resultset = statement.executeQuery(sqlString);
			myrs.populate(resultset);
		} catch (Exception e) {
			e.printStackTrace();
			throw new mySQLException(sqlString,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(">LocalShunt:executeQuery "+sqlString+" >>"+myrs.getRowCount());
		return myrs;
	}

	public void insertProcedure(String sqlString) throws mySQLException {

		Connection conn = null;
		Statement statement = null;
		try {
			conn = createConnection();
			statement = conn.createStatement();
			statement.executeUpdate(sqlString);
		} catch (Exception e) {
			e.printStackTrace();
			throw new mySQLException(sqlString,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works only while the pool named url is registered, that is, after the constructor and before
	 * shutdownDriver.
	 */
	Connection createConnection() throws SQLException{
		return DriverManager.getConnection("jdbc:apache:commons:dbcp:"+url);
	}

	/**
	 * Uses prepareCall, so sqlString may use JDBC call escape syntax; the call must return a
	 * result set.
	 */
	public MyResultSet executeProcedure(String sqlString) throws mySQLException {
		Connection conn = null;
		ResultSet resultset = null;
		CallableStatement statement = null;
		MyResultSet myrs = new MyResultSet();
		try {
			conn = createConnection();
			statement = conn.prepareCall(sqlString);
			resultset = statement.executeQuery();
			myrs.populate(resultset);
		} catch (Exception e) {
			e.printStackTrace();
			throw new mySQLException(sqlString,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return myrs;
	}

	public int executeUpdate(String sqlString) throws mySQLException {
		if (logging) System.out.println("executeUpdate>"+sqlString);
		Statement statement = null;
		int rowsupdated = 0;
		Connection conn = null;
		try {
			conn = createConnection();
			statement = conn.createStatement();
			rowsupdated = statement.executeUpdate(sqlString);
		} catch (SQLException e) {
			throw new mySQLException(sqlString,e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rowsupdated;
	}


	public String getURL() {
		return url;
	}

	/**
	 * Creates one rclass instance per row through its public no-argument constructor and sets each
	 * public field named like a column; for example, column "id" holding Integer 7 sets field id,
	 * int or Integer, to 7. A missing field or a mismatched type aborts the whole call with
	 * MessageExceptionHTML.
	 */
	public ArrayList executeQuery(Class rclass, String sqlString) throws mySQLException {
		System.out.println(">>>>>LocalShunt:executeQuery "+rclass+"   "+sqlString);
		ArrayList al = new ArrayList();
		MyResultSet myrs= executeQuery(sqlString);
		for (int r=0; r<myrs.getRowCount(); r ++) {
			Object obj = null;
			try {
				obj = rclass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cant create "+rclass);
			}
			for (int col=0; col<myrs.getColumnCount(); col++) {
				Object val = myrs.getValueat(r,col);
				String fieldname = myrs.getColumnName(col);
				try {
					// null values leave the field untouched
					if (val != null)  {
						Field field = rclass.getField(fieldname);
						field.set(obj,  val);
					}
				}catch (Throwable e) {
					System.err.println(">>rclass "+rclass);
					System.err.println(">>val "+val);
					System.err.println(">>val "+val.getClass());
					System.err.println(">>fieldname "+fieldname);
					e.printStackTrace();
					throw new MessageExceptionHTML(e,val+" \n \n Error on field <b>"+fieldname+"</b> ");
				}
			}
			al.add(obj);
		}
		return al;

	}

	/**
	 * Runs each MultiQuery in array order and appends its objects, so the list can mix classes; an
	 * empty array gives an empty list.
	 */
	public ArrayList executeQuery(MultiQuery[] mcs) throws mySQLException {
		ArrayList al = new ArrayList();
		for (int i=0; i<mcs.length; i++) {
			al.addAll(executeQuery(mcs[i].rclass, mcs[i].sqlquery));
		}
		return al;

	}


}
