/*
 * Each setImage call starts its own thread, which downloads with a plain HttpURLConnection GET and
 * decodes the bytes with BitmapFactory. It then posts back to the view's UI thread. A failed
 * download only logs and leaves the container hidden. The view itself keeps no state between
 * calls.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melsavan.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that loads its picture from a URL. The download runs on a background thread and the
 * bitmap is set on the UI thread.
 */
public class RemoteImageView extends ImageView {

	/**
	 * Used for both connect and read, so one download can wait up to about 30 seconds.
	 */
	private static final int TIMEOUT = 15000;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads url and shows container once the picture is there. The container stays gone while
	 * loading and when the download fails, so an empty overlay never covers the screen.
	 */
	public void setImage(final String url, final View container) {
		if (container != null) {
			// Hidden before the URL check, so an empty URL also leaves the container gone.
			container.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// View.post runs the block on the UI thread, the only thread allowed to change the
				// image and the container.
				post(new Runnable() {
					@Override
					public void run() {
						// bitmap is null for a non-200 status, any exception, or data
						// BitmapFactory cannot decode.
						if (bitmap == null) {
							return;
						}
						setImageBitmap(bitmap);
						if (container != null) {
							container.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}, "RemoteImageView").start();
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200, redirects included, yields no picture.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error("RemoteImageView: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
