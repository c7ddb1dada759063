/*
 * WebView client for a banner that returns true for every URL, so the WebView itself never loads a
 * new page.
 */
package com.melvirex.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient {
	final BannerAdView1373233319 view;
	BannerWebViewClient(BannerAdView1373233319 view) {
		this.view = view;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
}
