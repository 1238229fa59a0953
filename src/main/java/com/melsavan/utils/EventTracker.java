/*
 * All three entry points build one log line through EventEntry and append it to a static in-memory
 * list. drain empties that list for whoever uploads it. start only renews the session id, so lines
 * written afterwards carry the new one.
 */
package com.melsavan.utils;

import com.melsavan.AppContextHolder;
import com.melsavan.core.DeviceHelper;
import com.melsavan.report.EventEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Analytics events. track, trackEvent and onEvent are one operation: each event becomes one
 * EventEntry log line kept in memory until statistics.core.ResourceCleaner uploads it.
 */
public final class EventTracker {
	/**
	 * Locked on itself in both track and drain, and it grows until drain is called.
	 */
	private static final List<String> buffer = new ArrayList<String>();

	private EventTracker() {
	}

	/**
	 * The buffer is in memory, so there is nothing to prepare.
	 */
	public static void init() {
	}

	/**
	 * Begins a new analytics session (a new session id in every later line).
	 */
	public static void start() {
		DeviceHelper.renewSessionId();
	}

	public static void track(String eventId, Map<String, String> params) {
		try {
			// Any exception while building the line is logged and dropped, so tracking never
			// throws into the caller; a null line is skipped.
			String line = new EventEntry(eventId, AppContextHolder.getInstance().appId, params).toLogLine();
			if (line != null) {
				synchronized (buffer) {
					buffer.add(line);
				}
			}
		} catch (Exception e) {
			Logger.error("track event " + eventId + " failed: " + e);
		}
	}

	public static void trackEvent(String eventId, Map<String, String> params) {
		track(eventId, params);
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		track(eventId, params);
	}

	/**
	 * Removes and returns the buffered lines, oldest first.
	 */
	public static List<String> drain() {
		synchronized (buffer) {
			// The copy is taken before the clear under the same lock, so no line is lost or
			// returned twice.
			List<String> lines = new ArrayList<String>(buffer);
			buffer.clear();
			return lines;
		}
	}
}
