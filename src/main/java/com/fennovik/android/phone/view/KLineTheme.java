/*
 * Holds K-line colors and pixel sizes in static fields that drawing code reads directly; each
 * field stays 0 until initKLTheme runs. Colors come from skin keys and sizes come from dimension
 * resources.
 */
package com.fennovik.android.phone.view;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * K线图的颜色和尺寸（像素）。
 */
public class KLineTheme {

	/** 涨 */
	public static int A1;
	/** 跌 */
	public static int A2;
	/** 均线颜色 */
	public static int A4;
	/**
	 * Filled from the skin keys MA30Color and MA60Color.
	 */
	public static int A6;
	public static int A7;
	/** 十字线、辅助线 */
	public static int A8;

	public static int theme_kline_height_avLineTitle;
	public static int theme_kline_height_techTitle;
	public static int theme_kline_wide_priceBox;
	public static int theme_kline_wide_techData;
	public static int theme_kline_wide_crossline;
	public static int theme_fs_time_height;

	/** 按当前皮肤取色、按屏幕密度取尺寸，换肤后再调一次。 */
	public static void initKLTheme() {
		// HqZColor is the same key Theme and MinuteViewTheme use for the rising color, while the
		// falling color here comes from a separate KLineDownColor key.
		A1 = SkinManager.getColor("HqZColor");
		A2 = SkinManager.getColor("KLineDownColor");
		A4 = SkinManager.getColor("MA10Color");
		A6 = SkinManager.getColor("MA30Color");
		A7 = SkinManager.getColor("MA60Color");
		A8 = SkinManager.getColor("ClrFsCrossline");
		theme_kline_height_avLineTitle = Res.getDimen(R.dimen.theme_kline_height_avLineTitle);
		theme_kline_height_techTitle = Res.getDimen(R.dimen.theme_kline_height_techTitle);
		theme_kline_wide_priceBox = Res.getDimen(R.dimen.theme_kline_wide_priceBox);
		theme_kline_wide_techData = Res.getDimen(R.dimen.theme_kline_wide_techData);
		theme_kline_wide_crossline = Res.getDimen(R.dimen.theme_kline_wide_crossline);
		theme_fs_time_height = Res.getDimen(R.dimen.theme_fs_time_height);
	}
}
