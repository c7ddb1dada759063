/*
 * Posts the install event on a background thread and marks the app installed only when postData
 * returns a body. A failed or thrown attempt leaves the app unmarked, so a later start can try
 * again. MiniMob1373233319.appContext must be set before run.
 */
package com.melvirex.android;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Reports the install once; runs on its own thread.
 */
class InstallTrackingTask implements Runnable {

	@Override
	public void run() {
		List values = new ArrayList();
		values.add(new BasicNameValuePair(Constants.EVENT, Constants.INSTALL));
		try {
			if (HttpPostData1373233319.postData(values, MiniMob1373233319.appContext) != null) {
				MiniMob1373233319.markInstalled(MiniMob1373233319.appContext);
			}
		} catch (Exception e) {
		}
	}
}
