/*
 * Tests FSdkManager, the bridge the game's Lua side calls into: login and logout, opening the
 * friend and chat screens, the heartbeat timer, unread counts, the id and nick lists, friend
 * requests, and video download progress. The chat, contact and helper singletons keep state
 * between tests. Setup therefore clears them, builds an AppActivity, and then clears
 * ShadowFSdkManager.calls, the record of callbacks sent back to the game. Callbacks posted to the
 * main thread appear only after the looper is idled.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.obvato.manman.LocalServer;

import com.download.file.MyApplication;
import com.download.file.mode.DownloadFile;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.domain.EaseUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.lib.ShadowFSdkManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The calls that the Lua side makes after the app's start, and the native answers. */
@RunWith(RobolectricTestRunner.class)
public class FSdkManagerTest {
	private AppActivity activity;
	private EMChatManager chat = EMChatManager.getInstance();
	private LocalServer server;

	@Before
	public void start() throws Exception {
		// Singletons outlive a test, so their state is cleared before the activity is built.
		chat.currentUser = null;
		chat.getAllConversations().clear();
		DemoHelper.getInstance().getContactList().clear();
		EMContactManager.getInstance().requests.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Cleared after the activity is built, so only this test's callbacks are counted.
		ShadowFSdkManager.calls.clear();
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private Map<String, DownloadFile> fileMap() {
		return ((MyApplication) activity.getApplication()).getFileMap();
	}

	@Test
	public void loginLoadsTheSessionThenTellsTheGame() throws Exception {
		FSdkManager.currentUserNick = " Tom ";
		int fetches = DemoHelper.getInstance().getUserProfileManager().fetches;
		// One login is expected to set the user, register listeners, load groups and
		// conversations, set the trimmed nick, fetch the profile once, and report finish to the
		// game.
		FSdkManager.loginSdkWithUser("tom", "secret");
		assertEquals("tom", DemoHelper.getInstance().currentUserName);
		assertTrue(DemoHelper.getInstance().listenersRegistered);
		assertTrue(EMGroupManager.getInstance().groupsLoaded);
		assertTrue(chat.conversationsLoaded);
		assertEquals("Tom", chat.currentUserNick);
		assertEquals(fetches + 1, DemoHelper.getInstance().getUserProfileManager().fetches);
		assertEquals(Arrays.asList("onLoginSdkFinish(EVENT_LOGIN_FINISH)"), ShadowFSdkManager.calls);

		// Logout clears the current user.
		FSdkManager.sdkLogout();
		assertNull(chat.currentUser);

		ShadowFSdkManager.calls.clear();
		// When login runs on another thread, the finish callback is posted to the main thread, so
		// nothing is recorded until the looper is idled.
		Thread sdkThread = new Thread(() -> FSdkManager.loginSdkWithUser("tom", "secret"));
		sdkThread.start();
		sdkThread.join();
		assertTrue(ShadowFSdkManager.calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onLoginSdkFinish(EVENT_LOGIN_FINISH)"), ShadowFSdkManager.calls);
	}

	@Test
	public void refusedLoginShowsAToastAndTellsTheGameNothing() {
		// An empty password is refused with a toast; no user is set and no callback is sent.
		FSdkManager.loginSdkWithUser("tom", "");
		assertEquals("登录失败用户名或密码为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowFSdkManager.calls.isEmpty());
		assertNull(chat.currentUser);
	}

	@Test
	public void friendListOpensAndTheHeartbeatTicksNowAfter8sThenEachMinute() {
		FSdkManager.showFriendList();
		// Opening the list starts MainActivity and sends one tick straight away.
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ShadowFSdkManager.calls.size());
		FSdkManager.showFriendList();
		// After the second call and 8 seconds, three ticks are expected in total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(Collections.nCopies(3, "tickHeartCallback()"), ShadowFSdkManager.calls);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// A further minute adds exactly one more tick.
		assertEquals(4, ShadowFSdkManager.calls.size());
	}

	@Test
	public void chatWithUserOpensTheFriendListOnThatUser() {
		FSdkManager.startChatWithOtherUser("bob");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The other user's id goes in the otherUserId extra, and one tick is sent.
		assertEquals("bob", intent.getStringExtra("otherUserId"));
		assertEquals(Arrays.asList("tickHeartCallback()"), ShadowFSdkManager.calls);
	}

	@Test
	public void groupChatOpensForResult() {
		FSdkManager.allChat("g1");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The activity is started with request code 0, chat type 2, and the group id as userId.
		assertEquals(0, started.requestCode);
		assertEquals(ChatActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.intent.getIntExtra("chatType", 0));
		assertEquals("g1", started.intent.getStringExtra("userId"));
	}

	@Test
	public void unreadCountLeavesOutChatRooms() {
		chat.getAllConversations().put("a", new EMConversation("a", EMConversationType.Chat, 2));
		chat.getAllConversations().put("g", new EMConversation("g", EMConversationType.GroupChat, 3));
		chat.getAllConversations().put("r", new EMConversation("r", EMConversationType.ChatRoom, 5));
		FSdkManager.sdkRereshMsgNum();
		// Single and group chats are counted, 2 plus 3 gives 5; the chat room's 5 unread messages
		// are left out.
		assertEquals(Arrays.asList("refershMessageNum(5)"), ShadowFSdkManager.calls);
	}

	@Test
	public void logoutFromTheGameClosesTheShownFriendList() {
		FSdkManager.showFriendList();
		MainActivity friends = Robolectric.buildActivity(MainActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The flag and the global reference track the friend list that is being shown.
		assertTrue(FSdkManager.gsdkIsShow);
		FSdkManager.sdkLogoutGameWithSdk();
		assertTrue(friends.isFinishing());
		assertFalse(FSdkManager.gsdkIsShow);
		assertNull(FSdkManager.globalMainActivity);
		// Index 0 holds the tick from showFriendList, and the logout callback follows it.
		assertEquals("logoutGameWithSdk()", ShadowFSdkManager.calls.get(1));
	}

	@Test
	public void idListHasSingleChatsThenContacts() {
		chat.getAllConversations().put("a", new EMConversation("a", EMConversationType.Chat, 0));
		chat.getAllConversations().put("g", new EMConversation("g", EMConversationType.GroupChat, 0));
		DemoHelper.getInstance().getContactList().put("c", new EaseUser("c"));
		// Single-chat ids come first, then contact ids, each followed by a comma; the group
		// conversation is skipped.
		assertEquals("a,c,", FSdkManager.sdkGetHxIdList());
	}

	@Test
	public void nickListMapsUserToNick() {
		FSdkManager.sdkFillUserNickList("u1", "小明");
		assertEquals("小明", FSdkManager.getInstance().userNickList.get("u1"));
	}

	@Test
	public void addFriendSendsARequestAndSwallowsAFailure() {
		FSdkManager.sdkAddOnlineFriend("bob");
		// Before login, the request fails and is dropped without throwing.
		assertTrue(EMContactManager.getInstance().requests.isEmpty());
		FSdkManager.loginSdkWithUser("tom", "secret");
		FSdkManager.sdkAddOnlineFriend("bob");
		// After login, the request is recorded with its request text.
		assertEquals("申请添加为好友", EMContactManager.getInstance().requests.get("bob"));
	}

	@Test
	public void videoDownloadsIntoTheCacheWhenStorageIsMounted() throws Exception {
		server.body = "video".getBytes(StandardCharsets.UTF_8);
		// Deleted first so that a file left by an earlier run can't make the test pass.
		File cached = new File("data/data/cn.obvato.manman/files/HSCache/clip.mp4");
		cached.delete();
		FSdkManager.onlinedownvideo("sd," + server.url("/v/clip.mp4") + ",clip.mp4");
		shadowOf(Looper.getMainLooper()).idle();
		// Until the storage is marked as mounted, nothing is downloaded.
		assertFalse(cached.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FSdkManager.onlinedownvideo("sd," + server.url("/v/clip.mp4") + ",clip.mp4");
		// The finish callback signals that the background download has ended.
		LocalServer.idleUntil(() -> !ShadowFSdkManager.calls.isEmpty());
		assertEquals(Arrays.asList("downLoadFinishCallback()"), ShadowFSdkManager.calls);
		assertEquals("video", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
		DownloadFile entry = fileMap().get("clip.mp4");
		assertEquals("完成", entry.getDownloadState());
		// The entry records the 5-byte size both as the file size and as the downloaded size.
		assertEquals(5, entry.getFileSize());
		assertEquals(5, entry.getDownloadSize());
	}

	@Test
	public void progressIsTheNamedFilesPercent() {
		// The map is keyed by file name, so the path's last segment, clip.mp4, is looked up. With
		// no entry, progress 0 is reported at once.
		FSdkManager.checkdownloadpro("/sd/HSCache/clip.mp4");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("checkDownLoadCallback(0)"), ShadowFSdkManager.calls);

		DownloadFile done = new DownloadFile();
		done.setFileName("clip.mp4");
		done.setFileSize(8);
		done.setDownloadSize(8);
		fileMap().put("clip.mp4", done);
		FSdkManager.checkdownloadpro("/sd/HSCache/clip.mp4");
		shadowOf(Looper.getMainLooper()).idle();
		// For a known entry, no report is made right away.
		assertEquals(1, ShadowFSdkManager.calls.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The report arrives within 10 seconds: 8 of 8 bytes gives 100.
		assertEquals("checkDownLoadCallback(100)", ShadowFSdkManager.calls.get(1));
	}
}
