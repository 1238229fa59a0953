/*
 * Each constant carries two strings, passed to the constructor in order and returned unchanged by
 * getidSDKName and getidSDKEntry. Because the int constants equal the ordinals,
 * ID_Schema.values()[IAPPPAY_SDK_ID] returns IAPPPAY, and the same holds for the second constant.
 */
package com.melsavan.interfaces.network.protocol.schemas;

public enum ID_Schema {
	
	IAPPPAY("com.melsavan.openid.channel",
	"com.melsavan.openid.channel.IpayOpenidApi"),
	LENOVO("","");
	
	/**
	 * This value equals IAPPPAY's ordinal, and LENOVO_SDK_ID equals LENOVO's. Reordering the
	 * constants breaks this match.
	 */
	public static final int IAPPPAY_SDK_ID = 0;
	public static final int LENOVO_SDK_ID=1;
	private String idSDKName;
	private String idSDKEntry;
	
	private ID_Schema(String sdkPackage,String sEntry) {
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
