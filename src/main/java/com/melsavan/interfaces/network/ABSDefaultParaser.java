/*
 * Parser that ignores its input and always returns null.
 */
package com.melsavan.interfaces.network;

import com.melsavan.interfaces.network.framwork.IABSParaser;

import org.json.JSONObject;

class ABSDefaultParaser implements IABSParaser {
    @Override
    public JSONObject paraser(final String data) {
        return null;
    }
}
