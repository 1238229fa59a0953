/*
 * Reads a minimum, a maximum and a limits string from a server JSON object into public fields.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * recharge channel payment limit schema
 *
 */
public class Limit_Schema extends ABSIO {
    
    public int min;
    public int max;
    public String limits;
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        // Each key is optional, and an absent key leaves its field unchanged, so min and max stay
        // 0 on a fresh instance. getInt throws JSONException when a present value can't be read as
        // an int.
        if(input.has("min")){
            this.min = input.getInt("min");
        }
        if(input.has("max")){
            this.max = input.getInt("max");
        }
        if(input.has("limits")){
            this.limits = input.getString("limits");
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
