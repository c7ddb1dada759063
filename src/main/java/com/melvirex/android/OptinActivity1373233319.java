/*
 * Activity with no title that shows one opt-in dialog for privacy and advertising terms. onCreate
 * calls showDialog(0), and onCreateDialog builds an OptinDialog. The dialog shows opt-in HTML from
 * preferences in a static web view above a row with Cancel and Confirm, which are wired to opt-out
 * and opt-in listeners. A DismissOptinRunnable is posted to run five minutes after the dialog is
 * built, and onDestroy removes it. The back key dismisses the dialog, destroys the web view and
 * finishes the activity.
 */
package com.melvirex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * The Class OptinActivity1373233319.
 */
public class OptinActivity1373233319 extends Activity {

	Handler handler = new Handler();

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so this comes before the
		// dialog is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With activity-managed dialogs, id 0 reaches onCreateDialog on the first show, and later
		// shows of the same id reuse that dialog.
		showDialog(0);
	}

	/**
	 * The Class OptinDialog.
	 */
	public class OptinDialog extends AlertDialog {
		Context context;

		/**
		 * Instantiates a new optin dialog.
		 *
		 * @param context the context
		 */
		protected OptinDialog(Context context) {
			super(context);
			this.context = context;
			// The whole view tree is built in the constructor, so the dialog is complete before it
			// is first shown.
			buildLayout();
		}

		/**
		 * Builds the layout.
		 */
		private void buildLayout() {
			try {
				setTitle("Privacy Policy & Advertising Terms");
				// set the background gradiant
				int colors[] = new int[] { Color.parseColor("#A5A5A5"),
						Color.parseColor("#9C9C9C"), Color.parseColor("#929493") };

				GradientDrawable gradient = new GradientDrawable(
						Orientation.TOP_BOTTOM, colors);

				// our new layout
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(params);
				linearLayout.setOrientation(LinearLayout.VERTICAL);

				// create our button row
				float scale = context.getResources().getDisplayMetrics().density;
				// Converts 60 dp to pixels; for example, a density of 2.0 gives 120. The same
				// height sizes the row and the web layout's bottom margin.
				int btnRowHeight = (int) (60 * scale);
				LinearLayout buttonLayout = new LinearLayout(context);
				buttonLayout.setGravity(Gravity.CENTER);
				buttonLayout.setBackgroundDrawable(gradient);
				LayoutParams buttonParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, btnRowHeight, 2.0f);
				// The negative top margin pulls the button row up by its own height, and the web
				// layout's bottom margin of that height leaves the space free.
				buttonParams.topMargin = -btnRowHeight;
				buttonParams.gravity = Gravity.BOTTOM;
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				buttonLayout.setLayoutParams(buttonParams);

				// now the cancel button
				TextView cancelButton = new TextView(context);
				cancelButton.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						2.0f);
				cancelParams.gravity = Gravity.CENTER;
				cancelButton.setLayoutParams(cancelParams);
				cancelButton.setTextColor(Color.BLACK);
				cancelButton.setTextAppearance(context, android.R.attr.textAppearanceButton);

				SpannableString spanString = new SpannableString("Cancel");
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(),
						0);
				cancelButton.setText(spanString);
				// The button ids reuse the dialog's negative and positive button constants.
				cancelButton.setId(DialogInterface.BUTTON_NEGATIVE);
				buttonLayout.addView(cancelButton);

				// and the confirm button
				Button confirmButton = new Button(context);
				confirmButton.setId(DialogInterface.BUTTON_POSITIVE);
				LayoutParams confirmParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						2.0f);
				confirmButton.setLayoutParams(confirmParams);
				confirmButton.setText("Confirm");

				buttonLayout.addView(confirmButton);
				// This replaces the gradient set above, so the row is drawn in plain light gray.
				buttonLayout.setBackgroundColor(Color.LTGRAY);

				// web view
				LinearLayout webLayout = new LinearLayout(context);
				LinearLayout.LayoutParams webL = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				webL.bottomMargin = btnRowHeight;
				webLayout.setLayoutParams(webL);
				webView = new WebView(context);
				// The terms are loaded as inline HTML with no base URL, and links in them are
				// handled by OptinUrlClient.
				webView.loadData(SetPreferences1373233319.getOptinHtml(OptinActivity1373233319.this), "text/html", "utf-8");
				webView.setWebChromeClient(new WebChromeClient());
				webView.setWebViewClient(new OptinUrlClient(OptinActivity1373233319.this));
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				webLayout.addView(webView);

				linearLayout.addView(webLayout);

				linearLayout.addView(buttonLayout);

				setView(linearLayout);
				
                // The field is replaced before posting, and onDestroy removes the callback from
                // this same handler, so both must refer to one object.
                handler=new Handler();
				// 5 × 60 × 1000 = 300000 ms, or five minutes.
				handler.postDelayed(dismissRunnable, 5*60*1000);

				setCancelable(true);
				cancelButton.setOnClickListener(new OptOutClickListener(this));
				confirmButton.setOnClickListener(new OptInClickListener(this));

			} catch (Exception e) {
				// If any step of building fails, the activity finishes and no partial dialog is
				// shown.
				finish();
			}
		}
	}
	
	Runnable dismissRunnable = new DismissOptinRunnable(this);
	
	

	/** The dialog. */
	OptinDialog dialog;

	/** The opt-out event. */
	static String optOutEvent = "optout";

	/** The web view. */
	static WebView webView;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stores the new dialog so onKeyDown can dismiss it.
		dialog = new OptinDialog(this);
		return dialog;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (dialog != null)
					dialog.dismiss();
				// webView is static, so this destroys the view that the most recently built dialog
				// assigned to it.
				if (webView != null)
					webView.destroy();
				finish();
			}
		} catch (Exception e) {

		}
		// Returns true for every key, so no key reaches the default Activity handling, and back
		// works only through the block above.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending dismiss runnable, so it does not run after the activity is
		// destroyed.
		handler.removeCallbacks(dismissRunnable);
	}
}
