/*
 * Holds one logged-in account's details and converts them to and from JSON for caching. parseJson
 * copies only the keys that are present and non-null, leaving other fields at their current
 * values. toJson writes only non-empty strings and non-zero expiry times. The setters for login
 * name, token and user ID ignore empty input, so a blank value cannot overwrite a stored one.
 */
package com.melsavan.interfaces.authentactor;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBean {

    private final static String TAG = AccountBean.class.getSimpleName( );
    /**
     * Default login type 100; this field is neither read from nor written to JSON.
     */
    private int loginType = 100;
    private String loginName = "";
    private String voucher = "";
    private String loginToken = "";
    private String userID = "";
    private String loginTime = "";
    private long voExpire = 0;//缓存过期时间
    private long tExpire = 0;//登录过期时间
    boolean isHack = false;
    private Context context;

    public AccountBean() {
    }

    public AccountBean(Context context) {
        super( );
        this.context = context;
    }

    public void parseJson(JSONObject jObject) throws JSONException {
        // A null object leaves every field unchanged rather than throwing.
        if (jObject == null) return;
        if (!jObject.isNull("username")) {
            loginName = jObject.getString("username");
        }
        if (!jObject.isNull("userdc")) {
            voucher = jObject.getString("userdc");
        }
        if (!jObject.isNull("timemillions")) {
            loginTime = jObject.getString("timemillions");
        }
        if (!jObject.isNull("LoginToken")) {
            loginToken = jObject.getString("LoginToken");
        }
        if (!jObject.isNull("VoExpire")) {
            // getLong also accepts a numeric string. A non-numeric value throws JSONException and
            // stops parsing, so fields handled after this point keep their old values.
            voExpire = jObject.getLong("VoExpire");
        }
        if (!jObject.isNull("TExpire")) {
            tExpire = jObject.getLong("TExpire");
        }
        if (!jObject.isNull("UserID")) {
            userID = jObject.getString("UserID");
        }
    }

    /**
     * Keys are written under the same names parseJson reads, so feeding the result back in
     * restores these fields.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jObject = new JSONObject( );
        if (!TextUtils.isEmpty(loginName)) {
            jObject.put("username", loginName);
        }
        if (!TextUtils.isEmpty(voucher)) {
            jObject.put("userdc", voucher);
        }
        if (!TextUtils.isEmpty(loginTime)) {
            jObject.put("timemillions", loginTime);
        }
        // An expiry of 0 counts as unset and is left out, so parsing the result keeps the
        // receiving bean's existing expiry.
        if (!(voExpire == 0)) {
            jObject.put("VoExpire", voExpire);
        }
        if (!(tExpire == 0)) {
            jObject.put("TExpire", tExpire);
        }
        if (!TextUtils.isEmpty(userID)) {
            jObject.put("UserID", userID);
        }
        return jObject;

    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        // Null or empty names are ignored. setVoucher and setLoginTime have no such check and
        // accept any value, including null.
        if (!TextUtils.isEmpty(loginName))
            this.loginName = loginName;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        if (!TextUtils.isEmpty(loginToken))
            this.loginToken = loginToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        if (!TextUtils.isEmpty(userID))
            this.userID = userID;
    }

    public long getVoExpire() {
        return voExpire;
    }

    public void setVoExpire(long voExpire) {
        this.voExpire = voExpire;
    }

    public long gettExpire() {
        return tExpire;
    }

    public void settExpire(long tExpire) {
        this.tExpire = tExpire;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
