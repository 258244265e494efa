/*
 * Prints a fixed short string to standard output and exits.
 */
package aev;

public class TEST {
    public static void main(String[] args) {
	System.out.println(" 2");
    }
}
