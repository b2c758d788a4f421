/*
 * Builds an XML loader for an applet and drives it. create finds the subclass by name from the
 * applet's class. Each load method parses from a local path, a URL, a string or a stream, and
 * calls onParsed only when parsing succeeded. Failures are printed to standard output instead of
 * thrown.
 */
package matti.xml;

import java.io.InputStream;
import java.lang.reflect.Constructor;

import matti.gui.J10Applet;
import matti.gui.MApplet;

public abstract class XmlAppletLoader extends XmlParser
{
	protected MApplet applet;
	
	public static XmlAppletLoader create (MApplet applet)
	{
		try
		{
			String className = applet.getClass().getName();
			// Cuts the name at the last "Applet", so a.b.FooApplet yields a.b.Foo and the class
			// looked up is a.b.FooLoader; a name without "Applet" makes substring throw, which
			// ends in null.
			className = className.substring (0, className.lastIndexOf("Applet"));
			
			Class loaderClass = Class.forName (className + "Loader");
			Constructor c = loaderClass.getConstructor (new Class[] {MApplet.class});
			return (XmlAppletLoader) c.newInstance (new Object[] {applet});
		}
		catch (Throwable t)
		{
			// Any failure, including a missing class or constructor, returns null; the message is
			// printed only when the applet's debug flag is set.
			if (((J10Applet) applet).debug)
			{
				System.out.println (t.toString());
			}
			return null;
		}
	}	
	
    public MApplet getMApplet ()
	{
		return applet;
	}
	
	protected abstract void onParsed ();
	
	public final void loadFromDiskFile (String file)
	{
		try
		{
			if (parseFile (file))
			{
				onParsed();
			}
			else
			{
				System.out.println ("Error parsing file: " + file + (error != null ? "\n" + error : ""));
			}
		}
		catch (Exception e)
		{
			System.out.println ("XMLAppletLoader.loadFromDiskFile failed while processing " + file + "\n" + e.toString());
		}
	}	

	/**
	 * The argument goes to parseUrl, so it must be a URL string; loadFromDiskFile is the one that
	 * reads a local path.
	 */
	public void loadFromFile (String file)
	{
		try
		{
			if (parseUrl (file))
			{
				onParsed();
			}
			else
			{
				System.out.println ("Error parsing file: " + file + (error != null ? "\n" + error : ""));
			}
		}
		catch (Exception e)
		{
			System.out.println ("XMLAppletLoader.loadFromFile failed while processing " + file + "\n" + e.toString());
		}
	}	
	
	public final void loadFromString (String text)
	{
		try
		{
			if (parseString (text))
			{
				onParsed();
			}
			else
			{
				System.out.println ("Error parsing string: " + text + (error != null ? "\n" + error : ""));
			}
		}
		catch (Exception e)
		{
			System.out.println ("XMLAppletLoader.loadFromString failed while processing " + text + "\n" + e.toString());
		}
	}
	
	public void loadFromStream (InputStream is)
	{
		try
		{
			if (parseStream (is))
			{
				onParsed();
			}
			else
			{
				System.out.println ("Error parsing xml" + (error != null ? "\n" + error : ""));
			}
		}
		catch (Exception e)
		{
			System.out.println ("XMLAppletLoader.loadFromStream failed while processing\n" + e.toString());
		}
	}
	
	public void reset ()
	{
	}
	
	public XmlAppletLoader (MApplet applet)
	{
		this.applet = applet;
	}
}
