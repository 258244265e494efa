/*
 * Exercises XMLNode trees. It builds and finds nodes by comma-joined paths below the root, gives
 * each node its own display suffix, sorts children and follows parent links. It also parses text
 * into a tree with XMLNodeBuilder and checks the NonNull lookups, which throw when a child is
 * absent.
 */
package milera.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMLNodeTest
{
    @Test
    public void pathsAreCommaJoinedNamesBelowTheRoot()
    {
	XMLNode root = new XMLNode("root");
	XMLNode sub = XMLNode.createNewNodewithPath(root, "Inbox,Orders");
	// Asking for the same path again returns the existing node instead of adding a second Inbox,
	// hence one child under root.
	assertSame(sub, XMLNode.createNewNodewithPath(root, "Inbox,Orders"));
	assertEquals(1, root.getChildCount());
	assertEquals("Inbox,Orders", sub.getShortTreePath());
	assertSame(sub, XMLNode.getNodeforPath(root, "Inbox,Orders"));
	assertSame(root.getChildAt(0), XMLNode.getNodeforPath(root, "Inbox"));
	assertNull(XMLNode.getNodeforPath(root, "Inbox,Sent"));
	// The three nodes are root, Inbox and Orders, so toArray counts the root too.
	assertEquals(3, root.toArray().size());
	assertEquals(sub, sub.getTreePath().getLastPathComponent());
    }

    @Test
    public void suffixIsPerNodeAndChildrenSortByName()
    {
	XMLNode root = new XMLNode("root");
	XMLNode b = XMLNode.createNewNodewithPath(root, "b");
	XMLNode a = XMLNode.createNewNodewithPath(root, "a");
	// SUFFIX is set on b only, and the assertion on a shows it is not shared between nodes.
	b.SUFFIX = " (3)";
	assertEquals("b (3)", b.toString());
	assertEquals("a", a.toString());
	root.sortChildren();
	assertSame(a, root.getChildAt(0));
	assertSame(root, a.getMyParent());
	assertNull(root.getMyParent());
    }

    @Test
    public void builderReadsElementsTextAndAttributes()
    {
	XMLNode root = new XMLNodeBuilder("<TrackResponse><TrackInfo ID=\"EJ1\"><TrackSummary> Delivered </TrackSummary></TrackInfo>"
		+ "<TrackInfo ID=\"EJ2\"><Error><Description>no record</Description></Error></TrackInfo></TrackResponse>").getRoot();
	XMLNode[] infos = root.getChildrenwithName("TrackInfo");
	assertEquals(2, infos.length);
	assertEquals("EJ2", infos[1].getAttributeValueNonNull("ID"));
	// The text is given with spaces around it, so the expected value shows those spaces are
	// trimmed.
	assertEquals("Delivered", infos[0].getChildwithNameNonNull("TrackSummary").getValue());
	assertEquals("no record", infos[1].getChildwithNameNonNull("Error").getChildwithNameNonNull("Description").getValue());
	assertNull(infos[1].getChildwithName("TrackSummary"));
	try
	{
	    infos[1].getChildwithNameNonNull("TrackSummary");
	    fail();
	}
	catch (RuntimeException e)
	{
	}
    }
}
