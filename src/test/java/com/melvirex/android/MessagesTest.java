/*
 * Tests the message alarms and on-demand ads against the per-test ad server. They fire the
 * one-shot alarm and check the applaunch request, the notification and the rescheduled alarms.
 * They check that boot completion stores the reboot time and schedules a bootcomplete alarm, and
 * that reStartSDK keeps a one-minute floor. They also open each on-demand channel with and without
 * a listener and check that the demo alarms carry the channel and type.
 */
package com.melvirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class MessagesTest extends SdkTest {

	/** The applaunch branch's one-shot delay. */
	static final long ONE_SHOT_DELAY = 7201234L;

	@Test
	public void appLaunchMessageIsShownAsNotificationAndReschedules() throws Exception {
		MiniMob1373233319.start(context, listener);
		// Idles the main looper before the alarm is looked up, so work queued by start has run.
		shadowOf(Looper.getMainLooper()).idle();
		alarms().fireAlarm(alarmFor(MessagesReceiver1373233319.class));
		// Taken right after firing, so the expected trigger times below can be checked against it
		// within 5000 ms.
		long now = System.currentTimeMillis();
		await(() -> heard != null);

		assertEquals(true, heard);
		assertEquals("applaunch", lastRequest().get("event"));
		assertEquals("12345", lastRequest().get("appid"));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The url is carried by the notification's tap intent, not by a started activity, because
		// this request has no channel.
		assertEquals(adServer.address() + "ad/message-1",
				shadowOf(notification.contentIntent).getSavedIntent().getDataString());

		assertEquals(AdServer.RESET_TIME, SetPreferences1373233319.resetTime(context));
		ScheduledAlarm oneShot = alarmFor(MessagesReceiver1373233319.class);
		// The one-shot alarm must land ONE_SHOT_DELAY after now, give or take 5000 ms.
		assertTrue(Math.abs(oneShot.triggerAtTime - now - ONE_SHOT_DELAY) < 5000);
		ScheduledAlarm regular = alarmFor(MessageReceiver1373233319.class);
		assertEquals(AdServer.RESET_TIME, regular.interval);
		// The regular alarm repeats every RESET_TIME and first fires one interval after the
		// one-shot, at now + ONE_SHOT_DELAY + RESET_TIME.
		assertTrue(Math.abs(regular.triggerAtTime - now - ONE_SHOT_DELAY - AdServer.RESET_TIME) < 5000);
	}

	@Test
	public void bootCompletedSchedulesTheMessageOneToTwoMinutesLater() {
		long before = System.currentTimeMillis();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		long after = System.currentTimeMillis();

		long reboot = context.getSharedPreferences(Constants.PUSHBOX_PREFS, 0).getLong(Constants.REBOOT, 0);
		assertTrue(reboot >= before && reboot <= after);
		ScheduledAlarm oneShot = alarmFor(MessagesReceiver1373233319.class);
		assertEquals("bootcomplete", intentOf(oneShot).getStringExtra(Constants.EVENT));
		// Boot completion must put the one-shot alarm between 60,000 and 119,000 ms out, bounded
		// by the times taken before and after the broadcast.
		assertTrue(oneShot.triggerAtTime >= before + 60000 && oneShot.triggerAtTime <= after + 119000);
	}

	@Test
	public void reStartSDKKeepsAOneMinuteFloorAndDelaysTheAppLaunchMessage() {
		MiniMob1373233319.start(context);
		shadowOf(Looper.getMainLooper()).idle();
		// 1000 ms is below the floor, so the checks that follow expect 60000.
		SetPreferences1373233319.setResetTime(context, 1000);
		long now = System.currentTimeMillis();

		MiniMob1373233319.reStartSDK(context, now, Constants.BOOTCOMPLETE);
		ScheduledAlarm regular = alarmFor(MessageReceiver1373233319.class);
		assertEquals(60000, regular.interval);
		assertEquals("bootcomplete", intentOf(regular).getStringExtra(Constants.EVENT));
		// For bootcomplete the regular alarm starts one interval after now, at now + 60000.
		assertTrue(Math.abs(regular.triggerAtTime - now - 60000) < 5000);

		MiniMob1373233319.reStartSDK(context, now, Constants.APPLAUNCH);
		// For applaunch the one-shot alarm moves ONE_SHOT_DELAY out, and the regular alarm follows
		// it 60000 ms later.
		assertTrue(Math.abs(alarmFor(MessagesReceiver1373233319.class).triggerAtTime - now - ONE_SHOT_DELAY) < 5000);
		regular = alarmFor(MessageReceiver1373233319.class);
		assertEquals(60000, regular.interval);
		assertTrue(Math.abs(regular.triggerAtTime - now - ONE_SHOT_DELAY - 60000) < 5000);
	}

	@Test
	public void eachOnDemandAdOpensTheServersPage() throws Exception {
		String[] channels = { "appwall", "inapp", "dialog", "interstitialbanner" };
		List<Consumer<CheckAdStatusListener>> shows = List.of(l -> MiniMob1373233319.showAdWall(context, l),
				l -> MiniMob1373233319.showInAppAd(context, l), l -> MiniMob1373233319.showDialog(context, l),
				l -> MiniMob1373233319.showBanner(context, l));
		List<Runnable> showsWithoutListener = List.of(() -> MiniMob1373233319.showAdWall(context),
				() -> MiniMob1373233319.showInAppAd(context), () -> MiniMob1373233319.showDialog(context),
				() -> MiniMob1373233319.showBanner(context));
		for (int i = 0; i < channels.length; i++) {
			heard = null;
			shows.get(i).accept(listener);
			await(() -> heard != null);
			assertEquals(true, heard);
			assertEquals(channels[i], lastRequest().get("adchannel"));
			// The ad suffix equals the request count so far. Each channel makes two requests, so
			// for i = 2 the listener call is the fifth request and expects dialog-5.
			assertEquals(adServer.address() + "ad/" + channels[i] + "-" + (2 * i + 1), nextView().getDataString());

			showsWithoutListener.get(i).run();
			int asked = 2 * i + 2;
			// Without a listener nothing sets heard, so the wait is on the request count and a
			// started activity instead.
			await(() -> adServer.requests.size() == asked && shadowOf(context).peekNextStartedActivity() != null);
			assertEquals(channels[i], lastRequest().get("adchannel"));
			assertEquals(adServer.address() + "ad/" + channels[i] + "-" + asked, nextView().getDataString());
		}
		// Every request also reschedules the regular alarm through onReceive.
		assertNotNull(alarmFor(MessageReceiver1373233319.class));
	}

	@Test
	public void withoutAnAppIdNoAdOpens() throws Exception {
		removeAppId();
		MiniMob1373233319.showAdWall(context, listener);
		await(() -> heard != null);
		assertEquals(false, heard);
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void pushBoxDemoSchedulesWithChannelAndType() {
		MiniMob1373233319.start(context).startPushBoxDemo(context, "appwall", "video");
		shadowOf(Looper.getMainLooper()).idle();
		// Both the one-shot alarm and the regular alarm must carry the demo's channel and type.
		for (Class<?> receiver : new Class<?>[] { MessagesReceiver1373233319.class, MessageReceiver1373233319.class }) {
			Intent intent = intentOf(alarmFor(receiver));
			assertEquals("appwall", intent.getStringExtra(Constants.ADCHANNEL));
			assertEquals("video", intent.getStringExtra(Constants.ADTYPE));
		}
	}
}
