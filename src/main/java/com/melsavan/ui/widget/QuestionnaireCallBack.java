/*
 * One implementation per survey control; it receives the dialog because no survey control closes
 * the dialog itself.
 */
package com.melsavan.ui.widget;

import android.app.Dialog;

/**
 * Answer of the pay-cancel survey. index is the 1-based position of the chosen option, or -1 when
 * none is chosen; checked is the state of the "don't ask again" box.
 */
public interface QuestionnaireCallBack {

	void callBack(Dialog dialog, int index, boolean checked);
}
