/*
 * Sends HTTP requests and wraps each reply's status code and body text in a Jresp. For a GET, get
 * builds a query string with encodeParam and hands it to the synchronized excuteGet, which opens
 * the static shared connection through getURLConnection (possibly via the system proxy) and then
 * calls setHead for headers and timeouts. postParam sends the map as a JSON body built by
 * getRequestData, reading the reply while getThreadRunnable stays true. postImageOnlen sends a
 * multipart form through a client from getNewHttpClient. Caught exceptions are printed and yield a
 * null Jresp.
 */
package com.easemob.easeui.max.tcpip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Proxy;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.easemob.easeui.max.util.IOUtil;
import com.easemob.easeui.max.util.SharedPreferencesUtil;
import com.easemob.easeui.max.util.Static;

import internal.org.apache.http.entity.mime.MultipartEntity;
import internal.org.apache.http.entity.mime.content.FileBody;
import internal.org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

/**
 * 网络请求类
 * 
 * 
 */
@SuppressLint("NewApi")
public class Connection_Params_http {

	
	/**
	 * One shared static connection serves every GET, so excuteGet runs one GET at a time.
	 */
	static HttpURLConnection hconnect;// Connection
	/**
	 * Path part of the last URL that getURLConnection split on the proxy branch; it is static and
	 * kept between calls.
	 */
	static String aUrl;
	/**
	 * Host part of that same split, sent by setHead as X-Online-Host; only the proxy branch
	 * updates it.
	 */
	static String aMainurl;
	// 凭证
	static String sessionId = "";
	/** 共享变量 */
	public static SharedPreferencesUtil preferencesUtil;

	/**
	 * 执行Get方法
	 * 
	 * @param targetURL
	 *            网络路径
	 * @param params
	 *            请求参数
	 * @return
	 */

	public static Jresp get(Context context, String string, boolean falg,
			String targetURL, Map<String, String> params) {

		// Each call replaces the shared preferences helper with a new one for this context.
		preferencesUtil = new SharedPreferencesUtil(context);
		// A null map encodes to an empty string, so the URL then ends in a bare ? or &.
		return excuteGet(string, falg, targetURL, encodeParam(params));
	}

	/**
	 * 执行Get操作
	 * 
	 * @param targetURL
	 *            网络路径
	 * @return 瞬时连接后的结果
	 */
	private static synchronized Jresp excuteGet(String string, boolean falg,
			String targetURL, String urlParameters) {

		// Stays null unless the connect and the read both succeed, so any caught exception gives
		// the caller null.
		Jresp jresp = null;
		String url = null;

		// 关闭上次可能未关闭的连接
		if (hconnect != null) {
			hconnect.disconnect();
		}
		hconnect = null;

		// 重新连接
		url = (targetURL.indexOf('?') < 0) ? (targetURL += "?")
				: (targetURL += "&");
		// For example, "a/b" with "x=1" gives "a/b?x=1", while "a/b?y=2" gives "a/b?y=2&x=1".
		url += urlParameters;
		System.out.println("链接地址------------------------" + url);
		try {
			// On the proxy branch this connection points at the proxy address rather than at the
			// target host.
			hconnect = getURLConnection(url);
			// Reads the wifi flag as it stands after getURLConnection, which sets it to true when
			// no proxy host exists.
			setHead(string, falg, hconnect, Static.isWifi); // set
															// connecturl's
															// request headers
			hconnect.connect(); // conect the URLConnection,get the responce
			// The status is read first; getInputStream then throws for 4xx and 5xx replies, so
			// those end in a catch block and a null result.
			int rc = hconnect.getResponseCode();

			System.out.println("get--rc=" + rc);

			// The body text goes into Jresp's message field, and data stays null.
			jresp = new Jresp(rc, IOUtil.read(hconnect.getInputStream()));

		} catch (SocketTimeoutException e) {
			System.out.println("SocketTimeoutException");
		} catch (ConnectException e) {
			System.out.println("ConnectException");
		} catch (Exception e) {
			System.out.println("Exception" + e);
		} finally {

			// Disconnects and clears the shared field on every path, so the connection never
			// outlives this call.
			if (hconnect != null) {
				hconnect.disconnect();
			}
			hconnect = null;
		}

		return jresp;
	}

	/**
	 * 设置请求头信息 ProxyHost 如果有，URL.set Perproperties
	 * 
	 * @param hc
	 *            当前请求的连接对象
	 * @param isWifi
	 *            wifi标识
	 * @throws Exception
	 */

