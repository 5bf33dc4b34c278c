/*
 * Thread subclass that records one download's file name, source URL and Context as given to its
 * constructor; fileSize and downSize keep their default of zero.
 */
package com.download.file;

import android.content.Context;

/**
 * 单个文件下载的线程
 */
public class DownLoadThread extends Thread {

	private String fileName;// 下载文件名称

	private String downUrl;// 下载文件路径

	private int fileSize;// 下载文件大小

	private int downSize;// 下载文件的现在大小

	private Context mContext;

	public DownLoadThread(String downFileName, String downUrl, Context mContext) {
		this.fileName = downFileName;
		this.downUrl = downUrl;
		this.mContext = mContext;
	}
}
