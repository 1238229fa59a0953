/*
 * Keeps one shared copy of view settings, created lazily by getInstance and filled from a
 * View_Schema by notifyInitOrUpdate. The getters read those copied values, and destroy drops the
 * instance so the next getInstance starts from defaults.
 */
package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import java.util.Map;

public class ViewInfoCache {
	
	private static ViewInfoCache instance=null;
	
	/**
	 * Values before the first update: flags 0, payHubLeadFlag 3, empty strings and a null showes.
	 */
	private int regLeadFlag=0;
	private int reqPayPwd=0;
	private int payHubLeadFlag=3;
	private String regInfo="";
	private String smsCode="";
	private Map showes;

	
	public synchronized static ViewInfoCache getInstance(){
		if(instance==null){
			instance=new ViewInfoCache();
		}
		return instance;
	}
	
	
	
	private ViewInfoCache(){
		
	}
	
	
	/**
	 * A null view leaves every current value in place.
	 */
	public void notifyInitOrUpdate(View_Schema view){
		if(view!=null){
			this.regInfo=view.getRegInfo();
			this.regLeadFlag=view.getLeadRegFlag();
			this.reqPayPwd=view.getReqPayPwd();
			this.payHubLeadFlag=view.getPayView();
			this.smsCode=view.getSmsCode();
			this.showes=view.getPayTypeShowes();
		}
	}



	public int getRegLeadFlag() {
		return regLeadFlag;
	}



	public boolean isNeedPayPwd() {
		if(reqPayPwd==1){
			return true;
		}else{
			return false;
		}
	}



	public int getPayHubLeadFlag() {
		return payHubLeadFlag;
	}



	public String getRegInfo() {
		return regInfo;
	}



	public String getSmsCode() {
		return smsCode;
	}



	public  static void destroy() {
		instance=null;
	}
	
	public Map getAllShows(){
		return showes;
	}
	
	/**
	 * Keys are strings, so type 2 looks up "2". Before any update showes is null and this throws
	 * NullPointerException.
	 */
	public String getShowOf(int type) {
		return (String) showes.get(""+type);
	}
	

}
