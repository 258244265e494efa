/*
 * Answers whether a person is free on a given day, using the holiday strings the constructor loads
 * once into dayofyearhs. isAvailable formats a date with HOLIDAY.dayofyearSDF and checks whether
 * that string is in the set. getAvailabilityoverWeek applies this to seven consecutive days
 * starting now.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import milera.jdbc.ShuntFactory;
import milera.jdbc.mySQLException;

public class HolidayHelper {

	public static void main(String args[]) throws ParseException, mySQLException {

		HolidayHelper hh = new HolidayHelper(9);
		System.out.println(hh.getAvailabilityoverWeek());
	}

	public String getAvailabilityoverWeek() {
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat weekdaySDF = new SimpleDateFormat("EEE");
		// Steps one day at a time from the current moment. For example, starting on a Monday with
		// a stored holiday on the Wednesday, Wed is left out of the listed weekday names.
		for (int i = 0; i < 7; i++) {
			System.out.println(c.getTime() + " is avail "
					+ isAvailable(c.getTime()));
			if (isAvailable(c.getTime())) {
				sb.append(weekdaySDF.format(c.getTime()) + " ");
			}
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return sb.toString();
	}

	HashSet dayofyearhs = new HashSet();

	HashSet weeklyHS = new HashSet();

	HashSet monthlyHS = new HashSet();

	public boolean isAvailable(Date d) {
		return !dayofyearhs.contains(HOLIDAY.dayofyearSDF.format(d));
	}

	/**
	 * Reads every HOLIDAYS row for pid once, so holidays added later are not seen by this object.
	 */
	public HolidayHelper(long pid) throws mySQLException {
		ArrayList al = ShuntFactory.getShunt(myMileRaExample.m)
				.executeQuery(HOLIDAY.class,
						"select * from HOLIDAYS where personid=" + pid);
		for (int i = 0; i < al.size(); i++) {
			HOLIDAY holiday = (HOLIDAY) al.get(i);
			dayofyearhs.add(holiday.holdate);
		}
	}

	void listHS(String desc, HashSet hs) {
		System.out.println("================");
		System.out.println(desc + "  " + hs.size());
		for (Iterator it = hs.iterator(); it.hasNext();) {
			System.out.println(desc + " " + it.next());
		}
	}
}
