/*
 * Holds the request field names, event and channel values, reply fields and preference keys shared
 * across the SDK. It also holds the ad server's address and looks up the app id in the manifest.
 * The address is read when the class loads; init can be called again to reread the system
 * property, as the tests do after pointing it at their own server. getAppId returns null on any
 * failure instead of throwing.
 */
package com.melvirex.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The SDK's string constants and the ad server's address.
 */
class Constants {

	static final String ACTION = "action";
	static final String ADCHANNEL = "adchannel";
	static final String ADTYPE = "adtype";
	static final String EVENT = "event";
	static final String DEMO = "demo";
	static final String TYPE = "type";
	static final String CREATIVEID = "creativeid";
	static final String CLICKED = "clicked";
	static final String APPID = "appid";
	static final String PACKAGE = "package";

	/** Events. */
	static final String APPLAUNCH = "applaunch";
	static final String BOOTCOMPLETE = "bootcomplete";
	static final String INSTALL = "install";

	/** Ad channels. */
	static final String APPWALL = "appwall";
	static final String INAPP = "inapp";
	static final String DIALOGUE = "dialog";
	static final String INTERSTITIALBANNER = "interstitialbanner";
	static final String BANNER = "banner";
	static final String ADLINK = "adlink";

	/** Fields of an ad reply. */
	static final String TITLE = "title";
	static final String TEXT = "text";
	static final String URL = "url";
	static final String HTML = "html";
	static final String RESETTIME = "resettime";

	/** Preferences. */
	static final String PUSHBOX_PREFS = "com.melvirex.android.prefs";
	static final String SDK_INSTALLED = "sdk_installed";
	static final String STATE = "state";
	static final String REBOOT = "reboot";

	static final String GETMESSASGE = "com.melvirex.android.GET_MESSAGE";
	static final String REQUIRED_PERMISSION_ANDROID_PERMISSION_RECEIVE_BOOT_COMPLETED_NOT_ADDED_IN_MANIFEST_PLEASE_ADD = "Required permission android.permission.RECEIVE_BOOT_COMPLETED not added in manifest, please add it";

	/** The app manifest's meta-data that holds the app id. */
	static final String APPID_META_DATA = "com.melvirex.android.APPID";

	/** The ad server's address. */
	static String server;

	static {
		// Runs init when the class first loads, so server is set before any request builds its
		// HttpPost.
		init();
	}

	/**
	 * Loads the ad server's address from the system property com.melvirex.android.server.
	 */
	static void init() {
		// Without the property the address falls back to a local default. The value must end with
		// a slash, because getOptinHtml appends privacy directly to it.
		server = System.getProperty("com.melvirex.android.server", "http://localhost:8080/");
	}

	/**
	 * Gets the app id from the app manifest's meta-data.
	 *
	 * @param context the context
	 * @return the app id, or null when the manifest has none
	 */
	static String getAppId(Context context) {
		try {
			// metaData is null when the manifest has no meta-data at all. The resulting
			// NullPointerException, like a missing package, lands in the catch and yields null.
			Object appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(APPID_META_DATA);
			return appId == null ? null : appId.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
