/*
 * Runs one HttpQry off the main thread and hands the reply to a Qry callback. doInBackground
 * checks connectivity, then sends a "POST" through postParam and any other method as a GET.
 * onPostExecute turns a null reply into an error Jresp, and for a 200 reply it reports success and
 * passes the parsed result to showResult. The Activity and the Qry are held through soft
 * references.
 */
package com.easemob.easeui.max.tcpip;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.easemob.easeui.max.interfaces.Qry;
import com.easemob.easeui.max.util.NetWorkConnected;
import com.easemob.easeui.max.util.Static;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;

/**
 * 请求网络，异步抓取网络数据
 * 
 * 
 * 
 */
public class LLAsyPostImageTask extends AsyncTask<HttpQry, Integer, Jresp> {

	/** 连接所需参数的类 */
	public HttpQry httpQry;

	/** 在此内使用json(数据转换)基类 */
	private JsonParse jsonParse;

	/** Activity软引用 */
	public SoftReference<Activity> actref;
	private Context context;
	/** 查询方法类软引用 */
	public SoftReference<Qry> qryref;

	/** 是否此次查询显示提示语 */
	private boolean isShowSuggestMsg = false;

	/** 请求出错是否显示错误提示框 */
	private boolean isShowErrAlert = false;
	private String string;
	private boolean falg;

	/**
	 * 构造
	 * 
	 * @param act
	 *            Activity对象
	 * @param qry
	 *            查询方法这里的类
	 * @param isShowSuggestMsg
	 *            是否此次查询显示提示语
	 * @param isShowErrAlert
	 *            请求出错是否显示错误提示框
	 */
	public LLAsyPostImageTask(String string, boolean falg, Activity act,
			Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert) {
		this.string = string;
		this.falg = falg;
		actref = new SoftReference<Activity>(act);
		context = act;
		this.qryref = new SoftReference<Qry>(qry);
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	@Override
	protected Jresp doInBackground(HttpQry... params) {

		if (isShowSuggestMsg) {
			// 显示提示信息
			qryref.get().showSuggestMsg();

		}

		// Only the first HttpQry is used, and its id later tells showResult which query the result
		// belongs to.
		httpQry = params[0];

		/* 判断网络是否可用 */
		if (!NetWorkConnected.isNetworkConnected(actref.get())) {
			// When offline, the request is skipped and the NETWORK_ERR code comes back with a
			// message.
			return new Jresp(Static.NETWORK_ERR, "网络连接不正常，请检查网络!");
		}
		// The match is exact and case-sensitive, so any other value, including "post", is sent as
		// a GET.
		if (httpQry.method.equals("POST")) {
			return Connection_Params_http.postParam(context, string,
					falg, Static.getURL(httpQry.url), httpQry.paramsImage,
					httpQry.files, "file");
		} else {

			return Connection_Params_http.get(context, string, falg,
					Static.getURL(httpQry.url), httpQry.params);
		}
	}

	@Override
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);

		Qry qry = qryref.get();

		jsonParse = JsonParse.getInstance();

		if (isShowSuggestMsg) {
			// 显示提示信息
			qryref.get().showSuggestMsg();

		}
		// A null reply means the request threw; it becomes a 500 Jresp so that successisOK can
		// show the alert. Nothing happens once the Activity is finishing.
		if (result == null && !actref.get().isFinishing()) {
			// 链接失败
			qryref.get().isSucceed(false);
			result = new Jresp(HttpURLConnection.HTTP_INTERNAL_ERROR, "请您检查网络是否正常连接!");
			result.successisOK(actref.get(), isShowErrAlert);
		} else if (!actref.get().isFinishing()) {

			// 请求成功
			if (result.successisOK(actref.get(), isShowErrAlert)) {

				// 请求成功
				qryref.get().isSucceed(true);
				// toJsonParse as shown returns null, so showResult receives null here.
				Commonality commonality = (Commonality) jsonParse.toJsonParse(result,
						httpQry.id);

				// 显示查询结果
				qry.showResult(httpQry.id, commonality);
			}
		}
	}
}
