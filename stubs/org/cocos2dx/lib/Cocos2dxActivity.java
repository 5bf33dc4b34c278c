// Stand-in for the cocos2d-x engine's activity (the engine is not part of this project).
// There is no GL thread here: runOnGLThread runs the runnable on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	/**
	 * On the UI thread this runs at once; cocos2d-x queues it for the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
