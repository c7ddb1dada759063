/*
 * Runnable that hides the banner view and frees its layout space by setting it GONE.
 */
package com.melvirex.android;

import android.view.View;

class BannerHideTask implements Runnable {
	final BannerAdView1373233319 view;
	BannerHideTask(BannerAdView1373233319 view) {
		this.view = view;
	}
	public void run() {
		view.setVisibility(View.GONE);
	}
}
