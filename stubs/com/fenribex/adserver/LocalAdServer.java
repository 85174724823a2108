// Stand-in for the ad SDK's server: serves <appKey>/counter.db, <appKey>/count.db and ad images from a folder on 127.0.0.1.
package com.fenribex.adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LocalAdServer
{
	private final HttpServer server;

	/** Serves the files under root; port 0 takes a free one. */
	public LocalAdServer(final File root, final int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			final File file = new File(root, exchange.getRequestURI().getPath());
			final byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
			if (body != null)
			{
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** The value for the sdk.data.path system property. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Arguments: folder to serve (default stubs/adserver-example), port (default 8080). */
	public static void main(final String[] args) throws IOException
	{
		final LocalAdServer server = new LocalAdServer(new File(args.length > 0 ? args[0] : "stubs/adserver-example"), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("-Dsdk.data.path=" + server.url());
	}
}
