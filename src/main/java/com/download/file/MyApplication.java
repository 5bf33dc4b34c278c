/*
 * Application subclass that owns the process-wide map from file name to DownloadFile used by the
 * list screen and download tasks. onCreate creates it empty on each process start, initialises
 * CookieSyncManager and stores the screen width in Static.
 */
package com.download.file;

import android.app.Application;
import android.webkit.CookieSyncManager;

import com.download.file.mode.DownloadFile;
import com.easemob.easeui.max.util.Static;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	private Map<String, DownloadFile> fileMap;

	public Map<String, DownloadFile> getFileMap() {
		return fileMap;
	}

	public void setFileMap(Map<String, DownloadFile> fileMap) {
		this.fileMap = fileMap;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		fileMap = new HashMap<String, DownloadFile>();
		CookieSyncManager.createInstance(this);
		Static.screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

}
