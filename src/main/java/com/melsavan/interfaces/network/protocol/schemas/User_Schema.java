/*
 * Reads a user's session data from a server JSON object: a token and a voucher, each with a long
 * expiry value, plus a login name and a user id.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User schema
 */
public class User_Schema extends ABSIO {
    
    public String token;
    /**
     * Read with getLong, so an absent "TExpire" or "VoExpire" leaves 0.
     */
    public long tExpire;
    public String loginName;
    public String userID;
    public String voucher;
    public long voExpire;
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        if (input == null){
            return;
        }
        // Each key is copied only when present. The JSON keys are capitalised ("Token", "TExpire",
        // "UserID"), while the fields start in lower case.
        if ( input.has("Token")){
            this.token = input.getString("Token");
        }
        if (input.has("TExpire")){
            this.tExpire = input.getLong("TExpire");
        }
        if (input.has("LoginName")){
            this.loginName = input.getString("LoginName");
        }
        if (input.has("UserID")){
            this.userID = input.getString("UserID");
        }
        if (input.has("Voucher")){
            this.voucher = input.getString("Voucher");
        }
        if (input.has("VoExpire")){
            this.voExpire = input.getLong("VoExpire");
        }
    }
    
    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }
    
}
