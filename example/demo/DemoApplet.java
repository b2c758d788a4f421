/*
 * Saves an applet's color, font and polygon as XML and loads them back, first through a temporary
 * file and then through the servlet whose URL is the first argument. Each load goes into an applet
 * from changed(), and describe() renders every setting as text, so two results can be compared.
 */
package demo;

import java.io.File;
import java.io.FileOutputStream;

import matti.geom.DPoint;
import matti.geom.DPolygon;
import matti.gui.J10Applet;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/**
 * An applet with a few settings, saved and loaded through DemoSaver and DemoLoader.
 * Run with the URL of the configuration servlet.
 */
public class DemoApplet extends J10Applet
{
	MColor color = new MColor (0, 128, 255);
	MFont font = new MFont ("Serif", MFont.BOLD, 14);
	DPolygon shape = new DPolygon();
	
	public DemoApplet ()
	{
		// Fractional and negative coordinates check that doubles survive the round trip.
		shape.addPoint (new DPoint (0, 0));
		shape.addPoint (new DPoint (1.5, 2.25));
		shape.addPoint (new DPoint (-3, 0.5));
	}
	
	String describe ()
	{
		String text = "color " + color.getRed() + "," + color.getGreen() + "," + color.getBlue()
			+ "; font " + font.getName() + " style " + font.getStyle() + " size " + font.getSize() + "; shape";
		for (int i = 0; i < shape.size(); ++i)
		{
			text += " (" + shape.getPoint (i).x + ", " + shape.getPoint (i).y + ")";
		}
		return text;
	}
	
	/**
	 * An applet whose settings differ, to load a configuration into.
	 */
	static DemoApplet changed ()
	{
		// Every setting differs from the defaults and the shape is empty, so describe() shows
		// whether a load replaced each one.
		DemoApplet applet = new DemoApplet();
		applet.color = MColor.BLACK;
		applet.font = new MFont ("Dialog", MFont.PLAIN, 8);
		applet.shape = new DPolygon();
		return applet;
	}
	
	public static void main (String[] args) throws Exception
	{
		DemoApplet applet = new DemoApplet();
		System.out.println ("Settings: " + applet.describe());
		System.out.println ("Round trip through a string:");
		XmlAppletSaver.testXml (applet);
		
		File file = File.createTempFile ("demo", ".xml");
		file.deleteOnExit();
		XmlAppletSaver.create (applet).writeToStream (new FileOutputStream (file));
		// Each DemoApplet construction, including the one in changed(), registers itself under the
		// class name, so fromFile is the applet that the by-name servlet save finds.
		DemoApplet fromFile = changed();
		XmlAppletLoader.create (fromFile).loadFromDiskFile (file.getPath());
		System.out.println ("Loaded from a file: " + fromFile.describe());
		
		// Saves the latest DemoApplet created, found by its class name.
		System.out.println ("Servlet answers: " + XmlAppletSaver.writeConfigToURL ("demo.DemoApplet", args[0], "saved by the demo"));
		DemoApplet fromServlet = changed();
		XmlAppletLoader.create (fromServlet).loadFromFile (args[0]);
		System.out.println ("Loaded from the servlet: " + fromServlet.describe());
		
		// This holds only if the servlet save and the load kept every setting of the original.
		if (!fromServlet.describe().equals (applet.describe()))
		{
			throw new IllegalStateException ("The settings did not come back as saved");
		}
	}
}
