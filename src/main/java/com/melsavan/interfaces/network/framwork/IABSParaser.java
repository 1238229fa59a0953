/*
 * Declares the single step that turns a raw reply string into its JSON object.
 */
package com.melsavan.interfaces.network.framwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a raw reply into its JSON object; null means "key updated, send again".
 */
public interface IABSParaser {

	JSONObject paraser(String data) throws JSONException;
}
