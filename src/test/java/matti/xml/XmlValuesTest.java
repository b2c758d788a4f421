/*
 * Tests how colors, points, polygons and fonts are read from XML and how entities are unescaped.
 * It also checks that values written by XmlWriter parse back after rounding to its precision.
 */
package matti.xml;

import static org.junit.Assert.*;

import java.awt.Font;
import java.io.StringWriter;

import matti.geom.DPoint;
import matti.geom.DPolygon;
import matti.gui.MColor;
import matti.gui.MFont;

import org.junit.Test;

public class XmlValuesTest
{
	@Test
	public void readsTypedValues ()
	{
		XmlValueParser parser = new XmlValueParser();
		assertTrue (parser.parseString ("<Settings><MColor value='1, 2,3'/><MColor>4,5,6</MColor>"
			+ "<CPolygon><CPoint value='1.5,2'/><CPoint>3,-4</CPoint></CPolygon>"
			+ "<Font face='Serif' style='bold' size='14'/></Settings>"));
		ElementIterator colors = parser.getRoot().getElements ("MColor");
		// A color may come from the value attribute, with spaces around its parts, or from the
		// element's text.
		assertEquals (new MColor (1, 2, 3), parser.parseColor (colors.next()));
		assertEquals (new MColor (4, 5, 6), parser.parseColor (colors.next()));
		
		DPolygon poly = parser.parsePolygon (parser.findElement ("CPolygon"));
		assertEquals (2, poly.size());
		assertEquals (1.5, poly.getPoint (0).x, 0);
		assertEquals (-4, poly.getPoint (1).y, 0);
		
		MFont font = parser.parseFont (parser.findElement ("Font"));
		assertEquals ("Serif", font.getName());
		assertEquals (Font.BOLD, font.getStyle());
		assertEquals (14, font.getSize());
		
		// Numeric entities decode, and CRLF becomes a single LF.
		assertEquals ("it's \"x\"\n", XmlValueParser.unescape ("it&#39;s &#34;x&#34;\r\n"));
	}
	
	@Test
	public void colorNamesAndMalformedTriples ()
	{
		XmlValueParser parser = new XmlValueParser();
		assertEquals (MColor.LIGHT_GRAY, parser.parseColor ("LightGray"));
		assertEquals (MColor.OFFWHITE, parser.parseColor ("offWhite"));
		// Names are read in mixed case, as LightGray and offWhite show; an unknown name, a triple
		// with too few parts or a non-integer part falls back to black.
		assertEquals (MColor.BLACK, parser.parseColor ("mauve"));
		assertEquals (MColor.BLACK, parser.parseColor ("1,2"));
		assertEquals (MColor.BLACK, parser.parseColor ("1,x,3"));
	}
	
	@Test
	public void pointWithoutCommaIsOrigin ()
	{
		// A value without a comma gives the origin, not (3, 0).
		DPoint p = new XmlValueParser().parsePoint ("3");
		assertEquals (0, p.x, 0);
		assertEquals (0, p.y, 0);
	}
	
	@Test
	public void writtenValuesParseBack ()
	{
		XmlWriter writer = new XmlWriter();
		// With two decimals, 1/3 comes back as 0.33 and -0.125 as -0.13, so halves round away from
		// zero.
		writer.setPrecision (2);
		DPolygon poly = new DPolygon();
		poly.addPoint (new DPoint (1.5, 2));
		poly.addPoint (new DPoint (1 / 3.0, -0.125));
		StringWriter out = new StringWriter();
		out.write ("<Settings name='" + XmlWriter.escape ("it's") + "'>");
		writer.writePoint (out, new DPoint (0.5, 7));
		assertTrue (writer.writePolygon (out, poly));
		assertTrue (writer.writeColor (out, new MColor (255, 128, 0)));
		out.write ("</Settings>");
		
		XmlValueParser parser = new XmlValueParser();
		assertTrue (parser.parseString (out.toString()));
		// escape and unescape invert each other for the apostrophe.
		assertEquals ("it's", XmlValueParser.unescape (parser.getRoot().getAttribute ("name")));
		assertEquals (7, parser.parsePoint (parser.findElement ("CPoint")).y, 0);
		DPolygon back = parser.parsePolygon (parser.findElement ("CPolygon"));
		assertEquals (2, back.size());
		assertEquals (0.33, back.getPoint (1).x, 0);
		assertEquals (-0.13, back.getPoint (1).y, 0);
		assertEquals (new MColor (255, 128, 0), parser.parseColor (parser.findElement ("MColor")));
	}
	
	@Test
	public void formatRoundsWithoutTrailingZerosOrExponent ()
	{
		XmlWriter writer = new XmlWriter();
		// With the default precision, 2 is written without a trailing .0.
		assertEquals ("<CPoint value = '1.5,2' />", writer.formatPoint (new DPoint (1.5, 2)));
		assertEquals ("0.333,0.667", writer.formatPointValue (new DPoint (1 / 3.0, 2 / 3.0), 3));
		// Ten decimals keep 1e-7 as 0.0000001, and neither value appears in exponent form.
		assertEquals ("0.0000001,12000000", writer.formatPointValue (new DPoint (1e-7, 1.2e7), 10));
	}
}
