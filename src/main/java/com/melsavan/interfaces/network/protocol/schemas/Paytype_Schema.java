/*
 * Reads one pay type offered for an order from a server JSON object and also holds a table of
 * numeric pay type codes and a few display labels. readFrom copies each optional key into the
 * public fields and decodes the nested "MinPay" object into a Min_Pay_Schema through
 * ABSIO.decodeSchema. Keys that are absent leave their fields at their earlier values.
 * Order_Schema builds arrays of these from its "PaytypeList" key, and the static constants are not
 * consulted during parsing.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order_Schema.PaytypeList sub-dataschema
 */
public class Paytype_Schema extends ABSIO {
    
    /**
     * Filled from "PayType". readFrom does not check the value against the codes below, so any int
     * in the reply is accepted, and a missing key leaves 0.
     */
    public int PayType;
    public String PayTypeDesc;
    public int Discount;
    public int IfSplit;
    /**
     * Defaults to 0 and is filled from the JSON key "IfCheckPwd", not "reqPayPwd".
     */
    public int reqPayPwd = 0;
    public String cards;
    /**
     * Stays null unless the reply has a "MinPay" object, so callers must check it before reading
     * its fields.
     */
    public Min_Pay_Schema MinPay;
    public String pricetip;
    /**
     * Starts as "", so an absent "PayUrl" yields an empty string rather than null.
     */
    public String PayUrl = "";
    
    /**
     * readFrom never sets groupName or payinfo, so they stay null unless assigned after parsing.
     */
    public String groupName;
    public String payinfo;
    
    // pay channel number Sequence
    public static final int PAY_ACCOUNT_ViRTUAL = 3000;
    /**
     * Every code in this table is distinct, so each can serve as its own switch case label, and a
     * new code must not reuse an existing value. Most related codes share a base ending in 0 and
     * step by one, for example 3020, 3021, 3022 or 3050 through 3058.
     */
    public static final int PAY_ACCOUNT_GUDANGVOUCHER = 3010;
    public static final int PAY_ACCOUNT_UNIPIN_1 = 3020;
    public static final int PAY_ACCOUNT_UNIPIN_2 = 3021;
    public static final int PAY_ACCOUNT_UNIPIN_3 = 3022;
    public static final int PAY_ACCOUNT_INDOMOG_1 = 3030;
    public static final int PAY_ACCOUNT_INDOMOG_2 = 3031;
    public static final int PAY_ACCOUNT_INDOMOG_3 = 3032;
    
    public static final int PAY_ACCOUNT_MIMOPAY_UPOINT = 3040;
    public static final int PAY_ACCOUNT_MIMOPAY_XL = 3041;
    public static final int PAY_ACCOUNT_MIMOPAY_SEVELIN = 3042;
    public static final int PAY_ACCOUNT_MIMOPAY_SMARTFREN = 3043;
    public static final int PAY_ACCOUNT_MIMOPAY_XLAIRTIME = 3044;
    public static final int PAY_ACCOUNT_MIMOPAY_TELKOMSEL = 3045;
    
    public static final int PAY_ACCOUNT_MOL_VISA = 3050;
    public static final int PAY_ACCOUNT_MOL_MYCLEARFPX = 3051;
    public static final int PAY_ACCOUNT_MOL_MAYBANK2U = 3052;
    public static final int PAY_ACCOUNT_MOL_CIMB = 3053;
    public static final int PAY_ACCOUNT_MOL_RHB = 3054;
    public static final int PAY_ACCOUNT_MOL_AM = 3055;
    public static final int PAY_ACCOUNT_MOL_HONGLEONG = 3056;
    public static final int PAY_ACCOUNT_MOL_AFFIN = 3057;
    public static final int PAY_ACCOUNT_MOL_PAYSBUY = 3058;
    
    public static final int PAY_ACCOUNT_MOL_ENETS = 3070;
    public static final int PAY_ACCOUNT_MOL_SINGPOST = 3071;
    
    public static final int PAY_ACCOUNT_MOL_DRAGONPAY = 3075;
    
    public static final int PAY_ACCOUNT_MOL_NGANLUONG = 3078;
    
    public static final int PAY_ACCOUNT_PEACESOFT = 3080;
    public static final int PAY_ACCOUNT_PEACESOFT_NAGNLUONG = 3081;
    
    public static final int PAY_ACCOUNT_1PAY = 3090;
    
    public static final int PAY_ACCOUNT_MOLPAYOUT_POINTS = 3100;
    public static final int PAY_ACCOUNT_MOLPAYOUT_WALLET = 3101;
    public static final int PAY_ACCOUNT_MOLPAYOUT_EASYTOPUP = 3102;
    public static final int PAY_ACCOUNT_MOLPAYOUT_GAMESULTAN = 3103;
    public static final int PAY_ACCOUNT_CHERRY_CREDDITS = 3110;
    /**
     * Listing order is not numeric order: 4000 sits here between 3110 and 3120, and further down
     * 3170 comes before 3160. Scan the whole table when choosing a free code.
     */
    public static final int PAY_ACCOUNT_YANDEX_MONEY = 4000;
    
