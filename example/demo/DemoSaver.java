/*
 * Writes DemoApplet's color, font and shape as one DemoConfig XML document, line by line.
 */
package demo;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlWriter;

public class DemoSaver extends XmlAppletSaver
{
	protected void write ()
	{
		DemoApplet applet = (DemoApplet) getApplet();
		XmlWriter xml = new XmlWriter();
		// Only one style word is kept and bold wins, so a bold italic font is saved as bold.
		String style = applet.font.isBold() ? "bold" : applet.font.isItalic() ? "italic" : "plain";
		writeLine ("<?xml version='1.0'?>");
		writeLine ("<DemoConfig>");
		writeLine (xml.formatColorTag (applet.color));
		// Escaping the face keeps a quote in a font name from ending the attribute.
		writeLine ("<Font face='" + XmlWriter.escape (applet.font.getName()) + "' style='" + style + "' size='" + applet.font.getSize() + "' />");
		writeLine (xml.formatPolygon (applet.shape));
		writeLine ("</DemoConfig>");
	}
	
	public DemoSaver (MApplet applet)
	{
		super (applet);
	}
}
