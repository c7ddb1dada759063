/*
 * Base for the Robolectric tests. Before each test it starts an AdServer, points Constants.server
 * at it and resets MiniMob1373233319's static state; after each test it stops the server. It
 * offers helpers that wait while running the main looper, read the last request, find alarms by
 * receiver, drop the manifest's app id and check the next browser intent. heard records the latest
 * answer given to listener.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Runs each test against its own stand-in ad server, as a newly started app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	final Application context = RuntimeEnvironment.getApplication();
	AdServer adServer;
	Boolean heard;
	final CheckAdStatusListener listener = adAvailable -> heard = adAvailable;

	@Before
	public void startAdServer() throws Exception {
		adServer = new AdServer(0);
		System.setProperty("com.melvirex.android.server", adServer.address());
		// Setting the property is not enough, because server was read when Constants loaded; init
		// rereads it.
		Constants.init();
		// Clearing these statics makes each test start as a newly launched app, whatever earlier
		// tests left behind.
		MiniMob1373233319.appContext = null;
		MiniMob1373233319.adStatusListener = null;
		MiniMob1373233319.conversionStarted = false;
	}

	@After
	public void stopAdServer() {
		adServer.stop();
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Sleeping lets the background request finish between idles. A timeout raises nothing
		// itself, so the asserts that follow fail instead.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle runs any callbacks posted after done became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Map<String, String> lastRequest() {
		// Throws when no request has been made yet.
		return adServer.requests.get(adServer.requests.size() - 1);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm that wakes the receiver, or null. */
	ScheduledAlarm alarmFor(Class<?> receiver) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Returns the first alarm whose intent targets the class, matching the exact name, so
			// a subclass receiver does not match its parent.
			if (intentOf(alarm).getComponent().getClassName().equals(receiver.getName())) {
				return alarm;
			}
		}
		return null;
	}

	static Intent intentOf(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** As an app whose manifest has no APPID meta-data. */
	void removeAppId() {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove(Constants.APPID_META_DATA);
	}

	/** The next activity started, which must be the VIEW of a url in a new task. */
	Intent nextView() {
		Intent view = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return view;
	}
}
