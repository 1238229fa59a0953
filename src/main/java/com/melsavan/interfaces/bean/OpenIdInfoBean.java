/*
 * Serializable holder for one payment request: order id, pay parameters, a nullable channel
 * number, a charge flag that starts false, and pay info, all reached through plain accessors.
 */
package com.melsavan.interfaces.bean;

import java.io.Serializable;

public class OpenIdInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String orderID;
	private String payParam;
	private Integer payChannel;
	private boolean charge = false;
	private String payInfo;
	public void setPayInfo( String payInfo) {
		this.payInfo = payInfo;
	}
	public String getPayInfo(){
		return payInfo;
	}
	
	public boolean isCharge() {
		return charge;
	}
	public void setCharge(boolean charge) {
		this.charge = charge;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getPayParam() {
		return payParam;
	}
	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}
	public Integer getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}
	@Override
	public String toString() {
		// The printed label is PayInfoBean, not this class's name, so log lines from this object
		// carry that label.
		return "PayInfoBean [orderID=" + orderID + ", payParam=" + payParam
				+ ", payChannel=" + payChannel + ", charge=" + charge
				+ ", payInfo=" + payInfo + "]";
	}
	

}
