/*
 * Both entry points drain EventTracker on the caller's thread and hand that snapshot to a single
 * daemon thread, so uploads go out in call order and never keep the process alive. report() also
 * records url in lastUrl, which clean() reuses later; until report() has run once, clean() drops
 * whatever it drains. Each event string must parse as a JSON object, because toArray parses it.
 */
package com.melsavan.statistics.core;

import android.content.Context;

import com.melsavan.report.AppInfo;
import com.melsavan.report.DeviceInfo;
import com.melsavan.report.Header;
import com.melsavan.report.UserInfo;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.HttpUtil;
import com.melsavan.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Statistics uploader. report() sends the init record with the buffered events, clean() sends the
 * buffered events to the last address report() was given. Sends run one after another on a
 * background thread; a failed send is only logged.
 */
public final class ResourceCleaner {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "melsavan-stat");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Volatile because report() and clean() may run on different threads, one writing it and the
	 * other reading it.
	 */
	private static volatile String lastUrl;

	private ResourceCleaner() {
	}

	/**
	 * POSTs {"header","app","user","device","events"} to url. app is omitted when appInfo is null.
	 */
	public static void report(Context ctx, final Header header, final AppInfo appInfo, final UserInfo userInfo, final String url) {
		try {
			lastUrl = url;
			// Drained before queueing, so events tracked after this call wait for the next upload.
			final List<String> events = EventTracker.drain();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject o = new JSONObject();
						// org.json removes a key that is put with null, so any missing part is
						// simply absent from the body.
						o.put("header", header == null ? null : header.toJson());
						o.put("app", appInfo == null ? null : appInfo.toJson());
						o.put("user", userInfo == null ? null : userInfo.toJson());
						o.put("device", DeviceInfo.toJson());
						o.put("events", toArray(events));
						send(url, o);
					} catch (Exception e) {
						Logger.error("statistics report failed: " + e);
					}
				}
			});
		} catch (Exception e) {
			Logger.error("statistics report failed: " + e);
		}
	}

	/**
	 * Sends {"events":[...]} with the buffered events and empties the buffer. Without an address
	 * the events are dropped.
	 */
	public static void clean() {
		try {
			final List<String> events = EventTracker.drain();
			final String url = lastUrl;
			// Returns before queueing when there is nothing to send; events drained while there is
			// no address are lost, not put back.
			if (events.isEmpty() || url == null) {
				return;
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject o = new JSONObject();
						o.put("events", toArray(events));
						send(url, o);
					} catch (Exception e) {
						Logger.error("statistics upload failed: " + e);
					}
				}
			});
		} catch (Exception e) {
			Logger.error("statistics upload failed: " + e);
		}
	}

	private static JSONArray toArray(List<String> lines) throws Exception {
		JSONArray arr = new JSONArray();
		for (String line : lines) {
			// A line that does not parse as a JSON object throws; the run's catch logs it, and
			// that batch is not sent.
			arr.put(new JSONObject(line));
		}
		return arr;
	}

	private static void send(String url, JSONObject o) {
		String result = HttpUtil.post(url, o.toString());
		Logger.debug("statistics sent to " + url + ", reply: " + result);
	}
}
