/*
 * Holds process-wide static settings that every caller reads and writes directly.
 */
package com.easemob.easeui.max.util;

/**
 * 全局设置与状态
 */
public class Static {
	/** 服务器地址；为空时请求地址原样使用 */
	public static String serverUrl = "";

	/** 是否wifi（由Connection_Params_http设置） */
	public static boolean isWifi = false;

	/** 网络不可用的返回码（不是HTTP状态码） */
	public static final int NETWORK_ERR = -1;

	/** 屏幕宽度（像素），应用启动时保存 */
	public static int screenWidth;

	/** 服务器地址加上请求的url */
	public static String getURL(String url) {
		// The two parts are joined as they are, with no slash added: base "B" and "/list" give
		// "B/list".
		return serverUrl + url;
	}
}
