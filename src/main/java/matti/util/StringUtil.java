package matti.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil
{
	public static void logException (Exception e)
	{
		e.printStackTrace();
	}
	
	/**
	 * Reads comma-separated integers, e.g. "255, 128,0". Gives null when a part is not an integer.
	 */
	public static int[] parseInts (String text)
	{
		// A limit of -1 keeps trailing empty parts, so "1,2," and "" give null.
		String[] parts = text.split (",", -1);
		int[] result = new int [parts.length];
		try
		{
			for (int i = 0; i < parts.length; ++i)
			{
				result[i] = Integer.parseInt (parts[i].trim());
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return result;
	}
	
	/**
	 * Rounds to sigdec decimals and drops trailing zeros and a bare point; never in exponent form.
	 */
	public static String format (double value, int sigdec)
	{
		// BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1. format (-0.125, 2)
		// gives "-0.13", format (2.0, 3) gives "2"; NaN or infinity throws NumberFormatException.
		return BigDecimal.valueOf (value).setScale (sigdec, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
