/*
 * Reads a whole document into a character buffer and parses it in place. nextToken scans from
 * position and produces XmlNode tokens that record a type, a start offset and a length in the
 * buffer. parseChildren attaches these tokens recursively under the first open tag. Attribute and
 * text values are sliced out of the same buffer later, on demand, so buffer must stay unchanged
 * after parsing. Each parse resets line tracking and error, and success means no error message was
 * recorded.
 */
package matti.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import matti.util.NodeList;

public class XmlParser
{
	/**
	 * Token type codes; readTag also produces 3 for a self-closing tag and 5 for a comment, and
	 * readText produces 4 for text.
	 */
	private static final int TAG_NONE  = 0;
	private static final int TAG_OPEN  = 1;
	private static final int TAG_CLOSE = 2;
	
	private int chunkSize = 100;
	private char [] buffer = new char [chunkSize];
	private int length;
	private int position = 0;
	private int charCount = 0;
	private XmlNode root = null;
	protected String error = null;
	
	protected int lineNumber;
	protected int lineStart;
	
	public String getText ()
	{
		return new String (buffer, 0, length);
	}
	
	private final XmlNode nextToken ()
	{
		int start = position;
	
		if (skipWhitespace())
		{
			return null;
		}
		else
		{
			if (buffer[position] == '<')
			{
				return readTag();
			}
			else
			{
				// When the skipped whitespace began with a space, the character just before the
				// text is put back, so "  x" becomes the text " x" and one separator survives.
				if (position > start && buffer[start] == ' ')
				{
					--position;
				}
				return readText();
			}
		}
	}
	
	public boolean parseFile (String filename)
	{
		boolean success = false;
		try
		{
			File xmlFile = new File (filename);
			chunkSize = (int) xmlFile.length() + 1;
			buffer = new char [chunkSize];
			Reader reader = new FileReader (xmlFile);
			// An empty file reads as -1.
			length = Math.max (0, reader.read (buffer, 0, chunkSize - 1));
			reader.close();
		
			success = parseDocument();
		}
		catch (Exception e)
		{
			error = e.toString();
		}
		return success;
	}
	
	public boolean parseString (String text)
	{
		boolean success = false;
		try
		{
			length = text.length();
			buffer = new char [length];
			text.getChars (0, length, buffer, 0);
			success = parseDocument();
		}
		catch (Exception e)
		{
			error = e.toString();
		}
		return success;
	}
	
	public boolean parseUrl (String urlString)
	{
		boolean success = false;
		try
		{
			URL url = new URL (urlString);
			URLConnection connection = url.openConnection();
			connection.setDoOutput (false);
			connection.setDoInput (true);
			connection.setUseCaches (false);
			InputStream inputStream = connection.getInputStream();
			success = parseStream (inputStream);
		}
		catch (Exception e)
		{
			error = e.toString();
		}
		return success;
	}
	
	public boolean parseStream (InputStream stream)
	{
		boolean success = false;
		try
		{
			Reader reader = new InputStreamReader (stream);
			success = parseReader (reader);
		}
		catch (Exception e)
		{
			error = e.toString();
		}
		return success;
	}
	
	public String getAttribute (XmlNode node, String attribute)
	{
		// A text token (type 4) answers "value" with its raw characters, or with an empty string
		// when it has none.
		if (node.type == 4 && attribute.equals ("value"))
		{
			if (node.length > 0)
			{
				return String.valueOf (buffer, node.start, node.length);
			}
			else
			{
				return new String();
			}
		}
		
		if (node.type == TAG_OPEN || node.type == 3)
		{
			int attributeLength = attribute.length();
			// Skips '<', the name and one more character: for "<a x='1'/>" starting at 0, scanning
			// begins at 3, on x.
			int position = node.start + node.getName().length() + 2;
			boolean isMatch = false;
			int stop = node.start + node.length;
			// Each pass reads one name='value' pair: skip whitespace, compare the name, move to
			// the opening quote, find the same quote again, and return the value if the name
			// matched. A missing '=' or quote gives null, an unclosed value gives an empty string,
			// and so does a tag with no matching pair.
			while (position < stop - (attributeLength + 2))
			{
				while (position < stop - (attributeLength + 2) && isWhitespace (buffer [position])) ++position;
				String attr = String.valueOf (this.buffer, position, attributeLength);
				// The name must end there, so "names" is no match for "name".
				if (attr.equals (attribute) && (buffer [position + attributeLength] == '=' || isWhitespace (buffer [position + attributeLength])))
				{
					isMatch = true;
				}
				while (position < stop && buffer[position] != '=' && buffer [position] != '\'') ++position;
				if (position == stop)
				{
					return null;
				}
				while (position < stop && buffer[position] != '"' && buffer [position] != '\'') ++position;
				if (position == stop)
				{
					return null;
				}
				
				char delim = buffer[position];
				int start = ++position;
				while (position < stop && buffer [position] != delim) ++position;
				
				if (position == stop)
				{
					return new String();
				}
		
				if (isMatch)
				{
					return String.valueOf (buffer, start, position - start);
				}
				++position;
			}
		}
		return new String();
	}
	
