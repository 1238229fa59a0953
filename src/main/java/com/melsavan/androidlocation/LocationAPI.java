/*
 * Wraps LocationManager. getChangeCurLocation picks a provider and seeds the static last fix from
 * that provider's cached location. It then registers a listener that updates the fix and forwards
 * every event to the caller's MelsavanLocationListener. getLastKnownLocation lets other code, such
 * as core.DeviceHelper, read the fix without holding an instance.
 */
package com.melsavan.androidlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Position updates from Android's LocationManager (network provider, else GPS). The last fix is
 * kept statically for getLastKnownLocation().
 */
public class LocationAPI {
	/**
	 * Passed as minimum time and distance: at most one update a minute, and only after a move of
	 * 100 m.
	 */
	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 100;

	/**
	 * Static and volatile: shared by all instances, written on the main looper and read from any
	 * thread.
	 */
	private static volatile MelsavanLocation lastLocation;
	private final Context context;
	/**
	 * The listener this instance registered last, kept so a later call can unregister it.
	 */
	private LocationListener registered;

	public LocationAPI(Context context) {
		this.context = context;
	}

	public static MelsavanLocation getLastKnownLocation() {
		return lastLocation;
	}

	/**
	 * Reports fixes to listener until the process ends (a second call replaces the first listener).
	 * Without a provider or the location permission, listener.onLocationFail is called instead.
	 */
	public void getChangeCurLocation(final MelsavanLocationListener listener) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			String provider = null;
			// The network provider wins when both are enabled; GPS is the fallback.
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			if (provider == null) {
				listener.onLocationFail("no location provider enabled");
				return;
			}
			// Seeding from the cached fix gives getLastKnownLocation a value before the first
			// update arrives. A null cache leaves the old value in place.
			Location last = lm.getLastKnownLocation(provider);
			if (last != null) {
				lastLocation = new MelsavanLocation(last);
			}
			// Removing the previous listener keeps one registration per instance, so repeated
			// calls do not multiply callbacks.
			if (registered != null) {
				lm.removeUpdates(registered);
			}
			registered = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					MelsavanLocation loc = new MelsavanLocation(location);
					lastLocation = loc;
					listener.onLocationChanged(loc);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					listener.onStatusChanged(provider, status, extras);
				}

				@Override
				public void onProviderEnabled(String provider) {
					listener.onProviderEnabled(provider);
				}

				@Override
				public void onProviderDisabled(String provider) {
					listener.onProviderDisabled(provider);
				}
			};
			// Callbacks are delivered on the main looper, so this can be called from a thread
			// without a Looper.
			lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, registered, Looper.getMainLooper());
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null.
			listener.onLocationFail(String.valueOf(e.getMessage()));
		}
	}
}
