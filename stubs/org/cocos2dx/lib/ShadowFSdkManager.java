// Stand-in for the game's native (Lua) side: a Robolectric shadow of FSdkManager's six native
// methods that records each callback, with its argument, in order. robolectric.properties names it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.FSdkManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FSdkManager.class)
public class ShadowFSdkManager {
	/** Each native call as "name(argument)". */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void onLoginSdkFinish(String fxevent) {
		calls.add("onLoginSdkFinish(" + fxevent + ")");
	}

	@Implementation
	protected static void logoutGameWithSdk() {
		calls.add("logoutGameWithSdk()");
	}

	@Implementation
	protected static void refershMessageNum(int messageNum) {
		calls.add("refershMessageNum(" + messageNum + ")");
	}

	@Implementation
	protected static void tickHeartCallback() {
		calls.add("tickHeartCallback()");
	}

	@Implementation
	protected static void checkDownLoadCallback(String proValue) {
		calls.add("checkDownLoadCallback(" + proValue + ")");
	}

	@Implementation
	protected static void downLoadFinishCallback() {
		calls.add("downLoadFinishCallback()");
	}
}
