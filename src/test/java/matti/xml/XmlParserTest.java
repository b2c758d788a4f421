/*
 * Tests the XML parser on one sample document read from a string, a file, a stream and a URL. It
 * then walks the tree, checks the error messages for malformed input, and checks that one parser
 * object can be reused across parses.
 */
package matti.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class XmlParserTest
{
	/**
	 * The declaration, comment, nested Item, empty element and text content each give a different
	 * node kind; names comes before name, so a prefix match would return the wrong value.
	 */
	private static final String DOC = "<?xml version='1.0'?>\n<!-- settings -->\n<Config names='all' name='demo' size='12'>\n"
		+ " <Group><Item value='b'/><Empty/></Group>\n <Item value='a'/>\n <Item>text</Item>\n</Config>\n";
	
	@Test
	public void parsesFromStringFileStreamAndUrl () throws Exception
	{
		File file = File.createTempFile ("doc", ".xml");
		file.deleteOnExit();
		FileWriter out = new FileWriter (file);
		out.write (DOC);
		out.close();
		
		XmlParser parser = new XmlParser();
		assertTrue (parser.parseString (DOC));
		assertEquals ("Config", parser.getRoot().getName());
		assertTrue (parser.parseFile (file.getPath()));
		assertEquals ("Group", parser.findElement ("Group").getName());
		assertTrue (parser.parseStream (new ByteArrayInputStream (DOC.getBytes())));
		assertEquals ("Config", parser.findElement ("Config").getName());
		assertTrue (parser.parseUrl (file.toURI().toURL().toString()));
		// findElement searches depth first, so the Item inside Group, with value b, is found
		// first.
		assertEquals ("b", parser.findElement ("Item").getValue());
	}
	
	@Test
	public void walksAndReadsTheTree ()
	{
		XmlParser parser = new XmlParser();
		assertTrue (parser.parseString (DOC));
		XmlNode root = parser.getRoot();
		// An attribute whose name only begins with the one asked for is no match.
		assertEquals ("demo", root.getAttribute ("name"));
		assertEquals (12, root.getIntAttribute ("size"));
		// "demo" is not a number, so the int form falls back to 0.
		assertEquals (0, root.getIntAttribute ("name"));
		
		ElementIterator items = root.getElements ("Item");
		// getElements returns direct children only, skipping Group's Item; the root has no parent,
		// so its depth is 1.
		assertEquals (1, items.getDepth());
		assertEquals ("a", items.next().getValue());
		assertEquals ("text", items.next().getContent());
		assertFalse (items.hasNext());
		assertFalse (root.getElements ("None").hasNext());
		
		// Depth first: the Item inside Group comes before the root's own.
		assertEquals ("b", root.findDescendant ("Item").getValue());
		assertEquals (2, root.findDescendant ("Group").getElements ("Item").getDepth());
		assertNull (root.findDescendant ("None"));
	}
	
	@Test
	public void malformedInputFailsWithAReason ()
	{
		XmlParser parser = new XmlParser();
		assertFalse (parser.parseString ("<a><b></a>"));
		// b is still open when </a> arrives, and the message names that problem.
		assertTrue (parser.errorMessage().contains ("never closed"));
		assertFalse (parser.parseString ("<a><!-- open </a>"));
		assertTrue (parser.errorMessage().contains ("Unterminated comment"));
	}
	
	@Test
	public void selfClosingNameEndsAtSlash ()
	{
		XmlParser parser = new XmlParser();
		assertTrue (parser.parseString ("<a><Empty/></a>"));
		// Without stopping at the slash, the name would read Empty/.
		assertEquals ("Empty", parser.findElement ("Empty").getName());
	}
	
	@Test
	public void errorDoesNotOutliveItsParse ()
	{
		XmlParser parser = new XmlParser();
		assertFalse (parser.parseString ("<a><b></a>"));
		// A failed parse must not leave its error behind to fail the next one.
		assertTrue (parser.parseString ("<a><b/></a>"));
	}
	
	@Test
	public void streamParseStartsFromEmptyBuffer ()
	{
		XmlParser parser = new XmlParser();
		assertTrue (parser.parseStream (new ByteArrayInputStream ("<first></first>".getBytes())));
		assertTrue (parser.parseStream (new ByteArrayInputStream ("<second></second>".getBytes())));
		// The second stream's bytes replace the first's rather than being appended after them.
		assertEquals ("second", parser.getRoot().getName());
	}
}
