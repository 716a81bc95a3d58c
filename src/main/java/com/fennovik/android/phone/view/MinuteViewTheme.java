/*
 * Holds intraday chart colors and pixel sizes in static fields that drawing code reads directly;
 * all stay 0 until initTheme runs.
 */
package com.fennovik.android.phone.view;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 分时图的颜色和尺寸（像素）。
 */
public class MinuteViewTheme {

	public static int clr_fs_red;
	public static int clr_fs_green;
	public static int clr_fs_yellow;
	public static int clr_fs_blue;
	public static int clr_fs_black;
	/** 虚线 */
	public static int clr_fs_line;

	public static int theme_fs_bs5_body_textsize;
	public static int theme_fs_bs5_sjl_textsize;
	public static int theme_fs_mx_textsize;
	public static int theme_fs_floatRect_textsize;
	public static int theme_fs_line_width;

	/** 按当前皮肤取色、按屏幕密度取尺寸，换肤后再调一次。 */
	public static void initTheme() {
		// The red and green colors share the HqZColor and HqDColor keys with Theme's rise and fall
		// colors, so after a skin change both pick up the same values once each init is called.
		clr_fs_red = SkinManager.getColor("HqZColor");
		clr_fs_green = SkinManager.getColor("HqDColor");
		clr_fs_yellow = SkinManager.getColor("HqFsJunJia");
		clr_fs_blue = SkinManager.getColor("HqBlue");
		clr_fs_black = SkinManager.getColor("normalTextColor");
		clr_fs_line = SkinManager.getColor("fenshi_frame_line_color");
		// Text sizes and line width are read through Res.getDimen in the same pass.
		theme_fs_bs5_body_textsize = Res.getDimen(R.dimen.theme_fs_bs5_body_textsize);
		theme_fs_bs5_sjl_textsize = Res.getDimen(R.dimen.theme_fs_bs5_sjl_textsize);
		theme_fs_mx_textsize = Res.getDimen(R.dimen.theme_fs_mx_textsize);
		theme_fs_floatRect_textsize = Res.getDimen(R.dimen.theme_fs_floatRect_textsize);
		theme_fs_line_width = Res.getDimen(R.dimen.theme_fs_line_width);
	}
}
