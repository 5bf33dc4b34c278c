/*
 * Shows a fixed list of four remote video files and starts a DownFileTask for a row when it is
 * tapped, saving into the external storage root. onCreate builds the list before the UI, so the
 * adapter gets the populated fileList. It then takes the app-wide progress map from MyApplication
 * and the storage path. Both are read only inside the click listener, so they are set before any
 * tap can be handled. The button opens DownLoadManageActivity.
 */
package com.download.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.obvato.manman.R;

import com.download.file.adapter.FileAdapter;
import com.download.file.mode.DownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewActivity extends Activity {
	private ListView downListView;
	private FileAdapter downFileAdapter;
	private List<DownloadFile> fileList;
	private Button goBtn;
	private Map<String, DownloadFile> fileMap;
	private Context mContext;

	private String sdcardString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_lay);
		initData();
		initUI();
		mContext = this;
		fileMap = ((MyApplication) getApplication()).getFileMap();
		// Null when storage is not mounted; the value is passed to DownFileTask unchanged.
		sdcardString = getSDPath();
	}

	public void initUI() {
		goBtn = (Button) findViewById(R.id.goTo);
		goBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListViewActivity.this,
						DownLoadManageActivity.class);
				ListViewActivity.this.startActivity(intent);
			}
		});
		downListView = (ListView) findViewById(R.id.download_listview);
		downFileAdapter = new FileAdapter(this, fileList);
		downListView.setAdapter(downFileAdapter);

		downListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was built on this same list, so the row position indexes it
				// directly.
				DownloadFile file = fileList.get(position);
				// A Handler created here binds to the main thread's looper, and each tap starts a
				// separate task, so tapping a row twice runs two tasks on the same file name.
				new DownFileTask(mContext, sdcardString, file.getFileName(),
						fileMap, new Handler()).execute(file.getDownLoadAddress());
			}
		});

	}

	public void initData() {
		fileList = new ArrayList<DownloadFile>();
		DownloadFile d1 = new DownloadFile();
		// The file name is the same URL-encoded path appended to the base address, so the local
		// file is saved under that encoded name, with %2F where the path has slashes.
		String ys1 = "syys%2FDISC%20zwxl.flv";
		d1.setFileName(ys1);
		d1.setDownLoadAddress("http://media.example/"
				+ ys1);

		DownloadFile d2 = new DownloadFile();
		String ys2 = "video%2Fmanman%2FChristmas%2FMerryChristmas.mp4";
		d2.setFileName(ys2);
		d2.setDownLoadAddress("http://media.example/"
				+ ys2);

		DownloadFile d3 = new DownloadFile();
		String ys3 = "video%2Fmanman%2Fsyys%2Fhh.mp4";
		d3.setFileName(ys3);
		d3.setDownLoadAddress("http://media.example/"
				+ ys3);

		DownloadFile d4 = new DownloadFile();
		String ys4 = "video%2Fmanman%2Fsyys%2FB2C.mp4";
		d4.setFileName(ys4);
		d4.setDownLoadAddress("http://media.example/"
				+ ys4);

		fileList.add(d1);
		fileList.add(d2);
		fileList.add(d3);
		fileList.add(d4);
	}

	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
	}
}
