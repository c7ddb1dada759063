// Stand-in for the ad network's server, not the real service: on loopback only, it keeps the SDK's
// form posts and answers each with an ad built from the request, or {} when the appid is missing.
// Run by hand: java stubs/adserver/AdServer.java [port] (default 8080); it prints every request.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

	/** The message interval that every ad sets, in ms. */
	public static final long RESET_TIME = 60 * 60 * 1000;

	/** The fields of every request, in order. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

	private final HttpServer server;
	private boolean print;
	private int counter;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String address() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply = "<html><body><a href=\"" + address() + "\">" + exchange.getRequestURI() + "</a></body></html>";
		if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : body.split("&")) {
				String[] field = pair.split("=", 2);
				fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
			requests.add(fields);
			if (print) {
				System.out.println(fields);
			}
			reply = fields.getOrDefault("appid", "").isEmpty() ? "{}" : ad(fields);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String ad(Map<String, String> fields) {
		String channel = fields.getOrDefault("adchannel", "message");
		String id = channel + "-" + ++counter;
		String url = address() + "ad/" + id;
		String title = "Ad " + id + " for " + fields.get("package");
		return "{\"creativeid\":\"" + id + "\",\"title\":\"" + title + "\",\"text\":\"A " + channel + " ad for "
				+ fields.get("package") + "\",\"url\":\"" + url + "\",\"html\":\"<a href='" + url + "'>" + title
				+ "</a>\",\"resettime\":" + RESET_TIME + "}";
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		adServer.print = true;
		System.out.println("Stand-in ad server at " + adServer.address());
	}
}
