/*
 * Runs a payment or recharge session for the host app through one shared instance. getInstance
 * records the calling Activity, init stores the app id and the language, country and currency
 * settings, and begSession asks the server for session data. A successful session reply fills the
 * shared Cashier and view caches and then opens a pay hub screen. Payments build an OrderBean from
 * the Cashier's current selection and hand it to a pay channel made by HubFactory; that channel's
 * callbacks then start a result query. Results reach the UI as Message objects on the Handler
 * given to setHandler. The IgnoreLast flag carries retry state from one payment attempt to the
 * next.
 */
package com.melsavan.sdk.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melsavan.AppContextHolder;
import com.melsavan.androidlocation.LocationAPI;
import com.melsavan.net.NetCallback;
import com.melsavan.interfaces.AppLaungage;
import com.melsavan.interfaces.AppLaungageEntity;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.activity.ActivityManager;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.ADCache;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.MessageConstants;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.IAuthCallback;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.payhubCode.OrderRetCode;
import com.melsavan.interfaces.network.protocol.payhubCode.QueryRetCode;
import com.melsavan.interfaces.network.protocol.request.BegSessionCardPayReq;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.request.SubmitSurveyReq;
import com.melsavan.interfaces.network.protocol.response.AccountChangeRsp;
import com.melsavan.interfaces.network.protocol.response.BegSessionCardPayRsp;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.interfaces.network.protocol.response.SubmitSurveyRsp;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.ID_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Notify_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.interfaces.paycode.PayRetCode;
import com.melsavan.interfaces.task.QueryPayResult;
import com.melsavan.openid.channel.response.AccountDetailAltResponse;
import com.melsavan.openid.channel.response.AccountDetailCopyResponse;
import com.melsavan.openid.channel.response.AccountDetailResponse;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.IPayLoadingDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.HttpClient;
import com.melsavan.utils.LoadingHelper;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the identity interface and the pay channel interface, mostly by delegation.
 * Identity calls go to an IDSDKInterface and payment calls go to a PayChannelInterface. HubFactory
 * creates a new one of these on every call.
 */
