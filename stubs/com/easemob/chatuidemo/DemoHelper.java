// Stand-in for the chat UI's helper: holds the current user, the contact list (plain state that a
// run can seed) and a profile manager that records its fetches.
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class DemoHelper {
	private static DemoHelper instance = new DemoHelper();

	public Context appContext;
	public String currentUserName;
	public boolean listenersRegistered;
	private final Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();
	private final UserProfileManager userProfileManager = new UserProfileManager();

	public static DemoHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context;
	}

	public void setCurrentUserName(String userName) {
		currentUserName = userName;
	}

	public void registerGroupAndContactListener() {
		listenersRegistered = true;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	public Map<String, EaseUser> getContactList() {
		return contactList;
	}

	public static class UserProfileManager {
		public int fetches;

		public void asyncGetCurrentUserInfo() {
			fetches++;
		}
	}
}
