/*
 * Wraps a PreferencesHelper in a lazily created singleton that stores client configuration as
 * key-value entries and reads it back with fixed defaults. updateClientCfg writes version, title,
 * unit, recharge URL, registration URL and the question flag from a server schema. Each getter
 * reads one of those keys, passing its own default. The helper field is static and is set only by
 * the no-argument constructor, so every use has to go through getInstance.
 */
package com.melsavan.interfaces.bean;

import android.content.Context;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Param_Schema;

public class PayConfigHelper {
	
	private static PayConfigHelper instance = null;
	private static PreferencesHelper mHelper;
	/**
	 * 配置项键名
	 */
	public static final String KEY_VERSION = "ver";
	public static final String KEY_PAYHUB_TITLE = "payhub_title";
	public static final String KEY_UNIT = "unit";
	public static final String KEY_REG_URL = "Protocol.RegUrl";
	public static final String KEY_CHARGE_URL = "Protocol.RechargeUrl";
	public static final String KEY_CURRENCY_UNIT = "Currency.Unit";
	public static final String KEY_QUESTION_SHOW = "QUESTION_SHOW";
	private  PayConfigHelper(Context context) {
	}
	
	private PayConfigHelper(  ) {
		mHelper = new PreferencesHelper();
	}

	/**
	 * The first call creates the instance and, with it, the PreferencesHelper; later calls return
	 * that same instance.
	 */
	public static PayConfigHelper getInstance(){
		if(instance == null){
			instance = new PayConfigHelper();
		}
		return instance;
	}
	
	/**
	 * 获取配置文件版本信息
	 * @return
	 */
	public String getCfgVersion(){
		// Callers see "0" until updateClientCfg has stored a version.
		return mHelper.getString(KEY_VERSION, "0");
	}
	/**
	 * 获取注册地址
	 * @return
	 */
	public String getRegUrl(){
		return mHelper.getString( KEY_REG_URL, "" );
	}
	/**供充值时的web使用
	 * @return
	 */
	public String getChargeUrl(){
		return mHelper.getString( KEY_CHARGE_URL, "" );
	}
	/**
	 * 获取货币单位
	 * @return
	 */
	public String getCurrencyUnit(){
		return mHelper.getString( KEY_CURRENCY_UNIT , "");
	}
	/**
	 * 获取支付中心标题
	 * @return
	 */
	public String getPayHub_title(){
		return mHelper.getString( KEY_PAYHUB_TITLE , "Example Checkout");
	}
	
	/**
	 * 获取虚拟货币单位
	 * @return
	 */
	public String getUnit(){
		return mHelper.getString( KEY_UNIT , "Hi");
	}
	/**
	 * 获取页面显示
	 * @return
	 */
	public boolean getQuestionShow(){
		return mHelper.getBoolean( KEY_QUESTION_SHOW , false);
	}
	
	
	public void put( Param_Schema[] dataList ){
		mHelper.put(dataList);
	}
	
	public void put( String key, String value ){
		mHelper.put(key, value);
	}
	/**
	 * Generic read with an empty-string default, which also covers keys such as KEY_CURRENCY_UNIT
	 * that updateClientCfg does not write.
	 */
	public String get(String key){
		return mHelper.getString(key, "");
	}
	public void updateClientCfg( ClientCfg_Schema  clientCfg_Schema ){
		// cfgVersion is joined with an empty string so it is stored as text, which getCfgVersion
		// then reads back.
		mHelper.put(KEY_VERSION, clientCfg_Schema.cfgVersion + "");
		mHelper.put(KEY_PAYHUB_TITLE, clientCfg_Schema.payhub_title);
		mHelper.put(KEY_UNIT, clientCfg_Schema.unit);
		mHelper.put(KEY_CHARGE_URL, clientCfg_Schema.RechargeUrl);
		mHelper.put(KEY_REG_URL, clientCfg_Schema.RegUrl);
		mHelper.put(KEY_QUESTION_SHOW, clientCfg_Schema.isShow);
	}


}
