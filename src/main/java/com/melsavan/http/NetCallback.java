/*
 * Callback pair for a pay-server request: onPostExeute receives the reply JSON and onError the
 * error JSON. The two progress hooks default to doing nothing.
 */
package com.melsavan.http;

import org.json.JSONObject;

/**
 * Result of one pay-server request, delivered on the main thread.
 */
public interface NetCallback {
	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	default void onPreExecute() {
	}

	default void dismissPD() {
	}
}
