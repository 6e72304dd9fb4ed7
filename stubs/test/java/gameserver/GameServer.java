/*
 * Stand-in for the game's login server (not in this repo), on a loopback port:
 * GET /achieve-sd-master/asset/yijie/login?userId=... answers a 32-character token, the MD5 of the
 * userId in hex, and "fail" when the userId is empty.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameServer {
	private static HttpServer server;

	/** Starts the server once, on a free loopback port, and answers its base url. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/achieve-sd-master/asset/yijie/login", GameServer::login);
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void login(HttpExchange exchange) throws IOException {
		String userId = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("userId=")) {
				userId = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
			}
		}
		byte[] body = (userId.isEmpty() ? "fail" : md5(userId)).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
