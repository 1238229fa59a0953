/*
 * Collects device facts for statistics reports through static getters over AppContextHolder's
 * context, SystemUtils, Build and the platform services. Two values belong to this class itself: a
 * session id that is regenerated on demand, and a terminal id that is created once and persisted.
 * The position comes from LocationAPI's static last fix, so it stays null until some LocationAPI
 * instance has seen one.
 */
package com.melsavan.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.melsavan.AppContextHolder;
import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.androidlocation.MelsavanLocation;
import com.melsavan.utils.SystemUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * Device facts for the statistics reports, read with AppContextHolder's context. Nothing throws;
 * values that cannot be read are "" (or null for the cell and the position).
 */
public final class DeviceHelper {
	private static final String PREFS = "melsavan_device";
	private static final String KEY_TERMINAL_ID = "terminal_id";

	/**
	 * A fresh UUID each time the class loads. renewSessionId replaces it, and volatile makes the
	 * new value visible to all threads.
	 */
	private static volatile String sessionId = UUID.randomUUID().toString();
	/**
	 * Cached after the first successful read and guarded by the synchronized getTerminalId.
	 */
	private static String terminalId;

	private DeviceHelper() {
	}

	private static Context context() {
		return AppContextHolder.getInstance().getContext();
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void renewSessionId() {
		sessionId = UUID.randomUUID().toString();
	}

	/**
	 * A UUID made on first use and kept in SharedPreferences, so it is stable per install. Null
	 * while there is no context.
	 */
	public static synchronized String getTerminalId() {
		// Example: the first call on a new install finds no stored id, creates a UUID, commits it
		// and caches it. Later calls, and later processes, return that same string.
		if (terminalId == null) {
			Context ctx = context();
			// Nothing is cached while the context is missing, so a call after init still loads or
			// creates the id.
			if (ctx == null) {
				return null;
			}
			SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = sp.getString(KEY_TERMINAL_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit() writes synchronously, so the id is on disk before it is returned.
				sp.edit().putString(KEY_TERMINAL_ID, id).commit();
			}
			terminalId = id;
		}
		return terminalId;
	}

	public static String getDeviceId() {
		return SystemUtils.getDeviceId(context());
	}

	public static String getMac() {
		return SystemUtils.getMacAddress(context());
	}

	public static String getModel() {
		return SystemUtils.getDeviceModel();
	}

	public static String getOsVersion() {
		return SystemUtils.getOsVersion();
	}

	public static String getImsi() {
		return SystemUtils.getImsi(context());
	}

	public static String getNetwork() {
		return SystemUtils.getNetType(context());
	}

	/** Pixels as "widthxheight". */
	public static String getScreen() {
		Context ctx = context();
		if (ctx == null) {
			return "";
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 display gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getCpuAbi() {
		// The first entry is the device's preferred ABI; an empty array gives "".
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	/** Free bytes in the data partition, 0 when unknown. */
	public static long getDiskSpace() {
		try {
			// Any exception from StatFs reports 0.
			return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDisplayName() {
		return Build.DISPLAY;
	}

	public static GsmCellLocation getGsmCellLocation() {
		try {
			// A null context, a missing service or a missing permission throws here and yields
			// null. A cell that is not a GsmCellLocation also gives null.
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cell = tm.getCellLocation();
			return cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The last fix LocationAPI has seen, or null. */
	public static Location getLocation() {
		MelsavanLocation last = LocationAPI.getLastKnownLocation();
		if (last == null) {
			return null;
		}
		// The provider name only labels the copy. Only latitude and longitude carry over; time,
		// accuracy and altitude keep their defaults.
		Location loc = new Location("melsavan");
		loc.setLatitude(last.getLatitude());
		loc.setLongitude(last.getLongitude());
		return loc;
	}
}
