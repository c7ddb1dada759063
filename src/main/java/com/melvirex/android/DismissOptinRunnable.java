/*
 * Closes the opt-in screen by dismissing its dialog when one exists and then finishing the
 * activity, so it also works before the dialog has been made.
 */
package com.melvirex.android;

/**
 * Closes the opt-in dialog and its activity.
 */
class DismissOptinRunnable implements Runnable {
	final OptinActivity1373233319 activity;

	DismissOptinRunnable(OptinActivity1373233319 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.finish();
	}
}
