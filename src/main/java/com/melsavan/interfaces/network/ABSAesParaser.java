/*
 * Turns the encrypted "data" string of a server reply into JSON. It decrypts the string and checks
 * the leading signature against a hash of the body. It then returns the parsed reply, returns an
 * error object when the signature does not match, or stores a pushed public key and returns null
 * so the caller sends the request again.
 */
package com.melsavan.interfaces.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsavan.device.DeviceHelper;
import com.melsavan.interfaces.Cryptor.ABSCryptor;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.network.framwork.IABSParaser;
import com.melsavan.utils.HashHelper;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ABSAesParaser implements IABSParaser {
    private final String TAG = ABSAesParaser.class.getSimpleName();

    @Override
    public JSONObject paraser(final String srcData) throws JSONException {
        // Null comes back only for a key-update reply, and HttpReqTask reads that null as a cue to
        // repeat the request.
        JSONObject jsonObject = null;

        String maskData = new ABSCryptor().decrypt(srcData);
        // The plain reply may hold the login token and voucher, so only its length is logged.
        Logger.debug("解密后的返回值长度：" + maskData.length());
        // decrypted payload is "<sign>#<json body>"
        int posFlag = maskData.indexOf('#', 0);
        // With no '#', posFlag is -1 and substring(0, -1) throws, which HttpReqTask's catch turns
        // into its network-error result.
        String respBodyStr = maskData.substring(posFlag + 1);
        String sign = maskData.substring(0, posFlag);

        String respSign = HashHelper.hash(respBodyStr);
        // The comparison ignores letter case, so a signature that differs from HashHelper's output
        // only in case still passes.
        if (sign.equalsIgnoreCase(respSign)) {
            jsonObject = new JSONObject(respBodyStr);

            if (jsonObject.has("Body")) {
                JSONObject body = jsonObject.getJSONObject("Body");
                if (body.has(RSAConfig.PUBLIC_KEY_abs)) {
                    String publicKey = (String) body.get(RSAConfig.PUBLIC_KEY_abs);
                    // Both keys must be present: a key without its number makes get throw
                    // JSONException before anything is stored.
                    String publickeyNum = (String) body.get(RSAConfig.PUBLIC_KEY_NUM);

                    SharedPreferences.Editor editor = DeviceHelper.getContext().getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE,
                            Context.MODE_PRIVATE).edit();
                    editor.putString(RSAConfig.PUBLIC_KEY_abs, publicKey);
                    editor.putString(RSAConfig.PUBLIC_KEY_NUM, publickeyNum);
                    // commit writes synchronously, so the new key is stored before this method
                    // returns null and the request is sent again.
                    editor.commit();

                    jsonObject = null;
                }

            }
        } else {
            jsonObject = new JSONObject();
            jsonObject.put("RetCode", 1002);
            jsonObject.put("ErrMsg", "消息签名验证错误");
        }

        return jsonObject;
    }
}
