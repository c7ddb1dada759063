/*
 * Confirm button handler. The dialog's context must be an OptinActivity1373233319 or the cast
 * throws ClassCastException; closing is delegated to that activity's dismissRunnable.
 */
package com.melvirex.android;

import android.view.View;

import com.melvirex.android.OptinActivity1373233319.OptinDialog;

/**
 * Confirm: closes the opt-in dialog and its activity.
 */
class OptInClickListener implements View.OnClickListener {
	final OptinDialog dialog;

	OptInClickListener(OptinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((OptinActivity1373233319) dialog.context).dismissRunnable.run();
	}
}
