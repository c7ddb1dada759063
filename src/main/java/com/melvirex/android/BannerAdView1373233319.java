/*
 * Shows banner ads in a FrameLayout by holding a BannerFlipper that fades between WebViews.
 * Constructing the view requests a banner at once. Each good reply builds a WebView from the ad's
 * html, shows it, keeps the ad as currentAd and schedules BannerRefreshTask after REFRESH_TIME. A
 * failed reply posts BannerHideTask instead. trackClick and openAd read currentAd, so they need at
 * least one ad to have loaded.
 */
package com.melvirex.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A banner that shows the ad server's banner ads, refreshed every minute.
 */
public class BannerAdView1373233319 extends FrameLayout implements AsyncTaskCompleteListener1373233319 {

	/** The refresh interval in ms. */
	static final long REFRESH_TIME = 60 * 1000;

	boolean moved;
	JSONObject currentAd;
	private final BannerFlipper flipper;

	public BannerAdView1373233319(Context context) {
		this(context, null);
	}

	public BannerAdView1373233319(Context context, AttributeSet attrs) {
		super(context, attrs);
		flipper = new BannerFlipper(this, context);
		flipper.setInAnimation(context, android.R.anim.fade_in);
		flipper.setOutAnimation(context, android.R.anim.fade_out);
		addView(flipper);
		refreshAd();
	}

	void refreshAd() {
		List values = new ArrayList();
		values.add(new BasicNameValuePair(Constants.ADCHANNEL, Constants.BANNER));
		new SubmitDataTask1373233319(getContext(), this).execute(values);
	}

	@Override
	public void onTaskComplete(String result) {
		try {
			JSONObject ad = new JSONObject(result);
			WebView webView = new WebView(getContext());
			webView.setWebViewClient(new BannerWebViewClient(this));
			webView.setOnTouchListener(new BannerTouchListener(this));
			webView.loadDataWithBaseURL(null, ad.getString(Constants.HTML), "text/html", "utf-8", null);
			// The flipper keeps the current and the previous ad.
			flipper.addView(webView);
			// New views are appended, so index 0 is always the oldest. For example, the third
			// reply makes three children; index 0 goes and the new view is shown at index 1.
			if (flipper.getChildCount() > 2) {
				flipper.removeViewAt(0);
			}
			flipper.setDisplayedChild(flipper.getChildCount() - 1);
			currentAd = ad;
			// Only this path schedules the next refresh, so a failed reply ends the cycle.
			postDelayed(new BannerRefreshTask(this), REFRESH_TIME);
		} catch (Exception e) {
			post(new BannerHideTask(this));
		}
	}

	void trackClick() {
		Intent i = new Intent(getContext(), Service1373233319.class);
		i.putExtra(Constants.TYPE, Constants.CLICKED);
		// optString does not throw when the field is missing, but currentAd itself must be
		// non-null or this line throws.
		i.putExtra(Constants.CREATIVEID, currentAd.optString(Constants.CREATIVEID));
		getContext().startService(i);
	}

	void openAd() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentAd.optString(Constants.URL)));
		// getContext need not be an activity, and starting an activity from a non-activity context
		// needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(i);
	}
}
