/*
 * Deletes only plain files directly inside one folder under the app's files directory; a missing
 * folder is ignored and failed deletes are not reported.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理应用文件。
 */
public class DataCleanManager {

	/** 删除 files/folderName 下的文件（不进子目录）。 */
	public static void cleanFiles(Context context, String folderName) {
		File[] files = new File(context.getFilesDir(), folderName).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}
}
