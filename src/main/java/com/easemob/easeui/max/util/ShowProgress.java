/*
 * Keeps one process-wide holder for a non-cancelable progress dialog shown at half the screen
 * width, with its message fixed when the holder is first built.
 */
package com.easemob.easeui.max.util;

import android.content.Context;

public class ShowProgress {
	private static ShowProgress showProgress=null;
	private static String progressMsg="请稍候...";
	private ProgressCustomizeDialog progressDialog;

	private Context context;
	
	private ShowProgress(Context context,String progressMsgs) {
		this.context = context;
		progressMsg = progressMsgs;
	}
	
	/**
	 * Only the first call builds the instance; later calls return that same instance and do not
	 * use their context or message.
	 */
	public static ShowProgress getInstance(Context context,String progressMsgs){
		if(showProgress==null){
			showProgress = new ShowProgress(context, progressMsgs);
		}
		
		return showProgress;
	}
	
	/**
	 * Acts as a toggle: if the dialog is showing it is closed, otherwise a new one is built with
	 * the passed context and shown.
	 */
	public void showProgress(Context context) {
		if (context != null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			} else {
				progressDialog = ProgressCustomizeDialog.CreatProgressCustomize(
						context, progressMsg, true);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.HalfWidthCustomizeShow();
			}
		}
	}

	public void dismissProgress(Context context) {
		if (context != null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
}
