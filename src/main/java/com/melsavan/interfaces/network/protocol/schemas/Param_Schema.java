/*
 * Holds one name/value string pair that readFrom fills from the keys "ParamName" and "ParamValue"
 * and writeTo puts back under the same keys.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Param_Schema extends ABSIO {
    
    public String ParamName;
    public String ParamValue;
    
    public Param_Schema() {}
    
    public Param_Schema(String name, String value){
        this.ParamName = name;
        this.ParamValue = value;
    }
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        
        if (input == null){
            return;
        }
        
        if (input.has("ParamName")){
            this.ParamName = input.getString("ParamName");
        }
        
        if (input.has("ParamValue")){
            this.ParamValue = input.getString("ParamValue");
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        // A null target returns null without writing anything; otherwise the same object is filled
        // and returned.
        if (obj == null){
            return null;
        }
        
        // JSONObject.put with a null value removes the key instead of storing it, so a null
        // ParamName or ParamValue is simply absent from the output.
        obj.put("ParamName", ParamName);
        obj.put("ParamValue", ParamValue);
        
        return obj;
    }
    
}
