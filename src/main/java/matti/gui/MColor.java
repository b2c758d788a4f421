/*
 * AWT colors built from red, green and blue components, with named constants for common shades.
 */
package matti.gui;

import java.awt.Color;

public class MColor extends Color
{
	/**
	 * Color equality compares RGB values, so a parsed MColor equals one of these constants when
	 * its components match.
	 */
	public static final MColor WHITE = new MColor (255, 255, 255);
	public static final MColor LIGHT_GRAY = new MColor (192, 192, 192);
	public static final MColor GRAY = new MColor (128, 128, 128);
	public static final MColor DARK_GRAY = new MColor (64, 64, 64);
	public static final MColor BLACK = new MColor (0, 0, 0);
	public static final MColor RED = new MColor (255, 0, 0);
	public static final MColor PINK = new MColor (255, 175, 175);
	public static final MColor ORANGE = new MColor (255, 200, 0);
	public static final MColor YELLOW = new MColor (255, 255, 0);
	public static final MColor GREEN = new MColor (0, 255, 0);
	public static final MColor CYAN = new MColor (0, 255, 255);
	public static final MColor BLUE = new MColor (0, 0, 255);
	// The pale green of engineering paper, and a warm near-white.
	public static final MColor ENGINEER_GREEN = new MColor (204, 230, 204);
	public static final MColor OFFWHITE = new MColor (250, 250, 240);
	
	public MColor (int r, int g, int b)
	{
		// AWT rejects components outside 0 to 255 with an IllegalArgumentException.
		super (r, g, b);
	}
}
