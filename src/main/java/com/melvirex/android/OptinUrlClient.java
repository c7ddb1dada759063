/*
 * Returning true from shouldOverrideUrlLoading tells the WebView the load was handled. Each tapped
 * link, such as the privacy policy, is therefore started by the activity as a VIEW intent.
 */
package com.melvirex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the terms page's links in the browser; the WebView stays on the page.
 */
class OptinUrlClient extends WebViewClient {
	final Activity activity;

	OptinUrlClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
