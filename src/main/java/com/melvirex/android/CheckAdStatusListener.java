package com.melvirex.android;

/**
 * Implemented by the app to hear whether an ad request found an ad.
 */
public interface CheckAdStatusListener {

	/**
	 * Called once an ad request ends.
	 *
	 * @param adAvailable whether the server had an ad
	 */
	void onAdStatus(boolean adAvailable);
}
