package milera.util;

/**
 * Writes an XMLNode tree back out as indented XML text. print starts a fresh buffer and recurses
 * through printNode. printNode writes the opening tag with escaped attributes, then the node
 * value, then the children one tab deeper, then the closing tag and a CRLF.
 */
public class 
XMLPrint
{
    private XMLNode root;
    private StringBuffer sb;

    public
    XMLPrint(XMLNode root)
    {
	this.root = root;
    }

    public
    String print()
    {
	// A new buffer on each call means repeated print calls return the same text instead of piling
	// up.
	sb = new StringBuffer();
	printNode(root, 0);

	return sb.toString();
    }

    void
    printNode(XMLNode node, int depth)
    {
		String indent = StringHelper.repeatString(depth, "\t");
		sb.append(indent);
	
		sb.append("<"+node.getName());
	
	
		for (int i = 0; i < node.getAttributeCount(); i++)
		{
				String attname = node.getAttributeName(i);
				String attvalue = node.getAttributeValue(i);
	
				// Attribute values pass through XMLEncoding.printConvert before being placed in
				// double quotes.
				sb.append(" "+ attname + "=\"" + XMLEncoding.printConvert(attvalue) + "\"");
		}
	
		sb.append(">");
	
		sb.append ( node.getValue() );
		
		// With children, the value is followed by a CRLF, the children, and then the parent's
		// indent so the closing tag lines up. For example, a child b with value x gives
		// "<a>\r\n\t<b>x</b>\r\n</a>\r\n".
		if (node.getChildCount() > 0)
		{
	
				sb.append("\r\n");
	
				for (int i = 0; i < node.getChildCount(); i++)
			    {
					XMLNode child = (XMLNode) node.getChildAt(i);
					printNode(child,depth + 1);
			    }
	
				sb.append(indent);
		}
	
		sb.append("</"+node.getName()+">");
		sb.append("\r\n");
	    
    }
}
