/*
 * Runs the account network requests (login, registration, mail code, password reset) from one
 * shared instance. A caller first sets the public fields, such as requestType, userName, password
 * or voucher, mailCode and resetType, and then calls one request method. That method checks its
 * inputs, builds a request, shows a loading dialog and sends it through HttpReqTask. In the
 * asynchronous callback it decodes the JSON. On success it writes user ID, name and token into
 * IpayOpenidApi and updates AccountCacheHelper; on failure it shows a centred toast. It then
 * reports through ResultCallback or CodeCallback and dismisses the dialog.
 */
package com.melsavan.openid.channel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.melsavan.AppContextHolder;
import com.melsavan.net.NetCallback;
import com.melsavan.interfaces.Cryptor.AesKeyCryptor;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.request.RegisterReq;
import com.melsavan.interfaces.network.protocol.request.ResetPassWordReq;
import com.melsavan.interfaces.network.protocol.request.SendMailCodeReq;
import com.melsavan.interfaces.paycode.OpenIDRetCode;
import com.melsavan.openid.channel.IpayOpenidApi;
import com.melsavan.openid.channel.response.AccountDetailAltResponse;
import com.melsavan.openid.channel.response.AccountDetailCopyResponse;
import com.melsavan.openid.channel.response.AccountDetailResponse;
import com.melsavan.openid.channel.response.MessageResponse;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.IPayLoadingDialog;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    private AccountManager() {
        
    }

    /**
     * Chooses the login mode. 2 sends the voucher, 1 sends the AES-encoded password, and any other
     * value sends password unencoded with that number as the type. register() sets it to 3, and it
     * keeps that value afterwards.
     */
    public int requestType = 0;
    public String voucher = "";
    public String userName = "";
    public String password = "";

    public String email = "";
    public String mailCode = "";
    /**
     * Used only by resetPassword2, which raises any value of 0 or below to 1 before building the
     * request.
     */
    public int resetType = 1;

    private static AccountManager instance = null;

    /**
     * synchronized so that racing first calls still share one instance; the public fields
     * themselves are read and written without locking.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * On the failure paths below, name, DC and token arrive as empty strings after a decoded
     * server error, or as null from onError and from register's input check.
     */
    public interface ResultCallback {
        /**
         * Called when an authentication request completed.
         * 
         * @param code 状态码
         * @param userName 用户名
         * @param userDC 用户DC
         * @param token 令牌
         * @param response Request返回的值，可能为<code>null</code>
         */
        void onResult(int code, String userName, String userDC, String token,
                Response response);
    }
    
    public interface CodeCallback {
        /**
         * Called when an authentication request completed.
         * 
         * @param code 状态码，0表示成功，-99表示返回后台错误，-2表示网络异常
         * @param message 消息
         * @param waitTime 下次可再发送时间
         */
        void onCodeResult(int code, String message, int waitTime);
    }

    /**
     * Holds only the dialog of the most recent request; every callback dismisses whatever this
     * field refers to when it runs.
     */
    private IPayLoadingDialog loadingDialog;

    // 日志中隐藏凭证
    private static String mask(String value) {
        // Null and empty give "", anything else gives "***", so logs show only whether a
        // credential is present.
        return TextUtils.isEmpty(value) ? "" : "***";
    }

    /**
     * 登录请求
     */
    public final void login(final Activity activity, final ResultCallback callback, final boolean isLoginAction) {
        Logger.verbose("----Login start----");
        
        Logger.verbose("requestType："+requestType);
        
        LoginReq req = null;
        
        // Voucher mode needs both userName and voucher; if either is empty it reports DC_INVALID
        // at once, with no dialog and no network call.
        if(this.requestType == 2) {
            Logger.verbose("证书登陆userDc:" + mask(voucher));
            if (TextUtils.isEmpty(userName) || 
                    TextUtils.isEmpty(voucher)) {
                callback.onResult(OpenIDRetCode.DC_INVALID, "", "", "", null);
                return;
            }
            req = new LoginReq(2, userName, voucher, isLoginAction);
        } else if (this.requestType == 1) {
            // Password mode needs both userName and password; if either is empty it reports
            // PASSWORD_INVALID without sending anything.
            if (TextUtils.isEmpty(userName) || 
                    TextUtils.isEmpty(password)) {
                callback.onResult(OpenIDRetCode.PASSWORD_INVALID, "", "", "", null);
                return;
            }
            String encodedPassword = AesKeyCryptor.encodePwd(password);
            req = new LoginReq(1, userName, encodedPassword, isLoginAction);
        } else {
            // This branch runs no emptiness check, so any other requestType, such as 3 left over
            // from register(), sends the fields as they are.
            req = new LoginReq(this.requestType, userName, password, isLoginAction);
        }

        Logger.verbose("----Login request----:   " + req.execute());
        this.loadingDialog = new IPayLoadingDialog(activity);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.show();

        // isLoginAction is passed both into the LoginReq and to HttpReqTask.userAuth itself.
        HttpReqTask.getInstance().userAuth(req, new NetCallback() {
            @Override
            public final void onPostExeute(JSONObject response) {
                Logger.debug("response:"+response.toString());
                
                AccountDetailResponse rsp = (AccountDetailResponse) AccountDetailResponse.decodeJson(
                        AccountDetailResponse.class, response);
                // Success needs a decoded response and a header RetCode of 0; the dialog is
                // dismissed after either branch, and success reports only when a user object is
                // present.
                if (rsp != null && rsp.getmHeader().RetCode == 0) {
                    Logger.info("userLogin SUCCESS requestType :"+AccountManager.this.requestType);
                    if (null != rsp.getUser()) {
                        String userDC = rsp.getUser().voucher;
                        String userID = rsp.getUser().userID;
                        String loginName = rsp.getUser().loginName;
                        String token = rsp.getUser().token;
                        Logger.verbose("登陆成功：userDC:" + mask(userDC));
                        Logger.verbose("登陆成功：UID:" + userID);
                        Logger.verbose("登陆成功：LoginName:" + loginName);
                        Logger.verbose("登陆成功：LoginToken:" + mask(token));
                        
                        IpayOpenidApi.mUserID = userID;
                        IpayOpenidApi.mUserName = loginName;
                        IpayOpenidApi.mToken  = token;
                        
                        // 登陆成功，删除缓存中所有数据
                        AccountCacheHelper.getInstance().removeUserDcAll(activity);
                        // In voucher mode the callback gets the voucher the caller sent (the
                        // field); in other modes it gets the userDC the server returned.
                        if(AccountManager.this.requestType == 2) {
                            if (!TextUtils.isEmpty(userDC)) {
                                Logger.verbose("登录成功，更新数据：userDC:" + mask(userDC));
                                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.getUser());
                            }
                            
                            callback.onResult(0, loginName,
                                    voucher, token, rsp);
                        } else {
                            if (!TextUtils.isEmpty(userDC)) {
                                Logger.verbose("登录成功，更新数据：userDC:" + mask(userDC));
                                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.getUser());
                            }
                            
                            
                            callback.onResult(0, loginName, userDC,
                                    token, rsp);
                        }
                    }
                } else {
                    // A response that fails to decode gives code -1. The message falls back to the
                    // "halo_network_unconnent" resource when rsp is null or its ErrMsg is empty.
                    // Example: RetCode 1005 with an empty ErrMsg shows the resource text in the
                    // toast and reports 1005 with empty strings and a null response.
                    int errorCode = -1;
                    if (rsp != null)
                        errorCode = rsp.getmHeader().RetCode;
                    String errorMsg = (rsp == null || TextUtils
                            .isEmpty(rsp.getmHeader().ErrMsg)) ? ResourceUtil
                            .getString2(activity, "halo_network_unconnent")
                            : rsp.getmHeader().ErrMsg;
                    
                    Logger.info(errorMsg);
                    Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                    
                    //让文本居中显示  
                    toast.setGravity(Gravity.CENTER, 0, 0);             
                    toast.show();
                    callback.onResult(errorCode, "", "", "",
                            null);
                }

                if (AccountManager.this.loadingDialog != null) {
                    AccountManager.this.loadingDialog.dismiss();
                }
            }

            @Override
            public final void onError(JSONObject response) {
                // onError decodes with AccountDetailAltResponse; if decoding yields null, the
                // header access throws, the catch leaves errorMsg empty, and the fallback text
                // below is used.
                String errorMsg = "";
                AccountDetailAltResponse rsp = (AccountDetailAltResponse) AccountDetailAltResponse
                        .decodeJson(AccountDetailAltResponse.class, response);
                try {
                    errorMsg = rsp.getmHeader().ErrMsg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = ResourceUtil.getString2(activity,
                            "halo_network_unconnent");
                }
                Logger.info("登录失败："+errorMsg);
                
                Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                
                //让文本居中显示  
                toast.setGravity(Gravity.CENTER, 0, 0);             
                toast.show();
                // A null rsp reports -1; otherwise its RetCode. Name, DC and token are null here
                // rather than empty, and the decoded rsp is passed along.
                callback.onResult(rsp == null ? -1 : rsp.getmHeader().RetCode, null, null, null, rsp);
                if (AccountManager.this.loadingDialog != null) {
                    AccountManager.this.loadingDialog.dismiss();
                }
            }
        },isLoginAction);
    }

    public final void register(final Activity activity, final ResultCallback callback) {
        // Set before any check, so requestType stays 3 even when this method returns early; a
        // later login() that does not reset it takes the unencoded-password branch.
        this.requestType = 3;
        Logger.info("----Register start----");
        // A null callback is checked before the inputs, so nothing is validated, shown or sent.
        if (callback == null) {
            Logger.info("_userReg's param listener is null.");
            return;
        }

        if (TextUtils.isEmpty(userName) || 
                TextUtils.isEmpty(password)) {
            // Empty inputs report PASSWORD_INVALID with null strings, unlike login's empty
            // strings, and nothing is sent.
            callback.onResult(OpenIDRetCode.PASSWORD_INVALID, null, null, null, null);
            return;
        }
        RegisterReq req = new RegisterReq(userName, AesKeyCryptor.encodePwd(password), null);

        this.loadingDialog = new IPayLoadingDialog(activity);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.show();

        HttpReqTask.getInstance().userRegister(req, new NetCallback() {
            @Override
            public final void onPostExeute(JSONObject response) {
                AccountDetailAltResponse rsp = (AccountDetailAltResponse) AccountDetailAltResponse
                        .decodeJson(AccountDetailAltResponse.class, response);
                // Unlike login and reset, registration does not clear the cache first; the new
                // user is added or updated next to any accounts already cached.
                if (rsp != null && rsp.getmHeader().RetCode == 0) {
                    if (null != rsp.getUser()) {
                        Logger.info("----Register SUCCESS----");
                        String userDC = rsp.getUser().voucher;
                        String userID = rsp.getUser().userID;
                        String loginName = rsp.getUser().loginName;
                        String token = rsp.getUser().token;
                        Logger.verbose("注册成功：userDC:" + mask(userDC));
                        Logger.verbose("注册成功：UID:" + userID);
                        Logger.verbose("注册成功：LoginName:" + loginName);
                        Logger.verbose("注册成功：LoginToken:" + mask(token));
                        
                        IpayOpenidApi.mUserID = userID;
                        IpayOpenidApi.mUserName = loginName;
                        IpayOpenidApi.mToken  = token;
                        
                        if (!TextUtils.isEmpty(userDC)) {
                            Logger.info("注册成功，更新数据：userDC:" + mask(userDC));
                            AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.getUser());
                        }
                        // Reports the userName field the caller entered, not the loginName the
                        // server returned.
                        callback.onResult(0, userName, userDC, token,
                                rsp);
                        
                    }
                } else {
                    int errorCode = -1;
                    if (rsp != null)
                        errorCode = rsp.getmHeader().RetCode;
                    // Registration's fallback message uses the "pay_network_unconnent" resource
                    // key; its other paths use "halo_network_unconnent".
                    String errorMsg = (rsp == null || TextUtils
                            .isEmpty(rsp.getmHeader().ErrMsg)) ? ResourceUtil
                            .getString2(activity, "pay_network_unconnent")
                            : rsp.getmHeader().ErrMsg;
                    Logger.info("-----注册失败----"+errorMsg);
                    Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                    //让文本居中显示  
                    toast.setGravity(Gravity.CENTER, 0, 0);             
                    toast.show();
                    // The failure callback receives the decoded rsp, which is null when decoding
                    // failed.
                    callback.onResult(errorCode, "", "", "", rsp);
                }

                if (AccountManager.this.loadingDialog != null)
                    AccountManager.this.loadingDialog.dismiss();
            }

            @Override
            public final void onError(JSONObject response) {
                AccountDetailAltResponse rsp = (AccountDetailAltResponse) AccountDetailAltResponse
                        .decodeJson(AccountDetailAltResponse.class, response);
                String errorMsg = "";
                try {
                    errorMsg = rsp.getmHeader().ErrMsg;
                } catch (Exception e) {
                    Logger.info(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = ResourceUtil.getString2(activity, "halo_network_unconnent");
                Logger.info("注册失败："+errorMsg);
                
                Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                
                //让文本居中显示  
                toast.setGravity(Gravity.CENTER, 0, 0);             
                toast.show();
                callback.onResult(rsp == null ? -1 : rsp.getmHeader().RetCode,
                        null, null, null, rsp);
                if (AccountManager.this.loadingDialog != null) {
                    AccountManager.this.loadingDialog.dismiss();
                }
            }
        });
    }

    public final void sendMailCode2(final Activity activity, final CodeCallback callback) {

        // The request is built from userName; the email field is not read by this method.
        SendMailCodeReq codeReq = new SendMailCodeReq(userName, 1);

        this.loadingDialog = new IPayLoadingDialog(activity);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.show();

        Logger.debug("开始请求邮箱验证码，mUserName="+userName);
        HttpReqTask.getInstance().sendMailCode(codeReq, new NetCallback() {
            @Override
            public final void onPostExeute(JSONObject response) {

                // Here the dialog is dismissed before decoding, while the other request methods
                // dismiss it last.
                if (AccountManager.this.loadingDialog != null)
                    AccountManager.this.loadingDialog.dismiss();
                
                Logger.debug("123"+response.toString());
                MessageResponse rsp = (MessageResponse) MessageResponse
                        .decodeJson(MessageResponse.class, response);
                Logger.debug("123"+rsp);
                // Success reports 0 with the server's message and wait time; any other outcome
                // reports -99 with waitTime 0.
                if (rsp != null && rsp.getmHeader().RetCode == 0) {
                    Logger.debug(rsp.getMsg());
                    callback.onCodeResult(0, rsp.getMsg(),
                            rsp.getWait());
                } else {
                    // The fallback text is read through AppContextHolder's context rather than the
                    // activity, so it does not depend on the passed activity.
                    String errorMsg = ResourceUtil.getString2(
                            AppContextHolder.getInstance().getContext(), 
                            "halo_network_unconnent");
                    if (rsp != null && 
                            !TextUtils.isEmpty(rsp.getmHeader().ErrMsg)) {
                        errorMsg = rsp.getmHeader().ErrMsg;
                    }
                    callback.onCodeResult(-99, errorMsg,0);
                }

                
            }

            @Override
            public final void onError(JSONObject response) {
                if (AccountManager.this.loadingDialog != null)
                    AccountManager.this.loadingDialog.dismiss();
                String errorMsg = "";
                MessageResponse rsp = (MessageResponse) MessageResponse
                        .decodeJson(MessageResponse.class, response);

                // A null rsp throws inside the try and leaves errorMsg empty, which sends it to
                // the resource fallback.
                try {
                    errorMsg = rsp.getmHeader().ErrMsg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = ResourceUtil.getString2(
                            AppContextHolder.getInstance().getContext(), "halo_network_unconnent");
                // Transport errors report RETCODE_UNNCONNECT, keeping them apart from the -99 used
                // for server-side failures.
                callback.onCodeResult(OpenIDRetCode.RETCODE_UNNCONNECT , errorMsg, 0);
            }
        });
    }
    
    /*
     *  重设密码请求
     *  @param activity
     *  @param callback
     */
    public final void resetPassword2(final Activity activity, final ResultCallback callback) {
        // If userName, password or mailCode is null or empty, the method only logs and returns,
        // with no callback, dialog or request.
        if (userName == null || userName.equals("") || 
                password == null || password.equals("") || 
                mailCode == null || mailCode.equals("")) {
            Logger.debug("用户名或者密码或者验证码不能为空！！！！！");
            return;
        }
        
        // For example, 0 or -3 becomes 1, while 2 is sent unchanged.
        if (this.resetType <= 0)
            this.resetType = 1;
        
        ResetPassWordReq req = new ResetPassWordReq(userName, 
                AesKeyCryptor.encodePwd(password), 
                mailCode, 
                resetType);

        this.loadingDialog = new IPayLoadingDialog(activity);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.show();

        HttpReqTask.getInstance().resetPassword(req, new NetCallback() {
            @Override
            public final void onPostExeute(JSONObject response) {
                // Success responses decode as AccountDetailCopyResponse, while onError below
                // decodes as AccountDetailAltResponse.
                AccountDetailCopyResponse rsp = (AccountDetailCopyResponse) AccountDetailCopyResponse
                        .decodeJson(AccountDetailCopyResponse.class, response);
                if (rsp != null && rsp.getmHeader().RetCode == 0) {
                    Logger.verbose(" response.getmHeader().RetCode =="+"OpenIDRetCode.SUCCESS"+rsp.getmHeader().RetCode);
                        // Without a user object, success still reports 0, but with empty strings,
                        // and it leaves the cache and IpayOpenidApi's static fields untouched.
                        if(null != rsp.getUser()){
                            Logger.info("----resetPassword SUCCESS----");
                            String userDC = rsp.getUser().voucher;
                            String userID = rsp.getUser().userID;
                            String loginName = rsp.getUser().loginName;
                            String token = rsp.getUser().token;
                            Logger.verbose(" 密码找回成功：userDC:"+mask(userDC));
                            Logger.verbose(" 密码找回成功：UID:"+userID);
                            Logger.verbose(" 密码找回成功：LoginName:"+loginName);
                            Logger.verbose(" 密码找回成功：LoginToken:"+mask(token));
                            // 密码找回成功，删除缓存中老数据
                            AccountCacheHelper.getInstance().removeUserDcAll(activity);
                            
                            IpayOpenidApi.mUserID = userID;
                            IpayOpenidApi.mUserName = loginName;
                            IpayOpenidApi.mToken  = token;
                            
                            if (!TextUtils.isEmpty(userDC)) {
                                Logger.info(" 密码找回成功，更新数据：userDC:"+mask(userDC));
                                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, rsp.getUser());
                            }
                            callback.onResult(0, loginName, userDC, token,
                                    rsp);
                            } else {
                        callback.onResult(0, "", "", "",
                                rsp);
                            }
                } else {
                    // Same fallback as login: -1 when decoding failed, the server's RetCode
                    // otherwise, and resource text when ErrMsg is missing.
                    int errorCode = -1;
                    if (rsp != null)
                        errorCode = rsp.getmHeader().RetCode;
                    String errorMsg = (rsp == null || TextUtils
                            .isEmpty(rsp.getmHeader().ErrMsg)) ? ResourceUtil
                            .getString2(activity, "halo_network_unconnent")
                            : rsp.getmHeader().ErrMsg;
                    Logger.info("-----密码找回失败----"+errorMsg);
                    Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                    //让文本居中显示  
                    toast.setGravity(Gravity.CENTER, 0, 0);             
                    toast.show();
                    callback.onResult(errorCode, "", "", "",
                            rsp);
                }

                if (AccountManager.this.loadingDialog != null)
                    AccountManager.this.loadingDialog.dismiss();
            }

            @Override
            public final void onError(JSONObject response) {
                AccountDetailAltResponse rsp = (AccountDetailAltResponse) AccountDetailAltResponse
                        .decodeJson(AccountDetailAltResponse.class, response);
                String errorMsg = "";
                try {
                    errorMsg = rsp.getmHeader().ErrMsg;
                } catch (Exception e) {
                    Logger.info(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = ResourceUtil.getString2(activity, "halo_network_unconnent");
                Logger.info("密码找回失败："+errorMsg);
                Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                //让文本居中显示  
                toast.setGravity(Gravity.CENTER, 0, 0);             
                toast.show();
                // A null rsp reports -1 with null strings; the dialog is dismissed only after the
                // callback returns.
                callback.onResult(rsp == null ? -1 : rsp.getmHeader().RetCode,
                        null, null, null, rsp);
                if (AccountManager.this.loadingDialog != null) {
                    AccountManager.this.loadingDialog.dismiss();
                }
            }
        });
    }

    
    public static class SimpleCallback implements ResultCallback{
        
        private Activity activity;
        
        public SimpleCallback(Activity activity){
            if(activity != null){
                this.activity = activity;
            }
        }
        
        @Override
        public void onResult(int code, String userName, String userDC, String token,
                Response response) {
            if(activity == null)
                return;
        }
    }
}
