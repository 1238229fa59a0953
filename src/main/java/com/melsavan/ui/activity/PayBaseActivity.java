/*
 * Base class for payment screens that turns SDK result messages into dialogs, toasts, screen
 * closes, web pages and calls to the merchant's pay-result callback. onCreate and onResume give
 * this screen's PayResultHandler to the SDK, so messages reach the screen that set it last.
 * handleMessage first keeps any "url" from the message data in payUrl. It then routes on arg1 for
 * two codes and on message.what for everything else, and sends listed error codes to
 * handleSpecialCode. payDone becomes true once a query succeeds, and it decides whether later
 * account and registration messages close the flow; subclasses supply refresh().
 */
package com.melsavan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsavan.interfaces.activity.ActivityManager;
import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.MessageConstants;
import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.ui.activity.normalpay.ChargeActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.Logger;

public abstract class PayBaseActivity extends BaseActivity
{
    private final String TAG = PayBaseActivity.class.getSimpleName();
    /**
     * URL for WebActivity, starting empty, so openWebPage does nothing until a message brings a
     * url.
     */
    private String payUrl = "";
    PreferencesHelper preferencesHelper;
    /**
     * Built during field initialisation on the looper of the thread that constructs the activity,
     * so messages are handled on that thread. As an inner class it reaches this instance's fields.
     */
    protected PayResultHandler handler = new PayResultHandler(Looper.myLooper());
    /**
     * Per instance: false until MSG_QUERY_SUCCESED reaches this instance's handler, and other
     * screens keep their own value.
     */
    private boolean payDone = false;
    /**
     * Static, so the flag is shared by every PayBaseActivity. MSG_ACCOUNT_CHANGE_SUCCESSED and
     * MSG_REGIST_SUCCESSD set it, so the next screen to resume refreshes once and clears it.
     */
    private static boolean pendingRefresh = false;
    /**
     * Taken once in the constructor from CallbackUtil. The 2010/2020 dialog sets it to null after
     * reporting.
     */
    protected IPayResultCallback payResultCallback;

    public PayBaseActivity() {
        payResultCallback =  CallbackUtil.getCallback();
    }

    /**
     * Called from onResume when pendingRefresh is set, from onActivityResult and from several
     * handler cases, so one flow may run it more than once.
     */
    protected abstract void refresh();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A helper assigned before onCreate is kept; only a null one is replaced.
        if (preferencesHelper == null)
        {
        	preferencesHelper = new PreferencesHelper();
        }
        // Gives the handler to the SDK instance returned by getInstance(this). onResume gives it
        // again through MelsaVanFactory.mSDKMain.
        SDKMain.getInstance(this).setHandler(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume because each PayBaseActivity sets its own handler in onCreate
        // and onResume, so the screen that resumed last is the one set last.
        MelsaVanFactory.mSDKMain.setHandler(handler);
        // a refresh was requested while this screen was not in front
        if(pendingRefresh)
        {
        	refresh();
        	pendingRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is only logged: every result, whatever its codes, leads to refresh.
        Logger.log((new StringBuilder()).append("requestCode:").append(requestCode).toString());
        refresh();
    }

    /**
     * Builds a LoginEntity with the normal registration type and passes it to userAuth with this
     * screen as context. isAccountSw and showReg are passed through, while login, phone-occupied
     * and can-back are always true.
     */
    public void acount(boolean isAccountSw, boolean showReg)
    {
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.setRegType(LoginEntity.REG_TYPE_FROM_NORMAL);
        loginEntity.setIsAccountSw(isAccountSw);
        loginEntity.setShowReg(showReg);
        loginEntity.setLogin(true);
        loginEntity.setPhoneOccupied(true);
        loginEntity.setCanBack(true);
        MelsaVanFactory.mSDKMain.userAuth(this, loginEntity);
    }

    /**
     * Returns early on a null or empty URL, so handler cases can pass an unset payUrl. WebActivity
     * gets the URL under the extra key PARAM_REQUIRED_STRING_URL.
     */
    protected final void openWebPage(String webUrl){
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }

        Logger.log("webUrl:" + webUrl);
        if (!TextUtils.isEmpty(webUrl)) {
            // Started from MelsaVanFactory.mActivity rather than from this screen.
            Intent intent = new Intent(MelsaVanFactory.mActivity, WebActivity.class);
            intent.putExtra("PARAM_REQUIRED_STRING_URL", webUrl);
            MelsaVanFactory.mActivity.startActivity(intent);
        }
    }
    
