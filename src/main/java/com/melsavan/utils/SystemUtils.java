/*
 * Reads device, network, packaging and storage facts from Android system services, Build fields
 * and the manifest. Most readers wrap their work in try/catch and map exceptions and nulls
 * (through nonNull) to a fixed fallback. getChannelId and isSdCardAvailable take their context
 * from AppContextHolder instead of an argument.
 */
package com.melsavan.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melsavan.AppContextHolder;

/**
 * Device and environment facts. Context-taking getters accept null and return "" for anything
 * that cannot be read (no context, no permission).
 */
public final class SystemUtils {
	/** Manifest application meta-data naming the distribution channel. */
	public static final String META_CHANNEL = "MELSAVAN_CHANNEL";
	/**
	 * Returned by getChannelId whenever the meta-data is missing, empty or cannot be read.
	 */
	private static final String DEFAULT_CHANNEL = "999";

	private SystemUtils() {
	}

	/**
	 * Lets callers test length() without a null check, as getDeviceId does.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * True when the active network is connected; also true when it cannot be told.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		// Returns false only when there is no active network or it is not connected. Any
		// exception, including a null ctx, returns true.
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return true;
		}
	}

	/** Type of the active network, e.g. "WIFI" or "MOBILE"; "" when none. */
	public static String getNetType(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network and a null type name both give "".
			return info == null ? "" : nonNull(info.getTypeName());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The channel id from the manifest meta-data MELSAVAN_CHANNEL, "999" when absent.
	 */
	public static String getChannelId() {
		try {
			Context ctx = AppContextHolder.getInstance().getContext();
			// GET_META_DATA is required, because without it ai.metaData is not filled in.
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			// get rather than getString, because a numeric manifest value such as 42 is stored as
			// an Integer and comes back as "42" through toString.
			Object v = meta == null ? null : meta.get(META_CHANNEL);
			// An empty value counts as absent and falls through to the default.
			if (v != null && v.toString().length() > 0) {
				return v.toString();
			}
		} catch (Exception e) {
			// A null context or an unknown package ends up here. It is logged, and the default is
			// returned.
			Logger.debug("channel id not readable: " + e);
		}
		return DEFAULT_CHANNEL;
	}

	/**
	 * Returns the same value as getChannelId.
	 */
	public static String getAcid() {
		return getChannelId();
	}

	public static String getDeviceModel() {
		return nonNull(Build.MODEL);
	}

	public static String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getMacAddress(Context ctx) {
		try {
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A missing Wi-Fi service, missing connection info or a refused permission ends in "".
			return nonNull(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// If the phone-state permission is missing, the SecurityException is caught and the
			// result is "".
			return nonNull(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Same fallback as getImsi: any exception or a null id gives "".
			return nonNull(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context ctx) {
		try {
			return nonNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	/** The IMEI, or ANDROID_ID when the IMEI cannot be read. */
	public static String getDeviceId(Context ctx) {
		String id = getImei(ctx);
		// getImei never returns null. An empty IMEI falls back to ANDROID_ID, which may itself be
		// "".
		return id.length() > 0 ? id : getAndroidId(ctx);
	}

	/** 0 landscape, 1 portrait, as stored by MelsaVan.init. */
	public static int getScreenOrientation(Context ctx) {
		// If nothing is stored under mark_landscape, the default 1 means portrait.
		return ctx.getSharedPreferences("iapppay_config", Context.MODE_PRIVATE).getInt("mark_landscape", 1);
	}

	/**
	 * External storage is mounted, writable by this app (permission granted) and not scoped.
	 */
	public static boolean isSdCardAvailable() {
		try {
			// Storage that is unmounted or mounted read-only fails this first check.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return false;
			}
			// From API 29 on, only an app still running with legacy external storage passes.
			// Scoped storage gives false.
			if (Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
				return false;
			}
			Context ctx = AppContextHolder.getInstance().getContext();
			// checkPermission against this process's pid and uid reports whether the permission is
			// actually granted. A null context gives false.
			return ctx != null && ctx.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}
}
