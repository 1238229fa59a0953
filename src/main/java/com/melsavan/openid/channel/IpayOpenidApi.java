/*
 * Opens the login or registration screen for a caller and routes the outcome back to that caller.
 * userAuth and userRegister each store the entity's registration type and the caller's callback in
 * static fields, give AuthResultDispatcher a new Handler, and may set its backMode. They then
 * start LoginActivity or RegistActivity with the entity attached under TAG. The Handler later
 * forwards login and register messages to the stored callback, while AccountManager writes the
 * signed-in user ID, name and token into the static fields here.
 */
package com.melsavan.openid.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.callback.IAuthCallback;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.openid.channel.account.AccountManager;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.openid.channel.ui.RegistActivity;

/**
 * 用户操作行为入口：登录、注册
 */
public class IpayOpenidApi implements IDSDKInterface {
    
    /**
     * Also serves as the Intent extra key under which the LoginEntity is handed to both
     * activities.
     */
    public final static String TAG = IpayOpenidApi.class.getSimpleName();
    
    public static String mUserName ;
    public static String mToken  = "" ;
    public static String mUserID = "" ;
    /**
     * Holds one callback at a time; each userAuth or userRegister call replaces it, and the
     * Handler reads it when a message arrives, not when the Handler was built.
     */
    public static IAuthCallback mAccountCallback = null ;
    public static int mRegType  = 1;

    private IpayOpenidApi() {
        
    }

    private void login_show_view(Activity activity, LoginEntity entity) {

        Intent intent = new Intent();
        intent.putExtra(TAG, entity);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
    
    private void regist_show_view(Activity activity , LoginEntity entity){
        
        Intent intent = new Intent();
        intent.putExtra(TAG, entity);
        intent.setClass(activity, RegistActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void userAuth(Activity activity, LoginEntity entity,
            IAuthCallback listener) {
        // A null entity returns before any static field or the dispatcher is touched, so nothing
        // is shown.
        if (entity == null ) {
            return ;
        }
        mRegType    = entity.getRegType();
        mAccountCallback = listener ;
        AuthResultDispatcher.getInstance().setHandler(getHandler());
        // backMode becomes 2 only when going back is allowed; otherwise it keeps its earlier
        // value.
        if(entity.isCanBack())
            AuthResultDispatcher.backMode = 2 ;
        login_show_view(activity, entity);
    }

    public void clearUserDC(Activity activity) {
        AccountCacheHelper.getInstance().getAcccountList(activity);
        // Loads the cached account list first, then removes the entry returned by
        // getAccountInfo(1).
        AccountCacheHelper.getInstance().removeUserDc(activity, AccountCacheHelper.getAccountInfo(1));
    }
    @Override
    public void userRegister(Activity activity, LoginEntity entity,
            IAuthCallback listener) {
        if (entity == null) {
            return ;
        }
        mRegType    = entity.getRegType();
        mAccountCallback = listener ;
        AuthResultDispatcher.getInstance().setHandler(getHandler());
        // Forces the entity's login flag off before it is handed to the registration screen.
        entity.setLogin(false);
        // The reverse of userAuth: backMode becomes 1 only when going back is not allowed.
        if(!entity.isCanBack())
            AuthResultDispatcher.backMode = 1 ;
        regist_show_view(activity , entity);
    }
    
    private Handler getHandler() {
        
        return new Handler() {
            
            @Override
            public final void handleMessage(Message msg) {
                    Response response = null;
                    // arg1 picks the message kind, arg2 goes out as the result code, and obj, when
                    // present, is passed on as the Response; any other arg1 reaches only super.
                    switch (msg.arg1) {
                    case LoginView.WHAT_LOGIN:
                        if (msg.obj != null)
                            response = (Response) msg.obj;
                        mAccountCallback.onCallBack(msg.arg2,
                                response);
                        break;

                    case LoginView.WHAT_REGISTER:
                        if (msg.obj != null)
                            response = (Response) msg.obj;
                        mAccountCallback.onCallBack(msg.arg2,
                                response);
                        break;
                    }
                    super.handleMessage(msg);
            }
        };
    }
}
