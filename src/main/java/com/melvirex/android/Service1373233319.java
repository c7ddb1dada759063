/*
 * IntentService that posts the type and creativeid extras to the ad server on its worker thread.
 * Errors are dropped, and the intent is never retried.
 */
package com.melvirex.android;

import android.app.IntentService;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Reports an ad click to the ad server.
 */
public class Service1373233319 extends IntentService {

	public Service1373233319() {
		// The name labels the service's worker thread.
		super("Service1373233319");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		List values = new ArrayList();
		values.add(new BasicNameValuePair(Constants.TYPE, intent.getStringExtra(Constants.TYPE)));
		values.add(new BasicNameValuePair(Constants.CREATIVEID, intent.getStringExtra(Constants.CREATIVEID)));
		try {
			HttpPostData1373233319.postData(values, this);
		} catch (Exception e) {
		}
	}
}
