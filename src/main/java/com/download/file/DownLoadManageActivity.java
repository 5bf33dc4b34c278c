/*
 * Lists the application's shared download map: the ListView is built in code, fed a FileAdapter
 * over a copy of the map's values, and set as the whole content view.
 */
package com.download.file;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.download.file.adapter.FileAdapter;
import com.download.file.mode.DownloadFile;

import java.util.ArrayList;

/**
 * 下载管理：列出应用共享的fileMap中的文件
 */
public class DownLoadManageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		// The values are copied into a new list when the activity is created, so entries put in
		// the map later appear only the next time it is created.
		listView.setAdapter(new FileAdapter(this, new ArrayList<DownloadFile>(
				((MyApplication) getApplication()).getFileMap().values())));
		setContentView(listView);
	}
}
