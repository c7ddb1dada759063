package com.melvirex.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;

import java.util.Random;

/**
 * The Class minimob1373233319.
 */
public class MiniMob1373233319 {
	
	/** The demo mode. */
	private static boolean demoMode;

	/** The ad status listener. */
	static CheckAdStatusListener adStatusListener;

	/**
	 * Start.
	 *
	 * @param context the context
	 * @param listener the listener
	 * @return the mini mob1373233319
	 */
	public static MiniMob1373233319 start(Context context, CheckAdStatusListener listener) {
		// The listener is static, so each call replaces the one set by any earlier start or show
		// call.
		adStatusListener = listener;
		return new MiniMob1373233319(context, Constants.APPLAUNCH, true, false);
	}

	/**
	 * Start.
	 *
	 * @param context the context
	 * @return the mini mob1373233319
	 */
	public static MiniMob1373233319 start(Context context) {
		return new MiniMob1373233319(context, Constants.APPLAUNCH, true, false);
	}

	/**
	 * Boot complete.
	 *
	 * @param startContext the start context
	 */
	public static void bootComplete(Context startContext) {
		SetPreferences1373233319.setTimeOfReboot(startContext);
		new MiniMob1373233319(startContext, Constants.BOOTCOMPLETE, true, false);
	}
	
	/**
	 * Schedule message receiver.
	 *
	 * @param context the context
	 */
	static void scheduleMessageReceiver(Context context) {
		Intent i = new Intent(context, MessageReceiver1373233319.class);
		i.setAction(Constants.GETMESSASGE);
		i.putExtra(Constants.DEMO, demoMode);
		// FLAG_NO_CREATE returns null when no matching broadcast with request code 1 is
		// registered. Extras play no part in the match, so a new instance is built only when that
		// alarm is missing.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_NO_CREATE);
		if (pi == null) {
			new MiniMob1373233319(context, null, true, false);
		}
	}

	/**
	 * Starts conversion tracking once, if the SDK is not yet marked as installed.
	 *
	 * @param context the context
	 */
	public static void startConverionTracking(Context context) {
		// InstallTrackingTask reads the static appContext, so set it here too.
		appContext = context;
		new SetPreferences1373233319().setPreferences(appContext);
		// conversionStarted only guards this process; isInstalled keeps the lasting flag, keyed by
		// app version.
		if (!isInstalled(appContext) && !conversionStarted) {
			conversionStarted = true;
			new Thread(new InstallTrackingTask()).start();
		}
	}

	/** The app context. */
	static Context appContext;
	
	/** The conversion started. */
	static boolean conversionStarted;
	
	/** The main handler. */
	static Handler mainHandler;

	// constructor

	private MiniMob1373233319() {
	}

	/**
	 * Instantiates a new mini mob1373233319.
	 *
	 * @param context the context
	 * @param event the event
	 * @param addescheduler the addescheduler
	 * @param test the test
	 */
	private MiniMob1373233319(Context context, String event, boolean addescheduler, boolean test) {
		this(context, event, null, addescheduler, test);
	}

	/** The action. */
	private String action;
	
	/** The event. */
	private String event;

	/** The started. */
	private static boolean started = false;

	/**
	 * Instantiates a new mini mob1373233319.
	 *
	 * @param context the context
	 * @param event the event
	 * @param action the action
	 * @param addescheduler the addescheduler
	 * @param test the test
	 */
	private MiniMob1373233319(Context context, String event, String action, boolean addescheduler, boolean test) {
		// Every construction overwrites the static appContext and demoMode, so the last caller's
		// values apply to all later scheduling.
		Constants.init();
		try {
			this.action = action;
			this.event = event;
			appContext = context;
			demoMode = test;
		} catch (Exception e) {
		}
		// new Handler() binds to the calling thread's Looper, so this constructor must run on a
		// thread that has one, normally the main thread.
		mainHandler = new Handler();
		new SetPreferences1373233319().setPreferences(appContext);
		if (addescheduler) {
			try {
				// Posting defers the scheduling until after the constructor returns, so the
				// instance is fully set up when the task runs.
				new Handler().post(new MiniMobDelayedTask(this));
			} catch (Exception e) {
			}
		}
		if (!started) {
			started = true;
		}
	}

