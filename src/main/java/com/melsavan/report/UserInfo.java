package com.melsavan.report;

import android.util.Log;

import org.json.JSONObject;

public final class UserInfo {

	/**
	 * 用户ID
	 */
	private String userId = "";

	/**
	 * 年龄
	 */
	private String age = "";

	/**
	 * 性别
	 */
	private String gender = "";

	/**
	 * 等级/充值档位
	 */
	private String level = "";

	/**
	 * 版本角色
	 */
	private String role = "";

	/**
	 * 服务器
	 */
	private String server = "";

	/**
	 * 
	 * @param userID
	 *            用户ID
	 * @param age
	 *            年龄
	 * @param gender
	 *            性别
	 * @param level
	 *            等级/充值档位
	 * @param role
	 *            版本角色
	 * @param server
	 *            服务器
	 */
	public UserInfo(String userID, String age, String gender, String level,
			String role, String server) {
		this.userId = userID;
		this.age = age;
		this.gender = gender;
		this.level = level;
		// Sent under the "role" key.
		this.role = role;
		this.server = server;
	}

	/**
	 * This form keeps every field as an empty string, so toJson sends all six keys empty.
	 */
	public UserInfo() {
		super();
	}

	public final JSONObject toJson() {
		try {
			JSONObject oUser = new JSONObject();
			oUser.put("userId", userId);
			oUser.put("age", age);
			oUser.put("gender", gender);
			oUser.put("level", level);
			oUser.put("role", role);
			oUser.put("server", server);
			return oUser;
		} catch (Exception e) {
			Log.e("UserInfo", "to jason fail why?", e);
			return null;
		}
	}

}
