/*
 * Only supplies the light fullscreen theme without a title bar; content and behaviour come from
 * subclasses.
 */
package com.melsavan.ui.widget;

import android.content.Context;

/**
 * Dialog whose window fills the screen, without a title. Subclasses add their own content in
 * onCreate.
 */
public class FullScreenDialog extends android.app.Dialog {

	public FullScreenDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}
}
