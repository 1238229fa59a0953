/*
 * Builds a JSON snapshot of the device from DeviceHelper and the default Locale. It adds GSM cell
 * IDs and, while the static locationEnabled flag is true, the current location from DeviceHelper.
 * Cell and location keys are always written, as numbers when known and as empty strings otherwise.
 */
package com.melsavan.report;

import android.location.Location;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsavan.core.DeviceHelper;

public final class DeviceInfo {
	/**
	 * Shared across the process; true by default, and enableLocation only sets it back to true.
	 */
	public static boolean locationEnabled = true;

	public static void enableLocation() {
		locationEnabled = true;
	}

	public static JSONObject toJson() {
		JSONObject oDevInfo = new JSONObject();
		try {
			oDevInfo.put("deviceId", DeviceHelper.getDeviceId());
			oDevInfo.put("mac", DeviceHelper.getMac());
			oDevInfo.put("TerminalId", DeviceHelper.getTerminalId());
			oDevInfo.put("model", DeviceHelper.getModel());
			oDevInfo.put("osVersion", DeviceHelper.getOsVersion());
			oDevInfo.put("screen", DeviceHelper.getScreen());
			oDevInfo.put("country", Locale.getDefault().getCountry());
			oDevInfo.put("language", Locale.getDefault().getLanguage());
			oDevInfo.put("timeZone", DeviceHelper.getTimeZone());
			oDevInfo.put("network", DeviceHelper.getNetwork());
			oDevInfo.put("IMSI", DeviceHelper.getImsi());
			oDevInfo.put("cpuAbi", DeviceHelper.getCpuAbi());
			oDevInfo.put("diskSpace", DeviceHelper.getDiskSpace());
			oDevInfo.put("manufacturer", DeviceHelper.getManufacturer());
			oDevInfo.put("displayName", DeviceHelper.getDisplayName());

			// Cell values are ints when known, so readers must accept either an int or an empty
			// string under these keys.
			GsmCellLocation gsm = DeviceHelper.getGsmCellLocation();
			if (gsm != null) {
				oDevInfo.put("lac", gsm.getLac());
				oDevInfo.put("cell_id", gsm.getCid());
			} else {
				oDevInfo.put("lac", "");
				oDevInfo.put("cell_id", "");
			}

			if (locationEnabled) {
				Location loc = DeviceHelper.getLocation();
				if (loc != null) {
					// put with a double throws JSONException for NaN or infinite values, which
					// makes the whole method return null.
					oDevInfo.put("latitude", loc.getLatitude());
					oDevInfo.put("longitude", loc.getLongitude());
				} else {
					oDevInfo.put("latitude", "");
					oDevInfo.put("longitude", "");
				}
			} else {
				oDevInfo.put("latitude", "");
				oDevInfo.put("longitude", "");
			}
		} catch (JSONException e) {
			Log.e("DeviceInfo", "to jason fail why?", e);
			return null;
		}
		return oDevInfo;
	}

}
