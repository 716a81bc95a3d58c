/*
 * One process-wide Bundle shared by every writer and reader. Entries stay until they are
 * overwritten or removed.
 */
package com.fennovik.android.phone;

import android.os.Bundle;

/**
 * 界面间共用的参数包: 打开行情、个股等界面前写入, 目标界面读取。
 */
public class ViewParams {
	public static Bundle bundle = new Bundle();
}
