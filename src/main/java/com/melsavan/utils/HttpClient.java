/*
 * A single shared instance queues posts on one daemon worker thread, calls the blocking
 * HttpUtil.post there, and hands the result to the callback through a main-looper Handler.
 */
package com.melsavan.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HttpUtil.post: runs on a background thread and delivers the reply ("" on failure)
 * on the main thread.
 */
public class HttpClient {
	private static final HttpClient INSTANCE = new HttpClient();
	/**
	 * One thread runs the requests one at a time in submission order; as a daemon it does not keep
	 * the process alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "melsavan-http");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface HttpCallback {
		void postResult(String result);
	}

	private HttpClient() {
	}

	public static HttpClient getInstance() {
		return INSTANCE;
	}

	public void post(final String url, final String body, final HttpCallback cb) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final String result = HttpUtil.post(url, body);
				// With a null callback the request still goes out, and the reply is discarded.
				if (cb != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cb.postResult(result);
						}
					});
				}
			}
		});
	}
}
