/*
 * Runnable that keeps a banner view; its run does nothing.
 */
package com.melvirex.android;

class BannerEmptyTask implements Runnable{
	final BannerAdView1373233319 view;
	BannerEmptyTask(BannerAdView1373233319 bannerAdView) {
		view=bannerAdView;
	}
	@Override
	public void run() {
	}
}
