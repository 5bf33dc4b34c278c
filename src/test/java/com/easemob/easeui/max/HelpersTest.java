/*
 * Covers the shared helpers: preference storage, the custom dialog, the toggling progress dialog,
 * the reused toast, and the string cleaning rules. Each test starts from a plain Activity, which
 * gives dialogs and toasts a window context. Static.screenWidth is expected to be filled in at app
 * start, before any test code runs.
 */
package com.easemob.easeui.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.max.util.ProgressCustomizeDialog;
import com.easemob.easeui.max.util.SharedPreferencesUtil;
import com.easemob.easeui.max.util.ShowProgress;
import com.easemob.easeui.max.util.Static;
import com.easemob.easeui.max.util.StringUtil;
import com.easemob.easeui.max.wight.CustomizeDialog;
import com.easemob.easeui.max.wight.CustomizeToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Preferences, dialogs, progress, toast and string rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void preferencesAreSharedBetweenInstancesAndCleaned() {
		Application app = RuntimeEnvironment.getApplication();
		// A fresh store reads the empty string and false.
		assertEquals("", new SharedPreferencesUtil(app).getUid());
		assertFalse(new SharedPreferencesUtil(app).getIsLog());
		SharedPreferencesUtil writer = new SharedPreferencesUtil(app);
		writer.setUid("42");
		writer.setisFirst(true);
		// A value written through one instance is read back by a new instance, so the instances
		// share one store.
		assertEquals("42", new SharedPreferencesUtil(app).getUid());
		assertTrue(new SharedPreferencesUtil(app).getisFirst());
		// clean resets both the uid and the flag to their defaults.
		writer.clean();
		assertEquals("", new SharedPreferencesUtil(app).getUid());
		assertFalse(new SharedPreferencesUtil(app).getisFirst());
	}

	@Test
	public void dialogShowsItsPartsCallsItsButtonsAndTakesItsWidth() {
		CustomizeDialog dialog = new CustomizeDialog(activity);
		// Any view inside the dialog leads to its root, from which the title and message are read.
		View root = dialog.findViewById(R.id.title_panel).getRootView();
		// A default title is shown before any title is set.
		assertEquals("温馨提示", text(root, R.id.dialog_title_text));
		dialog.setMessage("保存成功");
		assertEquals("保存成功", text(root, R.id.message));
		TextView custom = new TextView(activity);
		dialog.setCustomView(custom);
		// The custom view is added as the first child of the custom area.
		assertSame(custom, ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0));

		final List<String> clicks = new ArrayList<String>();
		dialog.setLeftButton(R.string.dilog_ok, v -> clicks.add("left"));
		dialog.setCenterButton(R.string.warm_prompt, v -> clicks.add("center"));
		dialog.setRightButton(R.string.dilog_ok, v -> clicks.add("right"));
		// Left, center and right map to the positive, neutral and negative buttons, in that order.
		// Setting each button is expected to make it visible and attach its listener.
		for (int id : new int[] { R.id.positiveButton, R.id.neutralButton, R.id.negativeButton }) {
			assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
			dialog.findViewById(id).performClick();
		}
		assertEquals(Arrays.asList("left", "center", "right"), clicks);
		// The left button shows the text of the string resource it was given.
		assertEquals("确定", ((Button) dialog.findViewById(R.id.positiveButton)).getText().toString());

		// screenWidth is expected to match the display width without being set in this test.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, Static.screenWidth);
		dialog.FullWidthCustomizeShow();
		assertTrue(dialog.isShowing());
		// The full-width show uses seven eighths of the screen: a 320-pixel screen gives 280.
		assertEquals(Static.screenWidth * 7 / 8, dialog.getWindow().getAttributes().width);
		dialog.HalfWidthCustomizeShow();
		// The half-width show gives 160 on the same screen, and it also applies to a dialog that
		// is already showing.
		assertEquals(Static.screenWidth / 2, dialog.getWindow().getAttributes().width);
	}

	@Test
	public void progressTogglesAndDismisses() {
		// The message given to getInstance is the one the dialog shows.
		ShowProgress progress = ShowProgress.getInstance(activity, "加载中");
		progress.showProgress(activity);
		// The dialog is created inside showProgress, so the test fetches it from Robolectric's
		// record of dialogs.
		ProgressCustomizeDialog dialog = (ProgressCustomizeDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("加载中", text(dialog.findViewById(R.id.contentPanel), R.id.message));
		// The spinner set by CreatProgressCustomize sits in the custom area.
		assertTrue(((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0) instanceof ProgressBar);
		// showProgress toggles: a second call while the dialog is shown hides it.
		progress.showProgress(activity);
		assertFalse(dialog.isShowing());

		progress.showProgress(activity);
		// A third call shows a dialog again, which may be a new one, so the test fetches it again.
		dialog = (ProgressCustomizeDialog) ShadowDialog.getLatestDialog();
		// dismissProgress hides the dialog directly, without toggling.
		progress.dismissProgress(activity);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void toastShowsBlackTextAndKeepsItsFirstPosition() {
		CustomizeToast toast = new CustomizeToast(activity);
		toast.SetToastShow("已保存", 2);
		Toast shown = ShadowToast.getLatestToast();
		TextView view = (TextView) shown.getView();
		assertEquals("已保存", view.getText().toString());
		assertEquals(Color.BLACK, view.getCurrentTextColor());
		// The first showing places the toast at the top, centred, 30 pixels down.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, shown.getGravity());
		assertEquals(30, shown.getYOffset());
		toast.SetToastShow("again", 1);
		// The same Toast object is reused with its text replaced, while the gravity and offset
		// from the first call stay.
		assertSame(shown, ShadowToast.getLatestToast());
		assertEquals("again", ((TextView) shown.getView()).getText().toString());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, shown.getGravity());
	}

	@Test
	public void stringRules() {
		// The text "null" counts as empty, the same as null; other strings are trimmed.
		assertEquals("", StringUtil.handlingEmptyString("null"));
		assertEquals("", StringUtil.handlingEmptyString(null));
		assertEquals("a b", StringUtil.handlingEmptyString(" a b "));
		// An empty string parses to 0, and spaces around a number are ignored.
		assertEquals(0f, StringUtil.handlingEmpty(""), 0f);
		assertEquals(2.5f, StringUtil.handlingEmpty(" 2.5 "), 0f);
		// filter drops digits and all punctuation except parentheses, keeping letters and CJK
		// characters. filternumber keeps only digits and parentheses.
		assertEquals("a(中)b", StringUtil.filter("a1(中)b!"));
		assertEquals("1(2)", StringUtil.filternumber("a1(2)b"));
		assertTrue(StringUtil.checkNumber("a"));
		assertFalse(StringUtil.checkNumber("ab"));
		assertFalse(StringUtil.checkNumber("1"));
		// A date-time with seconds loses the seconds. Input with no time part, or "null", gives
		// the empty string.
		assertEquals("2020-01-02 13:45", StringUtil.SubTime("2020-01-02 13:45:10"));
		assertEquals("", StringUtil.SubTime("2020-01-02"));
		assertEquals("", StringUtil.SubTime("null"));
	}
}
