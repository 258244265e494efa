/*
 * Keeps one shared in-memory copy of each database row object, keyed by its class and key value,
 * and loads a row from the database on a miss. put, removefromCache and getifCached work only on
 * the static map. getFromDBNonNull checks that map first, then selects by the key column, requires
 * exactly one row and stores it before returning it.
 */
package aev.aevwebservice;

import java.util.ArrayList;
import java.util.HashMap;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

/**
 *  cache DBItems, so only one instance of each is in memory,
 *  if not in memory that will do select from DB, otherwise return the existing object...
 */
public class CacheDBI
{

	 /**
	  * Maps the "class##key" string to the row object, shared by every caller in the process.
	  */
	 static HashMap hm=new HashMap();
	
	 private static	String	computeKey(DBRowI dbi)
	 {
	 	return	computeKey(dbi.getClass(),DBUTil.getValueofKeyField(dbi));
	 }
	 private static	String	computeKey(Class cl,Object key)
	 {
	 	// The key is built from the class and key's toString, so a PG_ORDER with id 123 gives
	 	// "class aev.ae.PG_ORDER##123", whether the id is the String "123" or the Long 123.
	 	return	cl+"##"+key;
	 }
	 
	 public static void	put(DBRowI dbi)
	 {
	 	hm.put(computeKey(dbi),dbi);
	 }
	 
	 public static	void	removefromCache(DBRowI dbi)
	 {
	 	hm.remove(computeKey(dbi));
	 }
	 
	 public static	DBRowI	getifCached(Class cl,Object key)
	 {
	 	return	(DBRowI) hm.get(computeKey(cl,key));
	 }
	 
	 
public	static	DBRowI	getFromDBNonNull(MileRaSettingsI rsettings,Class cl,Object id) throws mySQLException
{
	DBRowI dbi= (DBRowI) hm.get(computeKey(cl,id));
	if (dbi!=null) return	dbi;
	
	String tablename = DBUTil.getDBTableName(cl);
	String key;
	try {
			// A throwaway instance is built only to ask for its key column name, so the class
			// needs an accessible no-arg constructor or a RuntimeException results.
			key=((DBRowI) cl.newInstance()).nameofKeyField();
	} catch (Exception e) {
		throw new RuntimeException (e);
	}
	 
	ArrayList al = ShuntFactory.getShunt(rsettings).executeQuery(cl,"Select * from "+tablename+"  where "+key+"="+StringHelper.SQLQuote(id));
	// A missing row is an error here rather than a null return, so callers never get null back.
	if (al.size()==0)	throw	new	RuntimeException ("cant find "+id+" "+cl);
	if (al.size()>1)	throw	new	RuntimeException ("duplicate rows for "+id+" in "+cl);
	
	// The entry is stored under the requested id, not under the loaded row's own key value.
	hm.put(computeKey(cl,id),al.get(0));
	
	dbi= (DBRowI) hm.get(computeKey(cl,id));
	if (dbi==null) throw	new	RuntimeException ("added to Cache!");
	return	dbi;
}




}
