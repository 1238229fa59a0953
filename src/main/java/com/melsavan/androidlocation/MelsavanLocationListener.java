/*
 * Callback for LocationAPI: onLocationFail reports setup errors, and the other four mirror
 * Android's LocationListener events one for one.
 */
package com.melsavan.androidlocation;

import android.os.Bundle;

public interface MelsavanLocationListener {
	void onLocationFail(String error);

	void onLocationChanged(MelsavanLocation location);

	void onStatusChanged(String provider, int status, Bundle extras);

	void onProviderEnabled(String provider);

	void onProviderDisabled(String provider);
}
