/*
 * One day's sale quantity, ordered by the date parsed from its dayofsale text.
 */
package aev.salesgraphs;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayDataPoint implements Comparable
{
    public BigDecimal Quantity;
    public String dayofsale;

    /**
     * The parse pattern is month name, day, then a four-digit year, and one format object is
     * shared by every instance.
     */
    static SimpleDateFormat SDF =  new SimpleDateFormat("MMMMMMM d yyyy");
    
    public Date getDateofSale()
    {
        try
        {
            return SDF.parse(dayofsale);
        }
        catch(ParseException xx)
        {
            // Text that does not match the pattern becomes an unchecked exception, so compareTo
            // can throw while sorting.
            throw new RuntimeException(xx);
        }
    }
    
    public int compareTo(Object arg0)
    {
        return getDateofSale().compareTo(((DayDataPoint)arg0).getDateofSale());
    }
}
