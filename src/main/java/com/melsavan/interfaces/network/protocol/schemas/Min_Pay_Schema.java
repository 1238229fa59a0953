/*
 * Holds three string values taken from the nested "MinPay" object of a pay type; Paytype_Schema
 * builds it through ABSIO.decodeSchema.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Min_Pay_Schema extends ABSIO {
    
    public String MinPay;
    public String RecharFee;
    public String VC;
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        // A null input returns at once and leaves every field null. Otherwise each key is copied
        // only when present, so fields for missing keys keep whatever they held before.
        if (input == null){
            return;
        }
        
        if (input.has("MinPay")){
            this.MinPay = input.getString("MinPay");
        }
        if(input.has("RecharFee")){
            this.RecharFee = input.getString("RecharFee");
        }
        if(input.has("VC")){
            this.VC = input.getString("VC");
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        if (obj == null){
            return null;
        }
        
        return null;
    }

}
