/*
 * Typed getters and setters over one SharedPreferences file for the client's country, currency,
 * language, location reply and survey settings. Survey keys are built by appending country + "_" +
 * lang to a fixed prefix, so each pair has its own version, reply and on/off value. Writes use
 * apply(), which updates memory at once and writes to disk in the background.
 */
package com.melsavan.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.AppContextHolder;
import com.melsavan.interfaces.network.protocol.schemas.Param_Schema;

/**
 * Client settings kept in the private SharedPreferences file "iapppay_config". The no-arg form
 * resolves the application context on first use, so it may be created before the SDK is
 * initialised. String getters return "" rather than null.
 */
public class PreferencesHelper {

	private static final String FILE_NAME = "iapppay_config";

	private static final String KEY_COUNTRY = "pref_country";
	private static final String KEY_CURRENCY = "pref_currency";
	private static final String KEY_LANG = "pref_lang";
	private static final String KEY_COUNTRY_LOC_NAME = "pref_country_loc_name";
	private static final String KEY_LAST_MODIFIED = "pref_last_modified";
	private static final String KEY_SUPPORT_COUNTRY = "pref_support_country";
	/**
	 * These three are prefixes; the survey methods below append the country and language.
	 */
	private static final String KEY_QUESTION_CFG_VERSION = "pref_question_cfg_ver_";
	private static final String KEY_QUESTION_RESPONSE = "pref_question_response_";
	private static final String KEY_QUESTION_ONOFF = "pref_question_onoff_";

	/**
	 * Null until the first prefs() call when the no-arg constructor was used.
	 */
	private SharedPreferences mPrefs;

	public PreferencesHelper() {
	}

	/**
	 * Opens the file at once, so the given context is used only here.
	 */
	public PreferencesHelper(Context context) {
		mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private SharedPreferences prefs() {
		if (mPrefs == null) {
			// Throws NullPointerException if no context has been stored yet, so a no-arg helper
			// must not be read or written before init.
			mPrefs = AppContextHolder.getInstance().getContext()
					.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		return mPrefs;
	}

	public String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	/** A null value removes the key. */
	public void put(String key, String value) {
		if (value == null) {
			// Removing rather than storing null means a later getter returns its default, e.g. ""
			// from getCountry.
			prefs().edit().remove(key).apply();
		} else {
			prefs().edit().putString(key, value).apply();
		}
	}

	public void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/** Stores each ParamName/ParamValue pair; entries without a name are skipped. */
	public void put(Param_Schema[] list) {
		if (list == null) {
			return;
		}
		for (Param_Schema param : list) {
			// A null ParamValue removes that key through put, so a server list can clear a
			// setting.
			if (param != null && param.ParamName != null) {
				put(param.ParamName, param.ParamValue);
			}
		}
	}

	public String getCountry() {
		return getString(KEY_COUNTRY, "");
	}

	public void setCountry(String country) {
		put(KEY_COUNTRY, country);
	}

	public String getCurrency() {
		return getString(KEY_CURRENCY, "");
	}

	public void setCurrency(String currency) {
		put(KEY_CURRENCY, currency);
	}

	public String getLang() {
		return getString(KEY_LANG, "");
	}

	public void setLang(String lang) {
		put(KEY_LANG, lang);
	}

	public String getCountryLocName() {
		return getString(KEY_COUNTRY_LOC_NAME, "");
	}

	public void setCountryLocName(String name) {
		put(KEY_COUNTRY_LOC_NAME, name);
	}

	public long getLastModified() {
		// 0 means the value was never set.
		return prefs().getLong(KEY_LAST_MODIFIED, 0);
	}

	public void setLastModifed(long lastModified) {
		prefs().edit().putLong(KEY_LAST_MODIFIED, lastModified).apply();
	}

	/** The whole location reply (JSON text) listing the supported countries. */
	public String getSupportCountry() {
		return getString(KEY_SUPPORT_COUNTRY, "");
	}

	public void setSupportedCountry(String json) {
		put(KEY_SUPPORT_COUNTRY, json);
	}

	/** True when country, currency and language have all been chosen. */
	public boolean isSetAppLaungage() {
		// Empty strings count as unset, so clearing any one of the three with null makes this
		// false.
		return getCountry().length() > 0 && getCurrency().length() > 0 && getLang().length() > 0;
	}

	public long getQuestionCfgVersion(String country, String lang) {
		// Example: country "US" with lang "en" reads the key "pref_question_cfg_ver_US_en"; the
		// result is 0 when never stored.
		return prefs().getLong(KEY_QUESTION_CFG_VERSION + country + "_" + lang, 0);
	}

	public void setQuestionCfgVersion(long version, String country, String lang) {
		prefs().edit().putLong(KEY_QUESTION_CFG_VERSION + country + "_" + lang, version).apply();
	}

	/** The raw survey reply (JSON text) for a country and language. */
	public String getQuestionRespone(String country, String lang) {
		return getString(KEY_QUESTION_RESPONSE + country + "_" + lang, "");
	}

	public void setQuestionRespone(String json, String country, String lang) {
		put(KEY_QUESTION_RESPONSE + country + "_" + lang, json);
	}

	public int getQuestionOnOff(String country, String lang) {
		// 0 when never stored; any other value is whatever setQuestionOnOff last wrote for the
		// pair.
		return prefs().getInt(KEY_QUESTION_ONOFF + country + "_" + lang, 0);
	}

	public void setQuestionOnOff(int onOff, String country, String lang) {
		prefs().edit().putInt(KEY_QUESTION_ONOFF + country + "_" + lang, onOff).apply();
	}
}
