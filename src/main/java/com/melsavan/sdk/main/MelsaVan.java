package com.melsavan.sdk.main;

import android.app.Activity;

import com.melsavan.interfaces.callback.IPayResultCallback;

public abstract class MelsaVan  {


	private static MelsaVan instance;
	
	/**
	 * Lazily creates the single MelsaVanFactory. The second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static MelsaVan getInstance() {
		if(instance == null) {
			synchronized (MelsaVan.class) {
				if(instance == null) {
					instance = new MelsaVanFactory();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 初始化接口
	 * @param context
	 * @param orientation
	 * @param appid
	 */
	public abstract void init(Activity context,int orientation, String appid);
	
	/**
	 * 支付接口
	 * @param context
	 * @param params
	 * @param callback
	 */
	public abstract void startPay(Activity context,String params, IPayResultCallback callback);

	public abstract void setLang(Activity context,String country, String currency, String language);

	/**
	 * 系统渠道标识获取接口
	 */
	public abstract String getAcid();

	/**
	 * 用户ID接口
	 * @param userId
	 */
	public abstract void setappUserId(String userId);


	/**
	 * 屏幕方向
	 */
	public static final int LANDSCAPE = 0;
	/**
	 * init accepts only LANDSCAPE or PORTRAIT and rejects every other value.
	 */
	public static final int PORTRAIT = 1;


	/**
	 * 支付返回代码
	 */
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_ERROR = 3;

	/**
	 * 默认的支付错误
	 */
	public static final int PAY_FAIL_DEFAULT = 999;

}
