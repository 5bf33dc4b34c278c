// Stand-in for the chat UI's friend list screen: registers itself with FSdkManager when created.
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lua.FSdkManager;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FSdkManager.globalMainActivity = this;
		FSdkManager.gsdkIsShow = true;
	}
}
