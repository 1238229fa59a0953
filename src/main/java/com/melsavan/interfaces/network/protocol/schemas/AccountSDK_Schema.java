/*
 * Enum whose single constant pairs a package name with the fully qualified name of an entry class,
 * both read back through the two getters.
 */
package com.melsavan.interfaces.network.protocol.schemas;

public enum AccountSDK_Schema {
	
	IAPPPAY("com.iapppay.accountid.channel.ipay",
				"com.iapppay.accountid.channel.ipay.IpayAccountApi");
	private String idSDKName;
	private String idSDKEntry;
	
	private AccountSDK_Schema(String sdkPackage,String sEntry) {
		idSDKName=sdkPackage;
		idSDKEntry=sEntry;
	}

	public final String getidSDKName()
	{
		return idSDKName;
	}
	
	public final String getidSDKEntry()
	{
		return idSDKEntry;
	}
}
