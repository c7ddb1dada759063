/*
 * Robolectric tests for the banner. Placing one waits until an ad loads or the view hides. The
 * tests check the html shown, a refresh after 60 s of main-looper time, a tap that reports the
 * click and opens the url, a drag that does neither, and hiding when the manifest has no app id.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerAdViewTest extends SdkTest {

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	BannerAdView1373233319 placeBanner() throws Exception {
		BannerAdView1373233319 banner = new BannerAdView1373233319(activity);
		activity.setContentView(banner);
		// Either outcome ends the wait: currentAd is set by a good reply, and visibility becomes
		// GONE after a failed one.
		await(() -> banner.currentAd != null || banner.getVisibility() == View.GONE);
		return banner;
	}

	static void touch(View view, int action, float x) {
		// Builds an event with down time 0, the current event time, the given action and x, y 10,
		// and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void theBannerShowsRefreshesAndOpensItsAd() throws Exception {
		BannerAdView1373233319 banner = placeBanner();
		assertEquals("banner", lastRequest().get("adchannel"));
		BannerFlipper flipper = (BannerFlipper) banner.getChildAt(0);
		WebView first = (WebView) flipper.getCurrentView();
		assertEquals(banner.currentAd.getString("html"), shadowOf(first).getLastLoadDataWithBaseURL().data);
		assertEquals(View.VISIBLE, banner.getVisibility());

		JSONObject firstAd = banner.currentAd;
		// Advancing the main looper by REFRESH_TIME fires BannerRefreshTask. The new reply still
		// needs await to arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		await(() -> banner.currentAd != firstAd);
		// The two children are the first ad and the refreshed one, and the refreshed one is shown.
		assertEquals(2, flipper.getChildCount());
		assertNotSame(first, flipper.getCurrentView());

		touch(flipper.getCurrentView(), MotionEvent.ACTION_DOWN, 10);
		touch(flipper.getCurrentView(), MotionEvent.ACTION_UP, 10);
		assertEquals(banner.currentAd.getString("creativeid"),
				shadowOf(activity).getNextStartedService().getStringExtra(Constants.CREATIVEID));
		assertEquals(banner.currentAd.getString("url"), nextView().getDataString());
	}

	@Test
	public void aDragIsNoClick() throws Exception {
		BannerAdView1373233319 banner = placeBanner();
		View ad = ((BannerFlipper) banner.getChildAt(0)).getCurrentView();
		touch(ad, MotionEvent.ACTION_DOWN, 10);
		// The finger moves 31 px, from x 10 to 41, before lifting, unlike the tap above, which
		// stays at 10.
		touch(ad, MotionEvent.ACTION_MOVE, 41);
		touch(ad, MotionEvent.ACTION_UP, 41);
		assertNull(shadowOf(activity).getNextStartedService());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutAnAdTheBannerHides() throws Exception {
		removeAppId();
		assertEquals(View.GONE, placeBanner().getVisibility());
	}
}
