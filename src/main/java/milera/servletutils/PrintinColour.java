/*
 * Wraps text in HTML font tags with a quoted color and, in the second form, a quoted size. The
 * public static fields hold hex color values meant for the Color argument.
 */
package milera.servletutils;

import milera.util.StringHelper;

public class PrintinColour {
	public static String PURPLE = "#CC00FF"; //$NON-NLS-1$
	public static String GREEN = "#009933"; //$NON-NLS-1$
	public static String BLACK = "#000000"; //$NON-NLS-1$
	public static String GREY = "#6E6E6E"; //$NON-NLS-1$
	public static String RED = "#FF0000"; //$NON-NLS-1$

	public static String print(String text, String Color) {
		// Only the attribute value goes through quoteMe. The text is inserted as it is, so any
		// markup it contains is rendered rather than shown.
		return new StringBuffer("<font color=").append(StringHelper.quoteMe(Color)).append(">").append(text).append("</font>").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static String print(String text, String Color, int size) {
		// The int size is first turned into a string, then quoted the same way as the color.
		return new StringBuffer("<font size=").append(StringHelper.quoteMe(new StringBuffer().append(size).toString())).append(" color=") //$NON-NLS-1$ //$NON-NLS-2$
				.append(StringHelper.quoteMe(Color)).append(">").append(text).append("</font>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
