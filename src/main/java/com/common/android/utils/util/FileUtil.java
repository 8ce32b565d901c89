/*
 * Empties the internal and external cache directories but keeps the directories themselves.
 */
package com.common.android.utils.util;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 清空应用内部与外部的缓存目录
	 */
	public static void deleteCache(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	private static void deleteChildren(File dir) {
		// A null directory, such as an unavailable external cache, or a directory whose listing
		// fails is skipped.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are deleted first because File.delete cannot remove a non-empty
				// directory.
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
