/*
 * Holds the advertisement image URL from the latest AD_Schema it is given, behind a lazily
 * created, synchronized singleton so all callers share one value.
 */
package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.AD_Schema;

/**
 * 默认caches
 */
public class ADCache {

	public static ADCache instance;
	private String imgUrl;

	/*
	 * 当前唯一单例模式
	 */
	public static synchronized ADCache getInstance() {
		if(instance == null)
			instance = new ADCache();
		return instance;
	}
	/*
	 * 通知资源的初始化 OR 更新
	 */
	public void notifyInitOrUpdate(AD_Schema ad){
		// A null schema keeps the previous URL, and getADUri returns null until a non-null schema
		// has arrived.
		if(ad != null){
			this.imgUrl = ad.ad_img_url;
		}
	}

	/*
	 * 返回广告图片的URI
	 */
	public String getADUri(){
		return imgUrl;
	}
}
