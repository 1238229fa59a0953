/*
 * Static shortcuts to DeviceHelper and to the SDK main object held in MelsaVanFactory.
 */
package com.melsavan.utils;

import com.melsavan.core.DeviceHelper;
import com.melsavan.sdk.main.MelsaVanFactory;

public final class LoadingHelper {
	private LoadingHelper() {
	}

	/** The per-install terminal id sent as the TerminalID header. */
	public static String getTerminalId() {
		return DeviceHelper.getTerminalId();
	}

	/** Dismisses the pay flow's loading dialog, if one is showing. */
	public static void dismiss() {
		// Before the factory has created the main object, this does nothing.
		if (MelsaVanFactory.mSDKMain != null) {
			MelsaVanFactory.mSDKMain.prograssBarDismiss();
		}
	}
}
