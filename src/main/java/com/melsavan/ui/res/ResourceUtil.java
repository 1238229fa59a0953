/*
 * Resolves Android resource ids by name and type within the application's package, and reads
 * string values through them. Every lookup goes through getResourceId. When the shared static
 * language is non-empty, each string lookup first rewrites the locale of the context's Resources.
 * That change stays in effect for anything read from those Resources afterwards.
 */
package com.melsavan.ui.res;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melsavan.AppContextHolder;
import com.melsavan.utils.Logger;

import java.util.Locale;

public final class ResourceUtil {
	/**
	 * Language tag applied before string lookups; null or empty leaves the locale untouched. Both
	 * "zh-CN" and "zh_CN" become language zh with country CN, while "fr" becomes a language-only
	 * locale.
	 */
	public static String language;

	public static int getIdRes(Context context, String attrNme) {
		return getResourceId(context, "id", attrNme);
	}

	public static int getStringRes(Context context, String attrNme) {
		return getResourceId(context, "string", attrNme);
	}

	public static int getLayoutRes(Context context, String attrNme) {
		return getResourceId(context, "layout", attrNme);
	}

	public static int getStyleRes(Context context, String attrNme) {
		return getResourceId(context, "style", attrNme);
	}

	public static int getDrawableRes(Context context, String attrNme) {
		return getResourceId(context, "drawable", attrNme);
	}

	public static int getDimenRes(Context context, String attrNme) {
		return getResourceId(context, "dimen", attrNme);
	}

	/**
	 * Unlike getString2, this passes the id straight to Resources, so a name that does not resolve
	 * (id 0) ends in a Resources.NotFoundException.
	 */
	public static String getString(Context context, String attrNme) {
		return context.getResources().getString(
				getResourceId(context, "string", attrNme));
	}

	/**
	 * Tolerates a null context by falling back to the application-wide holder, and returns an
	 * empty string instead of failing when the name does not resolve.
	 */
	public static String getString2(Context context, String attrNme) {
		if (context == null)
			context = AppContextHolder.getInstance().getContext();
		int id = getResourceId(context, "string", attrNme);
		return id == 0 ? "" : context.getResources().getString(id);
	}

	public static String getStringByName(Context context, String attrNme) {
		return getString2(context, attrNme);
	}

	/**
	 * Returns 0 when no resource of that type and name exists, as getIdentifier does; a null
	 * context or a blank type or name is rejected up front with a NullPointerException.
	 */
	private static int getResourceId(Context context, String type, String attrNme) {

		if (context == null)
			throw new NullPointerException("the context is null");
		if ((type == null) || (type.trim().length() == 0))
			throw new NullPointerException("the type is null or empty");
		if ((attrNme == null) || (attrNme.trim().length() == 0))
			throw new NullPointerException("the attrNme is null or empty");

		Resources resources = context.getResources();

		// string lookups switch the resources to the configured language first
		if (type.equals("string") && (!TextUtils.isEmpty(language))) {
			Configuration configuration = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			Locale locale = null;
			if (language.contains("-")) {
				String[] strsLan = language.split("-");
				locale = new Locale(strsLan[0], strsLan[1]);
			} else if (language.contains("_")) {
				String[] strsLan = language.split("_");
				locale = new Locale(strsLan[0], strsLan[1]);
			} else {
				locale = new Locale(language);
			}
			Logger.debug("语言：" + language);
			configuration.locale = locale;

			// Writes the locale into the shared Resources object, so later lookups of any type
			// through it also use the new locale.
			resources.updateConfiguration(configuration, dm);
		}

		// Uses the application context's package name, so the lookup targets the app's own
		// resources whichever context was passed.
		return resources.getIdentifier(attrNme, type, context
				.getApplicationContext().getPackageName());
	}
}