    public static final int PAY_ACCOUNT_XSOLLA_PROMSVYAZBANK = 3120;
    public static final int PAY_ACCOUNT_XSOLLA_CREDIT = 3121;
    public static final int PAY_ACCOUNT_XSOLLA_QIWI = 3122;
    public static final int PAY_ACCOUNT_XSOLLA_MOBILE = 3123;
    public static final int PAY_ACCOUNT_XSOLLA_WEBMONEY = 3124;
    public static final int PAY_ACCOUNT_XSOLLA_QIWI_CASH = 3125;
    public static final int PAY_ACCOUNT_XSOLLA_CYBERPLAT = 3126;
    public static final int PAY_ACCOUNT_XSOLLA_YANDEXMONEY = 3127;
    public static final int PAY_ACCOUNT_XSOLLA_DELTAPAY = 3128;
    public static final int PAY_ACCOUNT_XSOLLA_RAPIDA = 3129;
    
    public static final int PAY_ACCOUNT_PAYPAL = 3140;
    public static final int PAY_ACCOUNT_BOKU = 3150;
    public static final int PAY_ACCOUNT_CASHU = 3170;
    public static final int PAY_ACCOUNT_YANDEX = 3160;
    
    public static final int PAY_ACCOUNT_CHRONOPAY = 3180;
    public static final int PAY_ACCOUNT_PAYMASTER = 3190;
    public static final int PAY_ACCOUNT_GASH = 3200;
    
    public static final int PAY_ACCOUNT_CODAPAY_INDOSAT = 3210;
    public static final int PAY_ACCOUNT_CODAPAY_ALFAMART = 3211;
    public static final int PAY_ACCOUNT_CODAPAY_BOLT = 3212;
    public static final int PAY_ACCOUNT_CODAPAY_MAXIS = 3213;
    
    
    /**
     * This pair starts at 3221 and 3222; 3220 is not used.
     */
    public static final int PAY_ACCOUNT_PAGBRASIL1 = 3221;
    public static final int PAY_ACCOUNT_PAGBRASIL2 = 3222;
    public static final int PAY_ACCOUNT_EBANX_BOLETO = 3230;
    public static final int PAY_ACCOUNT_EBANX_CREDIT = 3231;
    public static final int PAY_ACCOUNT_EBANX_BANK_TRAN = 3232;
    
    public static final int PAY_ACCOUNT_VNPT = 3240;
    public static final int PAY_ACCOUNT_VNPT_VLETTEL = 3241;
    public static final int PAY_ACCOUNT_VNPT_VINAPHONE = 3242;
    public static final int PAY_ACCOUNT_VNPT_MOBIFONE = 3243;
    
    public static final int PAY_ACCOUNT_VTC_EWALLET = 3250;
    public static final int PAY_ACCOUNT_VTC_VCOIN_CARD = 3251;

    public static final int PAY_ACCOUNT_TCTP = 3260;
    
    public static final int PAY_ACCOUNT_SKRILL_WALLET = 3270;
    public static final int PAY_ACCOUNT_SKRILL_CARD = 3271;
    
    public static final int PAY_ACCOUNT_NINJA = 3280;
    
    public static final int PAY_ACCOUNT_MOL_CARD = 3290;
    public static final int PAY_ACCOUNT_DTAC_HAPPY = 3291;
    public static final int PAY_ACCOUNT_ONE_T_CALL = 3292;
    public static final int PAY_ACCOUNT_TRUE_MONEY = 3293;
    
    public static final int PAY_ACCOUNT_BAO_KIM = 3300;
    
    /**
     * Codes 3500 to 3504 pair with the _Str labels below by name only; no method here maps a code
     * to its label.
     */
    public static final int PAY_VIETTEL_VN = 3500;
    public static final int PAY_MOBIFONE_VN = 3501;
    public static final int PAY_VINAPHONE_VN = 3502;
    public static final int PAY_VIETNAM_MOBILE_VN = 3503;
    public static final int PAY_FPT_GATE_VN = 3504;

    public static final String PAY_VIETTEL_VN_Str = "Viettel";
    public static final String PAY_MOBIFONE_VN_Str = "MobiFone";
    public static final String PAY_VINAPHONE_VN_Str = "Vinaphone";
    public static final String PAY_VIETNAM_MOBILE_VN_Str = "Vietnam Mobile";
    public static final String PAY_FPT_GATE_VN_Str = "FPT Gate";
    
    @Override
    public void readFrom(JSONObject input) throws JSONException {
        if (input == null){
            return;
        }
        
        // getInt throws JSONException when a present value can't be read as an int, which stops
        // the remaining reads. Fields after the bad key then keep their earlier values.
        if (input.has("PayType")){
            this.PayType = input.getInt("PayType");
        }
        if(input.has("PayTypeDesc")){
            this.PayTypeDesc = input.getString("PayTypeDesc");
        }
        if(input.has("Discount")){
            this.Discount = input.getInt("Discount");
        }
        if(input.has("IfSplit")){
            this.IfSplit = input.getInt("IfSplit");
        }
        if(input.has("IfCheckPwd")){
            this.reqPayPwd = input.getInt("IfCheckPwd");
        }
        // "Cards" and "PriceTip" fill the lower-case fields cards and pricetip; the JSON keys are
        // case-sensitive.
        if(input.has("Cards")){
            this.cards = input.getString("Cards");
        }
        if(input.has("PriceTip")){
            this.pricetip = input.getString("PriceTip");
        }
        
        if (input.has("MinPay")){
            // getJSONObject throws JSONException if "MinPay" holds anything but an object. The
            // cast assumes decodeSchema returns an instance of the class it was passed.
            this.MinPay = (Min_Pay_Schema)ABSIO.decodeSchema(Min_Pay_Schema.class, input.getJSONObject("MinPay"));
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
