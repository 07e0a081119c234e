/*
 * Wraps one DefaultHttpClient built with the user agent and the time-outs, with a logging
 * interceptor attached. Callers create a client, run execute for each request and call release
 * when done. requestLine formats a request for the logs.
 */
package com.syvadex.ads.download;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

/**
 * An HTTP client for one download step, with time-outs so a stalled connection fails. Set
 * logConfig to log each request.
 */
final class RequestClient {
	/**
	 * Used for both the connect and the read time-out, 20 seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 20000;

	LogConfig logConfig;
	private final DefaultHttpClient client;
	private boolean released = false;

	private RequestClient(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		HttpProtocolParams.setUserAgent(params, userAgent);
		client = new DefaultHttpClient(params);
		client.addRequestInterceptor(new RequestLogInterceptor(this));
	}

	static RequestClient create(String userAgent) {
		return new RequestClient(userAgent);
	}

	/**
	 * Network errors and time-outs reach the caller as IOException.
	 */
	HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** Closes the connections; later calls do nothing. */
	void release() {
		if (!released) {
			released = true;
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Gives the method and the full request URI separated by one space.
	 */
	static String requestLine(HttpUriRequest request) {
		return request.getMethod() + " " + request.getURI();
	}
}
