/*
 * Robolectric tests for AdLink and the click service, run against SdkTest's per-test ad server.
 * They check that creating a link requests the adlink channel and reports an ad, and that open
 * reports a click and views the link. They also check that a second link opens through
 * MiniMob1373233319, that the listener hears false without an app id, and that the service
 * forwards type and creativeid.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdLinkTest extends SdkTest {

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void anAdLinkLoadsAndOpensWithAClickReport() throws Exception {
		AdLink adLink = MiniMob1373233319.createAdLink(activity, listener);
		await(() -> heard != null);
		assertEquals(true, heard);
		assertEquals("adlink", lastRequest().get("adchannel"));

		adLink.open();
		// An always-true condition skips the loop and just idles the main looper once, so the
		// posted opener runs.
		await(() -> true);
		Intent click = shadowOf(activity).getNextStartedService();
		assertEquals(Service1373233319.class.getName(), click.getComponent().getClassName());
		assertEquals("clicked", click.getStringExtra(Constants.TYPE));
		assertEquals(adLink.creativeId, click.getStringExtra(Constants.CREATIVEID));
		assertEquals(adLink.url, nextView().getDataString());

		MiniMob1373233319.openAdLink(activity);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The expected suffix marks this as the second adlink ad served in the test.
		assertEquals(adServer.address() + "ad/adlink-2", nextView().getDataString());
	}

	@Test
	public void withoutAnAdNothingOpens() throws Exception {
		removeAppId();
		MiniMob1373233319.openAdLink(activity, listener);
		await(() -> heard != null);
		assertEquals(false, heard);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theServicePostsTheClick() {
		Intent click = new Intent(context, Service1373233319.class).putExtra(Constants.TYPE, Constants.CLICKED)
				.putExtra(Constants.CREATIVEID, "adlink-7");
		Robolectric.buildIntentService(Service1373233319.class, click).create().get().onHandleIntent(click);
		assertEquals("clicked", lastRequest().get("type"));
		assertEquals("adlink-7", lastRequest().get("creativeid"));
	}
}
