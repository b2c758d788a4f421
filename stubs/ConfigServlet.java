// Stand-in for the servlet that receives an applet's configuration, which is not part of this
// project. Run as: java stubs/ConfigServlet.java [port] (default 8089); it listens on 127.0.0.1.
// POST keeps the body as the configuration and answers how much it saved and the "message" query
// parameter; GET answers the configuration last saved, 404 before any.

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ConfigServlet implements HttpHandler
{
	private String config;
	
	public void handle (HttpExchange exchange) throws IOException
	{
		int status = 200;
		String answer = config;
		if ("POST".equals (exchange.getRequestMethod()))
		{
			config = new String (exchange.getRequestBody().readAllBytes(), "UTF-8");
			String message = URLDecoder.decode (exchange.getRequestURI().getRawQuery().substring ("message=".length()), "UTF-8");
			answer = "Saved " + config.length() + " characters; message: " + message;
		}
		else if (config == null)
		{
			status = 404;
			answer = "No configuration saved yet";
		}
		byte[] body = answer.getBytes ("UTF-8");
		exchange.sendResponseHeaders (status, body.length);
		exchange.getResponseBody().write (body);
		exchange.close();
	}
	
	public static void main (String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt (args[0]) : 8089;
		HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", port), 0);
		server.createContext ("/config", new ConfigServlet());
		server.start();
		System.out.println ("ConfigServlet listening on http://127.0.0.1:" + port + "/config");
	}
}
