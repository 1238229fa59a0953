/*
 * Sends each protocol request to its server path on a background AsyncTask and hands the decoded
 * reply, or an error JSON, back to a NetCallback on the main thread. Every public method wraps its
 * request, path and listener in a Param and starts a new YeepayTask. The task builds the encrypted
 * body with Request.execute, sends it through doAutoWapSend, decrypts a "data" reply with
 * ABSAesParaser, and sends again while a key update comes back. The singleton keeps the route
 * chosen by the first successful send, so every later request shares that choice.
 */
package com.melsavan.interfaces.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsavan.AppContextHolder;
import com.melsavan.http.HttpConnector;
import com.melsavan.http.NetCallback;
import com.melsavan.http.ProxyConfig;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.framwork.IABSParaser;
import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.request.BegSessionCardPayReq;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.request.OrderReq;
import com.melsavan.interfaces.network.protocol.request.QueryReq;
import com.melsavan.interfaces.network.protocol.request.RegisterReq;
import com.melsavan.interfaces.network.protocol.request.ResetPassWordReq;
import com.melsavan.interfaces.network.protocol.request.SendMailCodeReq;
import com.melsavan.interfaces.network.protocol.request.SendSmsCodeReq;
import com.melsavan.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.SystemUtils;
import com.melsavan.utils.NetworkHelper;
import com.melsavan.utils.Logger;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReqTask {
    public static final String PROTOCOL_PREFIX = "http://";
    private static final String TAG = HttpReqTask.class.getSimpleName();
    /**
     * Created eagerly, and getInstance returns this one object, so proxyMode below is shared by
     * all requests.
     */
    private static HttpReqTask instance = new HttpReqTask();
    private IABSParaser paraser = null;
    /**
     * Starts at NeverTry; doAutoWapSend switches it to Direct or ViaProxy after the first reply
     * and keeps it from then on.
     */
    private ProxyConfig.Mode proxyMode = ProxyConfig.Mode.NeverTry;

    private HttpReqTask() {
    }

    public static synchronized HttpReqTask getInstance() {

        return instance;
    }

    public void location(LocationRequest req, NetCallback listener) {
        new YeepayTask(new Param("/location", req, listener)).execute();
    }

    public void begSession(BegSessionCardPayReq begSessionReq, NetCallback listener) {
        new YeepayTask(new Param("/beg", begSessionReq, listener)).execute();
    }

    public void userRegister(RegisterReq registerReq, NetCallback listener) {

        new YeepayTask(new Param("/reg", registerReq, listener)).execute();
    }

    public void userAuth(LoginReq loginReq, NetCallback listener, boolean isAutoLogin) {
        // The auto-login path posts the same LoginReq to "/rlogin" instead of "/login".
        if (isAutoLogin) {
            new YeepayTask(new Param("/rlogin", loginReq, listener)).execute();
        } else {
            new YeepayTask(new Param("/login", loginReq, listener)).execute();
        }
    }

    public void sendSmsCode(SendSmsCodeReq sendSmsCodeReq, NetCallback listener) {
        new YeepayTask(new Param("/regcode", sendSmsCodeReq, listener)).execute();
    }

    public void verifyPhoneSmsCode(VerifyPhoneSmsCodeReq verifyPhoneSmsCodeReq, NetCallback listener) {
        new YeepayTask(new Param("/ckregcode", verifyPhoneSmsCodeReq, listener)).execute();
    }

    public void sendMailCode(SendMailCodeReq sendMailCodeReq, NetCallback listener) {
        new YeepayTask(new Param("/findback", sendMailCodeReq, listener)).execute();
    }

    public void resetPassword(ResetPassWordReq resetPassWordReq, NetCallback listener) {
        new YeepayTask(new Param("/resetpasswd", resetPassWordReq, listener)).execute();
    }

    public void order(OrderReq orderReq, NetCallback listener) {
        new YeepayTask(new Param("/pay", orderReq, listener)).execute();
    }


    public void query(QueryReq queryReq, NetCallback listener) {
        new YeepayTask(new Param("/qr", queryReq, listener)).execute();
    }

    /**
     * One task per call: an AsyncTask can run only once, so each request method builds a new one.
     */
    class YeepayTask extends AsyncTask<Void, Integer, Void> {
        private Param param;
        /**
         * Set on the main thread in onPreExecute, then read in doInBackground and onPostExecute.
         */
        private boolean netConnect = false;

        public YeepayTask(Param param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            netConnect = SystemUtils.isNetworkConnected(AppContextHolder.getInstance().getContext());

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a connection the request is neither built nor sent, and the listener gets
            // the network-error object.
            if (!netConnect) {
                Logger.debug("--未联网--");
                param.rspJson = null;
                param.rspErr = noRespJson();
                return null;
            } else {
                Logger.debug("---有网---");
            }

            JSONObject jsonObject = null;
            String httpPkg = null;
            boolean isRepeat = false;
            // The number of extra sends allowed for key-update replies; with 2, a request can go
            // out at most three times.
            int repeatTimes = RSAConfig.instance().getRepeatTimes();
            Logger.debug("---重连次数" + repeatTimes + "---");
            do {
                // Reset on each pass, so the loop ends unless this pass received a key update.
                isRepeat = false;
                try {
                    HttpConnector connector = new HttpConnector();
                    // The body is rebuilt and encrypted again on every pass, including a repeat
                    // after a key update.
                    String reqPackage = param.req.execute();
                    httpPkg = doAutoWapSend(connector, param.module, reqPackage, null);
                    Logger.debug("httpPkg:" + httpPkg);
                    if (!TextUtils.isEmpty(httpPkg)) {
                        Logger.info("----HttpReqTask doInBackground()有响应数据----");
                        jsonObject = new JSONObject(httpPkg);
                        // An envelope with "data" carries the encrypted reply; one with only
                        // "RetCode" is a plain server error, passed on as it is.
                        if (jsonObject.has("data")) {
                            String respData = (String) jsonObject.get("data");
                            paraser = new ABSAesParaser();
                            param.rspJson = paraser.paraser(respData);
                            // a null result means a public key update was received; send again
                            if (null == param.rspJson && repeatTimes > 0) {
                                isRepeat = true;
                                repeatTimes--;
                            }
                        } else if (jsonObject.has("RetCode")) {

                            Logger.info("resp:src" + jsonObject.toString());

                            param.rspErr = jsonObject;
                        }
                    } else {
                        // An empty or null body counts as no response and maps to the
                        // network-error object.
                        Logger.error("doInBackground() --- no response!!");
                        param.rspJson = null;
                        param.rspErr = noRespJson();
                    }

                } catch (Exception e) {
                    // Any failure while building, sending, parsing or decrypting ends as the
                    // network-error object, including a missing '#' or bad JSON.
                    param.rspJson = null;
                    param.rspErr = noRespJson();
                }
            } while (isRepeat);

            // rspJson now holds the last decrypted reply. That includes the RetCode 1002 object
            // for a bad signature, which onPostExecute hands to onPostExeute rather than onError.
            return null;
        }

        /**
         * Builds the fallback error reply: RetCode -1 with the message from the
         * "halo_network_unconnent" string resource. A JSONException leaves it null or partly
         * filled.
         */
        private JSONObject noRespJson() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("RetCode", ABSHeader.RETCODE_NETWORK_EXCEPTION);
                jsonObject.put("ErrMsg", ResourceUtil.getString(
                        AppContextHolder.getInstance().getContext(), "halo_network_unconnent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Logger.info("netConnect = " + netConnect);

            if (param != null && param.listener != null) {
                // A non-null rspJson wins; rspErr is looked at only when no reply was decoded.
                if (param.rspJson != null) {
                    try {
                        param.listener.onPostExeute(param.rspJson);
                    } catch (Exception e) {
                        Logger.info("LOG_01:" + e.toString());
                        e.printStackTrace();
                        param.rspJson = null;
                        param.listener.onError(noRespJson());

                    }

                } else if (param.rspErr != null) {
                    Logger.info("LOG_02:" + param.rspErr);
                    param.listener.onError(param.rspErr);
                } else {
                    Logger.info("LOG_03:" + noRespJson());
                    param.rspJson = null;
                    param.listener.onError(noRespJson());

                }

            }

        }
    }

    /**
     * Picks the route from proxyMode. On the first call it tries a direct send and, if that
     * returns null and the current APN uses a proxy, tries the WAP proxy. Whichever route returns
     * a reply fixes proxyMode, and later calls use only that route. If both return null, proxyMode
     * stays NeverTry and the next call tries both again. A direct send that throws IOException
     * skips the proxy attempt, and the exception reaches doInBackground's catch.
     */
    private String doAutoWapSend(HttpConnector connect, String reqUrl, String req, Hashtable headers)
            throws IOException {
        String packageString = null;
        Logger.debug("proxyMode:" + proxyMode);
        switch (proxyMode) {
            case NeverTry:
                if ((packageString = connect.send(reqUrl, req, headers, null)) != null) {
                    proxyMode = ProxyConfig.Mode.Direct;
                    break;
                } else {
                    if (NetworkHelper.apn.useProxy()) {
                        if ((packageString = connect.send(reqUrl, req, headers,
                                ProxyConfig.WapProxy.proxy)) != null) {
                            proxyMode = ProxyConfig.Mode.ViaProxy;
                        }
                    }
                    break;
                }
            case Direct:
                packageString = connect.send(reqUrl, req, headers, null);
                break;
            case ViaProxy:
                packageString = connect.send(reqUrl, req, headers, ProxyConfig.WapProxy.proxy);
                break;
        }
        return packageString;
    }

    /**
     * Carries one request's inputs and, once doInBackground finishes, its outcome: rspJson for a
     * decoded reply, rspErr for an error object.
     */
    static class Param {
        public NetCallback listener;
        public JSONObject rspJson;
        public JSONObject rspErr;
        public String module;
        public Request req;
        public int delayMillions = 0;

        public Param(final String module, final Request req, final NetCallback listener) {
            this.module = module;
            this.req = req;
            this.listener = listener;
        }

    }
}
