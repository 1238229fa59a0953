package com.melsavan.interfaces;

import android.app.Activity;

import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.callback.IAuthCallback;

/**
 * Login and registration entry points; results arrive through IAuthCallback rather than return
 * values.
 */
public interface IDSDKInterface {

    /**
     * Description：用户注册
     * @param loginInfo   bean
     * @param callback   自定义的回调
     */
    void userRegister(final Activity context, final LoginEntity loginInfo, final IAuthCallback callback);

    /**
     * Description：用户登录
     * @param loginInfo   bean
     * @param callback   自定义的回调
     */
    void userAuth(final Activity context, final LoginEntity loginInfo, final IAuthCallback callback);

    /**
     * 清除本机保存的用户信息
     */
    void clearUserDC(Activity context);

}
