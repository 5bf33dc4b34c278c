/*
 * Drives the download module end to end against LocalServer: the catalog list, tapping a row, the
 * manager screen, DownFileTask, the DownUtil helpers, and the path from the game bridge to the
 * manager. Each test gets a fresh server that serves the 10-byte VIDEO, with external storage
 * marked as mounted. Messages posted to the main thread reach recorder only after the looper is
 * idled, so the tests idle it or poll with LocalServer.idleUntil before asserting.
 */
package com.download.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvato.manman.LocalServer;
import cn.obvato.manman.R;

import com.download.file.mode.DownloadFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FSdkManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The download module as the app joins it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Ten bytes, small enough that the range and size expectations can be checked by hand.
	 */
	private static final byte[] VIDEO = "0123456789".getBytes(StandardCharsets.UTF_8);
	private LocalServer server;
	private final List<String> messages = new ArrayList<String>();
	/**
	 * Records each message as what:obj, so a what of 1 with no object reads "1:null".
	 */
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what + ":" + msg.obj);
		}
	};

	@Before
	public void start() throws Exception {
		server = new LocalServer();
		server.body = VIDEO;
		// Without a mounted state the storage check reports no card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * This is the application-wide map that DownLoadManageActivity lists and that downloads record
	 * into.
	 */
	private Map<String, DownloadFile> fileMap() {
		return ((MyApplication) RuntimeEnvironment.getApplication()).getFileMap();
	}

	private static View row(ListView list, int position) {
		// Passing no view to reuse makes the adapter build and fill a new row on each call.
		return list.getAdapter().getView(position, null, list);
	}

	private static ListView managerList(DownLoadManageActivity manager) {
		// DownLoadManageActivity sets a bare ListView as its content view, so that ListView is the
		// first child of the content frame.
		return (ListView) ((ViewGroup) manager.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void catalogShowsFourFiles() {
		ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.download_listview);
		assertEquals(4, list.getAdapter().getCount());
		// The expected name keeps its percent escapes, so names are shown as stored, not decoded.
		assertEquals("syys%2FDISC%20zwxl.flv", text(row(list, 0), R.id.fileName));
	}

	@Test
	public void tappingARowDownloadsItToExternalStorage() throws Exception {
		ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.download_listview);
		DownloadFile first = (DownloadFile) list.getAdapter().getItem(0);
		// The entry's address is pointed at the local server before the click, so the download
		// stays on this machine.
		first.setDownLoadAddress(server.url("/video"));
		list.performItemClick(row(list, 0), 0, 0);
		// The entry appears under the file's name; the test waits until its state reads "完成".
		LocalServer.idleUntil(() -> fileMap().containsKey(first.getFileName())
				&& "完成".equals(fileMap().get(first.getFileName()).getDownloadState()));
		// The file is saved at the external storage root under its catalog name.
		File saved = new File(Environment.getExternalStorageDirectory(), first.getFileName());
		assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void goToOpensTheManagerWithTheApplicationsFiles() {
		// A half-finished entry, 100 of 200 bytes, is put in the map before the activity starts.
		DownloadFile half = new DownloadFile();
		half.setFileName("a.mp4");
		half.setFileSize(200);
		half.setDownloadSize(100);
		fileMap().put("a.mp4", half);
		ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class).setup().get();
		activity.findViewById(R.id.goTo).performClick();
		// The intent started by the goTo button is used to build the manager activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DownLoadManageActivity manager = Robolectric.buildActivity(DownLoadManageActivity.class, intent)
				.setup().get();
		ListView list = managerList(manager);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("a.mp4", text(row, R.id.fileName));
		assertEquals("200", text(row, R.id.fileSize));
		assertEquals("100", text(row, R.id.downSize));
		// 100 of 200 bytes is shown as 50 percent.
		assertEquals(50, ((ProgressBar) row.findViewById(R.id.filepro)).getProgress());
	}

	@Test
	public void downFileTaskWritesTheFileOrReportsEmptyOrError() throws Exception {
		File dir = Files.createTempDirectory("down").toFile();
		Map<String, DownloadFile> map = new HashMap<String, DownloadFile>();
		// The task writes into a temporary folder and its own map rather than the shared ones.
		DownFileTask task = new DownFileTask(RuntimeEnvironment.getApplication(), dir.getPath(),
				"v.mp4", map, recorder);
		// get() blocks until the background work ends and returns the task's result string.
		assertEquals("下载完成", task.execute(server.url("/v.mp4")).get());
		// The completion message is posted to the main thread, so the looper is idled before
		// messages is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "v.mp4").toPath()));
		assertEquals("完成", map.get("v.mp4").getDownloadState());
		// A successful download posts one message, with what 1 and no object.
		assertEquals(Arrays.asList("1:null"), messages);

		server.body = new byte[0];
		assertEquals("文件为空", new DownFileTask(RuntimeEnvironment.getApplication(), dir.getPath(),
				"e.mp4", map, recorder).execute(server.url("/e.mp4")).get());
		// An empty reply leaves no file behind.
		assertFalse(new File(dir, "e.mp4").exists());
		assertEquals("出错了", new DownFileTask(RuntimeEnvironment.getApplication(), dir.getPath(),
				"x.mp4", map, recorder).execute("http://127.0.0.1:1/x.mp4").get());
		shadowOf(Looper.getMainLooper()).idle();
		// Neither the empty reply nor the refused connection adds a message.
		assertEquals(1, messages.size());
	}

	@Test
	public void fileDown1ReportsProgressSizeEmptyAndError() throws Exception {
		File dir = Files.createTempDirectory("down1").toFile();
		// The saved name is taken from the URL's last segment, so this call writes v.mp4 into dir.
		DownUtil.fileDown1(server.url("/files/v.mp4"), dir.getPath(), recorder);
		server.body = new byte[0];
		DownUtil.fileDown1(server.url("/files/e.mp4"), dir.getPath(), recorder);
		DownUtil.fileDown1("http://127.0.0.1:1/x.mp4", dir.getPath(), recorder);
		shadowOf(Looper.getMainLooper()).idle();
		// Expected order: the 10-byte download posts what 1 and then what -1, both carrying size
		// 10; the empty reply posts 0; the refused connection posts 2.
		assertEquals(Arrays.asList("1:10", "-1:10", "0:null", "2:null"), messages);
		assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "v.mp4").toPath()));
	}

	@Test
	public void fileDown2WritesTheRangeAtItsOffset() throws Exception {
		File file = File.createTempFile("part", ".mp4");
		// These counters are static and outlive a test, so they are reset first.
		DownUtil.downLoadSize = 0;
		DownUtil.fileSize2 = 0;
		// While fileSize2 is 0, nothing is written and no message is posted.
		DownUtil.fileDown2(server.url("/v.mp4"), file, 0, 3, recorder);
		assertEquals(0, file.length());
		DownUtil.fileSize2 = VIDEO.length;
		// The server sends range 4-7 as "4567", which is written at offset 4 and brings the total
		// to 4 (message 10:4). Range 0-3 then fills offset 0, and the total reaches 8 (message
		// 10:8).
		DownUtil.fileDown2(server.url("/v.mp4"), file, 4, 7, recorder);
		DownUtil.fileDown2(server.url("/v.mp4"), file, 0, 3, recorder);
		DownUtil.fileDown2("http://127.0.0.1:1/v.mp4", file, 0, 3, recorder);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("10:4", "10:8", "2:null"), messages);
		// The two ranges, although written out of order, still form the first eight bytes.
		assertEquals("01234567", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void netStorageAndDirectoryChecks() {
		assertTrue(DownUtil.checkNet(RuntimeEnvironment.getApplication()));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the mobile network's info is expected to make checkNet report no connection.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(DownUtil.checkNet(RuntimeEnvironment.getApplication()));
		assertTrue(DownUtil.isExistSdCard());
		// The directory is created under external storage, and both save paths are expected to
		// point at it.
		assertTrue(DownUtil.creatDir(DownUtil.path1));
		File dir = new File(Environment.getExternalStorageDirectory(), DownUtil.path1);
		assertTrue(dir.isDirectory());
		assertEquals(dir.getAbsolutePath(), DownUtil.savePath1);
		assertEquals(DownUtil.savePath1, DownUtil.savePath2);
		// This runs last because the checks above need the mounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DownUtil.isExistSdCard());
	}

	@Test
	public void oneFileMapServesTheBridgeAndTheManager() throws Exception {
		// Building AppActivity runs FSdkManager's init with that activity before the bridge call
		// is made.
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The argument is comma-separated: a storage tag, the URL, and the file name that becomes
		// the map key.
		FSdkManager.onlinedownvideo("sd," + server.url("/v/one.mp4") + ",one.mp4");
		LocalServer.idleUntil(() -> fileMap().containsKey("one.mp4")
				&& "完成".equals(fileMap().get("one.mp4").getDownloadState()));
		DownLoadManageActivity manager = Robolectric.buildActivity(DownLoadManageActivity.class)
				.setup().get();
		ListView list = managerList(manager);
		assertEquals("one.mp4", text(row(list, 0), R.id.fileName));
		assertEquals(100, ((ProgressBar) row(list, 0).findViewById(R.id.filepro)).getProgress());
		// Both activities share one Application, and therefore one file map.
		assertEquals(game.getApplication(), manager.getApplication());
	}
}
