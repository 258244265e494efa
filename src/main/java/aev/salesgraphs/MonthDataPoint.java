/*
 * One month's sale quantity, ordered by the date parsed from its monthofsale text.
 */
package aev.salesgraphs;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthDataPoint implements Comparable
{


    public BigDecimal Quantity;
  
    public String monthofsale;

    
    /**
     * The parse pattern is month name, then a four-digit year, and one format object is shared by
     * every instance.
     */
    static SimpleDateFormat SDF =  new SimpleDateFormat("MMMMMM yyyy");
    public Date getDateofSale()
    {
        try
        {
            return SDF.parse(monthofsale);
        }
        catch(ParseException  xx)
        {
            // Text that does not match the pattern becomes an unchecked exception, so compareTo
            // can throw while sorting a list.
            throw new RuntimeException(xx);
        }
    }
    
    public int compareTo(Object arg0)
    {
        return getDateofSale().compareTo(((MonthDataPoint)arg0).getDateofSale());
    }
}
