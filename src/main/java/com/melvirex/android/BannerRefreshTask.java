/*
 * Runnable that asks its banner view to refresh its ad when run.
 */
package com.melvirex.android;

class BannerRefreshTask implements Runnable {
	final BannerAdView1373233319 view;
	BannerRefreshTask(BannerAdView1373233319 view) {
		this.view = view;
	}
	
	public void run() {
		view.refreshAd();
	}
}
