package matti.gui;

import java.awt.Font;

/**
 * Style is a bit mask, so 3 is bold italic.
 */
public class MFont extends Font
{
	/**
	 * style as in java.awt.Font: 0 plain, 1 bold, 2 italic.
	 */
	public MFont (String face, int style, int size)
	{
		super (face, style, size);
	}
}
