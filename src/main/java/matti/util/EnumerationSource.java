package matti.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Hands out the items of a Vector in order.
 */
public class EnumerationSource implements Enumeration
{
	/**
	 * Once every item is handed out, nextElement throws NoSuchElementException.
	 */
	private Enumeration items;
	
	public boolean hasMoreElements ()
	{
		return items.hasMoreElements();
	}
	
	public Object nextElement ()
	{
		return items.nextElement();
	}
	
	public EnumerationSource (Vector items)
	{
		this.items = items.elements();
	}
}
