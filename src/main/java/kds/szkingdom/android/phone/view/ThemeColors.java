package kds.szkingdom.android.phone.view;

import com.fennovik.android.phone.view.MinuteViewTheme;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 分价表（PriceScaleView）用的颜色和字号，取自当前皮肤和分时主题（类加载时取一次）。
 */
public class ThemeColors {

	/** 明细字号 */
	public static int theme_fs_mx_textsize = MinuteViewTheme.theme_fs_mx_textsize;
	/** 次要文字色 */
	public static int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");
	/** 涨 */
	public static int clr_fs_red = MinuteViewTheme.clr_fs_red;
	/** 跌 */
	public static int clr_fs_green = MinuteViewTheme.clr_fs_green;
}
