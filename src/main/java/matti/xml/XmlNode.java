package matti.xml;

import java.util.Vector;

import matti.util.EnumerationSource;
import matti.util.NodeList;

/**
 * One token of a parsed document. It keeps only offsets into its parser's buffer.
 */
public class XmlNode
{
	/**
	 * 1 open, 2 close, 3 self-closing, 4 text, 5 comment.
	 */
	int type;
	/**
	 * Offsets into the parser's buffer, so values are read through the parser.
	 */
	int start;
	int length;
	/**
	 * Text and comment nodes keep "", so a search by a non-empty name never matches them.
	 */
	String name = "";
	XmlNode parent;
	/**
	 * Null when there are no children; every loop below checks for that.
	 */
	NodeList children;
	private XmlParser parser;
	
	public String getName ()
	{
		return name;
	}
	
	public String getAttribute (String attribute)
	{
		return parser.getAttribute (this, attribute);
	}
	
	/**
	 * The value attribute; for a text node, its text.
	 */
	public String getValue ()
	{
		return getAttribute ("value");
	}
	
	/**
	 * The attribute as an int; 0 when it is absent or not a number.
	 */
	public int getIntAttribute (String attribute)
	{
		try
		{
			// Integer.parseInt throws NumberFormatException for null too, which is why an absent
			// attribute gives 0; "demo" or " 12" also give 0.
			return Integer.parseInt (getAttribute (attribute));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
	
	/**
	 * The text of its text children, e.g. "1,2,3" for <MColor>1,2,3</MColor>.
	 */
	public String getContent ()
	{
		// Only direct text children count; text inside nested elements is skipped, and none gives
		// "".
		String content = "";
		for (int i = 0; children != null && i < children.size(); ++i)
		{
			XmlNode child = (XmlNode) children.elementAt (i);
			if (child.type == 4)
			{
				content += child.getValue();
			}
		}
		return content;
	}
	
	/**
	 * Its direct child elements of that name, in document order.
	 */
	public ElementIterator getElements (String name)
	{
		Vector elements = new Vector();
		for (int i = 0; children != null && i < children.size(); ++i)
		{
			XmlNode child = (XmlNode) children.elementAt (i);
			if (child.name.equals (name))
			{
				elements.addElement (child);
			}
		}
		
		// One plus the number of ancestors: the root gives 1, a child of the root 2.
		int depth = 1;
		for (XmlNode node = parent; node != null; node = node.parent)
		{
			++depth;
		}
		// No match gives a null source instead of an empty one; the tests show hasNext() is then
		// false.
		return new ElementIterator (elements.isEmpty() ? null : new EnumerationSource (elements), depth);
	}
	
	/**
	 * The first element of that name below this one, depth first in document order, else null.
	 */
	public XmlNode findDescendant (String name)
	{
		for (int i = 0; children != null && i < children.size(); ++i)
		{
			XmlNode child = (XmlNode) children.elementAt (i);
			// A matching child is returned before its own subtree is searched; this node itself is
			// never a candidate.
			XmlNode found = child.name.equals (name) ? child : child.findDescendant (name);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
	
	public XmlNode (XmlParser parser)
	{
		this.parser = parser;
	}
}
