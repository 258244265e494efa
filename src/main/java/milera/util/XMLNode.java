package milera.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.xml.sax.Attributes;

/**
 * A named tree node with a text value and attributes; paths are ","-joined names below the root.
 */
public class XMLNode extends DefaultMutableTreeNode
{
    private String name;
    private String value;
    private String[] attnames = new String[0];
    private String[] attvalues = new String[0];

    /** text buffer used while the node is built from SAX events */
    StringBuffer sb;

    /** display suffix shown after the name, e.g. " (3)" */
    public String SUFFIX;

    public XMLNode(String name)
    {
	this(name, "");
    }

    public XMLNode(String name, String value)
    {
	this.name = name;
	this.value = value;
    }

    public XMLNode(String qName, Attributes atts)
    {
	this.name = qName;
	this.value = "";
	// SAX reuses the Attributes object, so the values are copied
	attnames = new String[atts.getLength()];
	attvalues = new String[atts.getLength()];
	for (int i = 0; i < atts.getLength(); i++)
	{
	    attnames[i] = atts.getQName(i);
	    attvalues[i] = atts.getValue(i);
	}
	sb = new StringBuffer();
    }

    public String getName()
    {
	return name;
    }

    public void setName(String name)
    {
	this.name = name;
    }

    public String getValue()
    {
	return value;
    }

    public void setValue(String value)
    {
	this.value = value;
    }

    public int getAttributeCount()
    {
	return attnames.length;
    }

    public String getAttributeName(int i)
    {
	return attnames[i];
    }

    public String getAttributeValue(int i)
    {
	return attvalues[i];
    }

    public String getAttributeValueNonNull(String attname)
    {
	for (int i = 0; i < attnames.length; i++)
	{
	    if (attnames[i].equals(attname))
		return attvalues[i];
	}
	throw new RuntimeException("cant find attribute " + attname + " in " + name);
    }

    public XMLNode getChildwithName(String childname)
    {
	for (int i = 0; i < getChildCount(); i++)
	{
	    XMLNode child = (XMLNode) getChildAt(i);
	    if (childname.equals(child.getName()))
		return child;
	}
	return null;
    }

    public XMLNode getChildwithNameNonNull(String childname)
    {
	XMLNode child = getChildwithName(childname);
	if (child == null)
	    throw new RuntimeException("cant find child " + childname + " in " + name);
	return child;
    }

    public XMLNode[] getChildrenwithName(String childname)
    {
	ArrayList al = new ArrayList();
	for (int i = 0; i < getChildCount(); i++)
	{
	    XMLNode child = (XMLNode) getChildAt(i);
	    if (childname.equals(child.getName()))
		al.add(child);
	}
	return (XMLNode[]) al.toArray(new XMLNode[al.size()]);
    }

    public TreePath getTreePath()
    {
	return new TreePath(getPath());
    }

    /**
     * Names from below the root down to this node, joined by ","; "" for the root.
     */
    public String getShortTreePath()
    {
	String path = "";
	XMLNode node = this;
	while (node.getParent() != null)
	{
	    if (path.length() == 0)
		path = node.getName();
	    else
		path = node.getName() + "," + path;
	    node = (XMLNode) node.getParent();
	}
	return path;
    }

    /**
     * The node at the ","-path below root, or null.
     */
    public static XMLNode getNodeforPath(XMLNode root, String path)
    {
	XMLNode node = root;
	StringTokenizer st = new StringTokenizer(path, ",");
	while (st.hasMoreTokens())
	{
	    node = node.getChildwithName(st.nextToken());
	    if (node == null)
		return null;
	}
	return node;
    }

    /**
     * Creates the missing nodes along the ","-path below root and returns the last one.
     */
    public static XMLNode createNewNodewithPath(XMLNode root, String path)
    {
	XMLNode node = root;
	StringTokenizer st = new StringTokenizer(path, ",");
	while (st.hasMoreTokens())
	{
	    String childname = st.nextToken();
	    XMLNode child = node.getChildwithName(childname);
	    if (child == null)
	    {
		child = new XMLNode(childname);
		node.add(child);
	    }
	    node = child;
	}
	return node;
    }

    public XMLNode getMyParent()
    {
	return (XMLNode) getParent();
    }

    /**
     * Sorts the children by name.
     */
    public void sortChildren()
    {
	ArrayList al = new ArrayList();
	for (int i = 0; i < getChildCount(); i++)
	    al.add(getChildAt(i));
	Collections.sort(al, new Comparator()
	{
	    public int compare(Object o1, Object o2)
	    {
		return ((XMLNode) o1).getName().compareTo(((XMLNode) o2).getName());
	    }
	});
	removeAllChildren();
	for (int i = 0; i < al.size(); i++)
	    add((XMLNode) al.get(i));
    }

    /**
     * This node and all its descendants, parents before children.
     */
    public ArrayList toArray()
    {
	ArrayList al = new ArrayList();
	addtoArray(al);
	return al;
    }

    private void addtoArray(ArrayList al)
    {
	al.add(this);
	for (int i = 0; i < getChildCount(); i++)
	    ((XMLNode) getChildAt(i)).addtoArray(al);
    }

    public String toString()
    {
	if (SUFFIX == null)
	    return name;
	return name + SUFFIX;
    }
}
