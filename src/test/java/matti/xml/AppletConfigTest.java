/*
 * Tests that an applet's loader and saver carry its settings through strings, disk files, streams,
 * URLs and a local HTTP server. The nested classes define a minimal applet, loader and saver. The
 * loader counts its runs in loads, so a test can tell how often onParsed fired. startServlet
 * answers with the body length it received, which shows exactly which document was posted.
 */
package matti.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import matti.gui.J10Applet;
import matti.gui.MApplet;
import matti.gui.MColor;

import org.junit.Test;

public class AppletConfigTest
{
	public static class SampleApplet extends J10Applet
	{
		MColor color = MColor.RED;
		int loads;
	}
	
	public static class SampleLoader extends XmlAppletLoader
	{
		protected void onParsed ()
		{
			SampleApplet applet = (SampleApplet) getMApplet();
			applet.color = new XmlValueParser().parseColor (findElement ("MColor"));
			++applet.loads;
		}
		
		public SampleLoader (MApplet applet)
		{
			super (applet);
		}
	}
	
	public static class SampleSaver extends XmlAppletSaver
	{
		protected void write ()
		{
			// writeText adds no line end, so the color tag and the closing tag share a line, as
			// SAVED expects; writeLine ends each line with CRLF.
			writeLine ("<Sample>");
			writeText (new XmlWriter().formatColorTag (((SampleApplet) getApplet()).color));
			writeLine ("</Sample>");
		}
		
		public SampleSaver (MApplet applet)
		{
			super (applet);
		}
	}
	
	/**
	 * 49 characters in all: 10 for the first line, 28 for the color tag and 11 for the last line;
	 * the servlet tests check this count.
	 */
	private static final String SAVED = "<Sample>\r\n<MColor value = '255,0,0' /></Sample>\r\n";
	
	private static String config (int r)
	{
		return "<Sample><MColor value='" + r + ",0,0'/></Sample>";
	}
	
	@Test
	public void loaderReadsStringDiskFileStreamAndUrl () throws IOException
	{
		SampleApplet applet = new SampleApplet();
		XmlAppletLoader loader = XmlAppletLoader.create (applet);
		loader.loadFromString (config (1));
		assertEquals (new MColor (1, 0, 0), applet.color);
		
		File file = File.createTempFile ("config", ".xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream (file);
		out.write (config (2).getBytes());
		out.close();
		loader.loadFromDiskFile (file.getPath());
		assertEquals (new MColor (2, 0, 0), applet.color);
		
		loader.loadFromStream (new ByteArrayInputStream (config (3).getBytes()));
		assertEquals (new MColor (3, 0, 0), applet.color);
		// A file URL reaches the same file, so the color goes back to 2, and this fourth load
		// makes loads 4.
		loader.loadFromFile (file.toURI().toURL().toString());
		assertEquals (new MColor (2, 0, 0), applet.color);
		assertEquals (4, applet.loads);
	}
	
	@Test
	public void saverWritesStringStreamAndServlet () throws IOException
	{
		SampleApplet applet = new SampleApplet();
		assertEquals (SAVED, XmlAppletSaver.create (applet).writeToString());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Naming the saver class explicitly must give the same text as choosing it from the
		// applet.
		assertTrue (XmlAppletSaver.create (SampleSaver.class.getName(), applet).writeToStream (out));
		assertEquals (SAVED, out.toString());
		OutputStream broken = new OutputStream ()
		{
			public void write (int b) throws IOException
			{
				throw new IOException ("disk full");
			}
		};
		// A stream that throws makes writeToStream return false instead of throwing.
		assertFalse (XmlAppletSaver.create (applet).writeToStream (broken));
		
		HttpServer server = startServlet();
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
			// The answer echoes SAVED's length of 49 and the message decoded intact, space and
			// ampersand included, which shows the query was encoded.
			assertEquals ("saved 49 for a b&c", XmlAppletSaver.create (applet).writeToURL (url, "a b&c"));
		}
		finally
		{
			server.stop (0);
		}
	}
	
	@Test
	public void savesTheLatestAppletOfAClassByName () throws IOException
	{
		new SampleApplet();
		HttpServer server = startServlet();
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
			// Found by class name: the latest applet of that class is saved.
			new SampleApplet().color = new MColor (1, 2, 3);
			// The applet created last has the color 1,2,3, whose tag is 26 characters, so the body
			// is 10 + 26 + 11 = 47; the earlier red one would give 49.
			assertEquals ("saved 47 for x", XmlAppletSaver.writeConfigToURL (SampleApplet.class.getName(), url, "x"));
			// An unregistered class name returns this error text as the answer instead of
			// throwing.
			assertEquals ("Error: no static reference to an applet is available.", XmlAppletSaver.writeConfigToURL ("no.SuchApplet", url, "x"));
		}
		finally
		{
			server.stop (0);
		}
	}
	
	@Test
	public void testXmlPrintsAndLoadsBack ()
	{
		SampleApplet applet = new SampleApplet();
		applet.color = new MColor (9, 8, 7);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut (new PrintStream (printed));
		try
		{
			XmlAppletSaver.testXml (applet);
		}
		finally
		{
			System.setOut (stdout);
		}
		assertTrue (printed.toString().contains ("<MColor value = '9,8,7' />"));
		// testXml printed the document and loaded it back into the same applet once, leaving its
		// color unchanged.
		assertEquals (1, applet.loads);
		assertEquals (new MColor (9, 8, 7), applet.color);
	}
	
	/**
	 * Answers a POST with the length of its body and the message it was sent.
	 */
	private static HttpServer startServlet () throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", 0), 0);
		server.createContext ("/config", new HttpHandler ()
		{
			public void handle (HttpExchange exchange) throws IOException
			{
				int length = exchange.getRequestBody().readAllBytes().length;
				// Assumes the query is exactly message=..., with nothing before it.
				String message = URLDecoder.decode (exchange.getRequestURI().getRawQuery().substring ("message=".length()), "UTF-8");
				byte[] answer = ("saved " + length + " for " + message).getBytes();
				exchange.sendResponseHeaders (200, answer.length);
				exchange.getResponseBody().write (answer);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
