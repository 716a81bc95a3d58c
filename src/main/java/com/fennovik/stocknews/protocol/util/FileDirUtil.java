/*
 * Builds the absolute path of the news detail folder inside app-private storage, with a trailing
 * slash; nothing here creates the folder.
 */
package com.fennovik.stocknews.protocol.util;

import android.content.Context;

import java.io.File;

/**
 * 资讯文件目录：详情页模板和生成的详情页放在应用私有目录下
 */
public class FileDirUtil {

	/** 详情页目录的绝对路径，以 "/" 结尾 */
	public static String getFilesAbsoluteDir(Context context) {
		return new File(context.getFilesDir(), "zixun2_0/details").getAbsolutePath() + "/";
	}
}
