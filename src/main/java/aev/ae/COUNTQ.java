/*
 * Plain data holder pairing a personid with a count.
 */
package aev.ae;

public class COUNTQ {
	public long personid;
	public long count;
}