public class SDKMain
		implements
		IDSDKInterface,
		PayChannelInterface
{
	
	private final String TAG = SDKMain.class.getSimpleName();
	
	/**
	 * Created lazily by getInstance. The activity field is also static, so every caller shares the
	 * Activity that was supplied last.
	 */
	private static SDKMain		instance	=	null;
	
	/**
	 * Receives every status Message this class sends. It is used without a null check, so
	 * setHandler must run before any call that can report a result or a failure.
	 */
	private Handler				mHandler;
	
	private HubFactory			mHubFactory;
	private IDSDKInterface		idsdks;
	private PayChannelInterface	payChannel;
	
	/**
	 * Overwritten by getInstance, by begSession (from its first extra) and by startPay. Dialogs,
	 * toasts, queries and launched screens all use whichever value was written last.
	 */
	private static Activity			activity;
	private boolean					ThirdLogin;
	private OrderBean				orderBean;
	private PayCallback				payCallback;
	private boolean					isCharge;
	/**
	 * Retry flag copied into each OrderBean before a payment starts. The callbacks set it to 1
	 * after most purchase failures and cancels, and back to 0 after the query-cancel code or a
	 * network exception. startPay(OrderBean, Activity) resends the current value.
	 */
	private int						IgnoreLast;
	/**
	 * Together with prevOrderPayChannel, preTransID and preChannelReturn, this is written by
	 * onQueryPrev. on512Call's continue-query button reads them to query that earlier order again.
	 */
	private String					prevOrderID		=	"";
	private String					curOrderID		=	"";
	private Paytype_Schema			prevOrderPayChannel;
	private String					preTransID		=	"";
	private String					preChannelReturn	=	"";
	
	private ProgressDialog			progressDialog;
	
	/**
	 * Written on each successful purchase query and returned by getAppRespSign.
	 */
	private String					mAppRespSign;
	/**
	 * Written by buildChargeInfo with the requested recharge amount, or through setChargeValue.
	 */
	private String					chargeValue;
	private String					appid			=	"";
	private String					strPayInfo		=	"";
	
	public static final int			OPER_NULL		=	0;
	public static final String		STATE_Q			=	"Q";
	public static final String		STATE_R			=	"R";
	public static final String		STATE_T			=	"T";
	
	/**
	 * Assigned by init. The build methods, the getters and the listeners all read it, so init must
	 * have run before any of them.
	 */
	public Cashier					cashier;

	/**
	 * Written only by cacheLocationPosition. mCountries holds every country in the location reply;
	 * the other two lists hold the currencies and languages of the country that matches the
	 * located code.
	 */
	private List					mCountries		=	new ArrayList();
	private List					mLocCurrencies	=	new ArrayList();
	private List					mLocLanguages	=	new ArrayList();

	private String					mLang			=	"";
	private String					mCountry		=	"";
	private String					mCurrency		=	"";
	private String					mLocCountry		=	"";
	/**
	 * Last-modified value from the location reply. A successful session saves it to preferences,
	 * but only when a located country name was given to init.
	 */
	private long					mLastM;
	
	/**
	 * Synchronized, so two first calls cannot create two instances. Every call replaces the shared
	 * Activity and registers it with AppContextHolder, so later work uses the latest caller's
	 * Activity.
	 */
	public static synchronized SDKMain getInstance(Activity pActivity)
	{
		if (instance == null)
		{
			instance = new SDKMain();
		}
		activity = pActivity;
		// 将上下文保存在中心
		AppContextHolder.getInstance().setActivity(activity);
		return instance;
	}
	
	/**
	 * Private, so instances come only from getInstance. It binds the HubFactory that creates the
	 * identity and pay channel objects.
	 */
	private SDKMain()
	{
		mHubFactory = HubFactory.getInstance();
	}

	/**
	 * Stores the settings that begSession, onCallPayHub and the session success handler read, and
	 * binds the Cashier. cacheLocationPosition calls this with the located values. A non-empty
	 * locCountry makes BegSessionListener write these settings to preferences.
	 */
	public void init(String appId,String lang,String country,String currency,String locCountry,long lastm) {
		this.appid = appId;
		this.mLang = lang;
		this.mCountry = country;
		this.mCurrency = currency;
		this.mLocCountry = locCountry;
		this.mLastM = lastm;
		cashier = Cashier.instance();
	}
	
	/**
	 * Must be called before any flow that reports to the handler.
	 */
	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
	
	
	/**
	 * Loads the cached account list, then starts a session for the pay info set through
	 * setStrPayInfo. Passing act as the extra makes begSession switch the shared Activity to it.
	 */
	public void onPreCallPayHub(String transId,Activity act)
	{
		AccountCacheHelper.getInstance().getAcccountList(SDKMain.activity);
		begSession(this.strPayInfo,transId,act);
		
	}
	
	
	/**
	 * Opens the pay hub screen for the given type. Type 1 loads the IAppPayHubActivity class and
	 * sends PAY_TYPE_MARK 3000; any other value loads PayHubActivity and sends mark 0. Classes are
	 * loaded by name, so if one cannot be found or started, the exception is only printed and no
	 * screen opens.
	 */
	public void onCallPayHub(int payType)
	{
		try
		{
			int payTypeMark = 0;
			
			Class payhub;
			// The type comes from ViewInfoCache's lead flag once a session has succeeded.
			switch (payType)
			{
				case 1:
					payTypeMark = 3000;
					payhub = Class.forName("com.melsavan.ui.activity.iapppay.IAppPayHubActivity");
					break;
				
				default:
					payhub = Class.forName("com.melsavan.ui.activity.normalpay.PayHubActivity");
					break;
			}
			
			// Sets the plugin language and ResourceUtil.language before the launch, so the new
			// screen loads its resources in mLang.
			AppLaungage.setPluginLang(activity, mLang,mCountry);
			ResourceUtil.language = mLang;
			Logger.info("设置过的语言:"+mLang);
			// Screens tracked by ActivityManager are finished before the new pay hub starts, so an
			// earlier hub does not stay underneath it.
			ActivityManager.getInstance().finishAllActivity();
			Intent intent = new Intent(activity, payhub);
			intent.putExtra("PAY_TYPE_MARK", payTypeMark);
			// FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on the
			// activity being left, because this switch is not a user action.
			intent.setFlags( intent.getFlags()|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
			
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
	}
	
	public void setThirdLogin(boolean thirdLogin)
	{
		this.ThirdLogin = thirdLogin;
	}
	
	public boolean isThirdLogin()
	{
		return this.ThirdLogin;
	}
	
	public String getStrPayInfo()
	{
		return strPayInfo;
	}
	
	public void setStrPayInfo(String strPayInfo)
	{
		this.strPayInfo = strPayInfo;
	}
	
	public OrderBean getOrderBean()
	{
		return orderBean;
	}
	
	public String getLang()
	{
		return mLang;
	}
	
	public String getCountry()
	{
		return mCountry;
	}
	
	public String getCurrency()
	{
		return mCurrency;
	}
	
	public void setOrderBean(OrderBean orderBean)
	{
		this.orderBean = orderBean;
	}
	
	/**
	 * Creates the identity implementation from the factory on each call. A null callback is
	 * replaced by UserRegistListener, which updates the Cashier and reports through mHandler. If
	 * the factory returns null, MSG_REGIST_ERROR is sent with arg1 set to 1000 instead.
	 */
	@Override
	public void userRegister(Activity activity, LoginEntity loginData,IAuthCallback provided)
	{
		idsdks = mHubFactory.creatIDInterface(ID_Schema.IAPPPAY.getidSDKName(), ID_Schema.IAPPPAY.getidSDKEntry());
		if(provided==null){
			provided = new UserRegistListener();
		}
		if (idsdks != null)
		{
			this.idsdks.userRegister(activity, loginData,provided);
		}
		else
		
		{
			Message msg = new Message();
			msg.what = MessageConstants.MSG_REGIST_ERROR;
			msg.arg1 = 1000;
			
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Passes a null callback, so the default UserRegistListener handles the result.
	 */
	@Override
	public void userRegister(Activity activity, LoginEntity loginData)
	{
		this.userRegister(activity, loginData, null);
	}
	
	/**
	 * Same pattern as userRegister. A missing identity implementation is also reported as
	 * MSG_REGIST_ERROR with arg1 1000, and results go to UserRegistListener unless the caller
	 * supplies a callback.
	 */
	@Override
	public void userAuth(Activity activity, LoginEntity loginData,IAuthCallback provided)
	{
		idsdks = mHubFactory.creatIDInterface(ID_Schema.IAPPPAY.getidSDKName(), ID_Schema.IAPPPAY.getidSDKEntry());
		if(provided==null){
			provided = new UserRegistListener();
		}
		if (idsdks != null)
		{
			this.idsdks.userAuth(activity, loginData,provided);
		}
		else
		
		{
			Message msg = new Message();
			msg.what = MessageConstants.MSG_REGIST_ERROR;
			msg.arg1 = 1000;
			
			mHandler.sendMessage(msg);
		}
	}
	@Override
	public void userAuth(Activity activity, LoginEntity loginData)
	{
		this.userAuth(activity, loginData, null);
	}
	
	/**
	 * Does nothing when the factory returns no identity implementation, and sends no message in
	 * that case.
	 */
	@Override
	public void clearUserDC(Activity activity)
	{
		idsdks = mHubFactory.creatIDInterface(ID_Schema.IAPPPAY.getidSDKName(), ID_Schema.IAPPPAY.getidSDKEntry());
		if (idsdks != null)
		{
			idsdks.clearUserDC(activity);
		}
	}
	
	
	/**
	 * Shows the loading dialog, then sends a session request built from cpOrder, the cached config
	 * version, transId and the country, currency and language stored by init. BegSessionListener
	 * closes the dialog and handles the reply.
	 */
	public void begSession(String cpOrder, String transId,Object... extras)
	{
		Logger.debug("---this is BegSession---");
		// When extras are passed, the first one must be an Activity. It becomes the shared
		// Activity before the dialog is shown.
		if(extras!=null){
			activity = (Activity) extras[0];
		}
		showPrograssBar(activity, "Loading...");
		
		String cfgVersion = PayConfigHelper.getInstance().getCfgVersion();
		Logger.debug("CpOrder :" + cpOrder);
		
		BegSessionCardPayReq req = new BegSessionCardPayReq(cpOrder, cfgVersion,transId,this.mCountry,this.mCurrency,this.mLang);
		Logger.debug("begSession request :" + req.toString());
		HttpReqTask.getInstance().begSession(req,new BegSessionListener());
		
	}
	
	
	
	/**
	 * Shows the loading dialog and sends a location request, handing the reply to the caller's
	 * callback. For a third-party login the request is built with no arguments. Otherwise it
	 * carries the IMSI, the last known latitude and longitude, and lastM.
	 */
	public void location(NetCallback netCallback,boolean isThird,long lastM)
	{
		showPrograssBar(activity, "Loading...");
		Logger.debug("---this is Location----");
		LocationRequest req = null;
		// The IMSI is read only when the SIM state is READY and stays "" otherwise.
		if (isThird)
		{
			req = new LocationRequest();
			
		}
		else
		{
			TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = "";
			/** SIM 卡是否就绪 */
			if (tManager.getSimState() == TelephonyManager.SIM_STATE_READY)
			{
				imsi = tManager.getSubscriberId();
			}
			Double lat = null;
			Double lng = null;
			// Latitude and longitude stay null when there is no last known location, and the
			// request is still sent.
			if (LocationAPI.getLastKnownLocation() != null)
			{
				lat = LocationAPI.getLastKnownLocation().getLatitude();
				lng = LocationAPI.getLastKnownLocation().getLongitude();
			}

			req = new LocationRequest(imsi, lat, lng, lastM);
			Logger.info("IMSI:" + imsi + ",lan :" + lat + ", lng:" + lng);
			
		}
		
		Logger.debug("location request:" + req.toString());
		
		HttpReqTask.getInstance().location(req,netCallback);
		
	}
	
	/**
	 * Turns a location reply into stored settings and then starts a session. locCountryCode holds
	 * JSON array text, and its first entry is the located code. Example: with "[\"XX\"]" and a
	 * country list whose XX entry has currencies [C1, C2], it saves XX, XX's local name, the
	 * chosen language and C1 to preferences, calls init with the same values, and calls
	 * onPreCallPayHub. A null reply returns at once. A JSON parse error only prints a stack trace.
	 */
	@Override
	public void cacheLocationPosition(LocationResponse posRsp,PreferencesHelper helper,String appId) {
		JSONArray countryArray = null;
		
		if (posRsp == null)
		{
			return;
		}
		
		try
		{

			// An empty code text, an empty array or a code with no matching country all lead to
			// openSelectSettings, which closes the loading dialog.
			if (!TextUtils.isEmpty(posRsp.locCountryCode))
			{
				countryArray = new JSONArray(posRsp.locCountryCode);
				if (countryArray.length() > 0)
				{
					String locCountryCode = countryArray.getString(0);
					Logger.debug("定位到了国家，国家码为:" + locCountryCode);
					
					// 如果里面有定位到的国家，则显示相应的国家信息
					if (posRsp != null)
					{
						// The lists are cleared first, so repeated calls do not keep entries from
						// earlier replies.
						mCountries.clear();
						mLocCurrencies.clear();
						mLocLanguages.clear();
					}
					if (posRsp.countrys != null)
					{
						for (int i = 0; i < posRsp.countrys.length; i++)
						{
							Country_Schema schema = posRsp.countrys[i];
							mCountries.add(schema);
							
						}
					}
					
					String locCountryName = "";
					// locCountryName stays "" when no country's code matches. mLocCurrencies and
					// mLocLanguages then remain empty, and the country selection screen opens.
					for (Country_Schema country : (List<Country_Schema>) mCountries)
					{
						// The loop does not stop at a match. If several countries share the code,
						// all their currencies and languages are appended and the last match
						// supplies the name. Every country_code must be non-null, because equals
						// is called on it.
						if (country.country_code.equals(locCountryCode))
						{
							locCountryName = country.country_name_loc;
							for (Currency_Info_Schema currencyInfo : country.currencyInfos)
							{
								mLocCurrencies.add(currencyInfo);
							}
							for (Language_Info_Schema langInfo : country.langInfos)
							{
								mLocLanguages.add(langInfo);
							}
						}
					}
					if (mLocCurrencies.isEmpty())
					{
						Logger.debug("定位到的国家不在国家列表中,开启选择国家界面.");
						openSelectSettings();
						return;
					}
					// Preferences are written with the same values that init receives below, so
					// the stored settings and the in-memory settings agree.
					helper.setCountry(locCountryCode);
					helper.setCountryLocName(locCountryName);
					helper.setLastModifed(posRsp.lastModifed);
					// 存储当前语言
					String language = AppLaungageEntity.getExistLanguage(mLocLanguages);
					helper.setLang(language);
					// The matched country's first currency becomes the selected currency.
					helper.setCurrency(((Currency_Info_Schema) mLocCurrencies.get(0)).code);
					init(appId,language,locCountryCode,((Currency_Info_Schema) mLocCurrencies.get(0)).code,locCountryName,posRsp.lastModifed);
					// The session uses the Cashier's current trans id and the shared Activity.
					onPreCallPayHub(getTransID(),activity);
				}
				else
				{
					Logger.debug("没有定位到覆盖国家方式的国家,开启选择国家界面.");
					openSelectSettings();
				}
			}
			else
			{
				Logger.debug("没有定位到覆盖国家方式的国家,开启选择国家界面.");
				openSelectSettings();
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the progress bar and opens the screen where the user picks country, currency and
	 * language.
	 */
	private void openSelectSettings()
	{
		// The loading dialog is closed before the settings screen opens, because this path ends
		// the location flow without starting a session.
		prograssBarDismiss();
		try
		{
			Class clazz = Class
					.forName("com.melsavan.ui.activity.SelectSettingsActivity");
			Intent intent = new Intent(activity,
					clazz);
			intent.setFlags( intent.getFlags()|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Puts false under the key MelsaVanFactory.TAG for the settings screen to read.
			intent.putExtra(MelsaVanFactory.TAG, false);
			activity.startActivity(intent);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			Logger.error(e.getMessage());
		}
	}


	/**
	 * Records the chosen pay type in the Cashier first, then fills an OrderBean from Cashier
	 * values read after that: final price as text, Discount and IfSplit from the Cashier's current
	 * pay type, wallet support, balance, current fee info and trans id. The bean is marked as a
	 * purchase and also stored in orderBean for on512Call's pay-again button.
	 */
	public OrderBean bulidPayInfo(Paytype_Schema mCurrPaytypeSchema)
	{
		cashier.notifyPayTypeSelChanged(mCurrPaytypeSchema);
		
		/*
		 * 封装OrderBean
		 */

		OrderBean orderBean = new OrderBean();
		
		// payinfo is copied unless it equals "". A null payinfo passes this test and is set as
		// null.
		if (!"".equals(mCurrPaytypeSchema.payinfo))
		{
			orderBean.setPayInfo(mCurrPaytypeSchema.payinfo);
		}

		orderBean.setPayChannel(mCurrPaytypeSchema);

		orderBean.setOriginalPrice(getFinalPay());
		orderBean.setDiscount(getmCurrPayType().Discount);
		orderBean.setIfSplit(getmCurrPayType().IfSplit);
		orderBean.setSupportWallet(isSupportWallet());
		orderBean.setBalance(getBalance());
		

		
		orderBean.setFeeInfo(getCurFeeInfo());
		
		orderBean.setTransID(Cashier.instance().getTransID());
		orderBean.setCharge(false);
		this.orderBean = orderBean;
		return orderBean;
	}
	
	/**
	 * Works like bulidPayInfo, but payinfo is never copied, and the final pay price is set to the
	 * same text as the original price.
	 */
	public OrderBean bulidBindCardInfo(Paytype_Schema mCurrPaytypeSchema)
	{
		cashier.notifyPayTypeSelChanged(mCurrPaytypeSchema);
		
		/*
		 * 封装OrderBean
		 */
		
		OrderBean orderBean = new OrderBean();
		
		orderBean.setPayChannel(mCurrPaytypeSchema);
		
		orderBean.setOriginalPrice(getFinalPay());
		orderBean.setDiscount(getmCurrPayType().Discount);
		orderBean.setIfSplit(getmCurrPayType().IfSplit);
		// Both prices come from the same getFinalPay call, so the two values are always equal
		// here.
		orderBean.setFinalPayPrice(getFinalPay());
		orderBean.setSupportWallet(isSupportWallet());
		orderBean.setBalance(getBalance());
		
		orderBean.setFeeInfo(getCurFeeInfo());
		
		orderBean.setTransID(Cashier.instance().getTransID());
		orderBean.setCharge(false);
		this.orderBean = orderBean;
		return orderBean;
	}
	
	/**
	 * Builds a recharge OrderBean with amount as its final price and stores it in orderBean. No
	 * original price or trans id is set. payinfo and currency_third_party are copied only when
	 * they are not "".
	 */
	public OrderBean buildChargeInfo(Recharge_Schema rschema, String amount)
	{
		// When the wallet is not supported, an empty message with what 1 goes to the handler, and
		// the bean is still built and returned.
		if (!isSupportWallet())
		{
			mHandler.sendEmptyMessage(1);
		}
		
		chargeValue = amount;
		
		cashier.notifyPayTypeSelChanged(rschema);
		
		OrderBean oBean = new OrderBean();
		
		if (!"".equals(rschema.payinfo))
		{
			oBean.setPayInfo(rschema.payinfo);
		}
		if (!"".equals(rschema.currency_third_party))
		{
			oBean.setCurrency(rschema.currency_third_party);
		}
		oBean.setChargeChannel(rschema);
		oBean.setFinalPayPrice(amount);
		oBean.setCharge(true);
		oBean.setSupportWallet(isSupportWallet());
		oBean.setBalance(getBalance());
		
		oBean.setFeeInfo(getCurFeeInfo());
		
		orderBean = oBean;
		return oBean;
	}
	
	
	/**
	 * Restarts a purchase with the current IgnoreLast, so a retry uses the flag left by the
	 * previous attempt's callbacks.
	 */
	@Override
	public void startPay(OrderBean orderBean,Activity activity)
	{
		Log.d(TAG, "orderBean:"+orderBean.toString());
		this.startPay(orderBean, activity,IgnoreLast);
	}
	
	/**
	 * Recharge entry that reuses the current IgnoreLast and the default callback.
	 */
	@Override
	public void startCharge(OrderBean orderBean,Activity activity)
	{
		
		this.startCharge(orderBean, activity,IgnoreLast);
	}
	
	/**
	 * Marks the flow as a recharge and keeps the caller's callback. The current IgnoreLast is
	 * copied into the bean, but the field itself is not changed.
	 */
	@Override
	public void startCharge(OrderBean orderBean,Activity activity,PayCallback payCallback)
	{
		this.isCharge = true;
		orderBean.setIgnoreLast(IgnoreLast);
		this.startPay(orderBean, payCallback, activity);
	}
	
	/**
	 * Marks the flow as a purchase, stores the flag for later retries, copies it into the bean and
	 * uses the default OrderPayCallback.
	 */
	@Override
	public void startPay(OrderBean orderBean,Activity activity, int IgnoreLast)
	{
		this.isCharge = false;
		this.IgnoreLast = IgnoreLast;
		orderBean.setIgnoreLast(IgnoreLast);
		this.startPay(orderBean, null, activity);
		
	}
	
	/**
	 * Recharge counterpart of the overload above: it sets isCharge to true and stores the flag.
	 */
	@Override
	public void startCharge(OrderBean orderBean,Activity activity, int IgnoreLast)
	{
		this.isCharge = true;
		this.IgnoreLast = IgnoreLast;
		orderBean.setIgnoreLast(IgnoreLast);
		this.startPay(orderBean, null, activity);
	}
	
	
	/**
	 * Every payment entry point ends here. It stores the bean, the Activity and the callback, then
	 * calls callSubPay. It does not touch isCharge, so the value set by the last overload stays in
	 * effect, and the callbacks use it to pick the query type.
	 */
	@Override
	public void startPay(OrderBean orderBean, PayCallback payCallback,Activity activity)
	{
		Logger.info("---this is start pay---");
		this.orderBean = orderBean;
		SDKMain.activity = activity;
		// A null callback is replaced by OrderPayCallback, which reports through mHandler.
		if (payCallback == null)
		{
			this.payCallback = new OrderPayCallback();
		}
		else
		{
			this.payCallback = payCallback;
		}
		
		callSubPay(orderBean, this.payCallback,SDKMain.activity);
		
	}
	
	/**
	 * Shows the loading dialog and creates the channel named in the bean. If the factory returns
	 * null, it sends MSG_PAY_FAILED with MSG_PAY_FAIL_PLUS_INIT_ERROR in arg1 and closes the
	 * dialog. Otherwise the dialog stays open until a channel callback closes it.
	 */
	private void callSubPay(OrderBean orderBean, PayCallback callback,Activity activity)
	{
		
		showPrograssBar(activity, "Loading...");
		payChannel = mHubFactory.creatPayChannel(orderBean.getPayChannelName(), orderBean.getPayChannelEntry());
		
		if (payChannel != null)
		{
			this.payChannel.startPay(orderBean, callback,activity);
		}
		else
		
		{
			Message msg = MessageCreater.creatMessage(MessageConstants.MSG_PAY_FAILED, "", MessageConstants.MSG_PAY_FAIL_PLUS_INIT_ERROR,
					-1, "");
			mHandler.sendMessage(msg);
			prograssBarDismiss();
		}
	}
	
	/**
	 * Runs a result query task bound to the shared Activity. The given callback receives the
	 * outcome.
	 */
	@Override
	public void query(boolean isCharge, String orderID,String transID, String channelReturn,int payType,QueryPayResultCallback callback)
	{
		// 访问后台查询接口并开启异步TASK
		QueryPayResult queryResult = new QueryPayResult(activity);
		
		queryResult.queryPayResult(isCharge, orderID,transID,channelReturn,payType,callback);
	}
	
	/**
	 * Picks ChargeOrderQuery for recharges and OrderQuery for purchases, based on the isCharge
	 * argument rather than the field.
	 */
	public void query(boolean isCharge, String orderID,String transID, String channelReturn,int paytype){
		QueryPayResultCallback callback;
		if(isCharge){
			callback = new ChargeOrderQuery();
		}else{
			callback = new OrderQuery();
		}
		this.query(isCharge, orderID, transID, channelReturn,paytype,callback);
	}
	
	
	/**
	 * Network callback for an account switch. On a decoded reply with RetCode 0, it loads the
	 * account and, when present, the recharge types into the Cashier, hides LoadingHelper and
	 * sends MSG_ACCOUNT_CHANGE_SUCCESSED.
	 */
	class AccountChangeListener implements NetCallback
	{

		@Override
		public void onPreExecute()
		{
		}
		
		@Override
		public void onPostExeute(JSONObject jsonObject)
		{
				AccountChangeRsp rsp =  (AccountChangeRsp) AccountChangeRsp.decodeJson(AccountChangeRsp.class, jsonObject);
				// When the reply cannot be decoded, the failure message carries the network error
				// string and arg1 -1. Otherwise it carries the server's ErrMsg and RetCode.
				if(rsp!=null&&rsp.getmHeader().RetCode==0){
					
					Cashier.instance().notifyAccountChanged(rsp.getAccountInfo());
					if (rsp.RechrTypeList != null)
					{
						cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
					}
					
					LoadingHelper.dismiss();
					mHandler.sendEmptyMessage(MessageConstants.MSG_ACCOUNT_CHANGE_SUCCESSED);
				}else {
					if(rsp!=null){
						LoadingHelper.dismiss();
						Message msg = MessageCreater.creatMessage(MessageConstants.MSG_ACCOUNT_CHANGE_FAILED, rsp.getmHeader().ErrMsg,
								rsp.getmHeader().RetCode, -1, "");
						mHandler.sendMessage(msg);
					}else {
						Message msg = MessageCreater.creatMessage(MessageConstants.MSG_ACCOUNT_CHANGE_FAILED, ResourceUtil.getString2(AppContextHolder.getInstance().getContext(), "halo_network_unconnent"),
								-1, -1, "");
						mHandler.sendMessage(msg);
						
					}
				}
			
		}

		/**
		 * Uses ErrMsg from the error object and falls back to the network error string when ErrMsg
		 * is missing or empty. arg1 is always -1 on this path.
		 */
		@Override
		public void onError(JSONObject error)
		{
			String msg = "";
			try
			{
				msg = error.getString("ErrMsg");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(msg)){
				msg = ResourceUtil.getString2(AppContextHolder.getInstance().getContext(), "halo_network_unconnent");
			}
			Logger.info("切换账户失败"+error.toString());
			Message toastMessage = new Message();
			toastMessage.what = MessageConstants.MSG_ACCOUNT_CHANGE_FAILED;
			toastMessage.arg1 = -1;
			toastMessage.obj = msg;
			mHandler.sendMessage(toastMessage);
		}

		@Override
		public void dismissPD()
		{
			
		}
		
	
		
	}
	
	/**
	 * Handles the session reply started by begSession. On RetCode 0 it resets the Cashier, loads
	 * each non-null part of the reply, may write the settings, opens the pay hub and tracks the
	 * event. Any other outcome reports to the merchant's result callback and shows a toast.
	 */
	class BegSessionListener implements NetCallback
	{

		@Override
		public void onPreExecute()
		{
			
		}

		@Override
		public void onPostExeute(JSONObject jsonObject)
		{
			Logger.info("---this is BegSession finish---");
			prograssBarDismiss();
			
			BegSessionCardPayRsp rsp = (BegSessionCardPayRsp) BegSessionCardPayRsp.decodeJson(
					BegSessionCardPayRsp.class, jsonObject);
			if ((rsp != null) && (rsp.getmHeader().RetCode == 0))
			{
				// Cashier.init runs before any notify call, so the updates below apply to a
				// freshly initialised Cashier.
				cashier.init();
				
				if (rsp.clientCfg != null)
				{
					PayConfigHelper.getInstance().updateClientCfg(rsp.clientCfg);
				}
				
				
				if (rsp.exRateList != null)
				{
					cashier.notifyRateInfo(rsp.exRateList);
				}
				
				
				if (rsp.cardsList != null)
				{
					cashier.notifyCardsInfo(rsp.cardsList);
				}
				if (rsp.getOrderInfo() != null)
				{
					// Fee info is loaded before pay types, the same order used by the query
					// callbacks and refreshData.
					cashier.notifyFeeInfo(rsp.getOrderInfo());
					cashier.notifyPayTypeInfo(rsp.getOrderInfo());
				}

				if (rsp.userInfo != null)
				{
					AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.userInfo);
					AppContextHolder.getInstance().setToken(rsp.userInfo.token);
				}
				
				if (rsp.viewInfo != null)
				{
					ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.viewInfo);
				}
				if (rsp.adInfo != null)
				{
					ADCache.getInstance().notifyInitOrUpdate(rsp.adInfo);
				}
				
				if (rsp.RechrTypeList != null)
				{
					cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
				}
				if (rsp.AccountInfo != null)
				{
					cashier.notifyAccountChanged(rsp.AccountInfo);
				}
				
				
				// The currency rate is picked from the rate list loaded above, using the currency
				// stored by init, so this call must come after notifyRateInfo.
				cashier.notifyCurrencyRate(mCurrency);
				cashier.notifyActivityInfo(rsp);
				
				
				// Settings are persisted only when init received a non-empty located country name.
				// The cached-settings path of startPay passes "".
				if (!"".equals(mLocCountry))
				{
					PreferencesHelper helper = new PreferencesHelper();
					helper.setCountry(mCountry);
					helper.setCountryLocName(mLocCountry);
					helper.setLang(mLang);
					helper.setCurrency(mCurrency);
					helper.setLastModifed(mLastM);
				}
				// The pay hub type comes from the view info just cached, so this call must follow
				// notifyInitOrUpdate.
				onCallPayHub(ViewInfoCache.getInstance().getPayHubLeadFlag());
				Logger.info("BegSession成功" + jsonObject.toString());
				
				Map<String, String> event_params = new HashMap<String, String>();
				event_params.put("time", System.currentTimeMillis() + "");
				if (rsp.getOrderInfo() != null)
				{
					event_params.put("transid", rsp.getOrderInfo().TransID);
				}
				EventTracker.track("11002", event_params);
			}
			else
			{
				// The dialog was already closed at the top of this method. This call finds the
				// field null and does nothing.
				prograssBarDismiss();
				
				// If the reply cannot be decoded, retCode stays -1 and the message is the network
				// error string.
				String msg = "";
				int retCode = -1;
				if(rsp!=null){
					msg = rsp.getmHeader().ErrMsg;
					retCode = rsp.getmHeader().RetCode;
				}else {
					msg = ResourceUtil.getString2(AppContextHolder.getInstance().getContext(), "halo_network_unconnent");
				}
				
				// The result callback is cleared before firing, so it is delivered at most once per
				// session attempt and the merchant may start a new payment from it.
				IPayResultCallback resultCallback = MelsaVanFactory.mPayResultCallback;
				MelsaVanFactory.mPayResultCallback = null;
				// The merchant's callback gets retCode, an empty second argument and the message.
				resultCallback.onPayResult(retCode, "", msg);
				
				showToastCenter(activity, msg);
				Logger.info("BegSession失败" + jsonObject.toString());

				Map<String, String> event_params = new HashMap<String, String>();
				event_params.put("code", retCode + "");
				EventTracker.track("11003", event_params);
			}
		}

		/**
		 * Failures here are shown in a blocking dialog by onBegSessionError instead of a toast,
		 * and the merchant is told only when the user presses its button.
		 */
		@Override
		public void onError(JSONObject error)
		{
			prograssBarDismiss();
			String msg = "";
			int retCode = -1;
			// getString runs first, so if ErrMsg is missing, RetCode is never read and stays -1.
			try
			{
				msg = error.getString("ErrMsg");
				retCode = error.getInt("RetCode");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(msg)){
				msg = ResourceUtil.getString2(AppContextHolder.getInstance().getContext(), "halo_network_unconnent");
			}
			Logger.info("BegSession失败" + error.toString());
			Map<String, String> event_params = new HashMap<String, String>();
			event_params.put("code", retCode + "");
			EventTracker.track("11003", event_params);
			onBegSessionError(retCode, msg);
		}

		@Override
		public void dismissPD()
		{
			prograssBarDismiss();
		}
		
	}
	
	/**
	 * Shows a non-cancelable error dialog. Its only button closes the dialog and, if a merchant
	 * result callback is still registered, clears it and then calls it with retCode and msg, so
	 * the callback fires once.
	 */
	private void onBegSessionError( final int retCode, final String msg)
	{
		CommonDialog.Builder builder = new CommonDialog.Builder(activity);
		builder.setMessage(msg)
				.setTitle(
					ResourceUtil.getString2( activity, "halo_common_dialog_title"))
				.setCancelable(false)
				.setPositiveButton(ResourceUtil.getString2(activity, "melsavan_ui_dialog_positive"),
					new DialogInterface.OnClickListener()
				{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							dialog.cancel();
							if (MelsaVanFactory.mPayResultCallback != null)
							{
								IPayResultCallback resultCallback = MelsaVanFactory.mPayResultCallback;
								MelsaVanFactory.mPayResultCallback = null;
								resultCallback.onPayResult(retCode, "", msg);
							}
						}
				});
				
		builder.show();
		Map<String, String> event_params = new HashMap<String, String>();
		event_params.put("msg", retCode + "");
	}
	
	/**
	 * Default identity callback. State 0 loads whichever of the three account-detail reply types
	 * arrived into the Cashier and view cache. State 1 sends MSG_REGIST_FAILED with the header's
	 * ErrMsg and RetCode. State 2 sends MSG_REGIST_CANCEL. Any other state sends nothing.
	 */
	class UserRegistListener implements IAuthCallback
	{

		@Override
		public void onCallBack(int state, Response response) {
			Logger.info("---this is user Regist---");			
			// In state 1, response must be non-null, because its header is read without a check.
			switch(state){
			case 0:
				if(response instanceof AccountDetailResponse){
					AccountDetailResponse accountResponse = (AccountDetailResponse)response;
					if(AccountDetailResponse.account!=null)
					cashier.notifyAccountChanged(accountResponse.getAccountInfo());
					if(accountResponse.order!=null){
						cashier.notifyPayTypeInfo(accountResponse.getOrder());
					}
					if(accountResponse.view!=null)
					ViewInfoCache.getInstance().notifyInitOrUpdate(accountResponse.view);
					
					if(accountResponse.rechargeTypes!=null){
						cashier.notifyChargeTypeInfo(accountResponse.rechargeTypes, accountResponse.groups);
					}
					
				}else if(response instanceof AccountDetailAltResponse){
					AccountDetailAltResponse accountResponse = (AccountDetailAltResponse)response;
					if(AccountDetailAltResponse.account!=null)
					cashier.notifyAccountChanged(accountResponse.getAccountInfo());
					if(accountResponse.rechargeTypes!=null){
						cashier.notifyChargeTypeInfo(accountResponse.rechargeTypes, accountResponse.groups);
					}
					if(accountResponse.order!=null){
						cashier.notifyPayTypeInfo(accountResponse.getOrder());
					}
					if(accountResponse.view!=null)
					ViewInfoCache.getInstance().notifyInitOrUpdate(accountResponse.view);
					
				
				}else if(response instanceof AccountDetailCopyResponse){
	    			AccountDetailCopyResponse accountResponse = (AccountDetailCopyResponse)response;
	    			if(AccountDetailCopyResponse.account!=null)
	    			cashier.notifyAccountChanged(accountResponse.getAccountInfo());
	    			if(accountResponse.rechargeTypes!=null){
	    				cashier.notifyChargeTypeInfo(accountResponse.rechargeTypes, accountResponse.groups);
	    			}
	    			if(accountResponse.order!=null){
	    				cashier.notifyPayTypeInfo(accountResponse.getOrder());
	    			}
	    			if(accountResponse.view!=null)
	    			ViewInfoCache.getInstance().notifyInitOrUpdate(accountResponse.view);
	    		}
				// Sent for state 0 even when the response is none of the three types.
				mHandler.sendEmptyMessage(MessageConstants.MSG_REGIST_SUCCESSD);
				break;
			case 1:
				Message msg = MessageCreater.creatMessage(MessageConstants.MSG_REGIST_FAILED, response.getmHeader().ErrMsg, response.getmHeader().RetCode, -1,"");
				mHandler.sendMessage(msg);
				break;
			case 2:
				mHandler.sendEmptyMessage(MessageConstants.MSG_REGIST_CANCEL);
			}
		}

		@Override
		public void onDismiss() {
		
			
		}
		
	}
	
	/**
	 * Default PayCallback. The terminal callbacks close the loading dialog and record the order
	 * id. For success and for real failures they also start a result query, choosing
	 * ChargeOrderQuery or OrderQuery by isCharge.
	 */
	class OrderPayCallback implements PayCallback
	{

		@Override
		public void onPaying(String OrderID, View_Schema view) {
			
		}

		@Override
		public void onPayCancel(int cancelCode)
		{
			Logger.info("---this is pay cancel---");
			prograssBarDismiss();
			// A cancel code of -1010 leaves the IgnoreLast field unchanged. Any other code on a
			// purchase sets it to 1.
			if (cancelCode != PayRetCode.PAY_CANCEL_QUERY)
			{
				if (!isCharge)
				{
					SDKMain.this.IgnoreLast = 1;
				}
			}
			
			// Cancel code -105 closes the dialog without sending MSG_PAY_CANCEL.
			if(cancelCode!=-105){
				mHandler.sendEmptyMessage(MessageConstants.MSG_PAY_CANCEL);
			}
			Logger.info("支付取消");
		}
		
		/**
		 * Lets the channel set the retry flag directly and notifies the handler with what 13000.
		 */
		@Override
		public void update(int ignoreLast)
		{
			SDKMain.this.IgnoreLast = ignoreLast;
			mHandler.sendEmptyMessage(13000);
		}
		
		@Override
		public void updateOrderID(String orderID) {
			SDKMain.this.setCurOrderID(orderID);
		}
		
		
		@Override
		public void OnorderSuccess() {
			prograssBarDismiss();
		}
		
	
		/**
		 * The handler gets MSG_PAY_SUCCESSED before the query runs, and the query's own result
		 * message comes later. The pay type for the query is read from the Cashier's current
		 * selection.
		 */
		@Override
		public void onPaySuccess(String OrderID,String TransID,String channelReturn, View_Schema view)
		{
			Logger.info("---this is pay succ---");
			setCurOrderID(OrderID);
			prograssBarDismiss();
			mHandler.sendEmptyMessage(MessageConstants.MSG_PAY_SUCCESSED);
			if (isCharge)
			{
				query(isCharge, OrderID, TransID,channelReturn,getmCurrPayType().PayType,new ChargeOrderQuery());
			}
			else
			{
				query(isCharge, OrderID, TransID,channelReturn,getmCurrPayType().PayType,new OrderQuery());
			}
			Logger.info("支付完成：成功 订单号:" + OrderID);
		}

		/**
		 * MSG_PAY_FAILED is always sent, but the two cancel codes skip the result query and the
		 * log line.
		 */
		@Override
		public void onPayFail(String OrderID,String TransID,String channelReturn, int errorCode, String errorMsg, View_Schema view)
		{
			Logger.info("---this is pay fail---");
			setCurOrderID(OrderID);
			prograssBarDismiss();
			mHandler.sendEmptyMessage(MessageConstants.MSG_PAY_FAILED);
			// Example: errorCode PAY_CANCEL sends only MSG_PAY_FAILED. Any other code also queries
			// the order by OrderID and TransID.
			if (errorCode != PayRetCode.PAY_CANCEL_QUERY && errorCode != PayRetCode.PAY_CANCEL)
			{
				if (isCharge)
				{
					query(isCharge, OrderID, TransID,channelReturn,getmCurrPayType().PayType,new ChargeOrderQuery());
				}
				else
				{
					query(isCharge, OrderID, TransID,channelReturn,getmCurrPayType().PayType,new OrderQuery());
				}
				Logger.info("支付完成：失败  订单号：" + OrderID + " errCode " + errorCode +" errMsg "+errorMsg);
			}
		}
		
		/**
		 * Called when an earlier order is found. It stores that order for on512Call. For
		 * purchases, ORDER_SUCCESS queries it, and ORDER_DEALING sends MSG_PAY_PREVORDER_UNKNOW
		 * with the pay type in arg1. Recharges and other codes are only logged.
		 */
		@Override
		public void onQueryPrev(String OrderID,String TransID,String channelReturn, Paytype_Schema CurrPaytypeSchema, int retCode, String message)
		{
			Logger.info("---this is pay queryPrev---");
			prograssBarDismiss();
			prevOrderID = OrderID;
			prevOrderPayChannel = CurrPaytypeSchema;
			
			preTransID = TransID;
			preChannelReturn = channelReturn;
			setCurOrderID(OrderID);
			
			switch (retCode)
			{
				case OrderRetCode.ORDER_SUCCESS:
					if (!isCharge)
					{
						query(isCharge, OrderID, TransID, channelReturn,getmCurrPayType().PayType, new OrderQuery());
					}
					break;
				case OrderRetCode.ORDER_DEALING:
					if (!isCharge)
					{
						Message msg = MessageCreater.creatMessage(MessageConstants.MSG_PAY_PREVORDER_UNKNOW, message, CurrPaytypeSchema.PayType,
								-1, "");
						mHandler.sendMessage(msg);
					}
					break;
				default:
					break;
			}
			
			Logger.info("下单失败：errCode " + retCode);
		}
		
		/**
		 * Handles an order that was not placed. When objects is present, slot 0 must hold the
		 * channel's JSON text and slot 1 a View_Schema. The view supplies the lead flag that is
		 * sent as arg2.
		 */
		@Override
		public void onOrderFail(String OrderID,String TransID,String channelReturn, int errorCode, String errorMsg, Object... objects)
		{
			Logger.info("---this is orderFail---");
			int leadFlag = 0;
			prograssBarDismiss();
			if (objects != null)
			{
				View_Schema view = (View_Schema) objects[1];
				if (view != null)
				{
					leadFlag = view.getLeadRegFlag();
				}
				// For the two card codes, bindid is parsed from the JSON; it stays "" if missing
				// or unparsable. It is then passed to the Cashier as the card entry to update.
				if ((errorCode == PayRetCode.OVERDUE_BINDED_CARD_320)
						|| (errorCode == PayRetCode.CANT_DEDUCT_FROM_CARD_321))
				{
					String bindId = "";

					try
					{
						JSONObject json = new JSONObject((String) objects[0]);
						/**
						 * parse bindid
						 */
						if (json.has("bindid"))
						{
							bindId = (String) json.get("bindid");
						}
					}
					catch (JSONException e)
					{
						Logger.error("320 errorcode, parse bindid's json error. json = " + (String) objects[0]);
					}
					Cashier.instance().notifyAccountChangedCardBind(new String[] { bindId });
					if (!isCharge)
					{
						IgnoreLast = 1;
					}
					Logger.info("下单失败：订单号 " + OrderID + " errCode " + errorCode +" errMsg "+errorMsg);
				}
			}

			// An insufficient card balance is not reported as an order failure. A result query
			// runs instead, and its callback refreshes data and reports.
			if (errorCode == PayRetCode.UNENOUGH_BALANCE_IN_CARD_317)
			{
				if (isCharge)
				{
					query(isCharge, OrderID,TransID, channelReturn, getmCurrPayType().PayType, new ChargeOrderQuery());
				}
				else
				{
					query(isCharge, OrderID, TransID, channelReturn,getmCurrPayType().PayType, new OrderQuery());
				}
			}
			else
			{
				Message msg = MessageCreater.creatMessage(MessageConstants.MSG_ORDER_FAILED, errorMsg, errorCode, leadFlag, "");
				mHandler.sendMessage(msg);
				// For purchases, the query-cancel code resets the flag to 0, a network exception
				// leaves it as it is, and any other code sets it to 1. Example:
				// OVERDUE_BINDED_CARD_320 sets it to 1 twice, once above and once here.
				if (!isCharge)
				{
					if (errorCode == PayRetCode.PAY_CANCEL_QUERY)
					{
						SDKMain.this.IgnoreLast = 0;
					}
					else if (errorCode != OrderRetCode.RETCODE_NETWORK_EXCEPTION)
					{
						SDKMain.this.IgnoreLast = 1;
					}
				}
			}
			
		
		}

	}
	
	/**
	 * Purchase query handler. Success refreshes the Cashier and view cache and sends
	 * MSG_QUERY_SUCCESED. Failures pick their message and retry flag by return code.
	 */
	class OrderQuery implements QueryPayResultCallback
	{
		
		@Override
		public void onQueryPayResultSuccess(QueryRsp rsp)
		{
			Logger.info("---this is pay query succ---");
			cashier.notifyAccountChanged(rsp.getAccountInfo());
			prograssBarDismiss();
			ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.getViewSchema());
			
			if (rsp.getOrderInfo() != null)
			{
				cashier.notifyFeeInfo(rsp.getOrderInfo());
				cashier.notifyPayTypeInfo(rsp.getOrderInfo());
			}
			if (rsp.RechrTypeList != null)
			{
				cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
			}
			
			
			// Kept for getAppRespSign, while the success message carries the registration info and
			// lead flag instead.
			mAppRespSign = rsp.getAppRespSign();
			String url = "";
			Notify_Schema[] notifyUrl = rsp.getNotifyUrl();
			if ((notifyUrl != null) && (notifyUrl.length > 0))
			{
				// url is the first notify entry's notifyUrl. It stays "" when the list is null or
				// empty, and in that case no url bundle is attached.
				url = notifyUrl[0].notifyUrl;
			}

			Map<String, String> event_params = new HashMap<String, String>();
			event_params.put("paytype", Cashier.instance().getmCurrPaytypeSchema().PayType + "");
			event_params.put("orderid", Cashier.instance().getTransID());
			event_params.put("time", System.currentTimeMillis()+"");
			EventTracker.track("12011", event_params);

			// obj is the registration info, arg1 is 0, arg2 is the registration lead flag, and the
			// url bundle is present only when a notify url was found.
			Message msg = MessageCreater.creatMessage(MessageConstants.MSG_QUERY_SUCCESED, ViewInfoCache
					.getInstance().getRegInfo(), 0,ViewInfoCache
					.getInstance().getRegLeadFlag(), url);
			mHandler.sendMessage(msg);
			
			Logger.info("支付成功 RetCode " + rsp.getmHeader().RetCode + " errMsg " + rsp.getmHeader().ErrMsg);
			
		}
		
		@Override
		public void onQueryPayResultFail(int retCode, String message, Object... objects)
		{
			Logger.info("onQueryPayResultFail(retCode:[" + retCode + "],errMsg:[" + message + "])");
			prograssBarDismiss();
			// Code_NoPay sets the purchase retry flag and shows a toast, but sends no handler
			// message.
			if (retCode == QueryRetCode.Code_NoPay)
			{
				if (!isCharge())
				{
					IgnoreLast = 1;
				}
				showToastCenter(activity, message);
			}
			else if (retCode == PayRetCode.UNENOUGH_BALANCE_IN_CARD_317)
			{
				// The optional first extra is a QueryRsp. Its account, order and view data are
				// applied before MSG_QUERY_FAILED is sent.
				if ((objects != null) && (objects.length > 0) && (objects[0] != null))
				{
					refreshData((QueryRsp) objects[0]);
				}
				IgnoreLast = 1;
				Message msg = MessageCreater.creatMessage(MessageConstants.MSG_QUERY_FAILED, message, retCode, -1, "");
				mHandler.sendMessage(msg);
				showToastCenter(activity, message);
			}
			else if ((retCode == PayRetCode.OVERDUE_BINDED_CARD_320) || (retCode == PayRetCode.CANT_DEDUCT_FROM_CARD_321))
			{
				// The extras are cast to String[] as the bind ids, so the caller must pass a real
				// String array here.
				cashier.notifyAccountChangedCardBind((String[]) objects);
				IgnoreLast = 1;
				
				// The pay screen's handler shows the message for these codes.
				Message msg = MessageCreater.creatMessage(MessageConstants.MSG_QUERY_FAILED, message, retCode, -1, "");
				mHandler.sendMessage(msg);
			}
			else
			{
				Map<String, String> event_params = new HashMap<String, String>();
				event_params.put("paytype", Cashier.instance().getmCurrPaytypeSchema().PayType + "");
				event_params.put("orderid", Cashier.instance().getTransID());
				event_params.put("time", System.currentTimeMillis()+"");
				event_params.put("code", retCode + "");
				EventTracker.track("12010", event_params);
				Message msg = MessageCreater.creatMessage(MessageConstants.MSG_QUERY_FAILED, message, retCode, -1, "");
				mHandler.sendMessage(msg);
				// Example: the query-cancel code or a network exception sets the flag to 0, and
				// any other code reaching this branch sets it to 1.
				if (retCode == PayRetCode.PAY_CANCEL_QUERY)
				{
					SDKMain.this.IgnoreLast = 0;
				}
				else if (retCode == QueryRetCode.RETCODE_NETWORK_EXCEPTION)
				{
					SDKMain.this.IgnoreLast = 0;
				}
				else
				{
					IgnoreLast = 1;
				}
				
				Logger.info("支付失败 RetCode " + retCode + " errMsg " + message);
			}
		}
		
	}
	
	
	/**
	 * Recharge query handler. Unlike OrderQuery, success opens the first notify url in WebActivity
	 * itself, then sends MSG_CHARGE_SUCCESSED with the app response sign as obj and the header
	 * RetCode as arg1.
	 */
	class ChargeOrderQuery implements QueryPayResultCallback
	{
		
		@Override
		public void onQueryPayResultSuccess(QueryRsp rsp)
		{
			Logger.info("---this is charge query succ---");
			
			cashier.notifyAccountChanged(rsp.getAccountInfo());
			
			ViewInfoCache.getInstance().notifyInitOrUpdate(rsp.getViewSchema());
			
			if (rsp.getOrderInfo() != null)
			{
				cashier.notifyFeeInfo(rsp.getOrderInfo());
				cashier.notifyPayTypeInfo(rsp.getOrderInfo());
			}
			if (rsp.RechrTypeList != null)
			{
				cashier.notifyChargeTypeInfo(rsp.RechrTypeList, rsp.RechrGroupList);
			}
			String url = "";
			Notify_Schema[] notifyUrl = rsp.getNotifyUrl();
			if (notifyUrl != null && notifyUrl.length > 0) {
				url = notifyUrl[0].notifyUrl;
			}
			// The web page opens only for a non-empty url, and no url bundle is attached to the
			// message.
			if (!TextUtils.isEmpty(url)){
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("PARAM_REQUIRED_STRING_URL", url);
				activity.startActivity(intent);
			}
			// The dialog closes after the web screen starts, before the success message is sent.
			prograssBarDismiss();
			
			Message msg = MessageCreater.creatMessage(MessageConstants.MSG_CHARGE_SUCCESSED, rsp.getAppRespSign(),
					rsp.getmHeader().RetCode, ViewInfoCache.getInstance().getRegLeadFlag(), "");
			mHandler.sendMessage(msg);
			Logger.info("充值成功 RetCode " + rsp.getmHeader().RetCode + " errMsg " + rsp.getmHeader().ErrMsg);
		}
		
		@Override
		public void onQueryPayResultFail(int retCode, String message, Object... objects)
		{
			Logger.info("onQueryPayResultFail(retCode:[" + retCode + "],errMsg:[" + message + "])");
			
			prograssBarDismiss();
			// IgnoreLast changes only when the shared isCharge field is false. The toast is shown
			// either way.
			if (retCode == QueryRetCode.Code_NoPay)
			{
				if (!isCharge())
				{
					IgnoreLast = 1;
				}
				showToastCenter(activity, message);
			}
			else if (retCode == PayRetCode.UNENOUGH_BALANCE_IN_CARD_317)
			{
				// objects[0] must be an Account_Schema. The handler gets MSG_REFRESH instead of a
				// failure message.
				cashier.notifyAccountChanged((Account_Schema) objects[0]);
				mHandler.sendEmptyMessage(MessageConstants.MSG_REFRESH);
			}
			else if ((retCode == PayRetCode.OVERDUE_BINDED_CARD_320) || (retCode == PayRetCode.CANT_DEDUCT_FROM_CARD_321))
			{
				cashier.notifyAccountChangedCardBind((String[]) objects);
				mHandler.sendEmptyMessage(MessageConstants.MSG_REFRESH);
			}
			else
			{
				// The query-cancel code is only logged. Every other code is tracked and sent as
				// MSG_CHARGE_FAILED.
				if (retCode != PayRetCode.PAY_CANCEL_QUERY)
				{
					
					Map<String, String> event_params = new HashMap<String, String>();
					event_params.put("paytype", Cashier.instance().getmCurrPaytypeSchema().PayType + "");
					event_params.put("orderid", Cashier.instance().getTransID());
					event_params.put("time", System.currentTimeMillis()+"");
					event_params.put("code", retCode + "");
					EventTracker.track("13011", event_params);
					Message msg = MessageCreater.creatMessage(MessageConstants.MSG_CHARGE_FAILED, message, retCode, -1, "");
					mHandler.sendMessage(msg);
				}
				
				Logger.info("充值失败 RetCode " + retCode + " errMsg " + message);
			}
		}
		
	}
	
	
	/**
	 * Set by the startPay and startCharge overloads, and read by every callback to choose between
	 * the purchase and recharge paths.
	 */
	public boolean isCharge()
	{
		return isCharge;
	}
	
	public void setCharge(boolean isCharge)
	{
		this.isCharge = isCharge;
	}
	
	/**
	 * This and the getters below read the current Cashier state. They reflect the latest session
	 * or query reply and need init to have run first.
	 */
	public List getPaytypeGroupList()
	{
		return cashier.getmPaytypeGroupList();
	}
	
	public List getRechargeGroupList()
	{
		return cashier.getmRechargeGroupList();
	}
	
	public List getmFilterPayType()
	{
		return cashier.getmFilterPaytypeSchema();
	}
	
	public boolean isSupportWallet()
	{
		return cashier.isSupportWallet();
	}

	public List getmPayType()
	{
		return cashier.getmPaytypeSchema();
	}
	
	public Paytype_Schema getmCurrPayType()
	{
		return cashier.getmCurrPaytypeSchema();
	}
	
	public Feeinfo_Schema getmCurrFeeInfo(){
		return cashier.getmCurrFeeinfoSchema();
	}
	
	public Feeinfo_Schema getCurFeeInfo()
	{
		return cashier.getmCurrFeeinfoSchema();
	}
	
	public Feeinfo_Schema getCurVcFeeinfo() {
		return cashier.getmCurrVcFeeinfoSchema();
	}
	
	public int getNoPwdLimit()
	{
		return cashier.getNoPwdLimit();
	}
	
	public List getFeeType()
	{
		return cashier.getmFeeinfoSchema();
	}
	
	public String getApp_Id()
	{
		return appid;
	}
	
	public String getTransID()
	{
		return cashier.getTransID();
	}

	public String getAppName(){
		return cashier.getAppName();
	}
	
	public String getWaresName(){
		return cashier.getWaresName();
	}
	
	public String getUserName(){
		return cashier.getLoginName();
	}
	
	public long getBalance(){
		return cashier.getBalance();
	}

	
	public List getCurCardInfo()
	{
		return cashier.getmCards_Schema();
	}
	
	public List getChargeType()
	{
		return cashier.getmChargetypeSchema();
	}
	
	public Paytype_Schema getVirtualSchema()
	{
		return cashier.getVitaulSchema();
	}
	
	public String getUserStatus()
	{
		return cashier.getUserType();
	}
	
	/**
	 * Returns the first fee entry, or null when the list is null or empty.
	 */
	public Feeinfo_Schema getFeeInfo()
	{
		List feeInfos = cashier.getmFeeinfoSchema();
		if ((feeInfos != null) && (feeInfos.size() != 0))
			return (Feeinfo_Schema) feeInfos.get(0);
		else
			return null;
		
	}
	
	/**
	 * Converts the Cashier's final price to text by string concatenation. For example, a value of
	 * 100 gives "100", which bulidPayInfo stores as the original price.
	 */
	public String getFinalPay(){
		return cashier.getFinalPay()+"";
	}
	
	public String getChargeValue(){
		return chargeValue;
	}
	
	public void setChargeValue(String value){
		this.chargeValue = value;
	}

	public String getAppRespSign(){
		return mAppRespSign;
	}
	
	public String getFinalPay(Paytype_Schema mCurrPaytypeSchema)
	{
		return cashier.getFinalPay(mCurrPaytypeSchema);
	}
	
	/**
	 * The recharge price comes from the Cashier for the requested value, not from chargeValue.
	 */
	public int getFinalChargePay(int chargeValue)
	{
		return cashier.getFinalChargePrice(chargeValue);
	}
	
	public String getPrevOrderID()
	{
		return prevOrderID;
	}
	
	public void setPrevOrdeID(String prevOrderID)
	{
		this.prevOrderID = prevOrderID;
	}
	
	public Paytype_Schema getPrevPayChannel()
	{
		return prevOrderPayChannel;
	}
	
	public void setPrevPayChannel(Paytype_Schema payChannel)
	{
		this.prevOrderPayChannel = payChannel;
	}
	
	public String getCurOrderID()
	{
		return curOrderID;
	}
	
	public void setCurOrderID(String curOrderID)
	{
		this.curOrderID = curOrderID;
	}
	
	/**
	 * Applies only the non-null parts of a query reply, in the same order as the session handler:
	 * the account first, then fees and pay types, then the view.
	 */
	private void refreshData(QueryRsp rsp)
	{
		Account_Schema account = rsp.getAccountInfo();
		Order_Schema orderSchema = rsp.getOrderInfo();
		View_Schema viewSchama = rsp.getViewSchema();
		
		
		if (account != null)
		{
			cashier.notifyAccountChanged(account);
		}
		
		if (orderSchema != null)
		{
			cashier.notifyFeeInfo(orderSchema);
			cashier.notifyPayTypeInfo(orderSchema);
		}
		
		
		if (viewSchama != null)
		{
			ViewInfoCache.getInstance().notifyInitOrUpdate(viewSchama);
		}
	}
	public Currency_Rate_Schema getCurrencyRate(){
		return cashier.amount_currency_rate;
	}
	
	public Currency_Rate_Schema getVCRate() {
		return cashier.vc_currency_rate;
	}
	
	/**
	 * Builds a survey request from the current account's user id ("" when there is no account),
	 * device details, the app id, the country, the SDK version, the Cashier's trans id and the
	 * given fields. It posts the body, and MyAsyncCallBack reports the outcome.
	 */
	public void submitSurveyOptions(int submitType, String id,String des,String transId,ISurveySubmitCallback callback){
		
		Logger.debug("提交问卷的类型--submitType="+submitType);
		AccountBean bean = AccountCacheHelper.getInstance().getCurAccount();
		String userid = "";
		if(bean!=null){
			userid = bean.getUserID();
		}
		String model = SystemUtils.getDeviceModel();
		String OSVersion = SystemUtils.getOsVersion();
		String mac = SystemUtils.getMacAddress(activity);
		String imsi = SystemUtils.getImsi(activity);
		String imei = SystemUtils.getDeviceId(activity);
		SubmitSurveyReq req = new SubmitSurveyReq(userid, this.appid, submitType, mCountry,ABSHeader.Version_SDK, mac, model, imsi, "Android", OSVersion, imei, getTransID(), id, des, "", transId);
		Logger.debug("提交SubmitSurveyReq:"+req.bodyToString());
		HttpClient.getInstance().post(UrlConstants.MODULE_SUBMIT_SURVEY,req.bodyToString(),new MyAsyncCallBack(callback));
	}
	
	/**
	 * Maps the raw reply to the survey callback. Code 0 calls onSuccess. Any other code, a JSON
	 * error or a blank reply calls onFaild.
	 */
	class MyAsyncCallBack implements HttpClient.HttpCallback {
		private ISurveySubmitCallback mCallback;

		public MyAsyncCallBack(ISurveySubmitCallback callback) {
			this.mCallback = callback;
		}

		public void postResult(String result) {
			Logger.debug("提交 结果:"+result);
			// The reply is trimmed before both the emptiness test and parsing, so a reply of only
			// whitespace counts as a failure.
			if (!TextUtils.isEmpty(result.trim())) {
				try {
					SubmitSurveyRsp rsp = new SubmitSurveyRsp();
					rsp.parseJson(new JSONObject(result.trim()));
					if (rsp.code==0) {
						// 问卷提交成功
						mCallback.onSuccess();
						Logger.debug("提交问卷调查成功");

					} else  {
						// 失败原因
						String reason = rsp.msg;
						mCallback.onFaild();
						Logger.debug(reason);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mCallback.onFaild();
				}

			}else{
				Logger.debug("提交问卷调查失败");
				mCallback.onFaild();
			}
			

		}
	}
	
	/**
	 * Creates a new dialog on every call and replaces the field, so prograssBarDismiss can reach
	 * only the most recently shown dialog.
	 */
	public void showPrograssBar(Activity activity, String msg)
	{
		
		Logger.info("---this is show prograss---");
		this.progressDialog = new IPayLoadingDialog(activity);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	/**
	 * The field is cleared after dismissing, so repeated calls do nothing. A dialog that is not
	 * showing keeps its reference.
	 */
	public void prograssBarDismiss()
	{
		Logger.info("---this is dismiss prograss---");
		if ((progressDialog != null) && (progressDialog.isShowing()))
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 512错误对应的message
	 * @param message
	 */
	public void on512Call(final Activity activity,String message){
		// Offers two choices. Pay again works for purchases only: it sets IgnoreLast to 1 and
		// restarts with the stored orderBean. Continue querying queries the earlier order recorded
		// by onQueryPrev. For recharges, the first button only closes the dialog.
		CommonDialog.Builder builder = new CommonDialog.Builder(activity);
		builder.setTitle(
				ResourceUtil.getString2( activity, "halo_common_dialog_title")).setCancelable(false)
				.setMessage(message)
				.setPositiveButton(ResourceUtil.getString2(activity, "melsavan_ui_dialog_msg_to_pay_again"),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(!isCharge()){
									IgnoreLast = 1;
									orderBean.setIgnoreLast(IgnoreLast);
									startPay(orderBean, activity);
								}
								dialog.dismiss();
								dialog.cancel();
							}
						})
						.setNegativeButton(ResourceUtil.getString2(activity, "melsavan_ui_dialog_msg_to_continue_query"),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										query(isCharge, prevOrderID, preTransID, preChannelReturn, prevOrderPayChannel.PayType, new OrderQuery());
										dialog.dismiss();
										dialog.cancel();
									}
								}).show();
	}
	/**
	 * Shows a short toast centred on the screen.
	 */
	private void showToastCenter(Context context,String msg) {
		Toast toastcenter = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toastcenter.setGravity(Gravity.CENTER, 0, 0);
		toastcenter.show();
	}
	/**
	 * Packs handler messages: what, the text in obj, the error code in arg1 and a flag in arg2,
	 * plus a "url" bundle only when url is non-empty. Example: MSG_QUERY_FAILED with
	 * UNENOUGH_BALANCE_IN_CARD_317, -1 and "" gets no data bundle.
	 */
	private static class MessageCreater{
		public static Message creatMessage(int what,String objString,int errorCode,int appRespFlag,String url){
			Message msg = new Message();
			msg.what = what;
			msg.obj = objString;
			msg.arg1 = errorCode;
			msg.arg2 = appRespFlag;
			if(!TextUtils.isEmpty(url)){
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.setData(bundle);
			}
			return msg;
		}
	}
	
}
