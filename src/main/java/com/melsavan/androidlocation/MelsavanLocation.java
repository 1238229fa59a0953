/*
 * Copies latitude and longitude out of an Android Location when constructed and keeps nothing
 * else; the values cannot change afterwards.
 */
package com.melsavan.androidlocation;

import android.location.Location;

/**
 * One position fix.
 */
public class MelsavanLocation {
	private final double latitude;
	private final double longitude;

	public MelsavanLocation(Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
