/*
 * Broadcast receiver that turns an alarm or on-demand intent into an ad request and acts on the
 * reply. onReceive first reschedules the message alarm. It then copies whichever of the channel,
 * type, event and action extras are present, plus the demo flag, into the form and submits it. The
 * reply comes back to onTaskComplete on the same instance. A reply with resettime stores the new
 * interval and restarts the SDK, a reply with url is shown, and the global listener, if set, hears
 * whether an ad came.
 */
package com.melvirex.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Receives the regular message alarm and the on-demand ads, asks the ad server and shows its ad.
 */
public class MessageReceiver1373233319 extends BroadcastReceiver implements AsyncTaskCompleteListener1373233319 {

	/**
	 * Kept from onReceive because onTaskComplete runs later and needs it for preferences,
	 * activities and notifications.
	 */
	Context context;
	/**
	 * Null for scheduled messages. In show it decides between opening the url at once and posting
	 * a notification.
	 */
	private String adChannel;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		MiniMob1373233319.scheduleMessageReceiver(context);
		adChannel = intent.getStringExtra(Constants.ADCHANNEL);
		List values = new ArrayList();
		for (String name : new String[] { Constants.ADCHANNEL, Constants.ADTYPE, Constants.EVENT, Constants.ACTION }) {
			if (intent.getStringExtra(name) != null) {
				values.add(new BasicNameValuePair(name, intent.getStringExtra(name)));
			}
		}
		values.add(new BasicNameValuePair(Constants.DEMO, String.valueOf(intent.getBooleanExtra(Constants.DEMO, false))));
		new SubmitDataTask1373233319(context, this).execute(values);
	}

	@Override
	public void onTaskComplete(String result) {
		boolean adAvailable = false;
		try {
			JSONObject ad = new JSONObject(result);
			if (ad.has(Constants.RESETTIME)) {
				SetPreferences1373233319.setResetTime(context, ad.getLong(Constants.RESETTIME));
				MiniMob1373233319.reStartSDK(context);
			}
			if (ad.has(Constants.URL)) {
				adAvailable = true;
				show(ad);
			}
		} catch (Exception e) {
		}
		if (MiniMob1373233319.adStatusListener != null) {
			MiniMob1373233319.adStatusListener.onAdStatus(adAvailable);
		}
	}

	/**
	 * Opens an ad for a channel at once, and shows any other as a notification.
	 */
	private void show(JSONObject ad) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getString(Constants.URL)));
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (adChannel != null) {
			context.startActivity(view);
			return;
		}
		// Every notification uses id 0, so a new message replaces the previous one. Tapping it
		// starts the VIEW intent, and auto-cancel then removes it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(ad.optString(Constants.TITLE))
				.setContentText(ad.optString(Constants.TEXT))
				.setContentIntent(PendingIntent.getActivity(context, 0, view, 0))
				.setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
