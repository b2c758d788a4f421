package matti.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ServletConnection
{
	private HttpURLConnection connection;
	
	/**
	 * Opens a POST to urlString with message as its "message" query parameter; the body is
	 * written to the stream returned.
	 */
	public OutputStream openOutput (String urlString, String message) throws IOException
	{
		// The message is URL-encoded as UTF-8 so that spaces and "&" survive; urlString must carry
		// no query of its own, since "?" is appended.
		URL url = new URL (urlString + "?message=" + URLEncoder.encode (message, "UTF-8"));
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod ("POST");
		connection.setDoOutput (true);
		connection.setUseCaches (false);
		return connection.getOutputStream();
	}
	
	/**
	 * Only after openOutput, or connection is null; an HTTP error status makes getInputStream
	 * throw.
	 */
	public String readResponse () throws IOException
	{
		return new String (connection.getInputStream().readAllBytes(), "UTF-8");
	}
}
