/*
 * Checks that a reply's message parses as a JSON object once a leading BOM before "{" is removed,
 * printing the message and any parse error. toJsonParse returns null in every case, and instances
 * come from a lazily created shared one.
 */
package com.easemob.easeui.max.tcpip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解释类
 * 
 * 
 */
public class JsonParse {
	/**
	 * Created on the first getInstance call; the public constructor still allows other instances.
	 */
	private static JsonParse jsonParse = null;

	/**
	 * 构造
	 */
	public JsonParse() {
	}

	/**
	 * @return JsonParse对象
	 */
	public static synchronized JsonParse getInstance() {
		if (jsonParse == null) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	/**
	 * 转json类型
	 * 
	 * @param jsonStr json字符串
	 * @param id 判断是哪个功能
	 * @return 解析结果（目前总是null）
	 */
	public Object toJsonParse(Jresp jsonStr, int id) {

		try {

			System.out.println(jsonStr.message);
			// 去掉开头的BOM后校验json格式
			JSONObject json = new JSONObject(jsonStr.message.replace("\ufeff{", "{"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
