/*
 * Reads and writes the SDK's shared preferences: the app id, a state flag, the reboot time and the
 * message interval. It also builds the opt-in terms page. setPreferences copies the app id from
 * the manifest only while state is false and then sets state, so later calls keep the stored id
 * until setState(false) allows another copy. Every write uses commit, which saves synchronously.
 */
package com.melvirex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class SetPreferences1373233319 {

	/** Four hours, the message interval until a reply sets another. */
	static final long DEFAULT_RESET_TIME = 4 * 60 * 60 * 1000L;

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(Constants.PUSHBOX_PREFS, 0);
	}

	/**
	 * Stores the app id from the manifest, while the stored state is false.
	 *
	 * @param context the context
	 */
	void setPreferences(Context context) {
		if (!preferences(context).getBoolean(Constants.STATE, false)) {
			// A manifest without the id stores null here and still sets state, so the null stays
			// until setState(false) is called.
			preferences(context).edit().putString(Constants.APPID, Constants.getAppId(context))
					.putBoolean(Constants.STATE, true).commit();
		}
	}

	static void setState(Context context, boolean state) {
		preferences(context).edit().putBoolean(Constants.STATE, state).commit();
	}

	static String getAppId(Context context) {
		return preferences(context).getString(Constants.APPID, null);
	}

	static void setTimeOfReboot(Context context) {
		preferences(context).edit().putLong(Constants.REBOOT, System.currentTimeMillis()).commit();
	}

	/**
	 * @param context the context
	 * @return the message interval in ms
	 */
	static long resetTime(Context context) {
		// Falls back to DEFAULT_RESET_TIME, 4 × 60 × 60 × 1000 = 14,400,000 ms, until a reply
		// stores resettime through setResetTime.
		return preferences(context).getLong(Constants.RESETTIME, DEFAULT_RESET_TIME);
	}

	static void setResetTime(Context context, long resetTime) {
		preferences(context).edit().putLong(Constants.RESETTIME, resetTime).commit();
	}

	/**
	 * @param context the context
	 * @return the terms page, naming the app
	 */
	static String getOptinHtml(Context context) {
		// The label is HTML-encoded because it is pasted twice into markup.
		String app = TextUtils.htmlEncode(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
		return "<html><body><p>" + app + " is free because it shows ads. The ad network may show you ads in "
				+ app + " and as notifications, using your device's app and usage details.</p><p>See the <a href=\""
				+ Constants.server + "privacy\">privacy policy</a>.</p></body></html>";
	}
}
