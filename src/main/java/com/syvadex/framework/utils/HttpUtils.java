/*
 * Fetches the body of a URL as text with the Apache HTTP client. fetchText blocks the caller;
 * fetchTextAsync hands the same call to a FetchTask, which reports back to a Consumer.
 */
package com.syvadex.framework.utils;

import com.syvadex.framework.Consumer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP操作类
 * @ClassName: HttpUtils 
 *
 */
public final class HttpUtils {

	/**
	 * 从互联网上获取字符串<br>
	 * 同步调用，不能在主线程调用此方法
	 * @param url
	 * @return
	 */
	public static String fetchText(String url) {
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		String text = null;
		try {
			HttpResponse response = httpclient.execute(httpGet);
			// Any status other than 200 leaves text null, and so does any exception, which is only
			// logged.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				text = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			DebugLog.log("HttpUtils==>"+e.toString());
		} finally {
			// Each call builds its own client, so its connection manager is shut down here whether
			// or not the request succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		return text;
	}

	/**
	 * 从互联网上获取字符串<br>
	 * 异步调用，可以在主线程调用
	 * @param url
	 */
	public static void fetchTextAsync(String url,Consumer<String> listener) {
		new FetchTask(url,listener).execute();
	}
}
