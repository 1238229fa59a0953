/*
 * Implements the SDK entry points on static state shared by every call. init checks its arguments,
 * saves the screen orientation, starts location updates, records the app id in mAppID and
 * AppContextHolder, and sends a start-up statistics report. startPay refuses to run until mAppID
 * is set and keeps the merchant callback in mPayResultCallback as a one-payment-at-a-time guard.
 * It then either pays with the language, country and currency cached in PreferencesHelper or first
 * asks the server for a location. setLang fills those cached values only when none are stored.
 */
package com.melsavan.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melsavan.AppContextHolder;
import com.melsavan.androidlocation.MelsavanLocation;
import com.melsavan.androidlocation.MelsavanLocationListener;
import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.net.NetCallback;
import com.melsavan.statistics.core.ResourceCleaner;
import com.melsavan.interfaces.AppLaungageEntity;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.report.AppInfo;
import com.melsavan.report.Header;
import com.melsavan.report.UserInfo;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.CurrencyUtils;
import com.melsavan.utils.DeviceUtils;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MelsaVanFactory extends MelsaVan {
	public static final String TAG = MelsaVanFactory.class.getSimpleName();
	private static PreferencesHelper mHelper; 

	// 用于区分是初始化过的标志
	public static String mAppID = "";
	
	// CP方订单号
	public static String mCpOrderID = "";
	
	public static IPayResultCallback mPayResultCallback;
	
	public static Activity mActivity;
	
	public static SDKMain mSDKMain;
	/**
	 * 位置服务接口
	 */
	public static LocationAPI locationAPI;
	@Override
	public void init(final Activity context, final int orientation, String appid) {
		Logger.info("开始调用应用init接口!!");
		Logger.info("init:screenType=" + orientation);
		Logger.info("init:appId=" + appid);
		// A null activity is only logged, since a toast needs a context.
		if (context == null) {
			Logger.info("init:activity=" + context);
			Log.e(TAG, "init:activity=" + context);

			return;
		}
		// Only 0 (LANDSCAPE) or 1 (PORTRAIT) pass; 2 or -1 shows a toast and returns before
		// anything is saved or set.
		if (orientation > PORTRAIT || orientation < LANDSCAPE) {
			Toast.makeText(context, "please sure param screenType is 0 or 1",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查appid合法性
		if (TextUtils.isEmpty(appid)) {
			Toast.makeText(context, "please sure appId is not empty",
                    Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The orientation is stored under "mark_landscape"; a failure here is only logged and
			// init carries on.
			SharedPreferences settings = context.getSharedPreferences(
					"iapppay_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = null;
			editor = settings.edit();
			editor.putInt("mark_landscape", orientation);
			editor.commit();
		} catch (Exception e) {
			Logger.error("screenType saved to sharedPrefences failed");
		}
		
		
		
		
		// 定位接口
	
		
		locationAPI = new LocationAPI(context.getApplicationContext());

		// The listener only logs coordinates; a location failure is ignored and does not stop
		// init.
		locationAPI.getChangeCurLocation(new MelsavanLocationListener() {

			@Override
			public void onLocationFail(String error) {
			}

			@Override
			public void onLocationChanged(MelsavanLocation location) {
				Logger.info("纬度:" + location.getLatitude());
				Logger.info("经度:" + location.getLongitude());
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onProviderDisabled(String provider) {}
		});

		// Set only after every check has passed, so a rejected init leaves startPay refusing with
		// "Please first init".
		mAppID = appid;
		
		AppContextHolder.getInstance().init(context.getApplicationContext());
		AppContextHolder.getInstance().appId = mAppID;
		
		initStat(context, appid, orientation);
	}

	/**
	 * statisticsInit sends the report first, EventTracker.init runs before the first track call,
	 * and ResourceCleaner.clean runs last.
	 */
	private static void initStat(Activity context, String appId, int orientation) {//数据上报
		statisticsInit(context, appId);
		EventTracker.init();
		EventTracker.track("10000", null);
		ResourceCleaner.clean();
	}
	

	private static void statisticsInit(Activity context, String appId) {
		Header header = new Header(ABSHeader.Version, ABSHeader.Version_SDK,DeviceUtils.getDeviceId(context), appId, "gameinit", ABSHeader.PlatID);
		PackageManager pm = context.getPackageManager();
		AppInfo appinfo = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			String date = "";
			// firstInstallTime is read only above API level 8; otherwise the install date stays
			// empty.
			if (Build.VERSION.SDK_INT > 8) {
				date = packageInfo.firstInstallTime + "";
			}
			appinfo = new AppInfo(appInfo.name, appInfo.packageName, packageInfo.versionCode+"", date, "");
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package still sends the report, with a null AppInfo.
			appinfo = null;
			e.printStackTrace();
			Logger.error("statistics package name not found");
		}
		// All six user fields carry the placeholder "N/A".
		UserInfo userinfo = new UserInfo("N/A", "N/A", "N/A", "N/A", "N/A", "N/A");
		ResourceCleaner.report(context, header, appinfo, userinfo, UrlConstants.DEBUG_SERVER);
	}
	
	
	
	
	@Override
	public void startPay(Activity activity, String params,IPayResultCallback callback) {
		// Checks run in the order activity, init state, callback, params, and the first failure
		// returns. Each failure except a null activity shows a toast, and none of them calls the
		// callback.
		if (activity == null) {
			Logger.debug("startPay -- activity is null ");
			Log.e(TAG, "startPay:activity=" + activity);

			return;
		} else if (TextUtils.isEmpty(mAppID)) {
			Toast.makeText(activity, "Please first init", Toast.LENGTH_SHORT).show();
			Logger.debug("appid is null ");
			return;
		} else if (callback == null) {
			Toast.makeText(activity, "startPay -- IPayResultCallback is null ",Toast.LENGTH_SHORT).show();
			Logger.debug("startPay 回调地址不能为空");
			return;
		} else {

			Logger.debug("startPay params=" + params);

			if (CurrencyUtils.isEmpty(params)) {
				Toast.makeText(activity, "startPay -- params is null ",
						Toast.LENGTH_SHORT).show();
				return;
			} else {					
				Logger.debug( "CpOrder :" + params);
				// A non-null value means an earlier payment has not reported back yet; a second
				// call is logged and dropped without calling either callback.
				if (mPayResultCallback != null) {
					Logger.debug("请勿重复提交");
					return;
				}
				try {
					Logger.info("开始提交");
					// The guard, order id and activity are set before any SDK work, so a further
					// startPay made while the steps below run is already refused.
					mPayResultCallback = callback;
					mCpOrderID = params;
					mActivity = activity;
					
					mSDKMain = SDKMain.getInstance(activity);
					mSDKMain.setStrPayInfo(params);

					EventTracker.start();
					// The wrapper clears the guard, then forwards the result to the merchant, so
					// the next startPay is accepted, even one made from the merchant's callback.
					CallbackUtil.setCallback(new IPayResultCallback () {
						@Override
						public void onPayResult(int resultCode, String signvalue,
								String resultInfo) {
							mPayResultCallback = null;
							callback.onPayResult(resultCode, signvalue, resultInfo);
							Logger.info("支付完成 RetCode :" + resultCode+ "  ResultInfo :" + resultInfo);
						}
						
					});
					// One map is reused. It carries the time for event 11001 and is then cleared.
					// After that it carries LocateResult for event 11004: "3" for cached settings,
					// "1" for a successful location and "2" for a failed one.
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("time", System.currentTimeMillis()+"");
					EventTracker.track("11001", maps);
					if (mHelper == null) {
						mHelper = new PreferencesHelper(activity);
					}
					maps.clear();
					// With cached settings, SDKMain is initialised from them with an empty fifth
					// argument, and the payment goes straight to onPreCallPayHub with SDKMain's
					// transaction id.
					if (mHelper.isSetAppLaungage()) {
						// 如果商户设置了应用的语言,国家和币种等信息
						// 进行公共参数的支付流程
						mSDKMain.init(mAppID, mHelper.getLang(),
								mHelper.getCountry(), mHelper.getCurrency(),"",mHelper.getLastModified());
						Logger.debug("有缓存，缓存的国家：" + mHelper.getCountry()
								+ ",币种：" + mHelper.getCurrency() + ",语言："
								+ mHelper.getLang());
						maps.put("LocateResult", "3");
						EventTracker.track("11004", maps);
						mSDKMain
								.onPreCallPayHub(mSDKMain.getTransID(), activity);
					} else {
						Logger.debug("定位信息没有缓存...");
						// 首先进行定位
						mSDKMain.location(new NetCallback() {
							@Override
							public void onError(JSONObject err) {
								mSDKMain.prograssBarDismiss();
								Logger.debug("定位失败,调起选择国家币种界面");
								maps.put("LocateResult", "2");
								EventTracker.track("11004", maps);
								// 如果定位失败了，就弹出一个列表，让用户选择 国家和币种
								try {
									// The settings screen is loaded by class name, so it only has
									// to exist at run time; if it does not, the error is logged
									// and no screen opens. The intent carries false under the TAG
									// key.
									Class<?> cls = Class
											.forName("com.melsavan.ui.activity.SelectSettingsActivity");
									Intent intent = new Intent(activity,cls);
									intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
									intent.putExtra(TAG, false);
									activity.startActivity(intent);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									Logger.error(e.getMessage());
								}
							}


							@Override
							public void dismissPD() {
								mSDKMain.prograssBarDismiss();
							}

							@Override
							public void onPreExecute() {
								Logger.debug("开始定位...");
							}

							@Override
							public void onPostExeute(JSONObject json) {
								mSDKMain.prograssBarDismiss();
								Logger.debug("获取到了定位接口数据,location_json"+ json);
								// Success needs both a parsed response and RetCode 0. In that case
								// the raw JSON is kept as the supported-country list, and the
								// location is cached through mHelper under mAppID.
								LocationResponse response = (LocationResponse) LocationResponse
										.decodeJson(
												LocationResponse.class,
												json);
								// 根据解析到的数据判断是否加载成功
								if (response != null
										&& response.getmHeader().RetCode == 0) {
									//若成功则把获取支持列表缓存到本地
									mHelper.setSupportedCountry(json.toString());
									// 请求成功就缓存国家币种
									mSDKMain.cacheLocationPosition(response,
											mHelper, mAppID);
									maps.put("LocateResult", "1");

									EventTracker.track("11004", maps);
								} else {
									// A failure code or an unreadable reply is a failed location too.
									onError(json);
								}
							}
						}, false, 0L);
					}
					
				} catch (IllegalArgumentException err) {
					// Only IllegalArgumentException is caught. The guard is cleared, and the
					// merchant callback itself gets PAY_FAIL_DEFAULT (999) with an empty sign
					// value and a localized system-error message.
					err.printStackTrace();
					mSDKMain.prograssBarDismiss();
					Logger.info("开始支付异常：参数异常");
					mPayResultCallback = null;
					callback.onPayResult(PAY_FAIL_DEFAULT, "", ResourceUtil.getString2(activity, "melsavan_ui_callback_system_error"));
				}

			}
		}
	}

	@Override
	public void setLang(Activity context,String country, String currency, String language) {
		Logger.debug("商户传入 country ： " + country);
		Logger.debug("商户传入 currency ： " + currency);
		Logger.debug("商户传入 language ： " + language);
		if (context == null) {
			Logger.info("setLang:activity=" + context);
			Log.e(TAG, "setLang:activity=" + context);
			return;
		}
		if (mHelper == null) {
			mHelper = new PreferencesHelper(context);
		}
		// Values are written only when neither a country nor a currency is stored yet, both
		// arguments are non-empty and both are known to AppLaungageEntity. A later call after a
		// country has been stored changes nothing.
		if (TextUtils.isEmpty(mHelper.getCountry())
				&& TextUtils.isEmpty(mHelper.getCurrency())
				&& !TextUtils.isEmpty(country) 
				&& !TextUtils.isEmpty(currency)) {
			if (AppLaungageEntity.isExistCountry(country)
					&& AppLaungageEntity.isExistCurrency(currency)) {
				mHelper.setCountry(country);
				mHelper.setCurrency(currency);
				mHelper.setCountryLocName(AppLaungageEntity.getCountryLocName(country));
				if (TextUtils.isEmpty(language)) {
					// 如果传入的language为空，默认使用EN
					language = "EN";
				}
				mHelper.setLang(language);
			}
		}
	}

	@Override
	public String getAcid() {
		String channelId = SystemUtils.getChannelId();
		// Both an empty id and "999" are replaced by fixed text, so the result is never null or
		// empty.
		if (TextUtils.isEmpty(channelId) || channelId.equals("999")) {
			channelId = "No channel identification";
		}
		return channelId;
	}

	@Override
	public void setappUserId(String userId) {
		// The id is held on the shared AppContextHolder and is not checked here.
		AppContextHolder.getInstance().setUserId(userId);
	}
	
}
