package milera.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map that keeps its keys in insertion order; values can be read by key or by position.
 */
public class OrderedHashMap
{
    private HashMap hm = new HashMap();
    private ArrayList keys = new ArrayList();

    public OrderedHashMap()
    {
    }

    /**
     * Adds at the end, or replaces the value of an existing key in place.
     */
    public Object put(Object key, Object value)
    {
	if (!hm.containsKey(key))
	    keys.add(key);
	return hm.put(key, value);
    }

    /**
     * Like put, but throws when the key already exists.
     */
    public void putUnique(Object key, Object value)
    {
	if (hm.containsKey(key))
	    throw new RuntimeException("key already exists " + key);
	put(key, value);
    }

    public Object get(Object key)
    {
	return hm.get(key);
    }

    /**
     * Returns null for an absent key.
     */
    public Object getValue(Object key)
    {
	return hm.get(key);
    }

    public Object getNonNull(Object key)
    {
	if (!hm.containsKey(key))
	    throw new RuntimeException("cant find " + key);
	return hm.get(key);
    }

    public Object getKey(int i)
    {
	return keys.get(i);
    }

    public Object getValue(int i)
    {
	return hm.get(keys.get(i));
    }

    public int size()
    {
	return keys.size();
    }

    public boolean isEmpty()
    {
	return keys.isEmpty();
    }
}
