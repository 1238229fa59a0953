/*
 * Platform ProgressDialog that ignores outside touches; the back key still follows the platform
 * default.
 */
package com.melsavan.ui.widget;

import android.content.Context;

/**
 * Modal loading spinner; callers set the message and show it.
 */
public class IPayLoadingDialog extends android.app.ProgressDialog {

	public IPayLoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}
