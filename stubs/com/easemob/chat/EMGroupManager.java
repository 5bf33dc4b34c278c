// Stand-in for the chat SDK's group manager: records that the groups were loaded.
package com.easemob.chat;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public boolean groupsLoaded;

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
		groupsLoaded = true;
	}
}
