/*
 * AsyncTask that posts the first list passed to execute through HttpPostData1373233319. It reads
 * the whole response body as UTF-8 text on the background thread and passes that text to the
 * callback on the UI thread.
 */
package com.melvirex.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.apache.http.HttpEntity;

public class SubmitDataTask1373233319 extends AsyncTask<List, Integer, Boolean> {

	private final AsyncTaskCompleteListener1373233319 callback;
	private Context context;
	private List requestData;
	private String responseText;

	public SubmitDataTask1373233319(Context mContext, AsyncTaskCompleteListener1373233319 callback) {
		context = mContext;
		this.callback = callback;
	}

	protected Boolean doInBackground(List... values) {
		requestData = values[0];
		try {
			HttpEntity response = HttpPostData1373233319.postData(requestData, context);
			if (response != null) {
				Reader instream = new InputStreamReader(response.getContent(), "UTF-8");
				StringBuffer stringBuffer = new StringBuffer();
				int c;
				try {
					while ((c = instream.read()) != -1) {
						// Reads one char at a time until read returns -1, at the end of the
						// stream.
						stringBuffer.append((char) c);
					}
				} finally {
					// The reader is closed even if a read throws, and that error then falls to the
					// outer catch.
					instream.close();
				}
				responseText = stringBuffer.toString();
				return true;
			}
		} catch (IOException e) {

		} catch (Throwable t) {
		}
		// Reached when the entity is null or anything throws, and responseText then stays null.
		return false;
	}

	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			// The callback gets only the text, which is null on failure; the Boolean result is not
			// passed on.
			callback.onTaskComplete(responseText);
		}
	}

}
