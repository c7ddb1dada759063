/*
 * Tests the opt-in screen. Its dialog shows the terms with the app label, and a link in the terms
 * starts a VIEW of the privacy page. The screen closes on Confirm, on Back, and by itself after
 * five minutes of main-looper time. Cancel closes it, and the next message request then carries
 * the optout action.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptinActivityTest extends SdkTest {

	static OptinActivity1373233319 open() {
		return Robolectric.buildActivity(OptinActivity1373233319.class).setup().get();
	}

	static void click(OptinActivity1373233319 activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Finds views by their shown text and clicks the first match, so a text used twice would
		// pick whichever is found first.
		activity.dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void theTermsAreShownAndTheScreenCloses() {
		OptinActivity1373233319 activity = open();
		assertTrue(activity.dialog.isShowing());
		WebView webView = OptinActivity1373233319.webView;
		// The terms page must contain the test app's label, which getOptinHtml encodes into the
		// page.
		assertTrue(shadowOf(webView).getLastLoadData().data.contains("Melvirex Sample"));
		String privacy = adServer.address() + "privacy";
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, privacy));
		assertEquals(privacy, shadowOf(activity).getNextStartedActivity().getDataString());

		click(activity, "Confirm");
		assertFalse(activity.dialog.isShowing());
		assertTrue(activity.isFinishing());

		activity = open();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		activity = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertFalse(activity.dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelReportsTheOptOut() throws Exception {
		OptinActivity1373233319 activity = open();
		click(activity, "Cancel");
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// The opt-out reaches the server only when the one-shot alarm fires, so the request is
		// awaited after firing it.
		alarms().fireAlarm(alarmFor(MessagesReceiver1373233319.class));
		await(() -> !adServer.requests.isEmpty());
		assertEquals("optout", lastRequest().get("action"));
	}
}
