/*
 * A Serializable holder for the outcome of an order request: error message, order ID, payment
 * parameters and info, a child payment channel, a return code and an optional view. It has no
 * parsing of its own, so values arrive only through the public fields or the setters.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import java.io.Serializable;

public class OrderMsgResponse implements Serializable
{

	private static final long serialVersionUID = 1L;

	public String ErrorMsg = "";

	public String OrderID;

	public String PayParam;

	/**
	 * Starts at -1 and ErrorMsg starts at "", so an instance nobody has filled reports -1 with an
	 * empty message.
	 */
	public int RetCode = -1;

	public String PayInfo;

	/**
	 * Boxed, so it is null until set; getPayChannel_child then returns null, and unboxing that
	 * into an int throws NullPointerException.
	 */
	public Integer PayChannel_child;

	public View_Schema view_Schema;
	
	public OrderMsgResponse()
	{
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}

	public void setView_Schema(View_Schema view_Schema) {
		this.view_Schema = view_Schema;
	}

	public String getErrorMsg()
	{
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		ErrorMsg = errorMsg;
	}

	public String getOrderID()
	{
		return OrderID;
	}

	public void setOrderID(String orderID)
	{
		OrderID = orderID;
	}

	public String getPayParam()
	{
		return PayParam;
	}

	public void setPayParam(String payParam)
	{
		PayParam = payParam;
	}

	public Integer getPayChannel_child()
	{
		return PayChannel_child;
	}

	public void setPayChannel_child(Integer payChannel_child)
	{
		PayChannel_child = payChannel_child;
	}

	public int getRetCode()
	{
		return RetCode;
	}

	public void setRetCode(int retCode)
	{
		RetCode = retCode;
	}

	public String getPayInfo()
	{
		return PayInfo;
	}

	public void setPayInfo(String payInfo)
	{
		PayInfo = payInfo;
	}

	@Override
	public String toString() {
		// Labels PayChannel_child as "PayChannel" and leaves out view_Schema.
		return "OrderMsgResponse [ErrorMsg=" + ErrorMsg + ", OrderID=" + OrderID + ", PayParam=" + PayParam
				+ ", PayChannel=" + PayChannel_child + ", RetCode=" + RetCode + ", PayInfo=" + PayInfo + "]";
	}

}
