// Stand-in for the chat UI's chat screen: a plain activity.
package com.easemob.chatuidemo.ui;

import android.app.Activity;

public class ChatActivity extends Activity {
}
