/*
 * Runnable that, when its ad link has an activity, starts the service with a click event for the
 * link's creative id, then opens the link's url in a view activity.
 */
package com.melvirex.android;

import android.content.Intent;
import android.net.Uri;

class AdLinkOpener implements Runnable {
	final AdLink adLink;

	AdLinkOpener(AdLink adLink) {
		this.adLink = adLink;
	}

	@Override
	public void run() {
		if (adLink.activity != null) {
			Intent i = new Intent(adLink.activity, Service1373233319.class);
			i.putExtra(Constants.TYPE, Constants.CLICKED);
			i.putExtra(Constants.CREATIVEID, adLink.creativeId);
			// The click report is started before the link is opened.
			adLink.activity.startService(i);
			
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.url));
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adLink.activity.startActivity(viewIntent);
		}
	}
	
}