    @Override
    protected void onDestroy() {
        // payUrl is cleared only when a query succeeded on this instance; otherwise it keeps its
        // last value.
        if (payDone) {
            payUrl = "";
        }
        
        super.onDestroy();
    }

    // closes the payment flow and reports success to the merchant
    private void onPayExc() {
        ViewInfoCache.getInstance().getSmsCode();
        finishFullPyaHub();
        // Reports PAY_SUCCESS with the SDK's app response signature and an empty message. Reached
        // on a non-zero arg2 for MSG_ORDER_FAILED, MSG_QUERY_SUCCESED or MSG_CHARGE_SUCCESSED, or
        // from the special-code dialog.
        payResultCallback.onPayResult(MelsaVan.PAY_SUCCESS, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
    }

    /**
     * Each message either ends in the 2010/2020 dialog or goes through the switch on what, never
     * both.
     */
    final class PayResultHandler extends Handler
    {

        public PayResultHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            final PayBaseActivity payBaseActivity = PayBaseActivity.this;
            final int arg1 = message.arg1;
            final int arg2 = message.arg2;
            // Every message sent here must carry a String or null in obj; any other type throws
            // ClassCastException at this cast.
            final String text = (String) message.obj;
            Bundle bundleUrl = message.getData();
            // payUrl is replaced only when the message carries a non-empty "url". Otherwise the
            // URL from an earlier message is kept and used by MSG_QUERY_SUCCESED and
            // MSG_REGIST_SUCCESSD.
            if (bundleUrl != null && !TextUtils.isEmpty(bundleUrl.getString("url"))) {
                payUrl = bundleUrl.getString("url");
            }

            // Checked before message.what, so arg1 2010 or 2020 takes this path for any message
            // type. The dialog can't be cancelled, and its button closes the flow and reports arg1
            // as the code with text as the message.
            if ((arg1 == 2010) || (arg1 == 2020))
            {
                new CommonDialog.Builder(payBaseActivity)
                        .setMessage(text)
                        .setTitle(ResourceUtil.getString2(payBaseActivity, "halo_common_dialog_title"))
                        .setCancelable(false)
                        .setPositiveButton(ResourceUtil.getString2(payBaseActivity, "melsavan_ui_dialog_positive"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishFullPyaHub();
                                payResultCallback.onPayResult(arg1, "", text);
                                payResultCallback = null;
                            }
                        })
                        .show();
                return;
            }

            switch (message.what)
            {
                case MessageConstants.MSG_QUERY_FAILED:
                	// Listed arg1 codes go to handleSpecialCode and all others become a toast.
                	// This list has 6999 but not 9876 or 6900, unlike the one under MSG_ORDER_FAILED.
                	if (arg1 == 123 || arg1 == 6903 || arg1 == 6420 || arg1 == 6421 || arg1 == 6251 || arg1 == 6254
                            || arg1 == 6252 || arg1 == 6255 || arg1 == 6253 || arg1 == 338 || arg1 == 339
                            || arg1 == 6251 || arg1 == 6254 || arg1 == 6252 || arg1 == 6255 || arg1 == 6253
                            || arg1 == 6410 || arg1 == -1010 || arg1 == 6411 || arg1 == 6999) {
                        handleSpecialCode(PayBaseActivity.this, arg1, arg2, text);
                    } else {
                        showToastAtCenter(text);
                    }
                    break;
                // MSG_PAY_FAILED, MSG_REGIST_ERROR and MSG_REGIST_FAILED do nothing beyond the url
                // capture above.
                case MessageConstants.MSG_PAY_FAILED:
                    break;
                case MessageConstants.MSG_REGIST_ERROR:
                    break;
                // Marks a refresh for the next screen to resume and refreshes this one now. After
                // a successful query, it also closes the flow with PAY_SUCCESS.
                case MessageConstants.MSG_ACCOUNT_CHANGE_SUCCESSED:
                    pendingRefresh = true;
                    refresh();
                    if (payDone) {
                        finishFullPyaHub();
                        payResultCallback.onPayResult(MelsaVan.PAY_SUCCESS, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                    }
                    break;
                // Like MSG_ACCOUNT_CHANGE_SUCCESSED, but opens payUrl before closing the flow.
                // With an empty payUrl, openWebPage returns and only the close and the report
                // happen.
                case MessageConstants.MSG_REGIST_SUCCESSD:
                    pendingRefresh = true;
                    refresh();
                    if (payDone) {
                        openWebPage(payUrl);
                        finishFullPyaHub();
                        payResultCallback.onPayResult(MelsaVan.PAY_SUCCESS, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                    }
                    break;
                // Unlike the success case, pendingRefresh is not set. Without a completed query,
                // the failure text is shown as a toast.
                case MessageConstants.MSG_ACCOUNT_CHANGE_FAILED:
                    refresh();
                    if (payDone) {
                        // MSG_ACCOUNT_CHANGE_FAILED and MSG_REGIST_CANCEL report before closing the
                        // flow, while MSG_ACCOUNT_CHANGE_SUCCESSED and MSG_REGIST_SUCCESSD close
                        // first.
                        payResultCallback.onPayResult(MelsaVan.PAY_SUCCESS, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                        finishFullPyaHub();
                    } else {
                        showToastAtCenter(text);
                    }
                    break;
                case MessageConstants.MSG_REGIST_FAILED:
                    break;
                // Without a completed query, a cancel does nothing.
                case MessageConstants.MSG_REGIST_CANCEL:
                    if (payDone) {
                        payResultCallback.onPayResult(MelsaVan.PAY_SUCCESS, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                        finishFullPyaHub();
                    }
                    break;
                // Both unknown-previous-order messages pass this screen and text to on512Call.
                case MessageConstants.MSG_PAY_PREVORDER_UNKNOW:
                case MessageConstants.MSG_CHARGE_PREVORDER_UNKNOW:
                    MelsaVanFactory.mSDKMain.on512Call(PayBaseActivity.this, text);
                    break;
                case MessageConstants.MSG_ORDER_FAILED:
                    // A non-zero arg2 reports success through onPayExc whatever arg1 is, and arg1
                    // is checked only when arg2 is 0. Example: arg1 9876 with arg2 0 goes to
                    // handleSpecialCode, which opens ChargeActivity, while arg1 9876 with arg2 1
                    // reports PAY_SUCCESS.
                    if (arg2 != 0) {
                        onPayExc();
                    } else {
                        if (arg1 == 123 || arg1 == 9876 || arg1 == 6903 || arg1 == 6420 || arg1 == 6421
                                || arg1 == 6900 || arg1 == 6251 || arg1 == 6254 || arg1 == 6252 || arg1 == 6255
                                || arg1 == 6253 || arg1 == 338 || arg1 == 339 || arg1 == 6251 || arg1 == 6254
                                || arg1 == 6252 || arg1 == 6255 || arg1 == 6253 || arg1 == 6410 || arg1 == -1010
                                || arg1 == 6411) {
                            handleSpecialCode(PayBaseActivity.this, arg1, arg2, text);
                        }else
                        {
                            showToastAtCenter(text);
                        }
                    }
                    break;
                // A message with what 600 shows text and returns to the pay hub without reporting
                // to the callback.
                case 600:
                    showToastAtCenter(text);
                    ActivityManager.getInstance().finishToPayHub();
                    break;
                case MessageConstants.MSG_QUERY_SUCCESED:
                    // Set before branching. From here on, MSG_ACCOUNT_CHANGE_SUCCESSED,
                    // MSG_REGIST_SUCCESSD, MSG_ACCOUNT_CHANGE_FAILED and MSG_REGIST_CANCEL report a
                    // result and close the flow, and onDestroy clears payUrl.
                    payDone = true;
                    // With arg2 0 it opens payUrl, closes the flow and passes arg1 unchanged to
                    // onPayResult, so arg1 5 is reported as 5. Any other arg2 reports PAY_SUCCESS
                    // through onPayExc.
                    if (arg2 == 0) {
                        openWebPage(payUrl);
                        finishFullPyaHub();
                        payResultCallback.onPayResult(arg1, MelsaVanFactory.mSDKMain.getAppRespSign(), "");
                    } else {
                    	onPayExc();
                    }
                    break;
                case MessageConstants.MSG_CHARGE_SUCCESSED:
                    // back to the pay hub whatever the result
                    showToastAtCenter(ResourceUtil.getString2(payBaseActivity, "melsavan_ui_toast_msg_recharge_success"));
                    ActivityManager.getInstance().finishToPayHub();
                    // arg2 0 only refreshes this screen. A non-zero arg2 reports PAY_SUCCESS and
                    // closes the flow.
                    if (arg2 == 0) {
                        refresh();
                    } else {
                    	onPayExc();
                    }
                    break;

                // Closes only this screen and reports nothing to the callback.
                case MessageConstants.MSG_CHARGE_FAILED:
                    showToastAtCenter(text);
                    finish();
                    break;

                // Other message types show text only when arg1 is non-zero, so a message with arg1
                // 0 shows nothing.
                default:
                	if (arg1 != 0) {
                        showToastAtCenter(text);
                    }
                    break;
            }
        }
    }

    /**
     * code is the message's arg1, and appRespFlag receives the message's arg2.
     */
    private static void handleSpecialCode(final PayBaseActivity payBaseActivity, final int code, final int appRespFlag, final String errMsg) {
        Logger.log("handleSpecialCode()   code:" + code);
        Logger.log("handleSpecialCode() errMsg:" + errMsg);
        switch (code) {
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 6250:
            case 6251:
            case 6252:
            case 6253:
            case 6254:
            case 6255:
                // Pressing the positive button closes the flow without reporting when the user
                // status equals "T"; any other status reports PAY_SUCCESS through onPayExc.
                new CommonDialog.Builder(payBaseActivity)
                        .setTitle(ResourceUtil.getString2(payBaseActivity, "halo_common_dialog_title"))
                        .setMessage(errMsg)
                        .setPositiveButton(ResourceUtil.getString2(payBaseActivity,
                                        "melsavan_ui_dialog_positive"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (MelsaVanFactory.mSDKMain
                                                .getUserStatus().equals("T")) {
                                            payBaseActivity.finishFullPyaHub();
                                        } else {
                                            payBaseActivity.onPayExc();
                                        }
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                }).show();
                break;
            // 6903 is in both lists, so query and order failures alike return to the pay hub and
            // refresh, without a callback result.
            case 6903:
            	ActivityManager.getInstance().finishToPayHub();
                payBaseActivity.refresh();
            	break;
            // 6999 comes only from the MSG_QUERY_FAILED list. It reports PAY_FAIL_DEFAULT with
            // errMsg and then closes the flow.
            case 6999:
                payBaseActivity.payResultCallback.onPayResult(MelsaVan.PAY_FAIL_DEFAULT, MelsaVanFactory.mSDKMain.getAppRespSign(), errMsg);
                payBaseActivity.finishFullPyaHub();
                break;
            // These codes get a toast of errMsg, the same as an unlisted code in handleMessage.
            // 6900 arrives only from the MSG_ORDER_FAILED list.
            case 123:
            case 338:
            case 339:
            case 6410:
            case 6411:
            case 6420:
            case 6421:
            case 6900:
                payBaseActivity.showToastAtCenter(errMsg);
                break;
            // 9876 is listed only under MSG_ORDER_FAILED. It opens ChargeActivity from this screen
            // without closing the flow or reporting.
            case 9876:
            	 Intent intent = new Intent();
                 intent.setClass(payBaseActivity, ChargeActivity.class);
                 payBaseActivity.startActivity(intent);
            	
            	break;
            default:
                // -1010, the user's stop of the result query, shows nothing.
                break;
        }
    }

}
