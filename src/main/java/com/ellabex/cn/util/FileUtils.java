/*
 * Saves streams under the cache directory. copy moves bytes in 8 KB chunks and closes both ends,
 * and downloadFile uses it to save a URL as cacheDir plus a name.
 */
package com.ellabex.cn.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载文件到缓存目录
 */
public class FileUtils {
	// 应用的缓存目录（Android 把 java.io.tmpdir 设为它）
	public static String cacheDir = System.getProperty("java.io.tmpdir") + File.separator;

	// 下载 url 保存为 cacheDir + name，下载失败时抛出异常，文件为空时返回 false
	public static boolean downloadFile(String name, String url) throws IOException {
		File file = new File(cacheDir + name);
		copy(new URL(url).openStream(), new FileOutputStream(file));
		// A zero-length result reports false rather than throwing.
		return file.length() > 0;
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		try {
			// Reading stops at end of stream. finally closes both streams even when a read or
			// write fails, so callers hand over ownership of both.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
