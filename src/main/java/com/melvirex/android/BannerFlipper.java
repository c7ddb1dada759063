/*
 * ViewFlipper bound to a banner view that swallows any exception thrown while detaching from the
 * window, then stops flipping.
 */
package com.melvirex.android;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * An animated ViewFlipper that handles IllegalArgumentExceptions.
 */
class BannerFlipper extends ViewFlipper {
	final BannerAdView1373233319 view;
	
	BannerFlipper(BannerAdView1373233319 view, Context context) {
		super(context);
		this.view = view;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Catching every throwable here means stopFlipping below still runs.
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
		} catch (Throwable t) {
		}
		stopFlipping();
	}
}
