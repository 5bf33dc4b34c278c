/*
 * Builds a CustomizeDialog that shows a message above a spinning ProgressBar.
 */
package com.easemob.easeui.max.util;

import android.content.Context;
import android.widget.ProgressBar;

import com.easemob.easeui.max.wight.CustomizeDialog;

/**
 * 带转圈的提示框
 */
public class ProgressCustomizeDialog extends CustomizeDialog {

	public ProgressCustomizeDialog(Context context, boolean havetitle) {
		super(context, havetitle);
	}

	/**
	 * The message goes into the dialog's message area, and the ProgressBar becomes the first child
	 * of its custom area.
	 */
	public static ProgressCustomizeDialog CreatProgressCustomize(Context context,
			String message, boolean havetitle) {
		ProgressCustomizeDialog dialog = new ProgressCustomizeDialog(context, havetitle);
		dialog.setMessage(message);
		dialog.setCustomView(new ProgressBar(context));
		return dialog;
	}
}
