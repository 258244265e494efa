/*
 * Checks that a row class is registered in the settings and rebuilds the database schema from the
 * registered table classes.
 */
package milera.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public class CreateSchema {

	/**
	 * The match is on the exact runtime class, so a subclass of a listed table class is rejected.
	 */
	public static void checkweHaveClass(DBRowI db_row) {
		List al = Arrays.asList(db_row.getmyRemoteJDBCI().getTables());
		Class rclass = db_row.getClass();
		if (!al.contains(rclass)) {
			throw new RuntimeException("Not in List!!!!! "+rclass);
		}
	}

	public static void createSchema(MileRaSettingsI rsettings) throws mySQLException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class tables[] = rsettings.getTables();
		createSchema(rsettings,tables);
	}
	/**
	 * All tables are dropped first and then all are created. For tables {A,B,C}, the drops run
	 * C,B,A and the creates run A,B,C.
	 */
	public static void createSchema(MileRaSettingsI rsettings,Class tables[]) throws mySQLException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		for (int i = 0; i < tables.length; i++) {
			Class tabletodrop = tables[tables.length-1-i];
			DBUTil.DROPTABLE(rsettings,tabletodrop);
		}
		for (int i = 0; i < tables.length; i++) {
			DBUTil.CREATETABLE(rsettings,tables[i]);
		}
		System.out.println("created Schema");
	}
}
