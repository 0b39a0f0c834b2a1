// Stand-in for the app maker's push server (not here): takes the devices' registrations on loopback.
// Start: java -cp target/classes pushserver.PushServer PORT; the app reaches it through
// the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
	static final String PATH = "/apiPush/addUser/";

	public record Registration(String appId, String deviceType, String version, String userKey, String regId,
			String userKey2) {
	}

	public final List<Registration> registrations = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::addUser);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void addUser(HttpExchange exchange) throws IOException {
		String[] values = exchange.getRequestURI().getPath().substring(PATH.length()).split("/", -1);
		String answer;
		int status;
		if ("GET".equals(exchange.getRequestMethod()) && values.length == 6) {
			Registration registration = new Registration(values[0], values[1], values[2], values[3], values[4],
					values[5]);
			registrations.add(registration);
			System.out.println("registered " + registration);
			status = 200;
			answer = "OK";
		} else {
			status = 404;
			answer = "expected GET " + PATH + "{appId}/{deviceType}/{version}/{userKey}/{regId}/{userKey2}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		PushServer server = new PushServer(Integer.parseInt(args[0]));
		System.out.println("push server on 127.0.0.1:" + server.port());
	}
}
