/*
 * Turns each row of a watchlist quote response into display text and a color per column, writing
 * into tables the caller supplies. A color comes from Theme.hqDPZColors by comparing a price with
 * the previous close. A suspended stock gets the flat color and dashes in its change fields. The
 * sort-code table is returned as the shared array itself.
 */
package com.fennovik.android.phone.viewcontrol;

import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

/**
 * 自选股行情(HQZXProtocol)转成表格行。
 * 列：0 名称，1 代码，2 现价，3 涨跌幅，4 涨跌，5 昨收，6 成交量，7 成交额，8 今开，9 最高，10 最低，11 市盈率，12 换手率；
 * 隐藏列：15 市场ID，16 类型，17 停牌标志，18 标记。
 */
public class UserStockViewControl {

	/**
	 * 各列的排序码(名称列不排序为0)：现价5，涨跌幅8，涨跌16，昨收15，成交量6，成交额7，今开2，最高3，最低4，市盈率11，换手率10
	 */
	private static final int[] PX_TITLE_FIELDS = { 0, 5, 8, 16, 15, 6, 7, 2, 3, 4, 11, 10 };

	public static int[] getPXTitleFields() {
		return PX_TITLE_FIELDS;
	}

	public static void userStockData(HQZXProtocol p, String[][] ct, int[][] cs) {
		int defcs = Theme.hqDPZColors[1];
		// Fills at most ct.length rows; each ct row needs at least 19 cells, while a shorter cs
		// row just skips colors through set.
		for (int i = 0, n = Math.min(p.resp_wCount, ct.length); i < n; i++) {
			KFloat zrsp = new KFloat(p.resp_nZrsp_s[i]);
			boolean suspended = p.resp_bSuspended_s[i] != 0;
			int color = suspended ? defcs : Theme.hqDPZColors[KFloatUtils.compare(new KFloat(p.resp_nZjcj_s[i]), zrsp) + 1];
			set(ct, cs, i, 0, p.resp_pszName_s[i].replaceAll("　", "").trim(), defcs);
			set(ct, cs, i, 1, p.resp_pszCode_s[i], defcs);
			set(ct, cs, i, 2, suspended ? zrsp.toString() : price(p.resp_nZjcj_s[i]), color);
			set(ct, cs, i, 3, suspended ? "--" : signed(new KFloat(p.resp_nZdf_s[i]).toString("%")), color);
			set(ct, cs, i, 4, suspended ? "--" : signed(new KFloat(p.resp_nZd_s[i]).toString()), color);
			set(ct, cs, i, 5, zrsp.toString(), defcs);
			set(ct, cs, i, 6, new KFloat(p.resp_nCjss_s[i]).toString(), defcs);
			set(ct, cs, i, 7, new KFloat(p.resp_nCjje_s[i]).toString(), defcs);
			set(ct, cs, i, 8, price(p.resp_nJrkp_s[i]), colorOf(p.resp_nJrkp_s[i], zrsp, suspended));
			set(ct, cs, i, 9, price(p.resp_nZgcj_s[i]), colorOf(p.resp_nZgcj_s[i], zrsp, suspended));
			set(ct, cs, i, 10, price(p.resp_nZdcj_s[i]), colorOf(p.resp_nZdcj_s[i], zrsp, suspended));
			set(ct, cs, i, 11, price(p.resp_nSyl_s[i]), defcs);
			set(ct, cs, i, 12, new KFloat(p.resp_nHsl_s[i]).toString("%"), defcs);
			ct[i][15] = String.valueOf(p.resp_wMarketID_s[i]);
			ct[i][16] = String.valueOf(p.resp_wType_s[i]);
			ct[i][17] = String.valueOf(p.resp_bSuspended_s[i]);
			ct[i][18] = p.resp_pszMark_s[i];
		}
	}

	private static int colorOf(int value, KFloat zrsp, boolean suspended) {
		// A zero open, high or low is shown flat rather than compared with the previous close,
		// where it would read as a fall.
		return suspended || value == 0 ? Theme.hqDPZColors[1] : Theme.hqDPZColors[KFloatUtils.compare(new KFloat(value), zrsp) + 1];
	}

	/** 价格为0时显示 "---" */
	private static String price(int value) {
		return new KFloat(value).nValue == 0 ? "---" : new KFloat(value).toString();
	}

	/** 正数前加 "+" */
	private static String signed(String s) {
		// Zero in forms such as 0, 0.00 or 0.00% gets no sign; 1.23% becomes +1.23%, and -0.5
		// stays as it is.
		return s.startsWith("-") || s.matches("0(\\.0+)?%?") ? s : "+" + s;
	}

	private static void set(String[][] ct, int[][] cs, int row, int col, String text, int color) {
		ct[row][col] = text;
		// A color row may be narrower than its text row; cells past its end get text only.
		if (col < cs[row].length) {
			cs[row][col] = color;
		}
	}
}
