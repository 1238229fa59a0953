/*
 * Reads an order id, a pay parameter string and a pay channel number from a server JSON object
 * into public fields.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo_Schema extends ABSIO {
    private static final long serialVersionUID = -9091120257666995411L;
    
    public String OrderID;
    public String PayParam;
    /**
     * Boxed Integer, so a reply without "PayChannel" leaves it null rather than 0, and callers can
     * tell an absent channel from channel 0.
     */
    public Integer payChannel;
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        if (input == null){
            return;
        }
        if (input.has("OrderID")){
            this.OrderID = input.getString("OrderID");
        }
        if (input.has("PayParam")){
            this.PayParam = input.getString("PayParam");
        }
        // The JSON key is the capitalised "PayChannel", while the field is payChannel.
        if (input.has("PayChannel")){
            this.payChannel = input.getInt("PayChannel");
        }
    }
    
    
    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }
    
}
