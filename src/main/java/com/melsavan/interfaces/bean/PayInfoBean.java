/*
 * Carries the details of one payment as a serializable bean: order, channel and sub-channel,
 * password, charge flag, fee values and the View_Schema that goes with it. Callers fill it through
 * setters and read it back through getters, and no field is checked or derived.
 */
package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import java.io.Serializable;

public class PayInfoBean implements Serializable{
	/**
	 * Serialization version; if it changes, earlier serialized instances no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String orderID;
	private String payParam;
	private Integer payChannel;
	private String payPwd;//支付密码
	private Integer payChannel_child;//二级支付方式
	
	/**
	 * charge starts false and IgnoreLast starts 0 until their setters run.
	 */
	private boolean charge=false;
	private String payInfo;
	private int Minpayfee;
	private int IgnoreLast=0;
	private String FeeID;
	
	private View_Schema view_Schema;
	
	
	
	public String getFeeID() {
		return FeeID;
	}

	public void setFeeID(String feeID) {
		FeeID = feeID;
	}

	public int getIgnoreLast() {
		return IgnoreLast;
	}

	public void setIgnoreLast(int ignoreLast) {
		IgnoreLast = ignoreLast;
	}

	public int getMinpayfee() {
		return Minpayfee;
	}

	public void setMinpayfee(int minpayfee) {
		Minpayfee = minpayfee;
	}

	/**
	 * The Integer field is unboxed, so setPayChannel_child must run first; otherwise this call
	 * throws NullPointerException.
	 */
	public int getPayChannel_child() {
		return payChannel_child;
	}

	public void setPayChannel_child(int payChannel_child) {
		this.payChannel_child = payChannel_child;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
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

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	/**
	 * Only orderID, payParam, payChannel, charge and payInfo appear in the text; the password,
	 * sub-channel, fee fields and view_Schema are left out.
	 */
	@Override
	public String toString() {
		return "PayInfoBean [" + 
				"orderID=" + orderID + 
				", payParam=" + payParam +
				", payChannel=" + payChannel +
				", charge=" + charge +
				", payInfo=" + payInfo + 
				"]";
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}

	public void setView_Schema(View_Schema view_Schema) {
		this.view_Schema = view_Schema;
	}
	
	
	
}
