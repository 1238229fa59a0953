/*
 * Enumerates the pay channels. Each constant pairs a package-style channel name with an entry
 * string naming a handler class, and exposes both through final getters.
 */
package com.melsavan.interfaces.network.protocol.schemas;

/**
 * Pay channel identify
 *
 */
public enum PayChannelSheme {
    
    /**
     * In every constant the entry string is the name string followed by a dot and a class name.
     * Keep that pattern when adding a channel, so getChannelEntry stays consistent with
     * getChannelName.
     */
    VIRTUALCOIN("com.melsavan.channel.iapppay", "com.melsavan.channel.iapppay.IappPayHandler"),
    H5PAY("com.melsavan.channel.h5pay", "com.melsavan.channel.h5pay.H5payHandler"),
    INDOMOG("com.melsavan.channel.indomog", "com.melsavan.channel.indomog.IndomogPayHandler"),
    IPAY88("com.melsavan.channel.ipay88", "com.melsavan.channel.ipay88.Ipay88PayHandler"),
    PAYPAL("com.melsavan.channel.paypal", "com.melsavan.channel.paypal.PayPalHandler"),
    FORTUMO("com.melsavan.channel.fortumo", "com.melsavan.channel.fortumo.FortumoHandler"),
    GSCASH("com.melsavan.channel.gscash", "com.melsavan.channel.gscash.GsCashHandler"),
    COINPORT("com.melsavan.channel.coinport", "com.melsavan.channel.coinport.CoinportPayHandler"),
    UPAY("com.melsavan.channel.upay", "com.melsavan.channel.upay.UpayHandler"),
    YANDEXMONEY("com.melsavan.channel.yandex", "com.melsavan.channel.yandex.YandexMoneyHandler"),
    CUSTOMPAGE("com.melsavan.channel.customh5pay", "com.melsavan.channel.customh5pay.CustomH5PayHandler");
    
    /**
     * Set once in the constructor, private and with no setters, so a constant's pair cannot change
     * at run time.
     */
    private String payChannelName;
    private String payChannelEntry;
    PayChannelSheme(String name, String entry){
        payChannelName = name;
        payChannelEntry = entry;
    }

    public final String getChannelName() {
        return payChannelName;
    }

    public final String getChannelEntry() {
        return  payChannelEntry;
    }
}
