/*
 * Runs HttpUtils.fetchText on an AsyncTask worker thread. The result, which is null when the fetch
 * failed or the status was not 200, goes to the listener on the main thread in onPostExecute.
 */
package com.syvadex.framework.utils;

import android.os.AsyncTask;

import com.syvadex.framework.Consumer;

final class FetchTask extends AsyncTask<Void,Void,String> {

	private String url;
	private Consumer<String> listener;
	public FetchTask(String url,Consumer<String> listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected final String doInBackground(Void... params) {
		return HttpUtils.fetchText(url);
	}

	@Override
	protected final void onPostExecute(String text) {
		if (listener != null) {
			listener.accept(text);
		}
	}
	
}
