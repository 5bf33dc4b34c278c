/*
 * Reports whether the device has a connected active network, using the system connectivity
 * service.
 */
package com.easemob.easeui.max.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkConnected {
	/** 当前网络是否已连接 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all counts as disconnected.
		return info != null && info.isConnected();
	}
}
