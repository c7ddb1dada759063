/*
 * Cancel button handler. It closes the screen through the inherited click first, then starts the
 * SDK with the opt-out action on the application context, which outlives the finishing activity.
 */
package com.melvirex.android;

import android.view.View;

import com.melvirex.android.OptinActivity1373233319.OptinDialog;

/**
 * Cancel: closes the opt-in dialog and its activity, and reports the opt-out.
 */
class OptOutClickListener extends OptInClickListener {

	OptOutClickListener(OptinDialog dialog) {
		super(dialog);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		MiniMob1373233319.startWithAction(dialog.context.getApplicationContext(), true,
				OptinActivity1373233319.optOutEvent);
	}
}
