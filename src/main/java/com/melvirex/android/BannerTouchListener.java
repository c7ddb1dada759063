/*
 * Turns a tap on the banner into a click, using the moved flag kept on the view. Down clears the
 * flag and records the start point. A move of more than 30 pixels on either axis sets it. Up, with
 * an ad loaded and no move, tracks the click and opens the ad.
 */
package com.melvirex.android;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final BannerAdView1373233319 view;
	private float startX;
	private float startY;
	BannerTouchListener(BannerAdView1373233319 view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.moved = false;
				startX = event.getX();
				startY = event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(startX - event.getX()) > 30)
					view.moved = true;
				if (Math.abs(startY - event.getY()) > 30)
					view.moved = true;
				// Move events are consumed here and never reach the view's onTouchEvent.
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (view.currentAd != null && !view.moved) {
					view.trackClick();
					view.openAd();
				}
			}
		} catch (Throwable t) {
		}
		return view.onTouchEvent(event);
	}
}
