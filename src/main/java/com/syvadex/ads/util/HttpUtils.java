package com.syvadex.ads.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Http util function. */
public final class HttpUtils {

	/**
	 * Send a HTTP get request.
	 * 
	 * @param url
	 * @return http response body, null if the status is not 200 or any exception occurs.
	 */
	public static String httpGet(String url) {
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		String response = null;
		try {
			// This call blocks until the response arrives. On Android's main thread the network
			// call throws, which is caught below and yields null.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only status 200 reads the body; any other status returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Every exception is logged and swallowed, so callers see only null.
			AdLog.error("HttpUtils==>", e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Send a HTTP get request, and get the result when the response comes
	 * back.<br>
	 * Times may vary depending on your network conditions.<br>
	 * Requires the android.permission.INTERNET permission.
	 * @param url http url.
	 * @param resultCallback html response.
	 */
	public static void httpGetAsync(String url,
			ResultCallback<String> resultCallback) {
		// The callback runs on the main thread once the request completes.
		new HttpTask(url, resultCallback).execute();
	}
}
