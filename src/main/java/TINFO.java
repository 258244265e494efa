/*
 * Public-field row holder that Tithe fills from its joined order query.
 */
import java.sql.Timestamp;

public class TINFO{
	public Timestamp OrderDate;
	public String OrderId;
	public String ItemId;
	public String ListingId;
	public int Quantity;
	public double Price;
}
