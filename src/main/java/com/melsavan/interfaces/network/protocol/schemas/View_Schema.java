/*
 * Reads payment view settings from a server JSON object into private fields exposed through
 * getters. It also builds a map from pay type id strings to display text out of the nested
 * "PayTypeShowe" object.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class View_Schema extends ABSIO{

    /**
     * The int flags stay 0 and the strings stay null when their keys are absent.
     */
    private int ReqPayPwd;
    private int PayView;
    //paytypeid to description
    private Map mapPayTypeShowe = new HashMap();
    private int LeadRegFlag;
    private String RegInfo;
    private String SmsCode;

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        if (obj == null){
            return null;
        }
        return null;
    }

    @Override
    public void readFrom(JSONObject input) throws JSONException {
        if (input == null){
            return;
        }

        if(input.has("ReqPayPwd")){
            this.ReqPayPwd = input.getInt("ReqPayPwd");
        }
        if(input.has("PayView")){
            this.PayView = input.getInt("PayView");
        }
        // The map is filled without being cleared first. Calling readFrom twice on one instance
        // therefore merges both replies, and later values overwrite earlier ones for the same
        // keys.
        if(input.has("PayTypeShowe")){
            JSONObject jobj = input.getJSONObject("PayTypeShowe");
            for (Iterator<?> iter = jobj.keys(); iter.hasNext();) {
                // Keys are stored as the JSON key strings, so lookups must pass strings. Each
                // value is read with getString.
                String key = iter.next().toString();
                String value = jobj.getString(key);
                mapPayTypeShowe.put(key,value);
            }
        }

        if(input.has("LeadRegFlag")){
            this.LeadRegFlag = input.getInt("LeadRegFlag");
        }
        if(input.has("RegInfo")){
            this.RegInfo = input.getString("RegInfo");
        }
        if(input.has("SmsCode")){
            this.SmsCode = input.getString("SmsCode");
        }

    }

    /**
     * Lookups use the string form of the id, so 3140 must be passed as "3140". An id that the
     * reply did not list gives null.
     */
    public String getPayTypeShowe(String payTypeId){
        return (String)mapPayTypeShowe.get(payTypeId);
    }

    /**
     * Returns the live map rather than a copy, so any change a caller makes also changes what
     * getPayTypeShowe returns.
     */
    public Map getPayTypeShowes(){
        return mapPayTypeShowe;
    }

    public int getReqPayPwd(){
        return this.ReqPayPwd;
    }

    public int getPayView(){
        return this.PayView;
    }

    public int getLeadRegFlag(){
        return this.LeadRegFlag;
    }

    public String getRegInfo(){
        return this.RegInfo;
    }

    public String getSmsCode(){
        return this.SmsCode;
    }
}
