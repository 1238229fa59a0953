/*
 * Passes an event id and its string parameters unchanged to EventTracker.track.
 */
package com.melsavan.utils;

import java.util.Map;

public final class Statistics {
	private Statistics() {
	}

	public static void countCommonEvent(String eventId, Map<String, String> params) {
		EventTracker.track(eventId, params);
	}
}
