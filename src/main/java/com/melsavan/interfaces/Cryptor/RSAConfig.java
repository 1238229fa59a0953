/*
 * Holds the RSA public-key material used by the cryptors, plus a key sequence number and a repeat
 * count, in one process-wide instance. The constructor loads each value from the PUBLIC_KEY_FILE
 * preferences, falling back to the built-in field defaults. It also registers itself as a change
 * listener, so later writes to those keys replace the cached fields. The fields are volatile, so
 * readers on other threads see updates made by the listener callback. getPublicKeyNum zero-pads
 * the sequence number to a requested width.
 */
package com.melsavan.interfaces.Cryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsavan.AppContextHolder;

public class RSAConfig implements SharedPreferences.OnSharedPreferenceChangeListener {

    private volatile String publicModulus = "";
    private volatile String publicExponent = "";
    /**
     * Built-in default, used until the preferences file holds a value under AbsPublicKey; the same
     * applies to the password key below under PwdPublicKey.
     */
    private volatile String publicKey_abs = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyvw27tgJ5qaSITIx6g3mirGz+fYmTYSaBY2M/IM1hg8jNrP4gj8BHlhyWxtqVHYTE0wQjRxXzx+n5z70h/M9HtErFrmmiOYsoN4wX6MnB07J+Wee4enG2KloTY9sRYASB4gubawwndU8iR8IB0amHxqepah5E/XJ3YNOs3agmMQIDAQAB";
    private volatile String publicKey_pwd = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDf7xItytDXRka/55ZIVeJgfVNTW/M/b8E8qQ7ngbjfP5pHZ4O6jXz9I6MlInf6gjnqegNYZRwG5PAGjolniGi9Whv0Wp46rPG/mUOHx9uEcEHEh33vr9lkJe/cVpyvjvctrtCs1ppwgbNxbjw1SPjVh2u58i5k5cSLoSKLiolX1QIDAQAB";

    /**
     * PUBLIC_KEY_FILE:
     *   key   :PUBLIC_MODULUS
     *   key   :PUBLIC_EXPONENT
     *   key   :PUBLIC_KEY_pwd
     *   key   :PUBLIC_KEY_abs
     *   key   :PUBLIC_KEY_NUM
     */
    public static String PUBLIC_KEY_FILE = "PUBLIC_KEY_FILE";
                         public static String PUBLIC_MODULUS  = "PUBLIC_MODULUS";
                         public static String PUBLIC_EXPONENT = "PUBLIC_EXPONENT";
                         public static String PUBLIC_KEY_abs  = "AbsPublicKey";
                         public static String PUBLIC_KEY_pwd  = "PwdPublicKey";
                         public static String PUBLIC_KEY_NUM  = "KeySeq";


    String protocolVer = "001";
    /**
     * Default sequence number, replaced by any stored KeySeq value and left-padded with zeros by
     * getPublicKeyNum.
     */
    volatile String publicKeyNum = "3";
    private int repeatTimes = 1;

    private static RSAConfig config = null;

    /**
     * Created lazily on the first call; construction needs AppContextHolder to return a usable
     * Context.
     */
    public static RSAConfig instance() {
        if (config == null) {
            config = new RSAConfig( );
        }

        return config;
    }

    private RSAConfig() {
        Context ctx = AppContextHolder.getInstance( ).getContext( );

        SharedPreferences preferences = ctx.getSharedPreferences(PUBLIC_KEY_FILE, Context.MODE_PRIVATE);

        // Registered before the values are read, so any later write to these preferences reaches
        // onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);

        publicModulus = preferences.getString(PUBLIC_MODULUS, publicModulus);
        publicExponent = preferences.getString(PUBLIC_EXPONENT, publicExponent);
        publicKey_abs = preferences.getString(PUBLIC_KEY_abs, publicKey_abs);
        publicKey_pwd = preferences.getString(PUBLIC_KEY_pwd, publicKey_pwd);
        publicKeyNum = preferences.getString(PUBLIC_KEY_NUM, publicKeyNum);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are matched case-insensitively, and a key outside this list is ignored. Each
        // getString falls back to the current cached value if the key was removed.
        if (key.equalsIgnoreCase(PUBLIC_MODULUS)) {
            publicModulus = sharedPreferences.getString(key, publicModulus);
        } else if (key.equalsIgnoreCase(PUBLIC_EXPONENT)) {
            publicExponent = sharedPreferences.getString(PUBLIC_EXPONENT, publicExponent);
        } else if (key.equalsIgnoreCase(PUBLIC_KEY_abs)) {
            publicKey_abs = sharedPreferences.getString(PUBLIC_KEY_abs, publicKey_abs);
        } else if (key.equalsIgnoreCase(PUBLIC_KEY_NUM)) {
            publicKeyNum = sharedPreferences.getString(PUBLIC_KEY_NUM, publicKeyNum);
        } else if (key.equalsIgnoreCase(PUBLIC_KEY_pwd)) {
            publicKey_pwd = sharedPreferences.getString(PUBLIC_KEY_pwd, publicKey_pwd);
        }
    }

    public String getPublicMudulus() {
        return publicModulus;
    }

    public String getPublicExponent() {
        return publicExponent;
    }

    public String getPublicKey_abs() {
        return publicKey_abs;
    }

    public String getPublicKey_pwd() {
        return publicKey_pwd;
    }

    public String getProtocolVer() {
        return protocolVer;
    }

    /**
     * Example: with publicKeyNum "3" and length 4, buildKeyNum prepends three zeros to give
     * "0003". A value already longer than length is returned unchanged.
     */
    public String getPublicKeyNum(int length) {
        if (publicKeyNum.length() == length) {
            return publicKeyNum;
        }
        return buildKeyNum(new String(publicKeyNum), length);
    }

    /**
     * An empty sequence number yields an empty string rather than a run of zeros.
     */
    private String buildKeyNum(String keynum, int length) {
        if (TextUtils.isEmpty(keynum)) {
            return "";
        }
        int size = length - keynum.length();
        while (size > 0) {
            String newKey = "0";
            newKey += keynum;
            size--;
            keynum = newKey;
        }
        return keynum;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

}
