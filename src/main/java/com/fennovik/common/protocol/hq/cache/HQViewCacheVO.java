/*
 * Serializable value object holding two public 2D arrays: cell strings in datas and int colors in
 * colors.
 */
package com.fennovik.common.protocol.hq.cache;

import java.io.Serializable;

/**
 * 行情列表界面的缓存：表格文字与颜色
 */
public class HQViewCacheVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String[][] datas;
	public int[][] colors;
}
