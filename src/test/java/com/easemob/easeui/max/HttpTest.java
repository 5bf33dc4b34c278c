/*
 * Tests the HTTP layer. LLAsyPostImageTask runs an HttpQry on a background thread through
 * Connection_Params_http and reports to a Qry, whose callbacks are recorded in calls. Each test
 * points Static.serverUrl at a fresh LocalServer that replies with a small JSON body, so query
 * paths resolve to that server, and resets the URL afterwards. Results are taken with get(), and
 * the main looper is then idled so the task's main-thread callbacks and dialogs run before the
 * assertions.
 */
package com.easemob.easeui.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import cn.obvato.manman.LocalServer;

import com.easemob.easeui.R;
import com.easemob.easeui.max.interfaces.Qry;
import com.easemob.easeui.max.tcpip.Connection_Params_http;
import com.easemob.easeui.max.tcpip.HttpQry;
import com.easemob.easeui.max.tcpip.Jresp;
import com.easemob.easeui.max.tcpip.LLAsyPostImageTask;
import com.easemob.easeui.max.util.Static;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Queries through LLAsyPostImageTask and Connection_Params_http to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private LocalServer server;
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Records each callback as text so a test can compare the whole sequence; doQuery is not
	 * recorded.
	 */
	private final Qry qry = new Qry() {
		public void showSuggestMsg() {
			calls.add("suggest");
		}

		public void showResult(int id, Object commonality) {
			calls.add("result " + id);
		}

		public void doQuery() {
		}

		public void isSucceed(boolean tFlag) {
			calls.add("succeed " + tFlag);
		}
	};

	@Before
	public void start() throws Exception {
		server = new LocalServer();
		server.body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
		// serverUrl is static and is put in front of each query path, so "/list" becomes this
		// server's URL.
		Static.serverUrl = server.url("");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
		// The reset keeps the static value from leaking into other tests.
		Static.serverUrl = "";
	}

	private Jresp run(HttpQry query, boolean showErrAlert) throws Exception {
		// The last flag decides whether a failure shows the error dialog. The fifth flag is false
		// here; with it true, the GET test sees two suggest calls.
		LLAsyPostImageTask task = new LLAsyPostImageTask("", false, activity, qry, false, showErrAlert);
		// get() waits for the background result, and the callbacks posted to the main thread run
		// on the idle that follows.
		Jresp result = task.execute(query).get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static Map<String, String> params(String... keysAndValues) {
		// Insertion order is kept, so the encoded query string and the JSON keep the order given.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private static String shownMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void getSendsTheQueryAndShowsTheResult() throws Exception {
		LLAsyPostImageTask task = new LLAsyPostImageTask("", false, activity, qry, true, true);
		task.execute(new HttpQry("GET", 7, "/list", params("page", "1", "q", "a b")));
		// The response is read before idling, so at this point only the background part has run.
		assertEquals(200, task.get().response);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GET", server.method);
		// The parameters are appended in order as a form-encoded query string, with the space sent
		// as +.
		assertEquals("/list?page=1&q=a+b", server.uri);
		// Expected: two suggest calls, then success, then the result carrying the query's id 7.
		assertEquals(Arrays.asList("suggest", "suggest", "succeed true", "result 7"), calls);
	}

	@Test
	public void failuresShowTheErrorDialogWhenAskedAndNoResult() throws Exception {
		server.status = 202;
		// A 202 returns its code but, with the alert off, shows no dialog and adds no callbacks,
		// as the later check of calls confirms.
		assertEquals(202, run(new HttpQry("GET", 1, "/busy", null), false).response);
		assertNull(ShadowDialog.getLatestDialog());

		// Port 1 is expected to refuse the connection, so the request fails outright.
		Static.serverUrl = "http://127.0.0.1:1";
		// A failed connection returns null, shows the network-check message and reports
		// isSucceed(false).
		assertNull(run(new HttpQry("GET", 2, "/down", null), true));
		assertEquals("请您检查网络是否正常连接!", shownMessage());
		assertEquals(Arrays.asList("succeed false"), calls);
	}

	@Test
	public void noNetworkGivesTheNetworkError() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the task returns NETWORK_ERR without contacting the server, so
		// no method is recorded.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Jresp result = run(new HttpQry("GET", 3, "/list", null), true);
		assertEquals(Static.NETWORK_ERR, result.response);
		assertEquals("网络连接不正常，请检查网络!", shownMessage());
		assertNull(server.method);
	}

	@Test
	public void postSendsTheParamsAsJson() throws Exception {
		// A double quote and a backslash test the escaping: the value 9"\ is sent as "9\"\\",
		// while CJK text is sent unescaped.
		run(new HttpQry("POST", 8, "/save", params("name", "小明", "age", "9\"\\"), null), true);
		assertEquals("POST", server.method);
		assertEquals("application/json", server.contentType);
		assertEquals("{\"name\":\"小明\",\"age\":\"9\\\"\\\\\"}", server.requestBody);
		assertEquals(Arrays.asList("succeed true", "result 8"), calls);
	}

	@Test
	public void multipartPostReturnsTheBodyOnlyFor200() throws Exception {
		File image = File.createTempFile("face", ".png");
		Files.write(image.toPath(), "png-bytes".getBytes(StandardCharsets.UTF_8));
		Jresp ok = Connection_Params_http.postImageOnlen(server.url("/upload"),
				params("name", " 小明 "), new File[] { image }, "file", 1);
		assertEquals(200, ok.response);
		assertEquals("{\"code\":\"0\"}", ok.message);
		assertTrue(server.contentType.startsWith("multipart/form-data"));
		assertTrue(server.requestBody.contains("name=\"name\"\r\n"));
		// The field's value arrives trimmed.
		assertTrue(server.requestBody.contains("\r\n\r\n小明\r\n"));
		assertTrue(server.requestBody.contains("name=\"file\"; filename=\"" + image.getName() + "\""));
		assertTrue(server.requestBody.contains("\r\n\r\npng-bytes\r\n"));

		server.status = 500;
		// Null params and null files still send a request, and a non-200 status gives an empty
		// message instead of the body.
		Jresp failed = Connection_Params_http.postImageOnlen(server.url("/upload"), null, null, "file", 1);
		assertEquals(500, failed.response);
		assertEquals("", failed.message);
	}

	@Test
	public void getsAtTheSameTimeEachGetTheirAnswer() throws Exception {
		// The delay keeps the first request open while the second one is made.
		server.delayMillis = 500;
		Jresp[] results = new Jresp[2];
		Thread first = new Thread(() -> results[0] = Connection_Params_http.get(activity, "", false,
				server.url("/first"), null));
		first.start();
		// The loop waits until the server has seen the first request, so the two calls overlap.
		while (server.uri == null) {
			Thread.sleep(10);
		}
		// Each call is expected to get its own 200 answer, without the calls mixing their results.
		results[1] = Connection_Params_http.get(activity, "", false, server.url("/second"), null);
		first.join();
		assertEquals(200, results[0].response);
		assertEquals(200, results[1].response);
	}

	@Test
	public void removeAllCookieClearsTheCookies() {
		CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");
		assertTrue(CookieManager.getInstance().hasCookies());
		// removeAllCookie is expected to empty the process-wide CookieManager.
		Connection_Params_http.removeAllCookie();
		assertFalse(CookieManager.getInstance().hasCookies());
	}
}
