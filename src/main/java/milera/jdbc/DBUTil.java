/*
 * Static helpers that map DBRowI objects to SQL by reflection over their public fields and run
 * that SQL through ShuntFactory.getShunt(settings). The table name is the class's short name plus
 * "S". A row is found through the field named by nameofKeyField. Most writers first check that the
 * class is registered. They then run the statement, require exactly one affected row, and only
 * after that copy the new value into the Java field, so the object changes only once the database
 * has.
 */
package milera.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import milera.util.MessageException;
import milera.util.StringHelper;

public class DBUTil {
	/**
	 * Any query becomes a derived table that is counted. For example, "select a from T" becomes
	 * "select count(*) as count from (select a from T) as XX ". A subquery in FROM must be named,
	 * hence the alias XX.
	 */
	public static String getCountQuery(String sql) {
		return "select count(*) as count from ("+sql+") as XX ";
	}
	/**
	 * Returns a fresh object read by the current key value; the passed-in object is left
	 * untouched.
	 */
	public static DBRowI reloadMe(MileRaSettingsI rsettings,DBRowI db_row) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		Object key = getValueofKeyField(db_row);
		return getFromKeyField(rsettings,db_row.getClass(),key);
	}
	public static ArrayList createfromQuery(MileRaSettingsI rsettings,Class rclass,String sqlQuery) throws mySQLException {
		StringHelper.assertnonNull(sqlQuery);
		StringHelper.assertnonNull(rsettings);
		System.out.println(sqlQuery);
		return ShuntFactory.getShunt(rsettings).executeQuery(rclass,sqlQuery);
	}
	
	/**
	 * An empty array is rejected before any database call is made.
	 */
	public static ArrayList createfromQuery(MileRaSettingsI rsettings,MultiQuery[] mquery  ) throws mySQLException {
		if (mquery.length == 0) {
			throw new RuntimeException("MultiQuery length is zero");
		}
		
		return ShuntFactory.getShunt(rsettings).executeQuery(mquery);
	}
	
	/**
	 * A null timestamp becomes the bare SQL keyword NULL, unquoted. Any other timestamp is
	 * formatted and then quoted by StringHelper.quoteMe.
	 */
	private static String formatDateforMYSQL(Timestamp date) {
		if (date == null) return "NULL";
		return StringHelper.quoteMe(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(date));
	}
	
	public static Vector getALL(MileRaSettingsI rsettings,Class rclass) throws mySQLException {
		Vector ve = new Vector();		
		String tablename = DBUTil.getDBTableName(rclass);		
		ArrayList al = DBUTil.createfromQuery( rsettings,rclass,"select * from "+tablename);
		ve.addAll(al);
		return ve;
	}
	/*
	 * Checks field for null. If null updates it with the new value.
	 * If not null throws an exception.
	 */
	public static void updateFinalField(DBRowI db_row,String fieldname,Object val,String errormessageifset) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		try {
			Field field = db_row.getClass().getField(fieldname);
			// Only a column that is still null is written, so this sets a value once. The field
			// must be public, because getField is used.
			if (field.get(db_row) == null) {
				update(db_row,fieldname,val);
			} else {
				throw new MessageException(errormessageifset+"  "+ getDBTableName(db_row.getClass())+" "+getValueofKeyField(db_row));				
			}
		} catch (MessageException e) {
			throw e;
		} catch (Exception e) {			
			e.printStackTrace();			
			throw new RuntimeException(e);
		}
	}
	public static Object getValueofKeyField(DBRowI db_row) {
		CreateSchema.checkweHaveClass(db_row);
		try {
			// getDeclaredField only finds fields declared by the row's own class, not inherited
			// ones. Any lookup or access failure becomes a RuntimeException.
			Field keyf = db_row.getClass().getDeclaredField(db_row.nameofKeyField());
			return keyf.get(db_row);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
	public static DBRowI getFromKeyField(MileRaSettingsI rsettings,Class rclass,Object key) throws mySQLException {		
		String keyfield = null;
		try {
			StringHelper.assertnonNull(key);
			// A throwaway instance is created just to ask for the key field's name, so rclass
			// needs a no-argument constructor. A failure here, or in the null check of key, is
			// reported with the class, the key field and the key.
			keyfield = ((DBRowI) rclass.newInstance()).nameofKeyField();
		} catch (Exception e) {
			throw new RuntimeException("rclass "+rclass+"\nkeyfield "+keyfield + "\n"+key);
		} 
		return getSingleFieldNonNull(rsettings,rclass,keyfield,key);
	}
	/**
	 * Builds "select * from <table> where <field> = <quoted value>" and requires exactly one row.
	 * Zero rows and more than one row each throw a RuntimeException.
	 */
	public static DBRowI getSingleFieldNonNull(MileRaSettingsI rsettings,Class rclass,String name_of_field,Object value_of_field) throws mySQLException {
		String tablename = getDBTableName(rclass);		
		String str = "select * from "+tablename +" where "+name_of_field +" = "+StringHelper.SQLQuote(value_of_field);
		ArrayList al = ShuntFactory.getShunt(rsettings).executeQuery(rclass,str);
		if ( al.size() == 0) {
			throw new RuntimeException("cant find "+value_of_field +" in "+tablename);
		} else if (al.size()  > 1 ) {
			throw new RuntimeException("duplicate entries with key  "+value_of_field +" in "+tablename);
		}
		return (DBRowI) al.get(0);
	}
	/**
	 * The database is written first. The Java field is set only if exactly one row changed. Every
	 * exception in the try, including one from the shunt or the row-count check, comes out as a
	 * RuntimeException with "Error updating field".
	 */
	public static void update(DBRowI db_row,String fieldname,Object val) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		String tablename=getDBTableName(db_row.getClass());		
		try {
			String str = "update "+tablename+" set "+fieldname+" = "+StringHelper.SQLQuote(val) + "  where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(getValueofKeyField(db_row));
			System.out.println(">>"+str);
			int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).executeUpdate(str);			
			if (r !=1) {
				throw new RuntimeException("\nrows updated="+r+" \nUpdate failed \n\n"+str);
			}			
			Field field= db_row.getClass().getField(fieldname);
			field.set(db_row,val);
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException("Error updating field "+fieldname,e);
		}
	}
	public static void update(DBRowI db_row,String fieldname) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		String tablename=getDBTableName(db_row.getClass());		
		try {
			Field field= db_row.getClass().getField(fieldname);
			// Writes the field's current value, so the field must be a String; any other type
			// fails on the cast and is wrapped.
			String val = (String) field.get(db_row);
			String str = "update "+tablename+" set "+fieldname+" = "+StringHelper.SQLQuote(val) + "  where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(getValueofKeyField(db_row));
			System.out.println(">>"+str);
			int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).executeUpdate(str);			
			if (r !=1) {
				throw new RuntimeException("\nrows updated="+r+" \nUpdate failed \n\n"+str);
			}			
			field= db_row.getClass().getField(fieldname);
			field.set(db_row,val);
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException("Error updating field "+fieldname,e);
		}
	}
	/**
	 * Reads the byte[] held in the public field and stores it through the three-argument version.
	 */
	public static void updateBLOB(DBRowI db_row,String fieldname) throws mySQLException {		
		byte newval[];
		try {
			Field field= db_row.getClass().getField(fieldname);
			newval = (byte[]) field.get(db_row);		
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		updateBLOB(db_row,fieldname,newval);		
	}
	public static void updateBLOB(DBRowI db_row,String fieldname,byte newval[]) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		StringHelper.assertnonNull(newval);
		Object key = null;
		try {
			Field keyf = db_row.getClass().getDeclaredField(db_row.nameofKeyField());
			key = keyf.get(db_row);		
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		String tablename=getDBTableName(db_row.getClass());

		// The value goes in through the ? placeholder passed to insertBLOB, rather than being
		// spliced into the SQL text; only the key is quoted inline.
		String sql = "update "+tablename+" set "+fieldname+" = ? where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(key);
		int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).insertBLOB(sql,newval);
		if (r !=1) {
			throw new RuntimeException("rows updated="+r+" fieldname="+fieldname+ " BLOB update in "+tablename+ "  failed for  "+key);  				    	
		}	
		try {
			Field field= db_row.getClass().getField(fieldname);
			field.set(db_row,newval);
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}
	}

	/**
	 * The column is set to SQL NULL, while the Java field gets dbifieldval. This lets the caller
	 * choose the in-memory value; setting a primitive field to null through reflection would
	 * throw.
	 */
	public static void updateFieldtobeSQL_NULL(DBRowI db_row,String fieldname,Object dbifieldval) throws mySQLException {
		String tablename=getDBTableName(db_row.getClass());		
		try {
			String str = "update "+tablename+" set "+fieldname+" = NULL  where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(getValueofKeyField(db_row));
			System.out.println(">>"+str);
			int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).executeUpdate(str);			
			if (r !=1) {
				throw new RuntimeException("\nrows updated="+r+" \nUpdate failed \n\n"+str);
			}			
			Field field= db_row.getClass().getField(fieldname);
			field.set(db_row,dbifieldval);
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException("Error updating field "+fieldname,e);
		}
	}
	

	public static void updateClob(DBRowI db_row,String fieldname) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		try {
			Field field= db_row.getClass().getField(fieldname);
			String newval = (String) field.get(db_row);
			updateClob(db_row,fieldname,newval);
		} catch (mySQLException m) {
			throw m;
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}				
	}
	public static void updateClob(DBRowI db_row,String fieldname,String newval) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		Object key = null;
		try {
			Field keyf = db_row.getClass().getDeclaredField(db_row.nameofKeyField());
			key = keyf.get(db_row);		
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		String tablename=getDBTableName(db_row.getClass());
		// Same placeholder pattern as the BLOB update, but the text is passed to insertCLOB.
		String sql = "update "+tablename+" set "+fieldname+" = ? where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(key);						
		int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).insertCLOB(sql,newval);
		if (r !=1) {
			throw new RuntimeException("rows updated="+r+" fieldname="+fieldname+ " CLOB update in "+tablename+ "  failed for  "+key);  				    	
		}
		try {
			Field field= db_row.getClass().getField(fieldname);
			field.set(db_row,newval);
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A null class is rejected here, so every method that builds a table name fails early on a
	 * missing class.
	 */
	public static String getDBTableName(Class rclass) {
		if (rclass == null) throw new RuntimeException("class name not given");
		return StringHelper.getShortClassName(rclass)+"S";
	}
	
	public static void DROPTABLE(MileRaSettingsI rsettings,Class rclass) throws mySQLException {
		System.out.println("DROP table "+rclass);
		String tablename=getDBTableName(rclass);		
		// "if exists" lets createSchema run against a database where some tables are missing.
		ShuntFactory.getShunt(rsettings).executeUpdate("Drop table if exists "+tablename);
	}
	

	/**
	 * Two rows are equal only if both are non-null, of the same exact class, both DBRowI, and have
	 * equal key values. Any other case returns false.
	 */
	public static boolean equals(Object o1,Object o2) {
		if (null == o1 || null == o2)  return false;
		if (! o1.getClass().equals(o2.getClass())) return false;
		if (! (o1 instanceof DBRowI)) return false;
		if (! (o2 instanceof DBRowI)) return false;
		Object key1 = getValueofKeyField((DBRowI) o1);
		Object key2 = getValueofKeyField((DBRowI) o2);
		return key1.equals(key2);		
	}

	public static void CREATETABLE(MileRaSettingsI rsettings,Class rclass) throws mySQLException {		
		System.out.println("create table "+rclass);
		try {
			// The table class must declare a public, no-argument CREATETABLE method that returns
			// the DDL string. Passing the class as the receiver has no effect on a static method.
			// Any failure, including a non-String result, becomes a RuntimeException.
			Method method = rclass.getMethod("CREATETABLE");
			String str = (String) method.invoke(rclass,null);
			ShuntFactory.getShunt(rsettings).executeUpdate(str);			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * Operation codes that createSQL accepts; any other value makes _createSQL throw "unknown
	 * type".
	 */
	public static int INSERT = 0;
	public static int UPDATE = 1;

	/**
	 * Appends ",field=value" only when the field's value is greater than zero. For example, 7
	 * gives ",qty=7", while 0 or a negative value adds nothing. The leading comma expects earlier
	 * text in sb. getLong also accepts int, short, byte and char fields by widening.
	 */
	public static void createSQLifPositive(StringBuffer sb,DBRowI  db_row,String fieldname) {
		try {
			Field field= db_row.getClass().getField(fieldname);
			long val =  field.getLong(db_row);
			if (val > 0) {
				sb.append(","+fieldname +"="+val);
			}
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}		
	}
	public static void createSQL(int operationtype,StringBuffer sb,DBRowI  db_row,String fields[]) {
		ArrayList al = new ArrayList();		
		al.addAll(Arrays.asList(fields));
		_createSQL(operationtype, sb, db_row,al);
	}	
	
	/**
	 * Both forms use the "set" assignment list. An INSERT starts with the key field followed by a
	 * bare comma. After that come the listed fields, separated by ",\n". An UPDATE leaves the key
	 * out of the list unless it is named, and ends with a where clause on the quoted key value.
	 */
	private static void _createSQL(int operationtype,StringBuffer sb,DBRowI  db_row,ArrayList fieldsAL) {
		String s;
		if (operationtype == INSERT) {
			s= "INSERT INTO ";
		} else if (operationtype == UPDATE) {
			s="UPDATE ";
		} else {
			throw new RuntimeException("unknown type");
		}		
		sb.append(s+getDBTableName(db_row.getClass())+" set ");	
		sb.append("\n ");
		if (operationtype == INSERT) {			
			_insert(db_row.nameofKeyField(),db_row,sb);
			sb.append(",");
		}		
		for (int i = 0; i < fieldsAL.size(); i++) {
			String fieldname = (String) fieldsAL.get(i);
			_insert(fieldname,db_row,sb);
			if (i < fieldsAL.size()-1 ) {
				sb.append(",\n");
			}
		}		
		if (operationtype == UPDATE) {
			sb.append(" where "+db_row.nameofKeyField()+" = "+StringHelper.SQLQuote(getValueofKeyField(db_row)));				
		}
	}
	private static void _insert(String fieldname,DBRowI db_row,StringBuffer sb) {
		CreateSchema.checkweHaveClass(db_row);
		try {
			Field field = db_row.getClass().getField(fieldname);
			Class rclass = field.getType();
			Object val = field.get(db_row);			
			// Field.get returns primitives boxed, hence the casts to Long, Integer and Double.
			// Wrapper-typed fields and byte[] are not handled and reach the unknown-type error. A
			// boolean is written as true or false.
			if (rclass.equals(long.class)) {								
				sb.append(fieldname+"="+((Long) val).longValue());
			} else if (rclass.equals(int.class)) {
				sb.append(fieldname+"="+((Integer) val).intValue());				
			} else if (rclass.equals(double.class)) {
				sb.append(fieldname+"="+((Double) val).doubleValue());				
			} else if (rclass.equals(String.class)) {
				sb.append(fieldname+"="+StringHelper.SQLQuote((String)val));											
			} else if (rclass.equals(boolean.class)) {
				sb.append(fieldname+"="+val);	
			} else if (rclass.equals(Timestamp.class)) {
				sb.append(fieldname+"="+formatDateforMYSQL((Timestamp)val));	
			}   else {
				throw new RuntimeException(fieldname+ " unknown type "+rclass);				
			}
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException(e);
		}				
	}
	/**
	 * Exactly one row must be deleted, otherwise a RuntimeException with the SQL is thrown. The
	 * key is read before the shunt is called, so an unreadable key fails without touching the
	 * database.
	 */
	public static void delete(DBRowI db_row) throws mySQLException {
		CreateSchema.checkweHaveClass(db_row);
		String tablename=getDBTableName(db_row.getClass());
		String str = null;
		try {
			str = "Delete from "+tablename+" where "+db_row.nameofKeyField()+"="+StringHelper.SQLQuote(getValueofKeyField(db_row));
		} catch (Exception e) {			
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		int r = ShuntFactory.getShunt(db_row.getmyRemoteJDBCI()).executeUpdate(str);
		if (r !=1) throw new RuntimeException("delete failed, "+str);
	}

	/**
	 * The class needs a no-argument constructor it can call and must implement DBRowI. Any
	 * failure, including a failed cast, is wrapped in a RuntimeException.
	 */
	public static DBRowI newInstance(Class tableselclass) {		
		try {
			DBRowI browi = (DBRowI) tableselclass.newInstance();
			return browi;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
	
}
