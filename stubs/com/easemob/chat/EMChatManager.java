// Stand-in for the chat SDK's chat manager: an in-memory session with no server. Conversations are
// plain state that a run can seed; callbacks run on the caller's thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	/** The logged-in user, null when logged out. */
	public String currentUser;
	public String currentUserNick;
	public boolean conversationsLoaded;
	private final Map<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Any non-empty password logs in here; the SDK checks it with its server.
	 */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(-1, "用户名或密码为空");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		conversationsLoaded = false;
		callback.onSuccess();
	}

	public void loadAllConversations() {
		conversationsLoaded = true;
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	/** Unread messages summed over all conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Conversations by user or group name. */
	public Map<String, EMConversation> getAllConversations() {
		return conversations;
	}
}
