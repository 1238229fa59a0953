/*
 * Parses an unencrypted reply after dropping everything up to the first '#'. It never returns
 * null: empty input or bad JSON yields an empty object.
 */
package com.melsavan.interfaces.network;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.IABSParaser;

import org.json.JSONException;
import org.json.JSONObject;


public class ABSPlaintParaser implements IABSParaser {
    @Override
    public JSONObject paraser(final String data) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // With no '#', indexOf gives -1, so the whole string from index 0 is parsed.
                String packageData = data.substring(data.indexOf("#") + 1);
                jsonObject = new JSONObject(packageData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if ((null == jsonObject)) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