	/**
	 * Show ad wall.
	 *
	 * @param ctx the ctx
	 * @param listener the listener
	 */
		public static void showAdWall(Context ctx, CheckAdStatusListener listener) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.APPWALL, null, false);
		adStatusListener = listener;
	}

	/**
	 * Show ad wall.
	 *
	 * @param ctx the ctx
	 */
	public static void showAdWall(Context ctx) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.APPWALL, null, false);
	}

	/**
	 * Show in app ad.
	 *
	 * @param ctx the ctx
	 * @param listener the listener
	 */
	public static void showInAppAd(Context ctx, CheckAdStatusListener listener) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.INAPP, null, false);
		adStatusListener = listener;
	}

	/**
	 * Show in app ad.
	 *
	 * @param ctx the ctx
	 */
	public static void showInAppAd(Context ctx) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.INAPP, null, false);
	}

	/**
	 * Show dialog.
	 *
	 * @param ctx the ctx
	 * @param listener the listener
	 */
	public static void showDialog(Context ctx, CheckAdStatusListener listener) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.DIALOGUE, null, false);
		adStatusListener = listener;
	}

	/**
	 * Show dialog.
	 *
	 * @param ctx the ctx
	 */
	public static void showDialog(Context ctx) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.DIALOGUE, null, false);
	}

	/**
	 * Show banner.
	 *
	 * @param ctx the ctx
	 * @param listener the listener
	 */
	public static void showBanner(Context ctx, CheckAdStatusListener listener) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.INTERSTITIALBANNER, null, false);
		adStatusListener = listener;
	}

	/**
	 * Show banner.
	 *
	 * @param ctx the ctx
	 */
	public static void showBanner(Context ctx) {
		new MiniMob1373233319(ctx, null, false, false).sendMessage(Constants.INTERSTITIALBANNER, null, false);
	}

	/**
	 * Delayed start pushbox service with demo test.
	 *
	 * @param context the context
	 * @param adchannel the adchannel
	 * @param adtype the adtype
	 */
	public void startPushBoxDemo(Context context, String adchannel,
			String adtype) {
		try {
			new Handler().post(new MiniMobLinkTask(this, adchannel, adtype));
		} catch (Exception e) {
		}
	}

	/**
	 * Checks if is installed.
	 *
	 * @param ctx the ctx
	 * @return true, if is installed
	 */
	protected static boolean isInstalled(Context ctx) {
		if (!ctx.getSharedPreferences(Constants.PUSHBOX_PREFS, 0).equals(null)) {
			SharedPreferences preferences = ctx.getSharedPreferences(
					Constants.PUSHBOX_PREFS, 0);
			boolean set = false;
			// The key is SDK_INSTALLED plus the version code, e.g. version 12 gives SDK_INSTALLED
			// + "12". An app update therefore reads as not installed, and a failed package lookup
			// falls back to the bare key.
			String key = Constants.SDK_INSTALLED;
			PackageManager pm = ctx.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(),
						0);
				key += packageInfo.versionCode;
			} catch (NameNotFoundException e) {
			}
			if (preferences.contains(key)) {
				set = preferences.getBoolean(key, false);
			}

			return set;
		}
		return false;
	}

	/**
	 * Mark installed.
	 *
	 * @param context the context
	 */
	static void markInstalled(Context context) {
		Editor edit = context.getSharedPreferences(Constants.PUSHBOX_PREFS, 0)
				.edit();
		// This must build the same key as isInstalled, or the installed mark is never found.
		String key = Constants.SDK_INSTALLED;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
					0);
			key += packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		edit.putBoolean(key, true);
		// commit writes synchronously, so the flag is stored before this method returns.
		edit.commit();
	}

	/**
	 * Send default message.
	 */
	final void sendDefault() {
		sendWithExtras(null, null);
	}

	/**
	 * Send with extras.
	 *
	 * @param adChannel the ad channel
	 * @param adType the ad type
	 */
	final void sendWithExtras(String adChannel, String adType) {
		sendMessage(adChannel, adType, true);
	}

	/**
	 * Send message.
	 *
	 * @param adChannel the ad channel
	 * @param adType the ad type
	 * @param addescheduler the addescheduler
	 */
	private void sendMessage(String adChannel, String adType, boolean addescheduler) {

		final boolean perm = (appContext.checkCallingOrSelfPermission(
				Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_DENIED);

		// A missing permission is only logged; scheduling still goes ahead.
		if (perm == false) {
			Log.e("info",
					Constants.REQUIRED_PERMISSION_ANDROID_PERMISSION_RECEIVE_BOOT_COMPLETED_NOT_ADDED_IN_MANIFEST_PLEASE_ADD);
		}

		// Two alarms are set here: request code 0 for MessagesReceiver1373233319 as a one-shot,
		// and request code 1 for MessageReceiver1373233319 as a repeating alarm. These codes must
		// match the ones in scheduleMessageReceiver and reStartSDK so that FLAG_UPDATE_CURRENT
		// replaces alarms instead of adding new ones.
		if (addescheduler) {

			// //////// to start onboot message receiver ///////////////
			Intent i1 = new Intent(appContext, MessagesReceiver1373233319.class);
			i1.setAction(Constants.GETMESSASGE);
			i1.putExtra(Constants.DEMO, demoMode);
			if (adChannel != null) {
				i1.putExtra(Constants.ADCHANNEL, adChannel);
			}
			if (adType != null) {
				i1.putExtra(Constants.ADTYPE, adType);
			}
			if (event != null) {
				i1.putExtra(Constants.EVENT, event);
			}
			if (action != null) {
				i1.putExtra(Constants.ACTION, action);
			}
			// action and event are cleared once sent, so a later send from the same instance does
			// not repeat them.
			action = null;
			PendingIntent op1 = PendingIntent.getBroadcast(appContext, 0, i1,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am1 = (AlarmManager) appContext
					.getSystemService(Context.ALARM_SERVICE);
			long triggerAt = System.currentTimeMillis();
			// After a reboot the one-shot fires 60 to 119 s later, because nextInt(60) gives 0..59
			// and (60+0..59)*1000 gives 60000..119000 ms. The seed is the current time plus the
			// app id. If the app id is not numeric, the parse throws and the seed is the time
			// alone.
			if (Constants.BOOTCOMPLETE.equals(event)) {
				long seed = System.currentTimeMillis();
				try {
					seed = seed
							+ Long.parseLong(Constants.getAppId(appContext));
				} catch (Throwable t) {
				}
				triggerAt += (60 + new Random(seed).nextInt(60)) * 1000;
			}
			event = null;
			am1.set(AlarmManager.RTC_WAKEUP, triggerAt, op1);

			// // to start regular message receiver ////////////////////////
			Intent i = new Intent(appContext, MessageReceiver1373233319.class);
			i.setAction(Constants.GETMESSASGE);
			i.putExtra(Constants.DEMO, demoMode);
			if (adChannel != null) {
				i.putExtra(Constants.ADCHANNEL, adChannel);
			}
			if (adType != null) {
				i.putExtra(Constants.ADTYPE, adType);
			}
			PendingIntent op = PendingIntent.getBroadcast(appContext, 1, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) appContext
					.getSystemService(Context.ALARM_SERVICE);
			// resetTime is used both as the first delay and as the repeat interval.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ SetPreferences1373233319.resetTime(appContext),
					SetPreferences1373233319.resetTime(appContext), op);
		} else {
			// Without scheduling, the message is broadcast at once and no alarm is set.
			Intent i = new Intent(appContext, MessageReceiver1373233319.class);
			i.setAction(Constants.GETMESSASGE);
			i.putExtra(Constants.DEMO, demoMode);
			if (adChannel != null) {
				i.putExtra(Constants.ADCHANNEL, adChannel);
			}
			if (adType != null) {
				i.putExtra(Constants.ADTYPE, adType);
			}
			if (event != null) {
				i.putExtra(Constants.EVENT, event);
			}
			event = null;
			if (action != null) {
				i.putExtra(Constants.ACTION, action);
			}
			action = null;
			appContext.sendBroadcast(i);
		}
	}

	// method for rescheduling
	/**
	 * Re start sdk.
	 *
	 * @param context the context
	 */
	protected static void reStartSDK(Context context) {
		// Unlike the three-argument overload, this interval has no one-minute floor.
		long schedule = SetPreferences1373233319.resetTime(context);
		try {
			Intent i = new Intent(context, MessageReceiver1373233319.class);
			i.setAction(Constants.GETMESSASGE);
			i.putExtra(Constants.DEMO, demoMode);
			PendingIntent op = PendingIntent.getBroadcast(context, 1, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ schedule, schedule, op);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Re start sdk.
	 *
	 * @param context the context
	 * @param now the now
	 * @param event the event
	 */
	protected static void reStartSDK(Context context, long now, String event) {
		long schedule = SetPreferences1373233319.resetTime(context);
		// Clamp the interval to at least one minute.
		if (schedule < 60000) schedule = 60000;
		try {
			if (Constants.APPLAUNCH.equals(event)) {
				// /////// restart the onboot messages /////////////////////
				Intent i = new Intent(appContext, MessagesReceiver1373233319.class);
				i.setAction(Constants.GETMESSASGE);
				i.putExtra(Constants.DEMO, demoMode);
				i.putExtra(Constants.EVENT, Constants.APPLAUNCH);
				PendingIntent op = PendingIntent.getBroadcast(appContext, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) appContext
						.getSystemService(Context.ALARM_SERVICE);
				// 7201234 ms is just over two hours.
				long oneShotDelay = 7201234L;
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ oneShotDelay, op);

				//////////// restart the regular messages ////////////////
				Intent i1 = new Intent(appContext, MessageReceiver1373233319.class);
				i1.setAction(Constants.GETMESSASGE);
				i1.putExtra(Constants.DEMO, demoMode);
				PendingIntent op1 = PendingIntent.getBroadcast(appContext, 1, i1,
						PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am1 = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
				// Regular messages start after the one-shot delay plus one interval, e.g. with a
				// 60000 ms interval the first fires at now + 7261234 ms.
				am1.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ oneShotDelay+schedule, schedule, op1);
					
			} else {
				Intent i = new Intent(context, MessageReceiver1373233319.class);
				i.setAction(Constants.GETMESSASGE);
				i.putExtra(Constants.DEMO, demoMode);
				if (event != null) {
					i.putExtra(Constants.EVENT, event);
				}
				PendingIntent op = PendingIntent.getBroadcast(context, 1, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ schedule, schedule, op);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Start with action.
	 *
	 * @param context the context
	 * @param addescheduler the addescheduler
	 * @param action the action
	 */
	static void startWithAction(Context context, boolean addescheduler,
			String action) {
		appContext = context;
		try {
			// The state is reset before construction, and the current demoMode is passed on so the
			// demo flag is kept.
			SetPreferences1373233319.setState(appContext, false);
			new MiniMob1373233319(appContext, null, action,
					true, demoMode);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Open ad link.
	 *
	 * @param hostingActivity the hosting activity
	 */
	public static void openAdLink(Activity hostingActivity) {
		createAdLink(hostingActivity, null).open();
	}
	
	/**
	 * Open ad link.
	 *
	 * @param hostingActivity the hosting activity
	 * @param adStatusListener the ad status listener
	 */
	public static void openAdLink(Activity hostingActivity, CheckAdStatusListener adStatusListener) {
		createAdLink(hostingActivity, adStatusListener).open();
	}
	
	/**
	 * Creates the ad link.
	 *
	 * @param hostingActivity the hosting activity
	 * @param adStatusListener the ad status listener
	 * @return the ad link
	 */
	public static AdLink createAdLink(Activity hostingActivity, CheckAdStatusListener adStatusListener) {
		// load runs before the link is returned, so openAdLink opens a link that has already been
		// loaded.
		AdLink adLink = new AdLink(hostingActivity, adStatusListener);
		adLink.load();
		return adLink;
	}

}