	private static void setHead(String string, boolean falg,
			HttpURLConnection hc, Boolean isWifi) throws Exception {

		hc.setDoInput(true);
		hc.setDoOutput(true);
		hc.setUseCaches(false);

		// Names the real host while the URL itself may point at the proxy address.
		hc.setRequestProperty("X-Online-Host", aMainurl);
		hc.setRequestProperty("Accept", "*/*");
		hc.setRequestProperty("Content-Type", "application/json");

		hc.setRequestMethod("GET");
		// "UTF8" is a name Java accepts for the UTF-8 charset.
		hc.setRequestProperty("Accept-Charset", CHARSET);

		// wifi下使用较短的超时时间
		if (isWifi) {
			// Connect and read each get 20 seconds on wifi and 30 seconds otherwise.
			hc.setReadTimeout(1000 * 20);
			hc.setConnectTimeout(1000 * 20);
		} else {
			hc.setReadTimeout(1000 * 30);
			hc.setConnectTimeout(1000 * 30);
		}
	}

	/** 是否继续读取 */
	private static volatile boolean isThreadRunnable = true;

	/** 互斥 */
	private static Object mLocker = new Object();

	/** 判断是否需要连接或抓取数据 */
	public static boolean getThreadRunnable() {
		// postParam checks this before each line it reads; false stops the read and keeps only the
		// text read so far.
		synchronized (mLocker) {
			return isThreadRunnable;
		}
	}

	/**
	 * Although this is an instance method, it changes the static flag seen by every caller.
	 */
	public void setThreadRunnable(boolean enable) {
		synchronized (mLocker) {
			isThreadRunnable = enable;
		}
	}

	/**
	 * 使用当前的请求地址新建HttpURLConnection
	 * 
	 * @param strUrl
	 * @return 返回打开的URLConnection
	 * @throws Exception
	 */
	private static HttpURLConnection getURLConnection(String strUrl)
			throws Exception { // create and set Params connectURL

		// Proxy.getDefaultHost returns null when no proxy is configured, and that selects the
		// direct branch below.
		String host = Proxy.getDefaultHost();
		URL tUrl;

		java.net.Proxy pro;
		if (host != null) {
			pro = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
					Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			// 拆分主机与路径
			int i;
			if (strUrl != null) {
				String str = strUrl.substring(7);
				i = str.indexOf("/");
				if (i >= 0) {
					aMainurl = str.substring(0, i);
					aUrl = str.substring(i + 1);
				}
			}
			// Sends the request to a fixed proxy address on port 80, with only the path kept; the
			// real host travels in X-Online-Host.
			tUrl = new URL("http://10.0.0.172:80/" + aUrl);

			// 修改为代理服务器的Url

			hconnect = (HttpURLConnection) tUrl.openConnection();
		} else {
			// Without a proxy the connection counts as wifi, so setHead picks the shorter
			// timeouts.
			Static.isWifi = true;
			tUrl = new URL(strUrl);
			hconnect = (HttpURLConnection) tUrl.openConnection();
		}
		// The connection is also stored in the static field that excuteGet later disconnects.
		return hconnect;
	}

	/** 字符集 */
	private static final String CHARSET = "UTF8";

