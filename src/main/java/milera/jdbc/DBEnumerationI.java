/*
 * Turns the public Integer fields of a subclass into a lazily built list of value and name
 * options, with lookup by value or by name. The list is built once, on the first lookup, and is
 * reused by every later call.
 */
package milera.jdbc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

import milera.util.StringHelper;

public class DBEnumerationI {
	public static class Option {
		public final String name;
		public final Integer val;
		Option(Integer val,String name) {
			this.val=val;
			this.name=name;
		}
		public String toString() {
			return name;
		}
	}
	private ArrayList al = new ArrayList();
	/**
	 * A non-empty list means the work is already done. Every public field, static or not, must
	 * hold an Integer, or the cast fails.
	 */
	private synchronized void _init() {
		if (!al.isEmpty()) {
			return;
		}
		Field fields[] = this.getClass().getFields();
		try {
			HashSet hs = new HashSet();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				Integer integer = (Integer) field.get(this);
				// Underscores become hyphens, so a field named A_B is listed and looked up as
				// "A-B".
				String name = field.getName().replaceAll("_", "-");
				Option option = new Option(integer,name);
				// Two fields that share a value are rejected. That exception is also caught below,
				// printed and wrapped again.
				if (hs.contains(integer)) {
					throw new RuntimeException("duplicate " + integer);
				}
				hs.add(integer);
				al.add(option);
			}
		} catch (Exception e) {			
            e.printStackTrace();
            throw new RuntimeException(e);
		} 
		// Fields that are not public are not returned by getFields, so a subclass with none leaves
		// the list empty.
		if (al.size() == 0) {
			throw new RuntimeException("Found no fields in " +this+"  check fields are public");
		}
	}
	public Option getValue(int i) {
		return getValue(new Integer(i));
	}
	/**
	 * Linear search that returns the first option whose value equals i. An unknown value throws
	 * rather than returning null.
	 */
	public Option getValue(Integer i) {
		_init();
		for (int i2 = 0; i2 < al.size(); i2++) {
			Option option = (Option) al.get(i2);
			if (option.val.equals(i)) {
				return option;
			}
		}
		throw new RuntimeException("failed to find "+i);
	}
	/**
	 * Compares against the hyphenated name, not the raw field name.
	 */
	public Option getValue(String s) {
		StringHelper.assertnonNull(s);
		_init();
		for (int i2 = 0; i2 < al.size(); i2++) {
			Option option = (Option) al.get(i2);			
			if (option.name.equals(s)) {
				return option;
			}
		}
		throw new RuntimeException("failed to find >>"+s+"<<");
	}
	public Option[] getOptions() {
		_init();
		return (Option[]) al.toArray(new Option [0]);
	}
}
