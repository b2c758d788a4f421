/*
 * Wraps an EnumerationSource with a depth value; a null source reads as empty, and each element
 * handed out is cast to XmlNode.
 */
package matti.xml;

import matti.util.EnumerationSource;

public class ElementIterator
{
	private EnumerationSource elements;
	private int depth;
	
	public int getDepth ()
	{
		return depth;
	}
	
	public boolean hasNext ()
	{
		return elements == null ? false : elements.hasMoreElements();
	}
	
	public XmlNode next ()
	{
		return elements == null ? null : (XmlNode) elements.nextElement();
	}
	
	public ElementIterator (EnumerationSource elements, int depth)
	{
		this.elements = elements;
		this.depth = depth;
	}
}
