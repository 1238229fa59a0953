/*
 * Defines the two-way JSON mapping every protocol schema implements, and decodes schemas by
 * reflection. decodeSchemaArray walks a JSONArray and passes each element to decodeSchema, which
 * builds an instance and then calls readFrom on it. Every subclass decoded this way therefore
 * needs a public no-arg constructor.
 */
package com.melsavan.interfaces.network.framwork;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the protocol schemas. Serializable, because schemas are passed between activities as
 * Intent extras.
 */
public abstract class ABSIO implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract JSONObject writeTo(JSONObject obj) throws JSONException;

	public abstract void readFrom(JSONObject obj) throws JSONException;

	/**
	 * Creates clazz through its public no-arg constructor and fills it from json.
	 */
	public static ABSIO decodeSchema(Class<? extends ABSIO> clazz, JSONObject json) throws JSONException {
		ABSIO schema;
		try {
			schema = clazz.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Reflection failures, such as a missing public no-arg constructor or an abstract
			// class, become unchecked, so the method signature still declares only JSONException.
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
		schema.readFrom(json);
		return schema;
	}

	/**
	 * Decodes the array under key in parent. The result is a clazz[] (callers cast it to the
	 * concrete array type), or null when the key is absent or does not hold an array.
	 */
	public static ABSIO[] decodeSchemaArray(Class<? extends ABSIO> clazz, String key, JSONObject parent) throws JSONException {
		JSONArray array = parent.optJSONArray(key);
		if (array == null) {
			return null;
		}
		// Array.newInstance gives the array the runtime type clazz[], so a caller's cast to a
		// concrete array such as Notify_Schema[] succeeds; a plain new ABSIO[] would fail that
		// cast.
		ABSIO[] result = (ABSIO[]) Array.newInstance(clazz, array.length());
		for (int i = 0; i < array.length(); i++) {
			result[i] = decodeSchema(clazz, array.getJSONObject(i));
		}
		return result;
	}
}
