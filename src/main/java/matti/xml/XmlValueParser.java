/*
 * Turns attribute and text values of parsed XmlNode tokens into colors, points, polygons and
 * fonts, and undoes the quote escaping that XmlWriter applies. The node-based overloads take the
 * node's value attribute, fall back to its content when that is empty, and then call the string
 * overloads.
 */
package matti.xml;

import matti.geom.DPoint;
import matti.geom.DPolygon;
import matti.util.StringUtil;
import matti.gui.MColor;
import matti.gui.MFont;

public class XmlValueParser extends XmlParser
{
	public MColor parseColor (String colorString)
	{
		MColor result = MColor.BLACK;
		
		// A comma marks an "r,g,b" list such as "255,0,0"; anything but exactly three numbers
		// gives black, as does a name that matches none below, ignoring case.
		if (colorString.indexOf (",") != -1)
		{
			int[] rgb = StringUtil.parseInts (colorString);
			if (rgb != null && rgb.length == 3)
			{
				return new MColor (rgb[0], rgb[1], rgb[2]);
			}
			else
			{
				return result;
			}
		}
		
		if ("white".equalsIgnoreCase (colorString))
		{
			result = MColor.WHITE;
		}
		else if ("lightGray".equalsIgnoreCase (colorString))
		{
			result = MColor.LIGHT_GRAY;
		}
		else if ("gray".equalsIgnoreCase (colorString))
		{
			result = MColor.GRAY;
		}
		else if ("darkGray".equalsIgnoreCase (colorString))
		{
			result = MColor.DARK_GRAY;
		}
		else if ("black".equalsIgnoreCase (colorString))
		{
			result = MColor.BLACK;
		}
		else if ("red".equalsIgnoreCase (colorString))
		{
			result = MColor.RED;
		}
		else if ("pink".equalsIgnoreCase (colorString))
		{
			result = MColor.PINK;
		}
		else if ("orange".equalsIgnoreCase (colorString))
		{
			result = MColor.ORANGE;
		}
		else if ("yellow".equalsIgnoreCase (colorString))
		{
			result = MColor.YELLOW;
		}
		else if ("green".equalsIgnoreCase (colorString))
		{
			result = MColor.GREEN;
		}
		else if ("cyan".equalsIgnoreCase (colorString))
		{
			result = MColor.CYAN;
		}
		else if ("blue".equalsIgnoreCase (colorString))
		{
			result = MColor.BLUE;
		}
		else if ("engineer_green".equalsIgnoreCase (colorString))
		{
			result = MColor.ENGINEER_GREEN;
		}
		else if ("offwhite".equalsIgnoreCase (colorString))
		{
			result = MColor.OFFWHITE;
		}
		return result;
	}
	
	public MColor parseColor (XmlNode node)
	{
		String value = node.getValue();
		if ("".equals (value))
		{
			value = node.getContent();
		}
		
		return parseColor (value);
	}
	
	public DPoint parsePoint (String value)
	{
		// Splits at the first comma, so "1.5,2" gives (1.5, 2.0); a missing comma or a bad number
		// yields the origin instead of an error.
		int comma = value.indexOf (",");
		try
		{
			double x = Double.valueOf (value.substring (0, comma)).doubleValue();
			double y = Double.valueOf (value.substring (comma + 1)).doubleValue();
			
			return new DPoint (x, y);
		}
		catch (Exception e)
		{
			return new DPoint (0.0d, 0.0d);
		}
	}
	
	public DPoint parsePoint (XmlNode node)
	{
		String value = node.getValue();
		if ("".equals (value))
		{
			value = node.getContent();
		}
		
		return parsePoint (value);
	}
	
	public DPolygon parsePolygon (XmlNode node)
	{
		DPolygon poly = new DPolygon();
		// Each CPoint element from getElements becomes one vertex; XmlWriter.formatPolygon writes
		// the same element name.
		ElementIterator points = node.getElements("CPoint");
		
		while (points.hasNext())
		{
			poly.addPoint (parsePoint (points.next()));
		}
		
		return poly;
	}
	
	public MFont parseFont (XmlNode node)
	{
		String face = node.getAttribute ("face");
		String styleStr = node.getAttribute ("style");
		int style = MFont.PLAIN;
		if ("italic".equalsIgnoreCase (styleStr))
		{
			// Anything else, including "bold italic", is plain.
			style = MFont.ITALIC;
		}
		else if ("bold".equalsIgnoreCase (styleStr))
		{
			style = MFont.BOLD;
		}
		int size = node.getIntAttribute ("size");
		
		return new MFont (face, style, size);
	}
	
	/**
	 * Inverse of XmlWriter.escape for &#39; and &#34;. It also drops every '\r', so CRLF line ends
	 * come back as LF. Other entities are left as they are.
	 */
	public static String unescape (String text)
	{
		if (text == null)
		{
			return null;
		}
	
		String buffer = "";
	
		int length = text.length();
		int count, start;
		start = count = 0;
	
		while (count < length)
		{
			switch (text.charAt(count))
			{
				case '&':
					// Each matched reference is five characters long, hence count += 5; "it&#39;s"
					// becomes "it's".
					if (text.startsWith ("#39;", count + 1))
					{
						if (count != start)
						{
							// Characters are copied in runs from start to count, so the plain text
							// between special characters is appended in one piece.
							buffer += text.substring (start, count);
						}
						buffer += "'";
						count += 5;
						start = count;
					}
					else if (text.startsWith ("#34;", count + 1))
					{
						if (count != start)
						{
							buffer += text.substring (start, count);
						}
						buffer += "\"";
						count += 5;
						start = count;
					}
					else
					{
						++count;
					}
					break;

				case '\r':
					if (count != start)
					{
						buffer += text.substring (start, count);
					}
					++count;
					start = count;
					break;
				default:
					++count;
			}
		}
	
		// Appends the last run after the final special character; an input with none comes back as
		// one substring.
		if (count != start)
		{
			buffer += text.substring (start, count);
		}
	
		return buffer;
	}
}
