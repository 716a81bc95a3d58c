/*
 * Turns an HTML fragment into plain text with the platform Html parser.
 */
package com.shgsec.utils.common;

import android.text.Html;

/**
 * HTML 转纯文本。
 */
public class HtmlUtils {

	/** 去掉标签、解码实体并去掉首尾空白；null 返回 ""。 */
	public static String html2Text(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
