/*
 * Resolves the launcher activity that the manifest declares for the package and checks that it is
 * AppActivity. It then starts that class under Robolectric and checks that
 * FSdkManager.fglobalcontext holds the application.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** README's start command: the launcher activity that the package manager resolves. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherActivityStartsAndInitialisesTheBridge() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("cn.obvato.manman");
		// If no activity matches, this returns null and the next line throws NullPointerException
		// instead of failing its assertion.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(AppActivity.class.getName(), launcher.activityInfo.name);

		// The class is loaded by its resolved name, so the cast is unchecked. setup() runs create,
		// start and resume.
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launcher.activityInfo.name), main)
				.setup().get();
		// assertSame requires the same instance, not merely an equal one.
		assertSame(app, FSdkManager.fglobalcontext);
		assertSame(app, activity.getApplication());
	}
}
