/*
 * Encrypts a payment password with the RSA key RSAConfig keeps for passwords and prefixes a fixed
 * header. If encryption throws, the error is logged and only the header is returned.
 */
package com.melsavan.interfaces.Cryptor;

import com.melsavan.utils.Logger;
import com.melsavan.utils.RSAHelper;

/**
 * 用RSA公钥加密支付密码
 */
public class AesKeyCryptor
{
	/**
	 * 用公钥加密支付密码，失败时返回空密文，均带密文头部
	 * @param pwd
	 * @return
	 */
	public static String encodePwd( String pwd )
	{    
		String header = "!!0002";  //密文头部
		String rsaPwd = "";
		String publicKey = RSAConfig.instance( ).getPublicKey_pwd();
		try
		{
			rsaPwd = RSAHelper.encryptByPublicKey(pwd, publicKey);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Logger.log(ex.toString());
		}
		return header + rsaPwd;
	}

}
