/*
 * Serves one fixed 300000-byte APK on every path for the download tests, and lets a test set the
 * status code or an ETag that never matches. handle logs each request, sends the ETag, and answers
 * a Range request with 206 and the tail from the requested byte.
 */
package com.syvadex.ads.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A download mirror on 127.0.0.1: every path gives the same APK, with its MD5 as ETag, from the byte a
 * "Range: bytes=N-" asks for. Records each request as "GET", "GET bytes=N-" or "HEAD".
 */
final class ApkServer implements HttpHandler {
	final byte[] apk = new byte[300000];
	final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The ETag sent; null sends the APK's MD5. */
	volatile String etag;
	volatile int status = 200;
	private final HttpServer server;

	ApkServer() throws IOException {
		// Seed 7 makes the bytes the same on every run.
		new Random(7).nextBytes(apk);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		requests.add(ex.getRequestMethod() + (range == null ? "" : " " + range));
		try {
			// %032x pads to 32 lowercase hex digits, keeping any leading zeros of the digest.
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
			ex.getResponseHeaders().add("ETag", "\"" + (etag == null ? md5 : etag) + "\"");
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Strips bytes= and the trailing dash, so bytes=100000- gives 100000; only this open-ended
		// form is handled.
		int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
		// A non-200 status or a HEAD request gets headers only, with -1 meaning no body.
		if (status != 200 || ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(status, -1);
		} else {
			if (range != null) {
				// From byte 100000 this is bytes 100000-299999/300000, and 200000 bytes follow
				// under status 206.
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
			}
			ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
			try {
				ex.getResponseBody().write(apk, from, apk.length - from);
			} catch (IOException e) {
				// The client read the headers only.
			}
		}
		ex.close();
	}
}
