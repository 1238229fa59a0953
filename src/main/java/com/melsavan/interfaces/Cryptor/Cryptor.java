/*
 * Contract: encrypt turns text into a map of encrypted parts, and decrypt turns text back into a
 * string.
 */
package com.melsavan.interfaces.Cryptor;

import java.util.Map;

public interface Cryptor {
    /**
     * 加密
     * @param data
     * @return
     */
    public Map encrypt(String data);

    /**
     * 解密
     * @param data
     * @return
     */
    public String decrypt(String data);
}
