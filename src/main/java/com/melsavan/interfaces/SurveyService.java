/*
 * Fetches survey options on the IntentService worker thread and caches them in preferences per
 * country and language. Each intent sends the app id, country, language, current user and cached
 * config version, then posts synchronously through HttpUtil. A reply with code 0 always stores its
 * on/off switch, and stores the raw reply and new version only when the switch is 1 and the
 * version is higher; a non-zero code stores switch 0. An empty or unparseable reply changes
 * nothing.
 */
package com.melsavan.interfaces;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.melsavan.AppContextHolder;
import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.protocol.request.SurveyOptionReq;
import com.melsavan.interfaces.network.protocol.response.SurveyOptionRsp;
import com.melsavan.utils.HttpUtil;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyService extends IntentService {
    
    private final String TAG = SurveyService.class.getSimpleName();
    
    public SurveyService() {
        super("com.melsavan.interfaces.SurveyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesHelper helper = new PreferencesHelper();
        
        AccountBean curAccount = AccountCacheHelper.getInstance().getCurAccount();
        // With no cached account, the request carries an empty user id.
        String userId = "";
        if(null != curAccount)
            userId = curAccount.getUserID();

        SurveyOptionReq req = new SurveyOptionReq(AppContextHolder.getInstance().appId, 
                helper.getCountry(), 
                helper.getLang(),
                userId,
                helper.getQuestionCfgVersion(helper.getCountry(), helper.getLang()),
                ABSHeader.Version_SDK);
        
        Logger.info("获取问卷的请求信息---appid:" + AppContextHolder.getInstance().appId 
                + ",country:" + helper.getCountry() 
                + "language:" + helper.getLang()
                + ",preQustiongVersion:" + helper.getQuestionCfgVersion(helper.getCountry(), helper.getLang()));
        
        String url = UrlConstants.MODULE_GET_SURVEY_OPTIONS;
        HttpUtil.init();
        String result = HttpUtil.post(url, req.bodyToString());
        
        Logger.info("获取调查问卷结果：" + result);

        if( !TextUtils.isEmpty(result.trim()) )  {
            
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch(JSONException e) {
                e.printStackTrace();
                Logger.info("获取调查问卷结果,Json解析失败");
            }
            
            if(null != json)  {
                SurveyOptionRsp rsp = new SurveyOptionRsp();
                rsp.parseJson(json);
                if(0 == rsp.code) {
                    //如果有新版本,则进行替换
                    if(1 == rsp.onoff
                            && rsp.cfgVersion > helper.getQuestionCfgVersion(helper.getCountry(), helper.getLang())) {
                        helper.setQuestionCfgVersion(rsp.cfgVersion,helper.getCountry(), helper.getLang());
                        helper.setQuestionRespone(result,helper.getCountry(), helper.getLang());
                    }
                    helper.setQuestionOnOff(rsp.onoff,helper.getCountry(), helper.getLang());
                } else {
                    // A non-zero code switches the survey off without touching the cached reply or
                    // version.
                    helper.setQuestionOnOff(0,helper.getCountry(), helper.getLang());
                }
            }
        }
    }
}
