package milera.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML from a file, a string, bytes or a stream into a tree of XMLNode objects that getRoot
 * returns. Each constructor opens an InputStream and calls init, which runs a SAX parser with the
 * nested Handler. Handler shares the builder's root and cnode fields. On each start tag it creates
 * a node, attaches it under the current node and makes it current; it appends text to the current
 * node's buffer. On each end tag it stores the trimmed text and steps back to the parent. init
 * closes the stream whether or not parsing succeeds, and rethrows failures as RuntimeException.
 */
public class XMLNodeBuilder
{

    /**
     * This holds the first element parsed and stays null until a start tag is seen.
     */
    XMLNode root;
    /**
     * This is the node most recently opened and not yet closed; after the root closes it stays on
     * the root.
     */
    XMLNode cnode;

    public XMLNode getRoot()
    {
	return root;
    }

    static class Handler extends DefaultHandler
    {

	final XMLNodeBuilder builder;

	Handler(XMLNodeBuilder builder)
	{
	    this.builder = builder;
	}

	public void characters(char[] ch, int start, int length)
	{
	    // SAX may split one text run into several calls, so appending keeps the whole text. Text
	    // between child tags also lands in the parent's buffer.
	    builder.cnode.sb.append(ch, start, length);
	}



	public void startElement(String namespaceURI, String localName,
	String qName, Attributes atts)
	{
		try
		{
			XMLNode newnode = new XMLNode(qName, atts);

			// The first start tag becomes the root, and every later one becomes a child of the
			// current node.
			if (builder.root == null)
			{
				builder.root = newnode;
			}
			else
			{
				builder.cnode.add(newnode);
			}

			builder.cnode = newnode;


		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only the message is carried into the new exception; the full trace is printed just
			// before.
			throw new RuntimeException(e.getMessage());
		}

	}
	public void endElement(String namespaceURI, String localName,
	String qName)
	{
		try
		{
			builder.cnode.setValue(builder.cnode.sb.toString().trim());
			// The value is set from the collected text with whitespace trimmed, and then the
			// buffer is dropped.
			builder.cnode.sb = null;

			// The root has no parent, so closing it leaves cnode on the root.
			if (builder.cnode.getParent() != null)
				builder.cnode = (XMLNode) builder.cnode.getParent();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
    }



    public
    XMLNodeBuilder(File file)
    {
	try
	{
	    InputStream in = new FileInputStream(file);
	    init(in);
	}
	catch (FileNotFoundException e)
	{
	    throw new RuntimeException(e);
	}


    }
    public
    XMLNodeBuilder(String text)
    {
	// getBytes encodes with the platform default charset, and the parser reads those bytes.
	InputStream in = new ByteArrayInputStream(text.getBytes());

	init(in);
    }

    public
    XMLNodeBuilder(final byte[] bytes)
    {
	InputStream in = new ByteArrayInputStream(bytes);

	init(in);
    }





    public
    XMLNodeBuilder(InputStream in)
    {

	init(in);
    }

    public void init(InputStream in)
    {

	// in must not be null, since the finally block closes it.
	StringHelper.assertnonNull(in);

	try
	{
	     SAXParserFactory factory = SAXParserFactory.newInstance();
	    // do not resolve external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // These two features stop the parser from loading external general and parameter entities.
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser parser = factory.newSAXParser();

	    parser.parse(in, new Handler(this));

	}
	catch (Exception e)
	{
	    // Parser setup errors, SAXException and IOException all come out unchecked.
	    throw new RuntimeException(e);
	}
	finally
	{
	    try
	    {
		// Closing happens in finally, so the FileInputStream opened by the File constructor is
		// also released when parsing fails.
		in.close();
	    }
	    catch (IOException e)
	    {
		e.printStackTrace();
	    }
	}


    }

}
