/*
 * Base for protocol requests. execute builds one JSON object from the header, the subclass body
 * and an Auth block, then encrypts it into the {"data", "encryptkey"} string that HttpReqTask
 * sends. Subclasses supply only bodyWriteTo, and any failure along the way makes execute return
 * null.
 */
package com.melsavan.interfaces.network.framwork;

import android.text.TextUtils;

import com.melsavan.interfaces.Cryptor.ABSCryptor;
import com.melsavan.interfaces.Cryptor.Cryptor;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {
    private final String TAG = Request.class.getSimpleName();
    /**
     * Distinct bit values, so they can be combined with | and tested with &.
     */
    protected static int USELESS_ACCOUNT = 0x1;
    protected static int USELESS_USER = 0x2;
    protected static int USELESS_ACTIVITY = 0x4;
    protected ABSHeader mHeader = new ABSHeader();
    protected Cryptor mCryptor = new ABSCryptor();

    protected static final String BODY = "Body";
    protected static final String AUTH = "Auth";

    protected abstract JSONObject bodyWriteTo(final JSONObject obj);

    /**
     * Chooses credentials from the cached current account. A login token sends Token and UserID.
     * Without one, a stored voucher sends LoginType 2 with LoginName and the voucher as PassWord.
     * With neither, or with no account at all, only LoginType 100 is sent.
     */
    protected JSONObject authWriteTo(final JSONObject obj) throws JSONException {
        if (null == obj) {
            return null;
        }

        AccountBean accountBean = AccountCacheHelper.getInstance().getCurAccount();
        if (accountBean != null) {
            Logger.info("loginname:" + accountBean.getLoginName() + ",logintype:"
                    + accountBean.getLoginType() + ",userid:" + accountBean.getUserID()
                    + ",loginTime:" + accountBean.getLoginTime());
        } else {
            Logger.info("AccountCacheHelper:accountBean IS NULL");
        }

        // A null account turns both values into "", which leads to the LoginType 100 branch, so
        // accountBean is never dereferenced while null.
        String userdc = null == accountBean ? "" : accountBean.getVoucher();
        String logintoken = null == accountBean ? "" : accountBean.getLoginToken();
        JSONObject auth = new JSONObject();

        if (TextUtils.isEmpty(logintoken)) {
            if (TextUtils.isEmpty(userdc)) {
                auth.put("LoginType", 100);
            } else {
                auth.put("LoginType", 2);
                auth.put("LoginName", accountBean.getLoginName());
                auth.put("PassWord", accountBean.getVoucher());
            }
        } else {
            auth.put("Token", logintoken);
            auth.put("UserID", accountBean.getUserID());
        }

        obj.put("Auth", auth);

        return obj;
    }

    public void setToken(final String token) {
        mHeader.TokenID = token;
    }

    public String execute() {
        JSONObject body = null;
        try {
            JSONObject envelope = new JSONObject();
            envelope = mHeader.writeTo(envelope);

            // bodyWriteTo receives the header-filled envelope and must return it or a replacement.
            // A null return makes authWriteTo return null and body.toString() throw, and the catch
            // below then makes execute return null.
            body = bodyWriteTo(envelope);

            body = authWriteTo(body);

            String content = body.toString();
            // The plain request holds the token or stored password, so only its name is logged.
            Logger.info("请求数据:" + getClass().getSimpleName());

            if ((body != null) && body.length() > 0) {
                if ((content != null) && (content.length() > 0)) {
                    return encrypBody(content);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * encryptkey joins the protocol version, the public key number and the RSA part from the
     * cryptor, while data carries the AES part. If mCryptor is null, the body is sent under "data"
     * unencrypted.
     */
    private String encrypBody(final String body) throws JSONException {

        if (mCryptor != null) {
            Map<String, String> map = mCryptor.encrypt(body);
            JSONObject obj = new JSONObject();
            obj.put("data", map.get("AES_DATA"));
            obj.put("encryptkey", RSAConfig.instance().getProtocolVer()
                    + RSAConfig.instance().getPublicKeyNum(5)
                    + map.get("RSA_DATA"));
            Logger.info("整体请求数据:" + obj.toString());

            return obj.toString();
        } else {
            JSONObject obj = new JSONObject();

            obj.put("data", body);
            return obj.toString();
        }

    }

    public ABSHeader getmHeader() {
        return mHeader;
    }
}
