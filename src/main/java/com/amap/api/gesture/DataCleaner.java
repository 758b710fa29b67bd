/*
 * Removes plain files in the log folder (getFilePath with an empty name) whose last change is over
 * seven days old; subfolders are left.
 */
package com.amap.api.gesture;

import android.content.Context;

import java.io.File;

/**
 * Deletes stored log files older than a week.
 */
public final class DataCleaner {
	private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

	public static void clean(Context context) {
		File[] files = new File(LogUploadDispatcher.getFilePath(context, "")).listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File file : files) {
			if (file.isFile() && now - file.lastModified() > MAX_AGE) {
				file.delete();
			}
		}
	}
}
