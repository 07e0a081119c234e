/*
 * Shows a full-screen WebView with JavaScript enabled that opens the "url" extra of its Intent.
 * When the "postData" extra is present the page is requested as a POST carrying it; otherwise it
 * is loaded plainly.
 */
package com.syvadex.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		Intent i = getIntent();
		String url = i.getStringExtra("url");
		String postData = i.getStringExtra("postData");

		if (postData != null) {
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "BASE64"));
		}
		else {
			webView.loadUrl(url);
		}
		this.setContentView(webView);
	}
}