	/**
	 * Keys are written as they are and values are URL-encoded as UTF-8, so {a="x y"} gives
	 * "a=x+y". A null value gives "a=", and a null map gives an empty string; pair order follows
	 * the map's key iteration.
	 */
	public static String encodeParam(Map<String, String> params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object val = params.get(key);
			if (sb.length() != 0) {
				sb.append("&");
			}
			try {
				sb.append(key
						+ "="
						+ (val == null ? "" : URLEncoder.encode(val.toString(),
								CHARSET)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 清除所有cookie
	 */
	public static void removeAllCookie() {
		// Clears the WebView cookie store, then syncs so the removal is written out.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Posts param as a JSON body and returns the status and reply text. An IOException gives null,
	 * and a 4xx or 5xx reply ends there too because getInputStream throws.
	 */
	public static Jresp postParam(Context context, String string, boolean falg,
			String imageUrl, Map<String, String> param, File[] files,
			String filekey) {
		preferencesUtil = new SharedPreferencesUtil(context);
		Jresp jresp = null;
		try {
			// getBytes uses the platform default charset, and Content-Length below is taken from
			// this byte count.
			byte[] data = getRequestData(param, "UTF-8").toString()
					.getBytes();
			URL url = new URL(imageUrl);
			System.out.println("url===" + imageUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// Only a 10-second connect timeout is set here; no read timeout is set.
			httpURLConnection.setConnectTimeout(1000 * 10);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/json");
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(data.length));

			OutputStream outStream = httpURLConnection.getOutputStream();
			outStream.write(data);
			outStream.close();
			int response = httpURLConnection.getResponseCode();
			System.out.println("post--code=" + response);
			InputStream inptStream = httpURLConnection
					.getInputStream();

			// No charset is given, so the reply is decoded with the platform default.
			InputStreamReader istreamReader = new InputStreamReader(inptStream);

			BufferedReader bufferedReader = new BufferedReader(istreamReader);
			StringBuffer strber = new StringBuffer();
			String line = null;
			// 逐行读取，直到结束或被停止
			while (Connection_Params_http.getThreadRunnable()) {

				line = bufferedReader.readLine(); // line==null,is the end
				if (line == null)
					break;
				// Each line gets a trailing newline, so the text ends with one even if the reply
				// did not.
				strber.append(line).append("\n");
			}
			bufferedReader.close();
			httpURLConnection.disconnect();

			jresp = new Jresp(response, strber.toString());
			System.out.println("post===" + strber.toString());

		} catch (IOException e) {
			System.out.println("err: " + e.getMessage());
			return null;
		}
		return jresp;
	}

	/**
	 * 设置post内容
	 * 
	 * @return
	 */
	public static String getRequestData(Map<String, String> params,
			String encode) {

		// The JSON is built by hand, with keys and values quoted by JSONObject.quote. A map must
		// not be null, or size() throws.
		if (params.size() > 0) {
			String jsonStr = "";
			String temp = "{\"";
			Set<?> keySet = params.keySet();
			for (Object key : keySet) {
				jsonStr += JSONObject.quote(key + "") + ":"
						+ JSONObject.quote(params.get(key) + "") + ",";

			}
			// With {a=1} the loop builds "a":"1", (with a trailing comma). This cut drops the
			// first quote and the final quote plus comma, leaving a":"1, and the lines around it
			// add {" and "} back to give {"a":"1"}.
			jsonStr = jsonStr.substring(1, jsonStr.length() - 2);
			jsonStr = jsonStr + "\"}";
			System.out.println("post 参数==" + temp + jsonStr);
			return temp + jsonStr;
		} else {
			// An empty map gives an empty JSON object.
			return "{}";
		}
	}

	/**
	 * Sends each param as a text part and each file as a file part, with every file under the same
	 * filekey name.
	 */
	public static Jresp postImageOnlen(String imageUrl,
			Map<String, String> param, File[] files, String filekey, int id) {
		Jresp jresp = null;

		try {
			HttpPost request = new HttpPost(imageUrl);

			System.out.println("url=" + imageUrl);
			request.addHeader("charset", "UTF-8");

			MultipartEntity entity = new MultipartEntity();
			if (param != null && !param.isEmpty()) {

				for (Map.Entry<String, String> entry : param.entrySet()) {
					// Values are trimmed and sent as UTF-8 text.
					entity.addPart(entry.getKey(), new StringBody(entry
							.getValue().trim(), Charset.forName("UTF-8")));
				}
			}
			if (files != null) {
				for (File file : files) {
					entity.addPart(filekey, new FileBody(file));
				}
			}

			request.setEntity(entity);

			HttpClient client = getNewHttpClient();
			HttpResponse response = client.execute(request);

			int stateCode = response.getStatusLine().getStatusCode();
			StringBuffer sb = new StringBuffer();
			// Only a 200 reply has its body read; any other status returns a Jresp with that code
			// and an empty message.
			if (stateCode == HttpStatus.SC_OK) {
				HttpEntity result = response.getEntity();
				if (result != null) {
					InputStream is = result.getContent();

					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));

					while (true) {
						String tempLine = br.readLine();
						if (tempLine == null) {
							break;
						}
						// Lines are joined without separators, unlike in postParam.
						sb.append(tempLine);
					}
				}
			}
			jresp = new Jresp(stateCode, sb.toString());
			// Each call builds its own client, and its connection manager is shut down once the
			// body is read.
			client.getConnectionManager().shutdown();

		} catch (UnsupportedEncodingException
				| ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jresp;
	}

	/**
	 * Builds an HTTP/1.1 client with a UTF-8 content charset, plain sockets on port 80 and the
	 * default SSL socket factory on port 443, pooled by a thread-safe connection manager.
	 */
	public static HttpClient getNewHttpClient() {

		DefaultHttpClient client = null;
		try {

			// HTTPS使用系统默认的证书与主机名校验
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {

			// If any setup step throws, this falls back to a client with the library defaults.
			client = new DefaultHttpClient();
		}
		return client;

	}

}
