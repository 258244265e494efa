/*
 * Plain data holder pairing a folder name with a count.
 */
package aev.ae;

public class EMAILFOLDERQ {

	public String folder;
	public long count;
}
