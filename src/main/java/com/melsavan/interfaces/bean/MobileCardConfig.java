/*
 * Turns one configuration string of card entries into CardConfig objects held in a single list,
 * then answers lookups by card id and by amount. init has to run first. It clears and rebuilds the
 * list, so later lookups see only the last string parsed. Each entry is split on '|' and then on
 * ':' into id, name, denominations, card number lengths and password lengths. Each numeric field
 * holds either one value or several joined by '-'.
 */
package com.melsavan.interfaces.bean;

import android.text.TextUtils;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parses the card configuration string into CardConfig entries and answers lookups by card id.
 */
public class MobileCardConfig {
	
	/**
	 * Holds CardConfig entries in input order; getAllCardList and the per-id lookups hand back
	 * this list or its inner lists directly, not copies.
	 */
	private List cfgList = new ArrayList();
	
	public static final String KEY_CARD = "rech_card";
	public static final String KEY_GEME_CARD = "game_card";
	private PreferencesHelper mHelper;
	
	private static MobileCardConfig config = null;
	
	
	public void init( String cardInfo){
		cfgList.clear();
		// An empty or null string leaves the list empty, and the string is still logged below.
		if(TextUtils.isEmpty(cardInfo)){
			
		}else{
			String[] cardArrs = cardInfo.split("\\|");
			if(cardArrs == null || cardArrs.length == 0){
				return;
			}
			for ( String aCard : cardArrs ) {
				CardConfig cardConfig = new CardConfig();
				String[] detailArrs = aCard.split(":");
				if(detailArrs == null || detailArrs.length == 0){
					continue;
				}
				// An entry with fewer than five fields, or with any non-numeric number, throws and
				// is skipped whole. String.split drops trailing empty fields, so "a:b:10:16:"
				// yields only four fields and is skipped too.
				try{
					cardConfig.id = detailArrs[0];
					cardConfig.name = detailArrs[1];
					String deno = detailArrs[2];
					String cardLength = detailArrs[3];
					String pswLength = detailArrs[4];
					if( !TextUtils.isEmpty(deno)){
						if(deno.contains("-")){
							String[] dnoDetail = deno.split("-");
							for( String d : dnoDetail ){//遍历面单
								if( Integer.parseInt(d) > 0 ){
									// Denominations are stored times 100, so "10-50" gives [1000,
									// 5000]; zero and negative values are dropped, and lengths
									// below are stored unscaled.
									cardConfig.denoList.add( Integer.parseInt(d) * 100);
								}
							}
						}else{
							if( Integer.parseInt(deno) > 0){
								cardConfig.denoList.add( Integer.parseInt(deno) * 100);
							}
						}
					}
					if( !TextUtils.isEmpty(cardLength) ){
						if( cardLength.contains("-") ){
							String[] cardLengthDetail = cardLength.split("-");
							for( String c : cardLengthDetail ){// 遍历卡号长度
								if( Integer.parseInt(c) > 0){
									cardConfig.cardNoLength.add( Integer.parseInt(c));
								}
							}
							
						}else{
							if( Integer.parseInt(cardLength) > 0){
								cardConfig.cardNoLength.add( Integer.parseInt(cardLength));
							}
						}
					}
					if( !TextUtils.isEmpty(pswLength) ){
						if( pswLength.contains("-") ){
							String[] cardPswLengthDetail = pswLength.split("-");
							for( String cp : cardPswLengthDetail ){//遍历卡密长度
								if( Integer.parseInt(cp) > 0){
									cardConfig.cardPswLength.add( Integer.parseInt(cp));
								}
							}
							
						}else{
							if( Integer.parseInt(pswLength) > 0){
								cardConfig.cardPswLength.add( Integer.parseInt(pswLength));
							}
						}
					}
					
					
					cfgList.add(cardConfig);
				}catch(Exception e){
					continue;
				}
				
			}
		}
		Logger.log("配置文件中的卡信息：   cardInfo:"+cardInfo);
		
	}
	
	/** 获取所有卡的列表 
	 * @return
	 */
	public List getAllCardList(){
		return cfgList;
	}
	/**
	 * Returns the list of the first entry whose id matches, so a duplicate id later in the string
	 * is never reached, and returns null when no id matches; the two lookups below work the same
	 * way.
	 */
	public List getCardList(String id){
		Iterator iter = cfgList.iterator();
		while(iter.hasNext()){
			CardConfig cardConfig = (CardConfig)iter.next();
			if(cardConfig.id.equals(id)){
				return cardConfig.denoList;
			}
		}
		
		return null;
		
		
	}
	public List getCardNoLengthList(String id){
		Iterator iter = cfgList.iterator();
		while(iter.hasNext()){
			CardConfig cardConfig = (CardConfig)iter.next();
			if(cardConfig.id.equals(id)){
				return cardConfig.cardNoLength;
			}
		}
		
		return null;
	}
	public List getCardPswLengthList(String id){
		Iterator iter = cfgList.iterator();
		while(iter.hasNext()){
			CardConfig cardConfig = (CardConfig)iter.next();
			if(cardConfig.id.equals(id)){
				return cardConfig.cardPswLength;
			}
		}
		
		return null;
	}
	
	/**根据金额筛选支持的卡种
	 * @param money
	 * @return
	 */
	public Map filterCardList( int money ){
		// The TreeMap orders the result by card id, and for a duplicate id it keeps the name of
		// the last matching entry.
		Map<String, String> map =  new TreeMap<String, String>();
		Iterator iter = cfgList.iterator();
		
		while(iter.hasNext()){
			CardConfig cardConfig = (CardConfig)iter.next();
			// An entry without denominations matches no amount.
			if( cardConfig.denoList.isEmpty() ){
				continue;
			}
			// Takes the first and last denominations as the range, so the range follows input
			// order. "10-50" accepts 3000, which is in the times-100 units, while "50-10" gives
			// min 5000 and max 1000 and matches nothing.
			int max = (Integer)cardConfig.denoList.get(cardConfig.denoList.size() - 1);
			int min = (Integer)cardConfig.denoList.get(0);
			if( money >= min && money <= max ){
				map.put(cardConfig.id, cardConfig.name);
			}
		}
		return map;
		
	}
	/**配置文件中的卡面额最大值
	 * @return
	 */
	public int  getAllCardMaxFee(){
		// Stays 0 when no entry has denominations; Collections.max makes the result independent of
		// input order, and it is in the same times-100 units.
		int maxFee = 0;
		Iterator iter = cfgList.iterator();
		while(iter.hasNext()){
			CardConfig cardConfig = (CardConfig)iter.next();
			List list = cardConfig.denoList;
			if(list != null && list.size() > 0 ){
				int max = (Integer)Collections.max(list);
				if(max > maxFee){
					maxFee = max;
				}
			}
		}
		return maxFee;
	}
	
	public static class CardConfig {
		public String id;//卡的标识
		public String name;//卡的名称
		public List denoList = new ArrayList();//卡的面额List
		public List cardNoLength = new ArrayList();//卡号长度
		public List cardPswLength = new ArrayList();//卡密长度
		
	}
}
