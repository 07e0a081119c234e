/*
 * Runs HttpUtils.httpGet on a background thread and passes the body to the callback on the UI
 * thread, or null on a non-200 status or an error; a null callback discards the result.
 */
package com.syvadex.ads.util;

import android.os.AsyncTask;

/** Async task to execute http get request. */
final class HttpTask extends AsyncTask<Void, Void, String> {

	private ResultCallback<String> callback;
	private String url;

	public HttpTask(String url, ResultCallback<String> callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.httpGet(url);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
