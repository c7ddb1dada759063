/*
 * Checks that start, once the main looper has idled, schedules a near-immediate one-shot
 * app-launch alarm for MessagesReceiver1373233319 and a four-hourly repeating alarm for
 * MessageReceiver1373233319 first due one interval from now.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class StartTest extends SdkTest {

	@Test
	public void startSetsTheAppLaunchAlarmAndTheRegularOne() {
		long now = System.currentTimeMillis();
		MiniMob1373233319.start(context);
		shadowOf(Looper.getMainLooper()).idle();

		ScheduledAlarm oneShot = alarmFor(MessagesReceiver1373233319.class);
		assertEquals(0, oneShot.interval);
		// Allows 5000 ms for the time that passes between reading now and setting the alarm.
		assertTrue(Math.abs(oneShot.triggerAtTime - now) < 5000);
		assertEquals("applaunch", intentOf(oneShot).getStringExtra(Constants.EVENT));

		ScheduledAlarm regular = alarmFor(MessageReceiver1373233319.class);
		assertEquals(4 * 60 * 60 * 1000L, regular.interval);
		assertTrue(Math.abs(regular.triggerAtTime - now - regular.interval) < 5000);
	}
}
