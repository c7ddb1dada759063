/*
 * Callback through which a submit task hands the ad server's reply back to the object that started
 * it.
 */
package com.melvirex.android;

interface AsyncTaskCompleteListener1373233319 {

	/**
	 * @param result the server's reply, or null when the request failed
	 */
	void onTaskComplete(String result);
}
