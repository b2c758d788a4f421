package matti.gui;

/**
 * Adds only the debug flag, false by default, to MApplet.
 */
public class J10Applet extends MApplet
{
	/**
	 * True prints why a Loader or Saver could not be created.
	 */
	public boolean debug;
}
