package matti.gui;

import java.util.Hashtable;

/**
 * Base of the project's applets. Each one is registered under its class name when it is
 * created, so that it can be found by that name.
 */
public abstract class MApplet
{
	/**
	 * Keyed by full class name; a newer applet of a class replaces the older, and no entry is ever
	 * removed.
	 */
	private static Hashtable instances = new Hashtable();
	
	/**
	 * The latest applet created of the class, or null.
	 */
	public static MApplet getInstance (String className)
	{
		return (MApplet) instances.get (className);
	}
	
	public MApplet ()
	{
		// getClass() is the runtime subclass, so a DemoApplet registers as "demo.DemoApplet".
		instances.put (getClass().getName(), this);
	}
}
