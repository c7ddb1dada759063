/*
 * Sends one form POST to the ad server and hands back the reply body only for a 200 status.
 */
package com.melvirex.android;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class HttpPostData1373233319 {

	/**
	 * Posts the form fields, with the app id and package added, to the ad server.
	 *
	 * @param values the form fields
	 * @param context the context
	 * @return the reply's entity on HTTP 200, else null
	 */
	static HttpEntity postData(List values, Context context) throws IOException {
		// Runs first so that the app id is copied from the manifest into preferences before the
		// next line reads it back.
		new SetPreferences1373233319().setPreferences(context);
		// The caller's list gains appid and package, so passing the same list twice would send
		// these fields twice.
		values.add(new BasicNameValuePair(Constants.APPID, SetPreferences1373233319.getAppId(context)));
		values.add(new BasicNameValuePair(Constants.PACKAGE, context.getPackageName()));
		HttpPost post = new HttpPost(Constants.server);
		post.setEntity(new UrlEncodedFormEntity(values));
		HttpResponse response = new DefaultHttpClient().execute(post);
		// Any other status yields null, which InstallTrackingTask treats as failure. Network
		// errors throw IOException instead.
		return response.getStatusLine().getStatusCode() == 200 ? response.getEntity() : null;
	}
}
