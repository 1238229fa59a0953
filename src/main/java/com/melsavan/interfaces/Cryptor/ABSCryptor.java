/*
 * Implements Cryptor as a hybrid scheme. encrypt prefixes the text with its digest and a '#'
 * separator, encrypts the result with a newly generated AES key, and encrypts that key with the
 * RSA public key RSAConfig holds for this purpose. Both parts are returned in a map. decrypt
 * Base64-decodes its input, AES-decrypts it with a key from AesHelper.generateKey, and returns
 * null if that throws.
 */
package com.melsavan.interfaces.Cryptor;

import android.util.Base64;

import com.melsavan.utils.AesHelper;
import com.melsavan.utils.HashHelper;
import com.melsavan.utils.RSAHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 加密策略
 */
public class ABSCryptor implements Cryptor {

    public static final char SPLIT = '#';
    public static final String DEFAULT_CHAR_SET = "UTF-8"; //$NON-NLS-1$
    public static final String AES_DATA  = "AES_DATA";
    public static final String RSA_DATA  = "RSA_DATA";

    @Override
    public Map encrypt(String data) {
        try {
            String hash = HashHelper.digest(data);

            // Example: digest "abc1" and data "x" give "abc1#x", so the receiver can split the
            // digest from the text at SPLIT.
            data = hash + SPLIT + data;

            String aesKey = AesHelper.generateKey();
            String password = aesKey;

            byte[] resAes = AesHelper.encrypt(data.getBytes(), aesKey.getBytes());

            String aesData = Base64.encodeToString(resAes, Base64.NO_WRAP);
            // The AES key string itself is RSA-encrypted and travels next to the ciphertext under
            // RSA_DATA.
            String rsaData = RSAHelper.encryptByPublicKey(password, RSAConfig.instance().getPublicKey_abs());
            Map results = new HashMap();
            results.put(AES_DATA, aesData);
            results.put(RSA_DATA, rsaData);
            return results;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace( );
        } catch (Exception e) {
            e.printStackTrace( );
        }
        // Any failure in hashing, AES or RSA ends here, so callers must handle a null map.
        return null;
    }

    @Override
    public String decrypt(String data) {
        String aesKey = AesHelper.generateKey();
        byte[] decryptKey = aesKey.getBytes();
        byte[] decryptData = Base64.decode(data, Base64.NO_WRAP);
        try {
            data = new String(AesHelper.decrypt(decryptData, decryptKey));
        } catch (Exception e) {
            e.printStackTrace( );
            data = null;
        }
        return data;
    }
}
