/*
 * Fetches one ad link from the ad server and opens it in the browser. load posts the adlink
 * channel through SubmitDataTask1373233319, and its reply reaches onTaskComplete. That fills url
 * and creativeId, tells the optional listener whether an ad came, and runs open if open was called
 * before the reply arrived.
 */
package com.melvirex.android;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A link to an ad, loaded from the ad server and opened in the browser.
 */
public class AdLink implements AsyncTaskCompleteListener1373233319 {

	Activity activity;
	String url;
	String creativeId;
	private final CheckAdStatusListener adStatusListener;
	private boolean openWhenLoaded;

	public AdLink(Activity activity, CheckAdStatusListener adStatusListener) {
		this.activity = activity;
		this.adStatusListener = adStatusListener;
	}

	void load() {
		List values = new ArrayList();
		values.add(new BasicNameValuePair(Constants.ADCHANNEL, Constants.ADLINK));
		new SubmitDataTask1373233319(activity, this).execute(values);
	}

	@Override
	public void onTaskComplete(String result) {
		try {
			JSONObject ad = new JSONObject(result);
			creativeId = ad.getString(Constants.CREATIVEID);
			url = ad.getString(Constants.URL);
		} catch (Exception e) {
		}
		// url stays null when the reply was null, not JSON or missing a field, so the listener
		// then hears false.
		if (adStatusListener != null) {
			adStatusListener.onAdStatus(url != null);
		}
		if (openWhenLoaded) {
			open();
		}
	}

	/**
	 * Opens the link on the main thread: at once when it is loaded, else as soon as it arrives.
	 */
	public void open() {
		// With no url yet this arms the reply to open the link later. With a url it clears the
		// flag, so a further reply will not open the link again.
		openWhenLoaded = url == null;
		if (url != null) {
			new Handler(activity.getMainLooper()).post(new AdLinkOpener(this));
		}
	}
}
