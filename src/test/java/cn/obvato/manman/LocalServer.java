/*
 * Wraps the JDK's built-in HTTP server on a free loopback port. Every path gets the reply set in
 * the public fields, and the last request's method, URI, body and content type are recorded for
 * assertions. The fields are volatile because server threads write them while test threads read
 * them.
 */
package cn.obvato.manman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helper: an HTTP server on 127.0.0.1 that answers every request with one set reply. */
public class LocalServer {
	private final HttpServer server;
	public volatile int status = 200;
	public volatile long delayMillis;
	public volatile byte[] body = new byte[0];
	public volatile String method, uri, requestBody, contentType;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, and url() reads the real port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers with the reply, or the asked "bytes=a-b" range of it with 206. */
	private void handle(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		uri = exchange.getRequestURI().toString();
		contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		// The whole request body is read before replying, so the recorded text is complete.
		requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out = body;
		int code = status;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			// For "bytes=4-7" on "0123456789", the inclusive end gives copyOfRange(4, 8), so
			// "4567" is sent with status 206.
			String[] ends = range.substring("bytes=".length()).split("-");
			out = Arrays.copyOfRange(out, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]) + 1);
			code = 206;
		}
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		// A length of -1 means no body follows, which is used for an empty reply; 0 would mean
		// chunked.
		exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** Runs the main looper until the condition holds, for work that ends on a background thread. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 10 seconds and runs the queued main-looper messages each
		// time, because under Robolectric work posted to the main thread waits until the looper is
		// idled.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}
}
