/*
 * Prints today's date and the fractional number of days between a fixed sale date and now.
 */
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import milera.util.StringHelper;

public class DaysApart {
	public static void main(String[] args) throws ParseException {
		SimpleDateFormat sdf= new SimpleDateFormat("MM/dd/yyyy");
		Date saledate=sdf.parse("1/27/2007");
		Date today= StringHelper.NOW();
		System.out.println(sdf.format(today));
		// The 24. literal makes this floating-point division by 86,400,000 ms, so 36 hours apart
		// prints 1.5.
		double diff=(today.getTime()-saledate.getTime())/(24.*3600*1000);
		System.out.println("diff "+diff);
	}
}
