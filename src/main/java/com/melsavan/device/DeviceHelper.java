/*
 * Static access to the Context stored in AppContextHolder; it returns null until
 * AppContextHolder.init has run.
 */
package com.melsavan.device;

import android.content.Context;

import com.melsavan.AppContextHolder;

public final class DeviceHelper {
	private DeviceHelper() {
	}

	public static Context getContext() {
		return AppContextHolder.getInstance().getContext();
	}
}