	/**
	 * Adds text, open and self-closing tokens to current in order; comment tokens match no case
	 * and are dropped. An open child recurses and leaves position after that child's close tag.
	 * Returns true on the matching close tag or at end of input, and false on a mismatched close
	 * tag or a failed child.
	 */
	boolean parseChildren (XmlNode current)
	{
		position = current.start + current.length;
		current.children = new NodeList();
	
		XmlNode child = nextToken();
		while (child != null)
		{
			child.parent = current;
	
			switch (child.type)
			{
				case 3:
					current.children.addElement (child);
					break;
				case TAG_OPEN:
					current.children.addElement (child);
					if (!parseChildren (child))
					{
						return false;
					}
					break;
				case TAG_CLOSE:
					if (current == null)
					{
						return false;
					}
					else if (current.name.equals (child.name))
					{
						return true;
					}
					else
					{
						error = "Tag named " + current.name + " opened on line " + lineNumber + " but never closed. " + child.name;
						return false;
					}
				case 4:
					current.children.addElement (child);
					break;
			}
			child = nextToken();
		}
		return true;
	}
	
	public String errorMessage ()
	{
		return error + "\n";
	}
	
	/**
	 * Checks the root first, then its descendants; this needs a parse that found a root element.
	 */
	public XmlNode findElement (String name)
	{
		return root.name.equals (name) ? root : root.findDescendant (name);
	}
	
	public XmlNode getRoot ()
	{
		return root;
	}
	
	/**
	 * Copies into an array chunkSize longer; from a fresh 100-char buffer, reading 1000 characters
	 * grows it nine times.
	 */
	private final void growBuffer ()
	{
		char [] newBuffer = new char [this.buffer.length + chunkSize];
		System.arraycopy (this.buffer, 0, newBuffer, 0, this.buffer.length);
		buffer = newBuffer;
	}
	
	/**
	 * A newline falls through to the whitespace cases after advancing the line count, so any
	 * whitespace test on '\n', whoever calls it, counts a line.
	 */
	private final boolean isWhitespace (char c)
	{
		switch (c)
		{
			case '\n':
				onNewline();
			case '\t':
			case ' ':
			case '\r':
				return true;
			default:
				return false;
		}
	}
	
	private final void onNewline ()
	{
		++lineNumber;
		lineStart = position;
	}
	
	/**
	 * Skips tokens until the first open tag not named ?xml, which becomes root; text, comments and
	 * self-closing tags before it are discarded, and anything after root's close tag is ignored.
	 * An input with no open tag still succeeds, with root left null.
	 */
	private final boolean parseDocument ()
	{
		lineNumber = 1;
		position = 0;
		error = null;
		root = nextToken();
		while (root != null && (root.name.equals ("?xml") || root.type != 1))
		{
			root = nextToken();
		}
	
		if (root != null)
		{
			this.parseChildren (root);
		}
		if (error != null)
		{
			System.out.println ("Parse error: " + error);
		}
		// Success means no error message was recorded.
		return error == null;
	}
	
	/**
	 * Consumes everything up to the next '<' or the end of input, counting newlines; the '<' is
	 * left for readTag.
	 */
	private final XmlNode readText ()
	{
		XmlNode text = new XmlNode (this);
		text.type = 4;
		text.start = position;
		boolean done = false;
	
		while (position < length && !done)
		{
			switch (buffer[position])
			{
				case '\n':
					onNewline();
					break;
				case '<':
					done = true;
					// continue skips the increment, so position stays on the '<'.
					continue;
			}
			++position;
		}
		
		text.length = position - text.start;
		return text;
	}
	
