/*
 * Stand-in for the app's backend and for the sites its config points at: a small local HTTP server.
 * It serves the files of a data folder (config JSON, RSS/Atom feeds, images) by path, answers the
 * session counter's GET, and records the message form's POSTs. Only for this machine's loopback.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalBackend {
	/** The port the bundled config.json names in cyvotia_host. */
	public static final int DEFAULT_PORT = 8777;

	private static HttpServer server;
	private static File root;
	/** Query strings of the session GETs received, oldest first. */
	public static final List<String> sessions = new CopyOnWriteArrayList<String>();
	/** Bodies of the message POSTs received, oldest first. */
	public static final List<String> posts = new CopyOnWriteArrayList<String>();
	/** The status the session counter answers with. */
	public static volatile int sessionStatus = 200;
	/** Milliseconds a request for a file under /feeds/ waits before it is answered (a slow feed host). */
	public static volatile long feedDelayMs = 0;

	private LocalBackend() {
	}

	/** Serves dataDir on localhost:port, replacing a server this process started before. */
	public static synchronized void start(int port, File dataDir) throws IOException {
		stop();
		root = dataDir;
		sessions.clear();
		posts.clear();
		sessionStatus = 200;
		feedDelayMs = 0;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", LocalBackend::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The data folder: the stubs.data system property, else stubs/data under the working folder. */
	public static File defaultDataDir() {
		return new File(System.getProperty("stubs.data", "stubs/data"));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] body = in.readAllBytes();
			if ("POST".equals(exchange.getRequestMethod())) {
				if (path.equals("/messages")) {
					posts.add(new String(body, StandardCharsets.UTF_8));
					send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
				} else {
					send(exchange, 404, new byte[0], "text/plain");
				}
			} else if (path.startsWith("/analytics/")) {
				sessions.add(query == null ? "" : query);
				send(exchange, sessionStatus, new byte[0], "text/plain");
			} else {
				if (path.startsWith("/feeds/") && feedDelayMs > 0) {
					try {
						Thread.sleep(feedDelayMs);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				File file = new File(root, path).getCanonicalFile();
				if (file.isFile() && file.getPath().startsWith(root.getCanonicalPath())) {
					send(exchange, 200, Files.readAllBytes(file.toPath()), contentType(file.getName()));
				} else {
					send(exchange, 404, new byte[0], "text/plain");
				}
			}
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".xml")) return "application/xml";
		if (name.endsWith(".json")) return "application/json";
		if (name.endsWith(".png")) return "image/png";
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
		exchange.close();
	}

	/** Runs the backend alone: LocalBackend [port] [data folder]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, args.length > 1 ? new File(args[1]) : defaultDataDir());
		System.out.println("Backend stand-in on http://localhost:" + port + "/ serving " + root);
	}
}
