/*
 * Tests install tracking. One install request is sent and marked, and a second start after
 * clearing conversionStarted sends nothing new. A failed request leaves the app unmarked, and the
 * mark is tied to the package's versionCode.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class InstallTrackingTest extends SdkTest {

	@Test
	public void theInstallIsReportedOncePerVersion() throws Exception {
		MiniMob1373233319.startConverionTracking(context);
		await(() -> MiniMob1373233319.isInstalled(context));
		assertEquals(1, adServer.requests.size());
		assertEquals("install", lastRequest().get("event"));

		// Clearing the flag lets tracking start again, so only the stored mark can stop the second
		// request.
		MiniMob1373233319.conversionStarted = false;
		MiniMob1373233319.startConverionTracking(context);
		Thread.sleep(500);
		assertEquals(1, adServer.requests.size());
	}

	@Test
	public void withoutTheServerTheAppIsNotMarkedInstalled() {
		MiniMob1373233319.start(context);
		adServer.stop();
		// Run directly on this thread with the server stopped, so postData throws and
		// markInstalled is never reached.
		new InstallTrackingTask().run();
		assertFalse(MiniMob1373233319.isInstalled(context));
	}

	@Test
	public void theInstalledMarkIsKeptPerVersionCode() {
		MiniMob1373233319.markInstalled(context);
		assertTrue(MiniMob1373233319.isInstalled(context));
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
		assertFalse(MiniMob1373233319.isInstalled(context));
	}
}
