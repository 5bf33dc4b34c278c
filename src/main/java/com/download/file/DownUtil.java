/*
 * Static helpers that download files to external storage, check whether storage and a network are
 * present, and report through Handler messages. fileDown1 streams a whole URL into path/fileName.
 * It sends what=1 with the running byte count after each 1024-byte read and what=-1 with the total
 * length at the end. An unknown or empty length sends what=0, and any exception sends what=2.
 * fileDown2 fetches one byte range and adds its bytes to the shared static downLoadSize, so
 * several ranges of one file add up to a single total. creatDir sets savePath1 and savePath2 as a
 * side effect. fileDown2 reads the static fileSize2, which must be above zero before it is called.
 */
package com.download.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownUtil {
	public static String path1 = "/down1/";
	public static String path2 = "/down2/";
	public static String fileName;
	/**
	 * Content length of the latest fileDown1 call, overwritten on each call.
	 */
	public static int fileSize;
	/**
	 * Gate for fileDown2: at zero or below, that method returns right after opening the stream and
	 * writes nothing.
	 */
	public static int fileSize2;
	/**
	 * Running total over every fileDown2 call; nothing here resets it, so it must be set back to
	 * zero before a new file or the counts carry over.
	 */
	public static int downLoadSize;
	private static int curPosition;
	public static String savePath1;
	public static String savePath2;
	public static boolean finished = false;

	public static boolean isExistSdCard() {
		boolean flag = false;
		String sdCardExist = Environment.getExternalStorageState();
		if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * dir is appended straight to the storage root, so it needs a leading slash as in path1. mkdir
	 * creates only the last level, so if a parent is missing this returns false and leaves both
	 * save paths unchanged.
	 */
	public static boolean creatDir(String dir) {
		boolean flag = false;
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + dir);
		if (!f.exists()) {
			f.mkdir();
			if (f.exists()) {
				flag = true;
				savePath1 = f.getAbsolutePath();
				savePath2 = f.getAbsolutePath();
			}
		} else {
			flag = true;
			savePath1 = f.getAbsolutePath();
			savePath2 = f.getAbsolutePath();
		}
		return flag;
	}

	public static boolean checkNet(Context context) {
		boolean flag = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobili = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A network type that the device lacks has no NetworkInfo and counts as not connected.
		if ((wifi != null && wifi.isConnectedOrConnecting())
				|| (mobili != null && mobili.isConnectedOrConnecting())) {
			flag = true;
		}
		return flag;
	}

	public static void fileDown1(String url, String path, Handler handler) {
		Log.v("=path=", path + "=");
		Message msg = new Message();
		// 得到文件名称
		if (!"".equals(url)) {
			fileName = url.substring(url.lastIndexOf("/") + 1);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL myURL = new URL(url);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				is = conn.getInputStream();
				fileSize = conn.getContentLength();
				Log.v("=fileSize=", fileSize + "=");
				// Covers both a missing length (-1) and an empty body, before any output file is
				// created.
				if (fileSize <= 0) {
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
				fos = new FileOutputStream(path + "/" + fileName);
				byte[] buffer = new byte[1024];
				int curPosition = 0;
				int len = 0;
				Log.v("=available=", is.available() + "=");
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					curPosition += len;
					Message tempMsg = new Message();
					tempMsg.what = 1;
					// obj is the boxed running total, e.g. reads of 1024 and 500 bytes give 1524.
					tempMsg.obj = curPosition;
					handler.sendMessage(tempMsg);
				}
				Message doneMsg = new Message();
				doneMsg.what = -1;
				// The total is sent as a String while progress objs are Integers, so a receiver
				// must cast according to what.
				doneMsg.obj = fileSize + "";
				handler.sendMessage(doneMsg);
			} catch (Exception e) {
				// The message created at the top is reused here, since nothing else has been sent
				// with it.
				msg.what = 2;
				handler.sendMessage(msg);
			} finally {
				if (is != null || fos != null) {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception ee) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ee) {
					}
				}
			}
		}

	}

	/**
	 * Writes bytes startPosition..endPosition inclusive at the same offset in file, e.g. 0-1023
	 * fills the first 1024 bytes; progress is sent as what=10, an error as what=2.
	 */
	public static void fileDown2(String url, File file, int startPosition, int endPosition,
			Handler handler) {
		InputStream is = null;
		BufferedInputStream bis = null;
		RandomAccessFile randomAccessFile = null;
		try {
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.setAllowUserInteraction(true);
			// getInputStream connects implicitly, so the Range header must be set before that call
			// to take effect.
			conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			is = conn.getInputStream();
			if (fileSize2 <= 0) {
				return;
			}

			randomAccessFile = new RandomAccessFile(file, "rw");
			// Seeking to the range start lets several calls on the same file each fill their own
			// part.
			randomAccessFile.seek(startPosition);
			bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				randomAccessFile.write(buffer, 0, length);
				downLoadSize += length;
				Message message = new Message();
				message.what = 10;
				message.obj = downLoadSize;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		} finally {
			if (is != null || randomAccessFile != null || bis != null) {
				try {
					if (bis != null) {
						bis.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}
			}
		}

	}
}
