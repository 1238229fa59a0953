/*
 * Protocol header. writeTo adds the platform, device, terminal, account, locale, version and app
 * id fields to an outgoing envelope. readFrom copies the same-named fields, plus RetCode and
 * ErrMsg, back from a reply. The upper-case static strings are the JSON key names. PlatID,
 * DeviceType and Version are static, so a value read from any reply changes them for every later
 * request.
 */
package com.melsavan.interfaces.network.framwork;

import android.text.TextUtils;

import com.melsavan.AppContextHolder;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.utils.LoadingHelper;
import com.melsavan.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ABSHeader extends ABSIO {

    public static final int RETCODE_NETWORK_EXCEPTION = -1;
    public static final int SUCCESS = 0;
    public static int PlatID = 11000;
    public static int DeviceType = 100;
    public static String Version = "3.1.5";
    public static String Version_SDK = "3.1.5_global";
    public static String Plat_ID = "PlatID";
    public static String Cmd_ID = "CmdID";
    public static String Device_Type = "DeviceType";
    public static String Os_Type = "OsType";
    public static String Terminal_ID = "TerminalID";
    public static String AC_ID = "ACID";
    public static String VERSION = "Version";
    public static String VERSION_SDK = "Version_SDK";
    public static String Token_ID = "TokenID";
    public static String Ret_Code = "RetCode";
    public static String Err_Msg = "ErrMsg";
    public static String Country = "Country";
    public static String Lang = "Lang";
    public static String Currency = "Currency";
    public static String APP_ID = "AppID";
    public static String SDKType_key = "SDKType";

    public int OsType = 1;
    public String TerminalID = null;
    public String ACID = "999";
    public String TokenID = "";
    /**
     * Starting at RETCODE_NETWORK_EXCEPTION means a reply without "RetCode" reads as a network
     * error.
     */
    public int RetCode = RETCODE_NETWORK_EXCEPTION;
    public String ErrMsg = "";
    public String mCountry = "";
    public String mLang = "";
    public String mCurrency = "";
    public String SDKType_values = "11001";
    private PreferencesHelper mHelper;

    @Override
    public JSONObject writeTo(final JSONObject obj) throws JSONException {
        if (null == obj) {
            return null;
        }
        obj.put(Plat_ID, PlatID);
        obj.put(Device_Type, DeviceType);
        obj.put(Os_Type, OsType);

        // The terminal id and ACID come from LoadingHelper and SystemUtils, not from the
        // TerminalID and ACID fields, which only readFrom fills.
        obj.put(Terminal_ID, LoadingHelper.getTerminalId());
        obj.put(AC_ID, SystemUtils.getAcid());
        // TokenID is sent only after setToken has given it a non-empty value.
        if (!TextUtils.isEmpty(TokenID)) {
            obj.put(Token_ID, TokenID);
        }
        // Locale comes from preferences, defaulting to CN, zh and CNY, only when all three fields
        // are empty. If any one is set, all three are sent as they stand: mCountry "US" with the
        // other two empty sends "US", "", "".
        if ("".equals(mCountry) && "".equals(mCurrency) && "".equals(mLang)) {
            if (null == mHelper) {
                // Created on first use and kept for later writes.
                mHelper = new PreferencesHelper();
            }
            obj.put(Country,
                    TextUtils.isEmpty(mHelper.getCountry()) ? "CN" : mHelper.getCountry());
            obj.put(Lang, TextUtils.isEmpty(mHelper.getLang()) ? "zh" : mHelper.getLang());
            obj.put(Currency, TextUtils.isEmpty(mHelper.getCurrency()) ? "CNY" :
                    mHelper.getCurrency());
        } else {

            obj.put(Country, mCountry);
            obj.put(Lang, mLang);
            obj.put(Currency, mCurrency);
        }
        obj.put(VERSION, Version);
        obj.put(VERSION_SDK, Version_SDK);

        obj.put(SDKType_key, SDKType_values);
        obj.put(APP_ID, AppContextHolder.getInstance().appId);

        return obj;
    }

    @Override
    public void readFrom(final JSONObject obj) throws JSONException {
        if (null == obj) {
            return;
        }

        if (obj.has(Plat_ID)) {
            // Each value is cast directly, so a field sent with another JSON type throws
            // ClassCastException. Response.readFrom catches it, and the fields after it stay
            // unread.
            PlatID = (Integer) obj.get(Plat_ID);
        }

        if (obj.has(Device_Type)) {
            DeviceType = (Integer) obj.get(Device_Type);
        }
        if (obj.has(Os_Type)) {
            OsType = (Integer) obj.get(Os_Type);
        }
        if (obj.has(Terminal_ID)) {
            TerminalID = (String) obj.get(Terminal_ID);
        }
        if (obj.has(AC_ID)) {
            ACID = (String) obj.get(AC_ID);
        }
        if (obj.has(VERSION)) {
            Version = (String) obj.get(VERSION);
        }

        if (obj.has(Ret_Code)) {
            RetCode = (Integer) obj.get(Ret_Code);
        }
        if (obj.has(Err_Msg)) {
            ErrMsg = (String) obj.get(Err_Msg);
        }
    }

}
