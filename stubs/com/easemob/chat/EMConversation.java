// Stand-in for the chat SDK's conversation: a name, a type and an unread count.
package com.easemob.chat;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String userName;
	private final EMConversationType type;
	private final int unreadMsgCount;

	public EMConversation(String userName, EMConversationType type, int unreadMsgCount) {
		this.userName = userName;
		this.type = type;
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
}
