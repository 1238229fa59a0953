/*
 * Writes device and app details into an outgoing JSON object under the key "TInfo". The values
 * come from AppContextHolder and ABSHeader.Version at call time, not from this class's public
 * fields, and readFrom reads nothing.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.AppContextHolder;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header terminal information
 *
 */
public class TerminalInfo_Schema extends ABSIO {
    
    /**
     * Neither writeTo nor readFrom fills or reads these public fields.
     */
    public String IMSI;
    public String IMEI;
    public String AndroidID;
    public String MacID;
    public String NetType;
    public String Model;
    public String OsVersion;
    public String AppVersion;
    
    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        // A null target returns null before AppContextHolder is touched.
        if (obj == null){
            return null;
        }
        
        // IMSI and NetType come from static AppContextHolder methods and the rest from its shared
        // instance. Each call builds a fresh nested object, so a repeated call replaces the
        // earlier "TInfo" entry.
        AppContextHolder appHelper = AppContextHolder.getInstance();
        JSONObject terminalInfo = new JSONObject();
        
        terminalInfo.put("IMSI", AppContextHolder.getImsi());
        terminalInfo.put("IMEI", appHelper.getImei());
        terminalInfo.put("AndroidID", appHelper.getAndroidId());
        terminalInfo.put("MacID", appHelper.getMacId());
        terminalInfo.put("NetType", AppContextHolder.getNetType());
        terminalInfo.put("Model", appHelper.getModel());
        terminalInfo.put("OsVersion", appHelper.getOsVersion());
        terminalInfo.put("AppVersion", ABSHeader.Version);
        
        obj.put("TInfo", terminalInfo);
        
        return obj;
    }

    @Override
    public void readFrom(JSONObject input) throws JSONException {
       
        
    }
    
}
