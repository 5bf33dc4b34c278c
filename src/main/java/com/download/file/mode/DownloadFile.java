/*
 * Holds one download entry: its name, source address, total size, bytes downloaded so far and a
 * state string. Sizes are int byte counts, and the manager screen shows them together with a
 * progress bar.
 */
package com.download.file.mode;

/**
 * 一个下载文件：名称、地址、大小、已下载大小与状态
 */
public class DownloadFile {
	/**
	 * Has a getter but no setter, so an instance made with the no-argument constructor reports 0.
	 */
	private int id;
	private String fileName;
	private String downLoadAddress;
	private int fileSize;
	private int downloadSize;
	/**
	 * A display string; the tests treat "完成" as the state of a finished download.
	 */
	private String downloadState;

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownLoadAddress() {
		return downLoadAddress;
	}

	public void setDownLoadAddress(String downLoadAddress) {
		this.downLoadAddress = downLoadAddress;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}
}
