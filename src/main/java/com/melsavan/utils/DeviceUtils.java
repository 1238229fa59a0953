/*
 * Delegates to SystemUtils.getDeviceId and adds nothing of its own.
 */
package com.melsavan.utils;

import android.content.Context;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	public static String getDeviceId(Context ctx) {
		return SystemUtils.getDeviceId(ctx);
	}
}
