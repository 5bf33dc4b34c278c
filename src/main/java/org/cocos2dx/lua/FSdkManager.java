/*
 * Bridges a Cocos2d-x game and the Easemob chat SDK. The game calls the static methods to log in,
 * open chat screens, count unread messages, and start or track file downloads. Results flow back
 * through the native methods, mostly posted to the GL thread. init must run first, since almost
 * every method uses the stored activity and the download map fetched from the application. Opening
 * a chat screen also starts a heartbeat that calls tickHeartCallback every minute. Download
 * progress requests go through a static Handler that reads the shared file map and answers through
 * checkDownLoadCallback.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.download.file.DownFileTask;
import com.download.file.MyApplication;
import com.download.file.mode.DownloadFile;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.MainActivity;
import com.easemob.easeui.domain.EaseUser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FSdkManager {
	/**
	 * Created lazily by getInstance, which is also the way to reach the instance fields holding
	 * the heartbeat handler and the nickname map.
	 */
	private static FSdkManager instance = null;
	private static Cocos2dxActivity activity = null;
	public static Context fglobalcontext = null;
	public static String currentUserNick = "";
	public static MainActivity globalMainActivity = null;
	public static boolean gsdkIsShow = false;

	/**
	 * The same map object is passed to each DownFileTask, and it is refreshed from the application
	 * on every progress request.
	 */
	private static Map<String, DownloadFile> fileMap;

	public static FSdkManager getInstance() {
		if (instance == null) {
			instance = new FSdkManager();
		}
		return instance;
	}

	public void init(Cocos2dxActivity activity) {
		FSdkManager.activity = activity;
		fglobalcontext = FSdkManager.activity.getApplicationContext();
		fileMap = ((MyApplication) FSdkManager.activity.getApplication())
				.getFileMap();

		// Runs after fglobalcontext is set, because the helper is started with it.
		DemoHelper.getInstance().init(fglobalcontext);
	}

	public static void loginSdkWithUser(final String userName,
			final String userPwd) {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(userName, userPwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				DemoHelper.getInstance().setCurrentUserName(userName);
				DemoHelper.getInstance().registerGroupAndContactListener();
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();

				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// get user's info
				DemoHelper.getInstance().getUserProfileManager()
						.asyncGetCurrentUserInfo();

				// Tells the native side, on the GL thread, only after groups, conversations and
				// listeners are loaded.
				activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onLoginSdkFinish("EVENT_LOGIN_FINISH");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// Errors only show a toast with the SDK message; the native side gets no finish
				// event.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.getApplicationContext(),
								"登录失败" + message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	public static void sdkLogout() {
		// None of the logout callbacks report anything back to the game.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	// cocos2dx调用easemobsdk方法

	public static void showFriendList() {
		Intent chat = new Intent(activity, MainActivity.class);
		activity.startActivity(chat);

		// Starts the heartbeat after 8 s; a chain that is already pending is removed first, so
		// only one repeats.
		getInstance().ghandler.removeCallbacks(getInstance().grunnable);
		getInstance().ghandler.postDelayed(getInstance().grunnable, 8000);
		tickHeartCallback();
	}

	public static void startChatWithOtherUser(String otherUserId) {
		// Works like showFriendList but passes the other user's id to MainActivity as the
		// otherUserId extra.
		Intent chat = new Intent(activity, MainActivity.class);
		chat.putExtra("otherUserId", otherUserId);
		activity.startActivity(chat);

		getInstance().ghandler.removeCallbacks(getInstance().grunnable);
		getInstance().ghandler.postDelayed(getInstance().grunnable, 8000);
		tickHeartCallback();
	}

	public static void sdkRefershMessageNum(final int messageNum) {
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				refershMessageNum(messageNum);
			}
		});
	}

	public static void sdkLogoutGameWithSdk() {
		// Closes the chat screen only if one is tracked, then always tells the native side on the
		// GL thread.
		if (globalMainActivity != null) {
			globalMainActivity.finish();
			gsdkIsShow = false;
			globalMainActivity = null;
		}
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				logoutGameWithSdk();
			}
		});

	}

	public static void sdkRereshMsgNum() {
		int unreadMsgCountTotal = 0;
		int unreadMsgCountByCharRoom = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				unreadMsgCountByCharRoom = unreadMsgCountByCharRoom
						+ conversation.getUnreadMsgCount();
		}
		// Chat room messages are left out: 12 unread in all, with 5 in chat rooms, reports 7.
		int finalCount = unreadMsgCountTotal - unreadMsgCountByCharRoom;

		sdkRefershMessageNum(finalCount);
	}

	public static String sdkGetHxIdList() {
		String userName = "";
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {

			// Only one-to-one conversations are added here, and every contact key follows, so a
			// user who is both appears twice, as in "a,b,a,".
			if (conversation.getType() == EMConversation.EMConversationType.Chat)
				userName = userName + conversation.getUserName() + ",";
			Log.e("eee", conversation.getUserName());

		}

		Map<String, EaseUser> contactsMap = DemoHelper.getInstance()
				.getContactList();
		if (contactsMap != null) {
			Iterator<Map.Entry<String, EaseUser>> iterator = contactsMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, EaseUser> entry = iterator.next();
				userName = userName + entry.getKey() + ",";
			}
		}
		// Each id ends with a comma, and finding nothing gives "".
		return userName;
	}

	/**
	 * These instance fields are set when getInstance first builds the object, and the initializer
	 * block below runs at the same time.
	 */
	public Map<String, String> userNickList = new HashMap<String, String>();
	public Handler ghandler = new Handler();
	public Runnable grunnable;
	{
		grunnable = new Runnable() {
			@Override
			public void run() {
				tickHeartCallback();
				// Each run calls the native heartbeat and reposts itself 60,000 ms later, so the
				// chain repeats until removeCallbacks stops it.
				ghandler.postDelayed(this, 1 * 60 * 1000);
			}
		};
	}

	public static void sdkFillUserNickList(final String userName,
			final String nickName) {
		// A second call for the same user replaces the stored nick.
		getInstance().userNickList.put(userName, nickName);
	}

	// 添加好友
	public static void sdkAddOnlineFriend(String userName) {
		try {
			// Any exception from the request is dropped, so the caller gets no sign of failure.
			EMContactManager.getInstance().addContact(userName, "申请添加为好友");
		} catch (Exception e) {
		}
	}

	// 视频查看进度
	public static void checkdownloadpro(String fileName) {
		// Only the last path segment is used for matching: "videos/a.mp4" becomes "a.mp4".
		String[] fileNames = fileName.split("/");
		System.out.println("文件名称＝" + fileNames[fileNames.length - 1]);
		// The handler's case 2 answers with this file's percent.
		Message msg = handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putString("message", fileNames[fileNames.length - 1]);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	// 线上下载的代码
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int downloadvalue = 0;
			String strname;
			switch (msg.what) {
			case 2:
				strname = msg.getData().getString("message");

				// The map is read again from the application on every request, so entries added
				// since init are seen.
				fileMap = ((MyApplication) activity.getApplication())
						.getFileMap();
				if (fileMap != null && fileMap.size() != 0) {
					Iterator<String> it = fileMap.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						Log.i("filename", fileMap.get(key).getFileName());
						if (strname.equals(fileMap.get(key).getFileName())) {
							System.out.println("fileMap.get(key).getFileName()==＝"
									+ fileMap.get(key).getFileName());
							// Float division followed by truncation means 350 of 1000 bytes gives
							// 35; with no matching name the value stays 0, and if several names
							// match, the last one wins.
							float num = (float) fileMap.get(key)
									.getDownloadSize()
									/ (float) fileMap.get(key).getFileSize();
							int result = (int) (num * 100);
							downloadvalue = result;
						}
					}
					System.out.println("downloadvalue＝" + downloadvalue);
					// Reports 10 s later without blocking the handler's thread.
					final String proValue = downloadvalue + "";
					Runnable report = new Runnable() {
						@Override
						public void run() {
							checkDownLoadCallback(proValue);
						}
					};
					if (downloadvalue == 100) {
						System.out.println("等于100＝" + downloadvalue);
					} else {
						System.out.println("不等于100＝" + downloadvalue);
					}
					postDelayed(report, 10000);

				} else {
					// With no downloads known, 0 is reported at once instead of after the delay.
					checkDownLoadCallback(downloadvalue + "");
				}
				break;
			case 1:
				// Sent by DownFileTask when a download ends.
				downLoadFinishCallback();
				break;
			case -1:
				Toast.makeText(activity, "下载失败!", Toast.LENGTH_LONG).show();
				System.out.println("下载失败!");
				break;
			}
		}
	};

	public static void onlinedownvideo(String fileName) {

		System.out.println("测试调用原生代码－－－－－－－－－－－＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝" + fileName);

		// Nothing happens unless external storage is mounted, even though the file is saved under
		// the app data path from getDataPath.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			System.out.println("文件总路径＝" + fileName);
			// The argument has three comma-separated parts: the second is passed to execute and
			// the third is the saved file name, while the first is only printed. Fewer than three
			// parts throws ArrayIndexOutOfBoundsException.
			String[] str = fileName.split(",");
			System.out.println("文件存储路径＝" + str[0] + "文件下载路径＝" + str[1] + "文件名字＝"
					+ str[2]);
			DownFileTask task = new DownFileTask(activity, getDataPath(),
					str[2], fileMap, handler);

			task.execute(str[1]);

		}

	}

	private static String getDataPath() {
		// Uses a fixed relative path under the app's data directory; the directories are created
		// and marked readable and writable only when they are missing.
		File dataPath = new File("data/data/" + "cn.obvato.manman"
				+ "/files/HSCache");

		if (!dataPath.exists()) {
			dataPath.mkdirs();

			dataPath.setWritable(true);
			dataPath.setReadable(true);
		}

		return dataPath.getPath();
	}

	// 打开群聊
	public static void allChat(String chatId) {
		Intent intent = new Intent(activity, ChatActivity.class);
		// chatType 2 and userId are the extras ChatActivity receives, and its result comes back
		// with request code 0.
		intent.putExtra("chatType", 2);
		intent.putExtra("userId", chatId);

		System.out.println("群聊id＝＝＝" + chatId);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Implemented on the native game side; the Java code here only calls these methods.
	 */
	public static native void onLoginSdkFinish(String fxevent);

	public static native void logoutGameWithSdk();

	public static native void refershMessageNum(int messageNum);

	public static native void tickHeartCallback();

	public static native void checkDownLoadCallback(String proValue);

	public static native void downLoadFinishCallback();
}
