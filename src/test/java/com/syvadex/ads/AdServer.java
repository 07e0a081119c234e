/*
 * Runs a local HTTP endpoint for the ad tests. serve writes its address into the app's
 * preferences, tests put response bodies into files keyed by path, and handle answers each request
 * from that map while logging it. count and received read the log, so tests can wait until the app
 * has sent a given ping. config builds the slot JSON the ad code fetches, and stopAds ends the
 * managers' schedulers between tests.
 */
package com.syvadex.ads;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad service and the remote ad flags on 127.0.0.1: serves the texts put in files (404 for the rest)
 * and records each request as path?query.
 */
public final class AdServer implements HttpHandler {
	/**
	 * Keyed by the path without its leading slash, e.g. config/s_1.json; concurrent because tests
	 * write it while the server thread reads it.
	 */
	public final Map<String, String> files = new ConcurrentHashMap<String, String>();
	/**
	 * Appended on the server thread and read on the test thread, hence copy-on-write.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdServer() throws IOException {
		// Port 0 takes any free port, which serve reads back; backlog 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Points the app's own settings at this server: the ad service and the remote ad flags. */
	public void serve(boolean openedBefore) {
		Application app = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// commit writes synchronously, so the URLs are in place before the ad code reads them.
		app.getSharedPreferences("config", 0).edit().putString("adServerUrl", url).commit();
		app.getSharedPreferences("adConfig", 0).edit().putString("adConfigUrl", url + "ad_config.txt").commit();
		// serve(true) stores isFirstOpen as false.
		app.getSharedPreferences("setting", 0).edit().putBoolean("isFirstOpen", !openedBefore).commit();
	}

	/** The slot config: its rotation interval, then rations "adId,adType,weight,priority,appSid,adTitle[,status]". */
	public static String config(int seconds, String... rations) {
		StringBuilder b = new StringBuilder("{\"appId\":\"a1\",\"configVersion\":7,\"refreshInterval\":1800,"
				+ "\"extra\":{\"cornerRadius\":" + seconds + "},\"rations\":[");
		for (int i = 0; i < rations.length; i++) {
			// The -1 limit keeps trailing empty fields, so z1,33,1,2,pid, still gives six fields
			// with an empty adTitle; a seventh field is written as status.
			String[] f = rations[i].split(",", -1);
			// Numbers go in unquoted and strings quoted: config(30, "z1,33,1,1,pid,") gives
			// cornerRadius 30 and rations
			// [{"adId":"z1","adType":33,"weight":1,"priority":1,"appSid":"pid","adTitle":""}].
			b.append(i == 0 ? "{" : ",{").append("\"adId\":\"").append(f[0]).append("\",\"adType\":").append(f[1])
					.append(",\"weight\":").append(f[2]).append(",\"priority\":").append(f[3])
					.append(",\"appSid\":\"").append(f[4]).append("\",\"adTitle\":\"").append(f[5]).append('"')
					.append(f.length > 6 ? ",\"status\":" + f[6] : "").append('}');
		}
		return b.append("]}").toString();
	}

	/** The requests that start with prefix, e.g. "stats/impression?slotType=1&appId=a1&adId=z1&". */
	public int count(String prefix) {
		int n = 0;
		for (String r : requests) {
			// This is a prefix match, so a prefix ending in & keeps adId=z1 from also matching
			// z10.
			if (r.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	/** True once n requests start with prefix. */
	public Callable<Boolean> received(final String prefix, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count(prefix) >= n;
			}
		};
	}

	public void stop() {
		server.stop(0);
	}

	/** Ends the timers of the ad managers that the test started, so that none reaches a later test. */
	public static void stopAds() {
		if (BannerAd.getInstance().scheduler != null) {
			BannerAd.getInstance().scheduler.shutdownNow();
		}
		if (InterstitialAd.getInstance().scheduler != null) {
			InterstitialAd.getInstance().scheduler.shutdownNow();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// substring(1) drops the leading slash so the path matches the files keys; the query is
		// kept raw, as the count prefixes expect.
		String path = ex.getRequestURI().getRawPath().substring(1);
		String query = ex.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		String text = files.get(path);
		byte[] body = text == null ? new byte[0] : text.getBytes("UTF-8");
		// A length of -1 sends no body; that is used both for a 404 and for an empty text.
		ex.sendResponseHeaders(text == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
