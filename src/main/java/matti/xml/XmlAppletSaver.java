/*
 * Serializes an applet's state to XML through a subclass's write method, which emits text through
 * writeLine and writeText into the shared writer field. Each output method first points writer at
 * its target (a StringWriter, a servlet connection or a stream) and only then calls write, so
 * write depends on that setup. Saver subclasses are found by reflection from the applet's class
 * name, the same way loaders are.
 */
package matti.xml;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;

import matti.util.ServletConnection;
import matti.util.StringUtil;
import matti.gui.J10Applet;
import matti.gui.MApplet;

public abstract class XmlAppletSaver
{
	private MApplet applet;
	protected Writer writer;
	
	public static XmlAppletSaver create (MApplet applet)
	{
		try
		{
			String className = applet.getClass().getName();
			// FooApplet maps to FooSaver in the same package; the two-argument create does the
			// lookup and returns null when it fails.
			className = className.substring (0, className.lastIndexOf("Applet"));
			return create (className + "Saver", applet);
		}
		catch (Throwable t)
		{
			if (((J10Applet) applet).debug)
			{
				System.out.println (t.toString());
			}
		
			return null;
		}
	}	
	
	public static XmlAppletSaver create (String className, MApplet applet)
	{
		try
		{
			Class saverClass = Class.forName (className);
			Constructor c = saverClass.getConstructor (new Class[] {MApplet.class});
			return (XmlAppletSaver) c.newInstance (new Object[] {applet});
		}
		catch (Throwable t)
		{
			if (((J10Applet) applet).debug)
			{
				System.out.println (t.toString());
			}
		
			return null;
		}
	}
	
	public static void testXml (MApplet applet)
	{
		// Round trip: the applet is saved to a string, printed, and parsed back through the
		// matching loader.
		XmlAppletSaver as = XmlAppletSaver.create (applet);
		String allOfIt = as.writeToString();
		System.out.println (allOfIt);
		
		XmlAppletLoader al = XmlAppletLoader.create (applet);
		al.loadFromString (allOfIt);
	}

	protected MApplet getApplet ()
	{
		return applet;
	}	
	
	protected final void writeLine (String line)
	{
		try
		{
			writer.write (line);
			// Lines always end with CR LF, whatever the platform.
			writer.write ("\r\n");
		}
		catch (Exception e)
		{
			// Write errors are logged and swallowed, so write carries on with the rest of the
			// output.
			StringUtil.logException (e);
		}
	}
	
	protected abstract void write ();
		
	protected final void writeText (String text)
	{
		try
		{
			writer.write (text);
		}
		catch (Exception e)
		{
			StringUtil.logException (e);
		}
	}

	public String writeToString ()
	{
		writer = new StringWriter();
		write();
		return writer.toString();
	}
	
	
	
	public static String writeConfigToURL (String appletClassName, String urlString, String message)
	{
		// Finds a registered applet instance by class name and returns either an "Error:" message
		// or the servlet's reply.
		MApplet applet = MApplet.getInstance (appletClassName);

		if (applet == null)
		{
			return "Error: no static reference to an applet is available.";
		}
		
		XmlAppletSaver saver = create (applet);
		if (saver == null)
		{
			return "Error: no saver class is available.";
		}
		return saver.writeToURL (urlString, message);
	}
	
	public String writeToURL (String urlString, String message)
	{
		String response = null;
		
		try
		{
			ServletConnection servlet = new ServletConnection();
			
			// The request body is the written document; it is flushed and closed before the reply
			// is read, and the reply text is returned, or null after a bad URL or an I/O failure.
			writer = new PrintWriter (servlet.openOutput (urlString, message));
					
			write();
			
			writer.flush();
			writer.close();
			
			response = servlet.readResponse();
		}
		catch (java.net.MalformedURLException e)
		{
			System.out.println ("Invalid URL: " + urlString + "\n" + e);
		}
		catch (java.io.IOException e)
		{
			System.out.println ("Failed to communicate with servlet: " + urlString + "\n" + e);
		}
		return response;
	}
	
	public boolean writeToStream (OutputStream os)
	{
		try
		{
			writer = new PrintWriter (os);
			write();
			writer.flush();
			writer.close();
			// PrintWriter keeps write errors to itself; checkError reports them.
			return !((PrintWriter) writer).checkError();
		}
		catch (Exception ioe)
		{
			System.out.println ("Failed to write config to stream!\n" + ioe);
			return false;
		}
	}
	
	public XmlAppletSaver (MApplet applet)
	{
		this.applet = applet;
	}
}
