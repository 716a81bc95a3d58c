/*
 * Shares the fall, flat and rise quote colors, which are three zeros until init runs. init swaps
 * in a new array, so any reference kept to the old array keeps the old colors.
 */
package com.fennovik.android.phone.view;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情通用颜色。
 */
public class Theme {

	/** 跌、平、涨的颜色，按 KFloatUtils.compare(现价, 昨收) + 1 取用 */
	public static int[] hqDPZColors = new int[3];

	/** 按当前皮肤取色，换肤后再调一次。 */
	public static void init() {
		hqDPZColors = new int[] { SkinManager.getColor("HqDColor"), SkinManager.getColor("HqPColor"),
				SkinManager.getColor("HqZColor") };
	}
}
