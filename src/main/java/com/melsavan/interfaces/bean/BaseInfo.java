/*
 * Base for serializable messages that carry a terminal id and a message type and can turn
 * themselves into JSON, where each subclass builds its own JSONObject. msgtype is a plain int, so
 * nothing limits it to the five MSGTYPE constants.
 */
package com.melsavan.interfaces.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfo implements Serializable{
	private static final long serialVersionUID = 3778360160222352420L;
	public static final int MSGTYPE_TERMIAL_HARD = 0x00;
	public static final int MSGTYPE_TERMIAL_SOFT = 0x01;
	public static final int MSGTYPE_APP = 0x02;
	public static final int MSGTYPE_TRANS = 0x03;
	public static final int MSGTYPE_EVENT = 0x04;
	
	public String terminalid; //Y 支付设备ID
	public int msgtype; // Y 消息类型 0x00终端（硬件），0x01设备（软件），0x02app(软件), 0x03交易，0x04事件上报

	public abstract JSONObject getJSONObject() throws JSONException; //子类共性属性
}
