/*
 * A process-wide singleton holding the Context from init, a public app id, a weak reference to an
 * Activity, and a user id and token. The device getters pass the stored context to SystemUtils, so
 * they see whatever init stored last. The two static getters read the singleton's field directly.
 */
package com.melsavan;

import android.app.Activity;
import android.content.Context;

import com.melsavan.utils.SystemUtils;

import java.lang.ref.WeakReference;

/**
 * Holds the application Context given at init, the app id and the current user. The device getters
 * read through SystemUtils with the stored context and never throw.
 */
public final class AppContextHolder {
	private static final AppContextHolder INSTANCE = new AppContextHolder();

	/**
	 * Public and mutable; it starts empty rather than null.
	 */
	public String appId = "";
	/**
	 * volatile, so a context stored by init on one thread is seen by getters on another. It is
	 * null until init runs.
	 */
	private volatile Context context;
	/**
	 * Held weakly, so keeping an Activity here does not keep it alive after it finishes.
	 */
	private WeakReference<Activity> activity;
	private String userId;
	private String token;

	private AppContextHolder() {
	}

	public static AppContextHolder getInstance() {
		return INSTANCE;
	}

	public void init(Context appContext) {
		context = appContext;
	}

	public Context getContext() {
		return context;
	}

	public void setActivity(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public static String getImsi() {
		return SystemUtils.getImsi(INSTANCE.context);
	}

	public static String getNetType() {
		return SystemUtils.getNetType(INSTANCE.context);
	}

	public String getImei() {
		return SystemUtils.getImei(context);
	}

	public String getAndroidId() {
		return SystemUtils.getAndroidId(context);
	}

	public String getMacId() {
		return SystemUtils.getMacAddress(context);
	}

	public String getModel() {
		return SystemUtils.getDeviceModel();
	}

	public String getOsVersion() {
		return SystemUtils.getOsVersion();
	}
}
