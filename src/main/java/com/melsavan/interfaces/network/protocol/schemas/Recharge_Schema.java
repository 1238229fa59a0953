/*
 * Reads one recharge option from a server JSON object into public fields, copying each key only
 * when it is present.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Recharge_Schema extends ABSIO {
    
    public int PayType;
    public String PayTypeDesc;
    public String RechrRate;
    /**
     * Limit is kept as raw text; nothing here parses it into a Limit_Schema.
     */
    public String Limit;
    public int IfCheckPwd;
    public String Cards;
    public String currency_third_party;
    public String fixPricing;
    /**
     * Starts as "", so a reply without "PayUrl" leaves an empty string rather than null.
     */
    public String PayUrl = "";
    
    /**
     * readFrom leaves groupName and payinfo untouched, so they stay null unless set after parsing.
     */
    public String groupName;
    public String payinfo;
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        
        // input must not be null, since the first has call dereferences it.
        if (input.has("PayType")){
            this.PayType = input.getInt("PayType");
        }
        if(input.has("PayTypeDesc")){
            this.PayTypeDesc = input.getString("PayTypeDesc");
        }
        if(input.has("RechrRate")){
            this.RechrRate = input.getString("RechrRate");
        }
        if(input.has("Limit")){
            this.Limit = input.getString("Limit");
        }
        if(input.has("IfCheckPwd")){
            this.IfCheckPwd = input.getInt("IfCheckPwd");
        }
        if(input.has("Cards")){
            this.Cards = input.getString("Cards");
        }
        
        // The JSON key "Currency" fills currency_third_party, and "FixPricing" fills fixPricing.
        if(input.has("Currency")){
            this.currency_third_party = input.getString("Currency");
        }
        if(input.has("FixPricing")){
            this.fixPricing = input.getString("FixPricing");
        }
        if(input.has("PayUrl")){
            this.PayUrl = input.getString("PayUrl");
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
