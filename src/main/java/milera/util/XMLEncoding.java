package milera.util;

import java.nio.charset.Charset;

/**
 * XML header and text escaping.
 */
public class XMLEncoding
{
    /**
     * The header declares the platform default charset, the one String.getBytes() uses.
     */
    public static String getXMLHeader()
    {
	return "<?xml version=\"1.0\" encoding=\"" + Charset.defaultCharset().name() + "\"?>";
    }

    /**
     * Escapes & < > " ' for element and attribute content.
     */
    public static String printConvert(String s)
    {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < s.length(); i++)
	{
	    char c = s.charAt(i);
	    switch (c)
	    {
	    case '&':
		sb.append("&amp;");
		break;
	    case '<':
		sb.append("&lt;");
		break;
	    case '>':
		sb.append("&gt;");
		break;
	    case '"':
		sb.append("&quot;");
		break;
	    case '\'':
		sb.append("&apos;");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }
}