	private final XmlNode readTag ()
	{
		if (skipWhitespace())
		{
			return null;
		}
		else if (buffer[position] != '<')
		{
			return null;
		}
		else
		{
			XmlNode node = new XmlNode (this);
			node.start = position++;
			
			if (skipWhitespace())
			{
				return null;
			}
				
			else if (buffer[position] == '/')
			{
				node.type = TAG_CLOSE;
				++position;
			}
			else if ((buffer[position] == '!')
				&& (position + 2 < length)
				&& (buffer[position + 1] == '-')
				&& (buffer[position + 2] == '-'))
			{
				// The column just past "<!--", counted from the last newline.
				int commentOffset = (position += 3) - lineStart;
	
				// Runs until the comment closes or the input ends, which is an error.
				while (true)
				{
					// find ending comment tag
					while (position < length && buffer[position] != '>')
					{
						++position;
					}
					if (position == length)
					{
						error = "Unterminated comment code, began at line " + lineNumber + ", offset " + commentOffset;
						return null;
					}
					else
					{
						// The two dashes may overlap the opening ones, so "<!-->" already counts
						// as a whole comment.
						if (position > node.start + 2)
						{
							// look behind for two preceding '-'
							if (buffer[position - 1] == '-' && buffer[position - 2] == '-')
							{
								node.type = 5;
								++position;
								node.length = position - node.start;
								return node;
							}
						}
					}
					++position;
				}
			}
			else
			{
				node.type = TAG_OPEN;
			}
	
			if (skipWhitespace())
			{
				error = "Unexpected end of file encountered while parsing tag on line " + lineNumber;
				return null;
			}
			
			int start = position;
			// The name ends at whitespace, '>' or '/', so "<br/>" gives the name br.
			while (position < length && !isWhitespace (buffer [position]) && buffer [position] != '>' && buffer [position] != '/')
			{
				++position;
			}
			
			if (position == length)
			{
				error = "Unexpected end of file encountered while parsing tag on line " + lineNumber;
				return null;
			}
	
			node.name = String.valueOf (buffer, start, position - start);
				
			int quoteChar = 0;
			boolean done = false;
	
			// skip to the closing '>' that is not inside a quoted attribute value
			while (position < length && !done)
			{
				switch (buffer [position])
				{
					// A quote of the other kind inside an open value changes nothing, so in
					// a='x"y' only the second single quote ends the value.
					case '"':
						if (quoteChar == 0)
						{
							quoteChar = '"';
						}
						else if (quoteChar == '"')
						{
							quoteChar = 0;
						}
						++position;
						break;
					case '\'':
						if (quoteChar == 0)
						{
							quoteChar = '\'';
						}
						else if (quoteChar == '\'')
						{
							quoteChar = 0;
						}
						++position;
						break;
					case '>':
						if (quoteChar == 0)
						{
							done = true;
						}
						else
						{
							++position;
						}
						break;
					default:
						++position;
						break;
				}
			}
	
			if (position == length)
			{
				error = "Unexpected end of file encountered while parsing tag named " + node.name + " on line " + lineNumber;
				return null;
			}
			
			// Looks back past trailing whitespace from the '>' for a '/', so "<br />" and "<br/>"
			// both become type 3.
			int end = position - 1;
			while (end > node.start && isWhitespace (buffer [end])) --end;
			if (buffer [end] == '/')
			{
				node.type = 3;
			}
			// length covers the tag through '>', so start + length is where the tag's children
			// begin.
			++position;
			node.length = position - node.start;
			return node;
		}
	}

	/**
	 * Reads one character at a time into buffer, keeping whatever size the previous parse left,
	 * then parses.
	 */
	private final boolean parseReader (Reader reader) throws IOException
	{
		int c;
		length = 0;
		while ((c = reader.read()) != -1)
		{
			// Grows by a fixed chunkSize per overflow.
			if (length >= buffer.length)
			{
				growBuffer();
			}
		
			buffer[length++] = (char) c;
		}
	
		reader.close();
	
		return parseDocument();
	}

	/**
	 * Returns true once the input is used up; a false result guarantees buffer[position] is
	 * readable.
	 */
	private final boolean skipWhitespace ()
	{
		while (position < length && isWhitespace (buffer[position]))
		{
			++position;
		}
		
		return position == length;
	}
}
