/*
 * Reads DemoApplet settings back after a parse, from the elements that DemoSaver writes.
 */
package demo;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlValueParser;

public class DemoLoader extends XmlAppletLoader
{
	protected void onParsed ()
	{
		DemoApplet applet = (DemoApplet) getMApplet();
		XmlValueParser values = new XmlValueParser();
		// The element names must match what the saver writes: MColor, Font and CPolygon.
		applet.color = values.parseColor (findElement ("MColor"));
		applet.font = values.parseFont (findElement ("Font"));
		applet.shape = values.parsePolygon (findElement ("CPolygon"));
	}
	
	public DemoLoader (MApplet applet)
	{
		super (applet);
	}
}
