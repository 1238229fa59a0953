/*
 * Parses an order reply into three required strings and up to three arrays of nested schemas. Each
 * array is built by ABSIO.decodeSchemaArray from a list key and cast to Feeinfo_Schema[],
 * Paytype_Schema[] or Group_Schema[].
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_Schema extends ABSIO{
    public String TransID;
    /**
     * readFrom never assigns CpName, so it stays null after parsing.
     */
    public String CpName;
    public String AppName;
    public String WaresName;
    public Feeinfo_Schema[] Feeinfo;
    public Paytype_Schema[] PaytypeList;
    public Group_Schema[] paytype_groupList;

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException{
        if(obj == null){
            return null;
        }
        
        return null;
    }

    @Override
    public void readFrom(JSONObject input) throws JSONException{
        if(input == null){
            return;
        }
        // These three keys are read without a has check, so a reply missing any of them makes
        // getString throw JSONException before any list is decoded.
        this.TransID = input.getString("TransID");
        this.AppName = input.getString("AppName");
        this.WaresName = input.getString("WaresName");

        // The JSON key is "FeeinfoList" but the field is Feeinfo. An absent list key leaves its
        // array field null, not empty.
        if (input.has("FeeinfoList")){
            this.Feeinfo = (Feeinfo_Schema[]) decodeSchemaArray(Feeinfo_Schema.class, "FeeinfoList", input);
        }

        if(input.has("PaytypeList")){
            this.PaytypeList = (Paytype_Schema[]) decodeSchemaArray(Paytype_Schema.class,"PaytypeList",input);
        }

        if (input.has("GroupList")){
            this.paytype_groupList = (Group_Schema[]) decodeSchemaArray(Group_Schema.class, "GroupList", input);
        }
    }
}
