/*
 * Downloads one URL on a background thread into path/fileName, records its progress in a map
 * shared by file name, and sends what=1 to the given Handler once the whole body has been read.
 * doInBackground fills one DownloadFile with name, size, address and state. It then writes the
 * stream in 10240-byte chunks, updates the downloaded size in fileMap after each chunk, and
 * returns a status string. onPostExecute runs on the UI thread and acts only on the completion
 * string: it sets the final state, puts the entry again and sends the message. The same
 * DownloadFile instance sits in fileMap the whole time, so readers of the map see live progress.
 */
package com.download.file;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.download.file.mode.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class DownFileTask extends AsyncTask<String, Integer, String> {
	String url = "";
	Context context;
	ProgressDialog pdialog;
	String path = "";
	String fileName = "";
	Message msg;
	Handler handler;
	private boolean isFinished = false;
	int fileSize;
	/**
	 * Checked before each chunk is written; when false the loop returns the pause status and
	 * leaves a partial file on disk.
	 */
	boolean isDown;
	/**
	 * Keyed by fileName, so two tasks with the same name share one entry.
	 */
	Map<String, DownloadFile> fileMap;
	DownloadFile downloadFile;

	public DownFileTask(Context context, String path, String fileName,
			Map<String, DownloadFile> fileMap, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.path = path;
		this.fileName = fileName;
		this.isDown = true;
		this.fileMap = fileMap;
		downloadFile = new DownloadFile();
	}

	@Override
	protected void onPreExecute() {
		Log.i("==fileSize==", "调用了onPreExecute");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i("==fileSize==", "调用了onPostExecute");
		// The empty, pause and error statuses leave the map entry as it is and send no message.
		if (result.equals("下载完成")) {
			Log.i("==fileSize==", "现在完成");
			downloadFile.setDownloadState("完成");
			fileMap.put(fileName, downloadFile);
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);

		}
	}

	/**
	 * Creates the directory and any missing parents when it is absent and returns its path; the
	 * read and write flags are set only in that case.
	 */
	private static String getDataPath() {
		File f = new File("data/data/cn.obvato.manman/files" + "/" + "HSCache");
		if (!f.exists()) {
			f.mkdirs();
			f.setWritable(true);
			f.setReadable(true);
		}
		return f.getPath();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.i("==fileSize==", "调用了onProgressUpdate");

	}

	@Override
	protected void onCancelled() {
		Log.i("==fileSize==", "调用了取消操作");
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("params", params.length + "");
		this.url = params[0];
		Log.i("params", url);
		Log.i("==fileSize==", "调用了doInBackground");

		// An empty URL skips the network entirely and returns the completion status, so
		// onPostExecute still marks the entry done.
		if (!"".equals(url)) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL myURL = new URL(url);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				is = conn.getInputStream();
				// getContentLength is -1 when the server sends no length, so such responses and
				// zero-length ones return before any file is opened.
				this.fileSize = conn.getContentLength();
				if (fileSize <= 0) {
					return "文件为空";
				}

				downloadFile.setFileName(fileName);
				downloadFile.setFileSize(fileSize);
				downloadFile.setDownLoadAddress(url);
				downloadFile.setDownloadState("下载");

				// FileOutputStream truncates an existing file of the same name, so a restarted
				// download always begins from byte zero.
				fos = new FileOutputStream(path + "/" + fileName);
				byte[] buffer = new byte[10240];
				int curPosition = 0;
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					if (!isDown) {
						return "暂停下载";
					}
					fos.write(buffer, 0, len);
					curPosition += len;
					downloadFile.setDownloadSize(curPosition);
					// curPosition is cumulative, e.g. reads of 10240 then 5000 bytes store 15240.
					fileMap.put(fileName, downloadFile);
				}

			} catch (Exception e) {
				// A malformed URL, a connect failure or an I/O error all end up here and return
				// the error status.
				System.out.println("" + e.getMessage());
				return "出错了";
			} finally {
				// fos and is are closed apart, so a failure closing fos still closes is.
				if (is != null || fos != null) {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
					}
				}
			}
		} else {
			// 下载完成
			return "下载完成";
		}

		// 下载完成
		return "下载完成";
	}
}
