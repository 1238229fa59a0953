/*
 * Constructing it shows it at once, so the caller must be on the main thread with a live Activity
 * and must keep the reference to dismiss it.
 */
package com.melsavan.ui.widget;

import android.app.Activity;

/**
 * Loading spinner that shows itself as soon as it is created. It cannot be cancelled by the user;
 * the owner dismisses it.
 */
public class ProgressDialog extends IPayLoadingDialog {

	public ProgressDialog(Activity activity, String message) {
		super(activity);
		setMessage(message);
		setCancelable(false);
		show();
	}
}
