/*
 * Formats points, polygons and colors as small XML elements with single-quoted value attributes
 * and writes them to a Writer. The format methods build strings. The write methods pass those
 * strings to the writer, log any IOException and return false instead of throwing. Points use the
 * precision field unless a sigdec argument is given.
 */
package matti.xml;

import java.io.IOException;
import java.io.Writer;

import matti.geom.DPoint;
import matti.geom.DPolygon;
import matti.util.StringUtil;
import matti.gui.MColor;

public class XmlWriter
{
	/**
	 * Default sigdec passed to StringUtil.format for points; setPrecision changes it for later
	 * calls.
	 */
	private int precision = 10;
	
	/**
	 * Only double and single quotes become numeric references, because attribute values are
	 * written between single quotes. '<', '>' and '&' pass through unchanged. Example: it's
	 * becomes it&#39;s.
	 */
	public static String escape (String text)
	{
		if (text == null)
		{
			return null;
		}
		else
		{
			String buffer = "";
		
			int length = text.length();
			int count, start;
			start = count = 0;
		
			while (count < length)
			{
				switch (text.charAt(count))
				{
					case '"':
						if (count != start)
						{
							buffer += text.substring (start, count);
						}
						// One character becomes a five-character reference, which unescape turns
						// back by skipping five.
						buffer += "&#34;";
						++count;
						start = count;
						break;
					case '\'':
						if (count != start)
						{
							buffer += text.substring (start, count);
						}
						buffer += "&#39;";
						++count;
						start = count;
						break;
					default:
						++count;
				}
			}
		
			if (count != start)
			{
				buffer += text.substring (start, count);
			}
		
			return buffer;
		}
	}
	
	public void setPrecision (int sigdec)
	{
		precision = sigdec;
	}
	
	private final boolean writeString (Writer writer, String string)
	{
		boolean success;
		try
		{
			writer.write (string);
			success = true;
		}
		catch (IOException ioe)
		{
			success = false;
			StringUtil.logException (ioe);
		}
		return success;
	}
	
	public boolean writePoint (Writer writer, DPoint p)
	{
		String pointTag = formatPoint (p);
		try
		{
			writer.write (pointTag);
			return true;
		}
		catch (IOException ioe)
		{
			StringUtil.logException (ioe);
			return false;
		}
	}
	
	public boolean writePoint (Writer writer, DPoint p, int sigdec)
	{
		String pointTag = formatPoint (p, sigdec);
		try
		{
			writer.write (pointTag);
			return true;
		}
		catch (IOException ioe)
		{
			StringUtil.logException (ioe);
			return false;
		}
	}
	
	public boolean writePolygon (Writer writer, DPolygon poly)
	{
		return writeString (writer, formatPolygon (poly));
	}
	
	public boolean writePolygon (Writer writer, DPolygon poly, int sigdec)
	{
		return writeString (writer, formatPolygon (poly, sigdec));
	}
	
	public boolean writeColor (Writer writer, MColor c)
	{
		return writeString (writer, formatColorTag (c));
	}
	
	public String formatPolygon (DPolygon poly)
	{
		return formatPolygon (poly, precision);
	}
	
	public String formatPolygon (DPolygon poly, int sigdec)
	{
		String polygonTag = "<CPolygon>";
		// Each vertex becomes a CPoint child, so two points give "<CPolygon><CPoint value = '...'
		// /><CPoint value = '...' /></CPolygon>", and an empty polygon gives just the two tags.
		for (int i = 0; i < poly.size(); ++i)
		{
			polygonTag += formatPoint (poly.getPoint(i), sigdec);
		}
		
		polygonTag += "</CPolygon>";
		return polygonTag;
	}
	
	public String formatPoint (DPoint p)
	{
		return formatPoint (p, precision);
	}
	
	public String formatPoint (DPoint p, int sigdec)
	{
		// Spaces around '=' are accepted by XmlParser.getAttribute, which scans to the '=' and
		// then to the quote.
		String result = "<CPoint value = '";
		result += this.formatPointValue (p, sigdec);
		result += "' />";
		return result;
	}
	
	public String formatColorTag (MColor c)
	{
		return "<MColor value = '" + formatColor (c) + "' />";
	}
	
	public String formatPointValue (DPoint p, int sigdec)
	{
		String result = StringUtil.format (p.x, sigdec);
		// x and y are joined by a bare comma, which XmlValueParser.parsePoint splits at the first
		// comma.
		result += ",";
		result += StringUtil.format (p.y, sigdec);
		return result;
	}
	
	public String formatColor (MColor c)
	{
		// Produces decimal "r,g,b", such as "255,128,0", the comma form that parseColor reads
		// back.
		String colorString = "" + c.getRed();
		colorString += ",";
		colorString += c.getGreen();
		colorString += ",";
		colorString += c.getBlue();
		return colorString;
	}
}
