/*
 * Declares a class whose only member is a static entry point.
 */
package aev.aevutils;

public class RestoreSelected {

	public static void main(String[] args) {
	}

}
