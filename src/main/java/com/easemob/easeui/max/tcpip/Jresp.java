package com.easemob.easeui.max.tcpip;

import android.app.Activity;
import android.view.View;

import com.easemob.easeui.R;
import com.easemob.easeui.max.wight.CustomizeDialog;

import java.net.HttpURLConnection;

/**
 * 默认返回字符串对象
 * 
 */
public class Jresp {

	/** 返回的数据 */
	public String data;

	/** 请求返回码 */
	public int response;

	/** 返回信息 */
	public String message = "请求失败!";

	/** sessionId */
	public String sessID;

	/** 对话框 */
	protected CustomizeDialog customizeDialog;

	/** 构造 */
	public Jresp() {
	}

	/**
	 * 构造
	 * 
	 * @param response
	 *            请求返回码
	 * @param message
	 *            返回信息
	 */
	public Jresp(int response, String message) {
		// In this form the response body is put into message, not data.
		this.response = response;
		this.message = message;

	}

	/**
	 * 构造
	 * 
	 * @param data
	 *            数据
	 * @param response
	 *            请求返回码
	 * @param message
	 *            返回信息
	 * @param sessionId
	 *            seesion凭证
	 */
	public Jresp(String data, int response, String message, String sessionId) {
		this.data = data;
		this.response = response;
		this.message = message;
		this.sessID = sessionId;
	}

	/**
	 * @param act 上下文对象
	 * @param isShowErrAlert 是否显示错误弹框
	 * @return 请求是否成功
	 */
	public boolean successisOK(Activity act, boolean isShowErrAlert) {

		// Only status 200 counts as success; every other code, including other 2xx codes, is a
		// failure.
		switch (response) {
		case HttpURLConnection.HTTP_OK:
			return true;
		default:
			if (isShowErrAlert) {
				errAlert(act);
			}
			return false;
		}
	}

	/**
	 * 弹错误弹框
	 * 
	 * @param act 上下文对象
	 */
	private void errAlert(Activity act) {
		// With a null activity no dialog is shown, and errors while showing it are only printed.
		if (act != null) {
			try {
				customizeDialog = new CustomizeDialog(act, true);
				customizeDialog.setTitle("温馨提示");
				customizeDialog.setMessage(message);
				customizeDialog.setCenterButton(R.string.dilog_ok,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								customizeDialog.dismiss();
							}
						});
				customizeDialog.FullWidthCustomizeShow();
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
