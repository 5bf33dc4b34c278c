/*
 * Reads a stream to its end in 1 KB chunks into memory, closes it, and decodes the collected bytes
 * as UTF-8.
 */
package com.easemob.easeui.max.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
	/** 读出整个流，按UTF-8转为字符串 */
	public static String read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The caller's stream is closed here, so it can't be read again afterwards.
		is.close();
		return out.toString("UTF-8");
	}
}
