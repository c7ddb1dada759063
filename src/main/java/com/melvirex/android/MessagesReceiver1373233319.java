/*
 * Receiver for the one-shot message alarm and for boot completion. On boot it only hands off to
 * MiniMob1373233319.bootComplete. Otherwise it remembers the event extra and makes the normal
 * request, then after the reply restarts the SDK with the current time and that event.
 */
package com.melvirex.android;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the one-shot message alarm and BOOT_COMPLETED.
 */
public class MessagesReceiver1373233319 extends MessageReceiver1373233319 {

	private String event;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			MiniMob1373233319.bootComplete(context);
		} else {
			event = intent.getStringExtra(Constants.EVENT);
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onTaskComplete(String result) {
		super.onTaskComplete(result);
		MiniMob1373233319.reStartSDK(context, System.currentTimeMillis(), event);
	}
}
