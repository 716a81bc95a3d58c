/*
 * Fills parallel display grids from quote protocol responses for list screens. For row i and
 * column j, a display string goes into ct[i][j] and a color into cs[i][j], normally through
 * setData. Most fillers first fetch a layout of field ids from hqQueryFiledsConfings and store it
 * in a shared static field. For each row they then switch on every id to pick, format and color
 * one response field, so position j in the layout decides what column j shows. Colors use the
 * three slots of Theme.hqDPZColors: 0 for below the reference, 1 for neutral or equal, 2 for
 * above. getHQTitles and getHQTitlesIndex pick the header titles and sort indices for each tab and
 * page.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.hq.HQQHPXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

/**
 * 行情界面生成数据
 */
public class HQViewControl {
	/**
	 * Field-id layout for the futures list. hqQHData reassigns it on every call, so it always
	 * holds the layout of the most recent call.
	 */
	public static int[] zx_hqqh_id;
	/**
	 * Field-id layout used by the four-argument hqData. Each call replaces it, with the index
	 * layout from init_dapan_id when pageType is 106.
	 */
	public static int[] zx_hqzs_id;
	/**
	 * Field-id layout shared by the five-argument hqData, hqDataArray, hqDataForFirst and the
	 * HQGgqqProtocol hqData. Each of them overwrites it before filling rows, so any reader sees
	 * the layout of whichever filler ran last.
	 */
	public static int[] hqzs_id;
	/**
	 * Futures header titles, cached here by hqQHDataTitle each time it runs.
	 */
	public static String[] zx_hqqh_title;
	public static String[] zx_hqzs_title;
	
	//外汇标题
	private static String[] whTitles = new String[] { "外汇市场", "现价", "涨跌幅%", "涨跌", "昨收", "最高", "最低" };
	//全球股指数据
	private static String[] quanqiuguziTitles = new String[] { "股指名称", "现价", "涨跌幅%", "涨跌", "昨收", "最高", "最低" };
	private static int[] quanqiuguziPXTitles = new int[] {0,0,0,0,0,0,0};
	// 市场的listviewDialogDatas
	public static final int[][] SHI_CHANG_DIALOG_DATAS = new int[][] { getMarketIds(), getTypeIds() };
	// 港股通的listviewDialogDatas
	public static final String[] GANGGU_DIALOG_DATA_TITLES = new String[] { "香港指数",
			"香港主板","香港创业板", "香港权证", "香港信托基金" };
	/**
	 * Filter values paired with GANGGU_DIALOG_DATA_TITLES by position: five titles and five
	 * values, so the title at index k selects the value at index k. Keep both arrays in the same
	 * order when editing either one.
	 */
	public static final int GANGGU_DIALOG_DATAS[] = new int[] { 16, 257, 128, 8, 4 };
	// 期货的listviewDialogDatas
	public static final String[] QIHUO_DIALOG_DATA_TITLES = new String[] { "股指期货",
			"大连商品期货", "郑州商品期货", "上海商品期货" };
	/**
	 * Two rows of filter values for the futures dialog. Row 0 has one value per
	 * QIHUO_DIALOG_DATA_TITLES entry, in title order, and row 1 holds a second row of values.
	 */
	public static final int QIHUO_DIALOG_DATAS[][] = new int[][] {
			new int[] { 21, 19, 18, 20 },
			new int[] { 1, 16, 1, 1, 1 } };

	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * the titles seen by every later caller.
	 */
	public static String[] whDataTitle() {
		return whTitles;
	}

	/**
	 * 外汇行情
	 */
	public static void whData(HQPXProtocol data, String[][] ct, int[][] cs) {
		// One KFloat is reloaded by init for change rate, change, high and low. Java evaluates
		// arguments left to right, so the compare on the high and low lines runs after init has
		// loaded that line's value. Each of those cells is therefore colored by its own value
		// against the previous close.
		KFloat zdf = new KFloat();
		// Slot 1 of the palette is the neutral color, used here for name, code and previous close.
		int defcs = Theme.hqDPZColors[1];
		int color;
		// The row count comes from ct.length, so every resp_*_s array in data needs at least that
		// many entries. Each row needs eight columns, 0 to 7.
		for (int i = 0, length = ct.length; i < length; i++) {
			KFloat zj = new KFloat(data.resp_nZjcj_s[i]);
			KFloat sp = new KFloat(data.resp_nZrsp_s[i]);
			// Row color compares the latest price with the previous close. The code relies on
			// compare giving -1, 0 or 1, so adding one picks slot 0 when lower, 1 when equal and 2
			// when higher.
			color = Theme.hqDPZColors[KFloatUtils.compare(zj, sp) + 1];

			ct[i][0] = data.resp_pszName_s[i];
			cs[i][0] = defcs;
			setData(ct, cs, i, 0, data.resp_pszName_s[i], defcs);
			// The column order here is name, code, latest price, change rate, change, previous
			// close, high, low.
			setData(ct, cs, i, 1, data.resp_pszCode_s[i], defcs);
			setData(ct, cs, i, 2, zj.toString(), color);
			setData(ct, cs, i, 3, zdf.init(data.resp_nZdf_s[i]).toString(),
					color);
			setData(ct, cs, i, 4, zdf.init(data.resp_nZd_s[i]).toString(),
					color);
			setData(ct, cs, i, 5, sp.toString(), defcs);
			setData(ct, cs, i, 6, zdf.init(data.resp_nZgcj_s[i]).toString(), Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
			setData(ct, cs, i, 7, zdf.init(data.resp_nZdcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
		}
	}
	
	/**
	 * 获取期货的所有标题
	 * 
	 * @return
	 */
	public static String[] hqQHDataTitle() {
		// Fetches the futures titles afresh on every call and caches them in zx_hqqh_title before
		// returning them.
		zx_hqqh_title = hqQueryFiledsConfings.init_qhhq_titles();
		return zx_hqqh_title;
	}

	/**
	 * 期货（自选 ，市场）
	 * @param data
	 * @param ct
	 * @param cs
	 */
	public static void hqQHData(HQQHPXProtocol data, String[][] ct, int[][] cs) {
		// Reloads the futures field layout on each call. Column j of every row then shows the
		// field whose id sits at position j of zx_hqqh_id.
		zx_hqqh_id = hqQueryFiledsConfings.init_zx_qhhq_id();
		// Placeholder for a suspended contract's opening price. The other suspended fields in this
		// method use "---".
		String deffs = "--";
		int defcs = Theme.hqDPZColors[1];
		int color;
		
		// Rows follow ct.length. Each row needs at least 13 columns, because market id and type
		// are stored in columns 11 and 12.
		for (int i = 0, length = ct.length; i < length; i++) {
			short swType = data.resp_wType_s[i];
			defcs = Theme.hqDPZColors[1];
			// Row color follows the same rule as whData: latest price against previous close,
			// mapped to slots 0, 1 and 2.
			color = Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nZjcj_s[i]), new KFloat(data.resp_nZrsp_s[i])) + 1];
			// Columns 11 and 12 hold market id and type as text. They are written before the field
			// loop, so a layout with 12 or more ids overwrites them with field values.
			ct[i][11] = String.valueOf(data.resp_wMarketID_s[i])+"";
			ct[i][12] = String.valueOf(data.resp_wType_s[i])+"";
			// A nonzero flag switches open, high, low, latest, volume, open interest, change and
			// change rate to placeholders with the neutral color.
			byte suspended = data.resp_bSuspended_s[i];
			
			for (int j = 0, length2 = zx_hqqh_id.length; j < length2; j++) {
				int id3 = zx_hqqh_id[j];
				// Each id maps to one response field. An id without a case leaves column j holding
				// whatever was there before.
				switch (id3) {
				case 0:
					setData(ct, cs, i, j, String.valueOf(data.resp_wMarketID_s[i]), color);
					break;
				case 1:
					setData(ct, cs, i, j, String.valueOf(data.resp_wType_s[i]), color);
					break;
				case 2:
					setData(ct, cs, i, j, data.resp_pszCode_s[i], color);
					break;
				case 3:
					setData(ct, cs, i, j, data.resp_pszName_s[i], color);
					break;
				case 4:
					setData(ct, cs, i, j, new KFloat(data.resp_nZrsp_s[i]).toString(), defcs);
					break;
				case 5:
					setData(ct, cs, i, j, new KFloat(data.resp_nZhsj_s[i]).toString(), defcs);
					break;
				case 6:
					// Open price: getString turns an exact "0" or "0.00" into "---". Its color
					// compares the open with resp_nZhsj_s, the field shown under id 5, not with
					// the previous close.
					setData(ct, cs, i, j, suspended == 0 ? getString(new KFloat(data.resp_nJrkp_s[i]).toString()) : deffs,
							suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nJrkp_s[i]), new KFloat(data.resp_nZhsj_s[i])) + 1] : defcs);
					break;
				case 7:
					// High, low and latest prices below are compared with resp_nZhsj_s in the same
					// way as the open price.
					setData(ct, cs, i, j, suspended == 0 ? getString(new KFloat(data.resp_nZgcj_s[i]).toString()) : "---",
							suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nZgcj_s[i]), new KFloat(data.resp_nZhsj_s[i])) + 1] : defcs);
					break;
				case 8:
					setData(ct, cs, i, j, suspended == 0 ? getString(new KFloat(data.resp_nZdcj_s[i]).toString()) : "---",
							suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nZdcj_s[i]), new KFloat(data.resp_nZhsj_s[i])) + 1]: defcs);
					break;
				case 9:
					setData(ct, cs, i, j, suspended == 0 ? getString(new KFloat(data.resp_nZjcj_s[i]).toString()) : "---",
							suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nZjcj_s[i]), new KFloat(data.resp_nZhsj_s[i])) + 1]
							: defcs);
					break;
				case 10:
					// Volume and open interest show "---" for a suspended contract. Amount and
					// most later fields print their values whatever the flag.
					setData(ct, cs, i, j, suspended == 0 ? new KFloat(data.resp_nCjss_s[i]).toString() : "---", defcs);
					break;
				case 11:
					setData(ct, cs, i, j, new KFloat(data.resp_nCjje_s[i]).toString(), defcs);
					break;
				case 12:
					setData(ct, cs, i, j, new KFloat(data.resp_nJj_s[i]).toString(), defcs);
					break;
				case 13:
					setData(ct, cs, i, j, suspended == 0 ? new KFloat(data.resp_nCcl_s[i]).toString() : "---", defcs);
					break;
				case 14:
					setData(ct, cs, i, j, new KFloat(data.resp_nCc_s[i]).toString(), color);
					break;
				case 15:
					setData(ct, cs, i, j, new KFloat(data.resp_nXl_s[i]).toString(), color);
					break;
				case 16:
					setData(ct, cs, i, j, new KFloat(data.resp_nHsj_s[i]).toString(), color);
					break;
				case 17:
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nBjg1_s[i]).toString()), color);
					break;
				case 18:
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nSjg1_s[i]).toString()), color);
					break;
				case 19:
					// For a trading contract, a change whose KFloat text is "---" shows as "0.00".
					// For example, a flag of 0 with "---" yields "0.00" in the row color. A
					// suspended contract shows "---" in the neutral color.
					setData(ct, cs, i, j, suspended == 0 ? (new KFloat(data.resp_nZd_s[i]).toString().equals("---") ? "0.00" :new KFloat(data.resp_nZd_s[i]).toString()): "---", suspended == 0 ? color : defcs);
					break;
				case 20:
					setData(ct, cs, i, j, suspended == 0 ? (new KFloat(data.resp_nZdf_s[i]).toString().equals("---") ? "0.00" :new KFloat(data.resp_nZdf_s[i]).toString()): "---", suspended == 0 ? color : defcs);
					break;
				case 21:
					setData(ct, cs, i, j, new KFloat(data.resp_nZf_s[i]).toString(), color);
					break;
				case 22:
					setData(ct, cs, i, j, new KFloat(data.resp_nZl_s[i]).toString(), color);
					break;
				case 23:
					setData(ct, cs, i, j, new KFloat(data.resp_nWb_s[i]).toString(), color);
					break;
				case 24:
					setData(ct, cs, i, j, new KFloat(data.resp_nLb_s[i]).toString(), color);
					break;
				case 25:
					setData(ct, cs, i, j, new KFloat(data.resp_n5Min_s[i]).toString(), color);
					break;
				case 26:
					setData(ct, cs, i, j, new KFloat(data.resp_bSuspended_s[i]).toString(), color);
					break;
				case 27:
					// Turnover rate prints through toString() for type 0x10 and through
					// toString("") for any other type. Both use the neutral color.
					if(swType == 0x10){
						setData(ct, cs, i, j, new KFloat(data.resp_nHsl_s[i]).toString(), defcs);
					}else{
						setData(ct, cs, i, j, new KFloat(data.resp_nHsl_s[i]).toString(""), defcs);
					}
					break;
				case 28:
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nSyl_s[i]).toString()), defcs);
					break;
				case 29:
					setData(ct, cs, i, j, new KFloat(data.resp_nBP_s[i]).toString(), color);
					break;
				case 30:
					setData(ct, cs, i, j, new KFloat(data.resp_nSP_s[i]).toString(), color);
					break;
				default:
				}
			}
		}
	}

	/**
	 * 外汇行情（旧协议）
	 */
	public static void whData(HQPXProtocolOld data, String[][] ct, int[][] cs) {
		// Same columns and coloring as whData for HQPXProtocol, reading the same field names from
		// HQPXProtocolOld.
		KFloat zdf = new KFloat();
		int defcs = Theme.hqDPZColors[1];
		int color;
		// Rows follow ct.length, so the old-protocol arrays need at least that many entries.
		for (int i = 0, length = ct.length; i < length; i++) {
			KFloat zj = new KFloat(data.resp_nZjcj_s[i]);
			KFloat sp = new KFloat(data.resp_nZrsp_s[i]);
			color = Theme.hqDPZColors[KFloatUtils.compare(zj, sp) + 1];

			ct[i][0] = data.resp_pszName_s[i];
			cs[i][0] = defcs;
			setData(ct, cs, i, 0, data.resp_pszName_s[i], defcs);
			setData(ct, cs, i, 1, data.resp_pszCode_s[i], defcs);
			setData(ct, cs, i, 2, zj.toString(), color);
			setData(ct, cs, i, 3, zdf.init(data.resp_nZdf_s[i]).toString(),
					color);
			setData(ct, cs, i, 4, zdf.init(data.resp_nZd_s[i]).toString(),
					color);
			setData(ct, cs, i, 5, sp.toString(), defcs);
			setData(ct, cs, i, 6, zdf.init(data.resp_nZgcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
			setData(ct, cs, i, 7, zdf.init(data.resp_nZdcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
		}
	}

	/**
	 * 
	 * @param data
	 * @param ct
	 *            cs
	 * @param pageType
	 *            为106时使用大盘字段
	 */
	public static void hqData(HQPXProtocol data, String[][] ct, int[][] cs,
			int pageType) {
		// Loads the default layout first and swaps in the index layout when pageType is 106. The
		// choice is kept in shared zx_hqzs_id.
		zx_hqzs_id = hqQueryFiledsConfings.init_zx_hqzs_id();
		if (pageType == 106) {
			zx_hqzs_id = hqQueryFiledsConfings.init_dapan_id();
		}

		int defcs = Theme.hqDPZColors[1];
		int color;
		// Rows follow ct.length. Each row needs at least 15 columns, because columns 13 and 14
		// receive market id and type.
		for (int i = 0, length = ct.length; i < length; i++) {
			short swType = data.resp_wType_s[i];
			defcs = Theme.hqDPZColors[1];
			color = Theme.hqDPZColors[KFloatUtils
					.compare(new KFloat(data.resp_nZjcj_s[i]), new KFloat(
							data.resp_nZrsp_s[i])) + 1];

			// Market id and type are stored as text in 13 and 14 before the field loop. Layout
			// positions 13 and 14 therefore replace them.
			ct[i][13] = String.valueOf(data.resp_wMarketID_s[i]) + "";
			ct[i][14] = String.valueOf(data.resp_wType_s[i]) + "";
			byte suspended = data.resp_bSuspended_s[i];

			for (int j = 0, length2 = zx_hqzs_id.length; j < length2; j++) {
				int id3 = zx_hqzs_id[j];

				switch (id3) {
				case 0:
					setData(ct, cs, i, j, String.valueOf(data.resp_wMarketID_s[i]), color);
					break;
				case 1:
					setData(ct, cs, i, j, String.valueOf(data.resp_wType_s[i]), color);
					break;
				case 2:
					setData(ct, cs, i,j, data.resp_pszCode_s[i], color);
					break;
				case 3:
					// Names lose ideographic full-width spaces and then leading and trailing
					// spaces. The name keeps the neutral color.
					setData(ct, cs, i,j, data.resp_pszName_s[i].toString().replaceAll("　", "").trim(), defcs);
					break;
				case 4:
					setData(ct, cs, i,j, new KFloat(data.resp_nZrsp_s[i]).toString(), defcs);
					break;
				case 5:
					setData(ct, cs, i,j, new KFloat(data.resp_nZhsj_s[i]).toString(), color);
					break;
				case 6:
					// Open, high and low are colored against the previous close while trading. A
					// suspended row still shows the value but in the neutral color.
					setData(ct, cs,i,j, getString(new KFloat(data.resp_nJrkp_s[i] ).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
							.compare(new KFloat(data.resp_nJrkp_s[i]),
									new KFloat(data.resp_nZrsp_s[i])) + 1]
							: defcs);// 今开
					break;
				case 7:
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nZgcj_s[i]).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
							.compare(new KFloat(data.resp_nZgcj_s[i]),	new KFloat(data.resp_nZrsp_s[i])) + 1]: defcs);
					break;
				case 8:
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nZdcj_s[i]).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
							.compare(new KFloat(data.resp_nZdcj_s[i]),new KFloat(data.resp_nZrsp_s[i])) + 1]: defcs);// 最低
					break;
				case 9:
					// Latest price takes the row color while trading. getString replaces an exact
					// zero text with "---".
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nZjcj_s[i]).toString()), suspended == 0 ? color : defcs);// 现价
					break;
				case 10:
					setData(ct, cs, i, j,new KFloat(data.resp_nCjss_s[i]).toString(), defcs);
					break;
				case 11:
					setData(ct, cs, i, j,new KFloat(data.resp_nCjje_s[i]).toString(), defcs);
					break;
				case 12:
					setData(ct, cs, i, j, new KFloat(data.resp_nCcl_s[i]).toString(), defcs);
					break;
				case 13:
					setData(ct, cs, i, j,new KFloat(data.resp_nHsj_s[i]).toString(), color);
					break;
				case 14:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBjg1_s[i]).toString(), suspended == 0 ? color : defcs);
					break;
				case 15:
					setData(ct, cs, i, j,new KFloat(data.resp_nSjg1_s[i]).toString(), suspended == 0 ? color : defcs);
					break;
				case 16:
					// Change and change rate: a "---" from KFloat becomes "0.00" while trading,
					// and suspension shows "---". This method adds no sign prefix.
					setData(ct, cs, i, j, suspended == 0 ? (new KFloat(data.resp_nZd_s[i]).toString().equals("---") ? "0.00" :new KFloat(data.resp_nZd_s[i]).toString()): "---", suspended == 0 ? color : defcs);// 涨跌
					break;
				case 17:
					setData(ct, cs, i, j, suspended == 0 ? (new KFloat(data.resp_nZdf_s[i]).toString().equals("---") ? "0.00" :new KFloat(data.resp_nZdf_s[i]).toString()): "---", suspended == 0 ? color : defcs);// 涨跌幅
					break;
				case 18:
					setData(ct, cs, i, j, new KFloat(data.resp_nZf_s[i]).toString(), color);
					break;
				case 19:
					setData(ct, cs, i, j,new KFloat(data.resp_nZl_s[i]).toString(), color);
					break;
				case 20:
					setData(ct, cs, i, j, new KFloat(data.resp_nWb_s[i]).toString(), color);
					break;
				case 21:
					setData(ct, cs, i, j,	new KFloat(data.resp_nLb_s[i]).toString(), color);
					break;
				case 22:
					setData(ct, cs, i, j, new KFloat(data.resp_n5Min_s[i]).toString(), color);
					break;
				case 23:
					setData(ct, cs, i, j, 	new KFloat(data.resp_bSuspended_s[i]).toString(), color);
					break;
				case 24:
					// Turnover goes through the type-aware getString. For types 0x04, 0x10 and
					// 0x20 a zero shows "---"; otherwise "%" is appended, so "1.25" becomes
					// "1.25%".
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nHsl_s[i]).toString(), swType), defcs);
					break;
				case 25:
					setData(ct, cs, i, j,getString(new KFloat(data.resp_nSyl_s[i]).toString()), defcs);
					break;
				case 26:
					setData(ct, cs, i, j,new KFloat(data.resp_nReserved_s[i]).toString(), color);
					break;
				case 27:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBP_s[i]).toString(), color);
					break;
				case 28:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSP_s[i]).toString(), color);
					break;
				case 29:
					// String fields such as this link flag are passed through unchanged with the
					// row color.
					setData(ct, cs, i, j,	data.resp_sLinkFlag_s[i], color);
					break;
				case 30:
					setData(ct, cs, i, j,	new KFloat(data.resp_dwsampleNum_s[i]).toString() , color);
					break;
				case 31:
					setData(ct, cs, i, j,	new KFloat(data.resp_nsampleAvgPrice_s[i]).toString() , color);
					break;
				case 32:
					setData(ct, cs, i, j,	new KFloat(data.resp_navgStock_s[i]).toString() , color);
					break;
				case 33:
					setData(ct, cs, i, j,	new KFloat(data.resp_nmarketValue_s[i]).toString() , color);
					break;
				case 34:
					setData(ct, cs, i, j,	new KFloat(data.resp_nzb_s[i]).toString() , color);
					break;
				case 35:
					setData(ct, cs, i, j,	data.resp_slevelFlag_s[i] , color);
					break;
				default:
					break;
				}
			}
		}
	}

	//全球股指
	public static String[] hqQuanqiuguziDataTitle() {
		// Returns the shared array itself, not a copy.
		return quanqiuguziTitles;
	}

	/**
	 * 全球股指行情
	 */
	public static void hqQuanQiuGuZhiData(HQPXProtocol data, String[][] ct, int[][] cs) {
		KFloat zf = new KFloat();
		int defcs = Theme.hqDPZColors[1];
		int color;
		// Rows follow ct.length. Each row needs nine columns, 0 to 8, because the board name goes
		// into column 8.
		for (int i = 0, length = ct.length; i < length; i++) {
			KFloat zj = new KFloat(data.resp_nZjcj_s[i]);
			KFloat sp = new KFloat(data.resp_nZrsp_s[i]);
			KFloat cf = new KFloat(data.resp_nZdf_s[i]);
			// 颜色按涨跌幅的符号决定
			if(cf.toString().contains("-")){
				color = Theme.hqDPZColors[0];
			}else if(cf.toString().equals("0.00")){
				color = Theme.hqDPZColors[1];
			}else{
				color = Theme.hqDPZColors[2];
			}
			
			ct[i][0] = data.resp_pszName_s[i];
			cs[i][0] = defcs;// 股指名称
			setData(ct, cs, i, 0, data.resp_pszName_s[i], defcs);
			setData(ct, cs, i, 1, data.resp_pszCode_s[i], defcs);
			setData(ct, cs, i, 2, zj.toString(), color);
			setData(ct, cs, i, 3, zf.init(data.resp_nZdf_s[i]).toString(),
					color);
			setData(ct, cs, i, 4, zf.init(data.resp_nZd_s[i]).toString(),
					color);
			setData(ct, cs, i, 5, sp.toString(), defcs);
			// zf is reloaded by init for each field, and arguments run left to right. The compare
			// therefore sees the high or low just loaded and colors it against the previous close.
			setData(ct, cs, i, 6, zf.init(data.resp_nZgcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zf, sp) + 1]);
			setData(ct, cs, i, 7, zf.init(data.resp_nZdcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zf, sp) + 1]);
			setData(ct, cs, i, 8, data.resp_pszBKName_s[i],defcs);
		}
	}
	
	/**
	 * 全球股指行情（旧协议）
	 */
	public static void hqQuanQiuGuZhiData(HQPXProtocolOld data, String[][] ct, int[][] cs) {
		// Same as the HQPXProtocol version except that the row color compares latest price with
		// previous close and no board-name column is written.
		KFloat zdf = new KFloat();
		int defcs = Theme.hqDPZColors[1];
		int color;
		for (int i = 0, length = ct.length; i < length; i++) {
			KFloat zj = new KFloat(data.resp_nZjcj_s[i]);
			KFloat sp = new KFloat(data.resp_nZrsp_s[i]);
			color = Theme.hqDPZColors[KFloatUtils.compare(zj, sp) + 1];
			
			ct[i][0] = data.resp_pszName_s[i];
			cs[i][0] = defcs;// 股指名称
			setData(ct, cs, i, 0, data.resp_pszName_s[i], defcs);
			setData(ct, cs, i, 1, data.resp_pszCode_s[i], defcs);
			setData(ct, cs, i, 2, zj.toString(), color);
			setData(ct, cs, i, 3, zdf.init(data.resp_nZdf_s[i]).toString(),
					color);
			setData(ct, cs, i, 4, zdf.init(data.resp_nZd_s[i]).toString(),
					color);
			setData(ct, cs, i, 5, sp.toString(), defcs);
			setData(ct, cs, i, 6, zdf.init(data.resp_nZgcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
			setData(ct, cs, i, 7, zdf.init(data.resp_nZdcj_s[i]).toString(),
					Theme.hqDPZColors[KFloatUtils.compare(zdf, sp) + 1]);
		}
	}

	/**
	 * 板块行情
	 */
	public static void hqBanKuaiData(HQBKProtocol data, String[][] ct, int[][] cs) {
		// Three KFloat holders are reused for every row. Each is reloaded with init before its
		// text or nValue is read.
		KFloat nBKzdfTxt = new KFloat();
		int defcs = Theme.hqDPZColors[1];
		KFloat nFirstZdfTxt = new KFloat();
		KFloat nFirstPriceTxt = new KFloat();
		// Row count is ct.length, and each row uses columns 0 to 7.
		for (int i = 0, length = ct.length; i < length; i++) {
			setData(ct, cs, i, 0, data.resp_pszBKName_s[i], defcs);
			String newString;
			int	zf;
			nBKzdfTxt.init(data.resp_nBKzdf_s[i]);
			nFirstZdfTxt.init(data.resp_nFirstZdf_s[i]);
			nFirstPriceTxt.init(data.resp_nFirstPrice_s[i]);
			// Column 1 first gets the raw board change text, and setData then replaces it with the
			// signed text and its color.
			ct[i][1] = nBKzdfTxt.toString();
			// Palette slot from the sign of nValue: positive gives 2, zero gives 1, negative gives
			// 0. This matches the slot meaning used elsewhere in this class.
			zf = nBKzdfTxt.nValue > 0 ? 2 : nBKzdfTxt.nValue == 0 ? 1 : 0;
			newString = nBKzdfTxt.toString();
			// Adds "+" unless the text is negative, exactly "0.00" or empty. For example, "2.15"
			// becomes "+2.15" while "-0.40" stays as it is.
			if (!(newString.contains("-") || newString.equals("0.00") || StringUtils.isEmpty(newString)))
	        {
				newString = "+"+newString;
	        }
			setData(ct, cs, i, 1, newString,Theme.hqDPZColors[zf]);
			// Code, market id and type fill columns 2 to 4 as text only. Their color cells are not
			// written here, so cs keeps whatever it held.
			ct[i][2] = data.resp_pszBKCode_s[i];
			ct[i][3] = String.valueOf(data.resp_wMarketID_s[i])+"";
			ct[i][4] = String.valueOf(data.resp_wType_s[i])+"";
			ct[i][5] = String.valueOf(data.resp_nLZStockName_s[i]);
			// Column 5 shows resp_nLZStockName_s with the neutral color.
			setData(ct, cs, i, 5, data.resp_nLZStockName_s[i], defcs);
			ct[i][6] = nFirstZdfTxt.toString();
			// zf is recomputed from the sign of the second change value. It is reused for columns
			// 6 and 7, so the price in column 7 shares that change's color.
			zf = nFirstZdfTxt.nValue > 0 ? 2 : nFirstZdfTxt.nValue == 0 ? 1 : 0;
			newString = nFirstZdfTxt.toString();
			if (!(newString.contains("-") || newString.equals("0.00") || StringUtils.isEmpty(newString)))
	        {
				newString = "+"+newString;
	        }
			newString = newString.toString();
			setData(ct, cs, i, 6, newString, Theme.hqDPZColors[zf]);
			ct[i][7] = nFirstPriceTxt.toString();
			setData(ct, cs, i, 7, ct[i][7], Theme.hqDPZColors[zf]);
		}
	}
	
	/**
	 * @param txts
	 *            内容数据
	 * @param cs
	 *            颜色数据
	 * @param x
	 *            列坐标
	 * @param y
	 *            行坐标
	 * @param txt
	 *            内容数据
	 * @param color
	 *            颜色数据
	 */
	private static void setData(String[][] txts, int[][] cs, int y, int x,
			String txt, int color) {
		// Writes text and color for the same cell so ct and cs stay aligned. Callers pass the row
		// before the column, matching parameter order y, x. An index outside either grid throws
		// ArrayIndexOutOfBoundsException.
		txts[y][x] = txt;
		cs[y][x] = color;
	}

	/**
	 * 读取配置的市场ID列表
	 * 
	 * @return
	 */
	public static int[] getMarketIds() {
		// Reads the configured integer array resource. It becomes row 0 of SHI_CHANG_DIALOG_DATAS,
		// which is built during class initialization, so the resource is read the first time the
		// class is touched.
		int[] marketIds = Res
				.getIngegerArray(R.array.hq_sc_config_marketid);
		return marketIds;
	}

	/**
	 * 读取配置的类型ID列表
	 * 
	 * @return
	 */
	public static int[] getTypeIds() {
		// Supplies row 1 of SHI_CHANG_DIALOG_DATAS and is read at class initialization, like
		// getMarketIds.
		int[] typeids = Res.getIngegerArray(R.array.hq_sc_config_typeid);
		return typeids;
	}

	/**
	 * 价格为0时显示为---
	 * 
	 * @param price
	 * @return
	 */
	private static String getString(String price) {
		// Only the exact strings "0" and "0.00" become "---"; "0.000" or "-0.00" pass through
		// unchanged. A null price throws NullPointerException on equals.
		if (price.equals("0") || price.equals("0.00")) {
			return "---";
		}
		return price;
	}

	private static String getString(String str, short stype) {
		// Types 0x04, 0x10 and 0x20 show a zero rate as "---", and every other result gets "%".
		// For example, stype 0x10 with "0.00" gives "---", stype 0x01 with "0.00" gives "0.00%",
		// and any type with "3.5" gives "3.5%".
		if (stype == 0x04 || stype == 0x10 || stype == 0x20) {
			// 这些类型的换手率为0时显示---
			if (str.equals("0") || str.equals("0.00")) {
				return "---";
			} else {
				return str + "%";
			}

		}
		return str + "%";
	}

	/**
	 * 获取某一个类型的title标题头
	 * @param tabtype
	 * @param pagetype
	 * @return
	 */
	public static String[] getHQTitles(int tabtype,int pagetype) {
		// For tabtype 0, pagetype 9, 14, 13 and 10 pick their own titles. These are the same
		// numbers as the subtypes 0x09, 0x0e, 0x0d and 0x0a that hqData uses to pick layouts.
		// Every other pagetype, 8 and 16 included, gets the normal titles.
		String[] title = null;
		if (tabtype == 0) {
			switch (pagetype) {
				case 9:
					title = hqQueryFiledsConfings.init_hqzs_zfb_titles();
					break;
				case 14:
					title = hqQueryFiledsConfings.init_hqzs_zsb_titles();
					break;
				case 13:
					title = hqQueryFiledsConfings.init_hqzs_lbb_titles();
					break;
				case 10:
					title = hqQueryFiledsConfings.init_hqzs_hsl_titles();
					break;
				case 8:
				case 16:
				default:
					title = hqQueryFiledsConfings.init_hqzs_normal_titles();
					break;
			}
		} else if (tabtype == 1) {
			// Tabtypes 1, 4, 7 and any value not listed all fall back to the normal titles.
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		} else if (tabtype == 2) {
			//外汇的所有都是一样的
			title = hqQueryFiledsConfings.init_hqzs_wh_titles();
		} else if (tabtype == 5) {
			title = hqQueryFiledsConfings.init_hqzs_gg_titles();
		} else if (tabtype == 4) {
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		} else if (tabtype == 6) {
			title = hqQueryFiledsConfings.init_hqzs_gzqh_titles();
		} else if (tabtype == 7) {
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		} else if (tabtype == 9) {
			title = hqQueryFiledsConfings.init_gnqhhq_titles();
		} else {
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		}

		return title;
	}
	
	public static int[] getHQTitlesIndex(int tabtype,int pagetype) {
		
		// Uses the same branch structure as getHQTitles, so the same tabtype and pagetype select a
		// sort-index set of the matching family. Tabtypes 6 and 9 return at once, which gives the
		// same result as assigning and falling through.
		int[] sortIndex = null;
		if (tabtype == 0) {
			switch (pagetype) {
			case 9:
				sortIndex = hqQueryFiledsConfings.getHqZFSortIndex();
				break;
			case 14:
				sortIndex = hqQueryFiledsConfings.getHqZSSortIndex();
				break;
			case 13:
				sortIndex = hqQueryFiledsConfings.getHqLBSortIndex();
				break;
			case 10:
				sortIndex = hqQueryFiledsConfings.getHqHSLSortIndex();
				break;
			// Pagetypes that share the normal titles in getHQTitles share the ZDF sort index here.
			default:
				sortIndex = hqQueryFiledsConfings.getHqZDFSortIndex();
				break;
			}
		} else if (tabtype == 1) {
			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		} else if (tabtype == 2) {
			//外汇的所有都是一样的
			sortIndex = hqQueryFiledsConfings.getHqWHSortIndex();
		} else if (tabtype == 5) {
			sortIndex = hqQueryFiledsConfings.getHqGGSortIndex();
		} else if (tabtype == 4) {
			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		} else if (tabtype == 6) {
			return hqQueryFiledsConfings.getHqGZQHSortIndex();
		} else if (tabtype == 7) {
			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		} else if (tabtype == 9) {
			return hqQueryFiledsConfings.getHqQHFSortIndex();
		} else {
			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		}
		return sortIndex;
	}

	/**
	 * 行情列表数据
	 * @param data
	 * @param ct  内容值
	 * @param cs  颜色值
	 * @param subtype  排序类型
	 * @param pageType 页面类型
	 */
	public static void hqData(HQPXProtocol data, String[][] ct, int[][] cs,
			int subtype, int pageType) {
		// Starts from the full layout. For pageType 0 the subtype narrows it: 0x08 or 0x10 give
		// the normal layout, and 0x0a, 0x0e, 0x09 and 0x0d each give their own. Other subtypes,
		// and pageType 4, 6 or any unlisted value, keep every field.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();
		if(pageType == 0){
			if(subtype == 0x08 ||subtype == 0x10){
				 hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
			}else if(subtype == 0x0a){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_hsl_id();
			}else if(subtype == 0x0e){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zsb_id();
			}else if(subtype == 0x09){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zfb_id();
			}else if(subtype == 0x0d){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_lbb_id();
			}
			 
		}else if(pageType ==1){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==2){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_wh_id();
		}else if(pageType ==5 ||pageType ==3){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_gg_id();
		}else if(pageType ==4 ||pageType ==6){
			// 保持全部字段
		}else if(pageType ==7){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==8){
			hqzs_id =  hqQueryFiledsConfings.init_hq_GGQQ_id();
		}else if(pageType ==9){
			hqzs_id =  hqQueryFiledsConfings.init_zx_gnqhhq_id();
		}
		
		// Rows follow data.resp_wCount, not ct.length. ct and cs therefore need at least that many
		// rows and at least 19 columns for the reserved cells 16 to 18.
		for (int i = 0, length = data.resp_wCount; i < length; i++) {
			short swType = data.resp_wType_s[i];
			int defcs = Theme.hqDPZColors[1];
			int color = defcs;
			
			// Row color here comes from the sign of the change field: positive gives slot 2,
			// negative slot 0, zero slot 1.
			if(new KFloat(data.resp_nZd_s[i]).toFloat() > 0){
				color = Theme.hqDPZColors[2];
			}else if(new KFloat(data.resp_nZd_s[i]).toFloat() < 0){
				color = Theme.hqDPZColors[0];
			}else{
				color = defcs;
			}
			// Market id, type and resp_pszMark_s are stored as text in 16, 17 and 18 before the
			// field loop. Layout positions 16 to 18 overwrite them.
			ct[i][16] = String.valueOf(data.resp_wMarketID_s[i])+"";
			ct[i][17] = String.valueOf(data.resp_wType_s[i])+"";
			ct[i][18] = String.valueOf(data.resp_pszMark_s[i])+"";
			byte suspended = data.resp_bSuspended_s[i];
			for (int j = 0, length2 = hqzs_id.length; j < length2; j++) {
				int id3 = hqzs_id[j];

				switch (id3) {
				case 0:
					setData(ct, cs, i, j, String.valueOf(data.resp_wMarketID_s[i]), color);//---------市场ID
					break;
				case 1:
					setData(ct, cs, i, j, String.valueOf(data.resp_wType_s[i]), color);//---------type
					break;
				case 2:
					setData(ct, cs,i,j, data.resp_pszCode_s[i], color);//---------股票代码
					break;
				case 3:
					setData(ct, cs, i,j, data.resp_pszName_s[i].toString().replaceAll("　", "").trim(), color);//---------股票名称
					break;
				case 4:
					// For market id 9 the price text is parsed, divided by 10 and printed with
					// four decimals, so "20.5" becomes 2.05 and shows "2.0500". Other markets show
					// the KFloat text unchanged.
					if (data.resp_wMarketID_s[i] == 9) {
						setData(ct, cs, i,j,  new DecimalFormat("##0.0000")
								.format(StringUtils.stringToFloat(new KFloat(data.resp_nZrsp_s[i]).toString()) / 10f), defcs);//---------昨收
					} else {
						setData(ct, cs, i,j, new KFloat(data.resp_nZrsp_s[i]).toString(), defcs);//---------昨收
					}
					break;
				case 5:
					setData(ct, cs, i,j, new KFloat(data.resp_nZhsj_s[i]).toString(), color);
					break;
				case 6:
					if (data.resp_wMarketID_s[i] == 9) {
						// The market-9 branch scales only the displayed text. The color still
						// compares the unscaled open with the unscaled previous close, so both
						// sides share one scale.
						setData(ct, cs,i,j, getString( new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nJrkp_s[i]).toString()) / 10f)), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s[i]),new KFloat(data.resp_nZrsp_s[i])) + 1]	: defcs);//--------- 今开
					}else{
						setData(ct, cs,i,j, getString(new KFloat(data.resp_nJrkp_s[i] ).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s[i]),new KFloat(data.resp_nZrsp_s[i])) + 1]	: defcs);//---------今开
					}
					break;
				case 7:
					if (data.resp_wMarketID_s[i] == 9) {
						setData(ct, cs, i, j,getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZgcj_s[i]).toString())/10f)),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s[i]),new KFloat(data.resp_nZrsp_s[i])) + 1]: defcs);//--------- 最高
					}else{
						setData(ct, cs, i, j, getString(new KFloat(data.resp_nZgcj_s[i]).toString()),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s[i]),	new KFloat(data.resp_nZrsp_s[i])) + 1]: defcs);//--------- 最高
					}
					break;
				case 8:
					if (data.resp_wMarketID_s[i] ==9) {
						setData(ct, cs, i, j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZdcj_s[i]).toString())/10f)), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZdcj_s[i]),
										new KFloat(data.resp_nZrsp_s[i])) + 1]
								: defcs);//--------- 最低
					}else{
						setData(ct, cs, i, j, getString(new KFloat(data.resp_nZdcj_s[i]).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZdcj_s[i]),
										new KFloat(data.resp_nZrsp_s[i])) + 1]
								: defcs);//---------最低
					}
					break;
				case 9:
					if (data.resp_wMarketID_s[i] == 9) {
						setData(ct, cs, i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZjcj_s[i]).toString())/10f)), suspended == 0 ? color : defcs);//---------现价
					}else{
						setData(ct, cs, i,j, getString(new KFloat(data.resp_nZjcj_s[i]).toString()), suspended == 0 ? color : defcs);//---------现价
					}
					break;
				case 10:
					setData(ct, cs, i, j,new KFloat(data.resp_nCjss_s[i]).toString(), defcs);// ---------总手
					break;
				case 11:
					if (data.resp_wMarketID_s[i] == 9) {
						// Market 9 amount drops the last character of the KFloat text, divides by
						// 10 and prints two decimals plus "万". For example, "5678" becomes "567",
						// then 56.7, shown "56.70万". An empty text makes substring throw.
						String newString = new KFloat(data.resp_nCjje_s[i]).toString().substring(0, new KFloat(data.resp_nCjje_s[i]).toString().length() - 1);
						setData(ct, cs, i, j,new DecimalFormat("##0.00").format(StringUtils.stringToFloat(newString)/10f)+"万", defcs);// -------- 总金额
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nCjje_s[i]).toString(), defcs);//---总金额
					}
					break;
				case 12:
					setData(ct, cs, i, j, new KFloat(data.resp_nCcl_s[i]).toString(), defcs);//--- 持仓量
					break;
				case 13:
					setData(ct, cs, i, j,new KFloat(data.resp_nHsj_s[i]).toString(), color);//--- 结算价
					break;
				case 14:
					 if (data.resp_wMarketID_s[i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nBjg1_s[i]).toString())/10f), suspended == 0 ? color : defcs);//---委买价
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nBjg1_s[i]).toString(), suspended == 0 ? color : defcs);//---委买价
					}
					break;
				case 15:
					if (data.resp_wMarketID_s[i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nSjg1_s[i]).toString())/10f),suspended == 0 ? color : defcs);//---委卖价
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nSjg1_s[i]).toString(), suspended == 0 ? color : defcs);//---委卖价
					}
					break;
				case 16:
					if (data.resp_wMarketID_s[i] == 9) {
						// Scaled market-9 change: a trading row keeps the scaled text, and a
						// suspended row shows "--". "+" goes before any text that is not negative,
						// "0.00" or "--". For example, "3.2" shows "+0.3200". A zero scales to
						// "0.0000", which does not equal "0.00", so it also gets "+".
						String newString = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZd_s[i]).toString())/10f);
						 if (suspended == 0) {
							 if (newString.equals("--")) {
								 newString = "0.00";
							 }
						 }else{
							 newString = "--";
						 }
						if (!(newString.contains("-") || newString.equals("0.00") || newString.equals("--")))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0 ? color : defcs);//涨跌
					}else{
						String newString;
						if (suspended == 0) {
							// Other markets: KFloat text "--" becomes "0.00" while trading, and
							// suspension gives "--". Positive values gain "+", so "1.50" becomes
							// "+1.50".
							if (new KFloat(data.resp_nZd_s[i]).toString().equals("--")) {
								newString = "0.00";
							}else{
								newString = new KFloat(data.resp_nZd_s[i]).toString();
							}
						}else{
							newString = "--";
						}
						if (!(newString.contains("-") || newString.equals("0.00") || newString.equals("--")))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0 ? color : defcs);//---涨跌 
					}
					break;
				case 17:
					// Change rate appends "%" before the sign check, so the zero test compares
					// with "0.00%". For example, "2.10" becomes "+2.10%", "-1.00" stays "-1.00%",
					// and a suspended row shows "--".
					String newString = "";
					if (suspended == 0) {
						if (new KFloat(data.resp_nZdf_s[i]).toString().equals("--")) {
							newString = "0.00%";
						}else{
							newString = new KFloat(data.resp_nZdf_s[i]).toString()+"%";
						}
					}else{
						newString = "--";
					}
					if (!(newString.contains("-") || newString.equals("0.00%") || newString.equals("--")))
			        {
						newString = "+"+newString;
			        }
					setData(ct, cs, i, j,newString, suspended == 0 ? color : defcs);
					break;
				case 18:
					// Amplitude gets "%" and the neutral color.
					setData(ct, cs, i, j, new KFloat(data.resp_nZf_s[i]).toString()+"%", defcs);// ---- 振幅
					break;
				case 19:
					setData(ct, cs, i, j,new KFloat(data.resp_nZl_s[i]).toString(), color);
					break;
				case 20:
					setData(ct, cs, i, j, new KFloat(data.resp_nWb_s[i]).toString(), color);// ----外盘
					break;
				case 21:
					int color2 = Theme.hqDPZColors[1];
					// The volume ratio is colored against 1 rather than 0: above 1 gives slot 2,
					// below 1 slot 0, exactly 1 slot 1. For example, 1.35 gives slot 2 and 0.80
					// gives slot 0.
					color2 = new KFloat(data.resp_nLb_s[i]).toFloat() > 1 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_nLb_s[i]).toFloat() < 1 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j,	new KFloat(data.resp_nLb_s[i]).toString(), color2);
					break;
				case 22:
					int color3 = Theme.hqDPZColors[1];
					// The five-minute field is colored by its sign and shown with "%" appended.
					color3 = new KFloat(data.resp_n5Min_s[i]).toFloat() > 0 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_n5Min_s[i]).toFloat() < 0 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j, new KFloat(data.resp_n5Min_s[i]).toString()+"%", color3);
					break;
				case 23:
					setData(ct, cs, i, j, 	new KFloat(data.resp_bSuspended_s[i]).toString(), color);// ---- 停牌
					break;
				case 24:
					// Turnover goes through the type-aware getString using this row's
					// resp_wType_s.
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nHsl_s[i]).toString(), swType), defcs);
					break;
				case 25:
					setData(ct, cs, i, j,getString(new KFloat(data.resp_nSyl_s[i]).toString()), defcs);
					break;
				case 26:
					setData(ct, cs, i, j,new KFloat(data.resp_nReserved_s[i]).toString(), color);
					break;
				case 27:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBP_s[i]).toString(), color);
					break;
				case 28:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSP_s[i]).toString(), color);
					break;
				case 29:
					setData(ct, cs, i, j,	data.resp_sLinkFlag_s[i], color);
					break;
				case 30:
					setData(ct, cs, i, j,	new KFloat(data.resp_dwsampleNum_s[i]).toString() , color);
					break;
				case 31:
					setData(ct, cs, i, j,	new KFloat(data.resp_nsampleAvgPrice_s[i]).toString() , color);
					break;
				case 32:
					setData(ct, cs, i, j,	new KFloat(data.resp_navgStock_s[i]).toString() , color);
					break;
				case 33:
					setData(ct, cs, i, j,	new KFloat(data.resp_nmarketValue_s[i]).toString() , color);
					break;
				case 34:
					setData(ct, cs, i, j,	new KFloat(data.resp_nzb_s[i]).toString() , color);
					break;
				case 35:
					setData(ct, cs, i, j,	data.resp_slevelFlag_s[i] , color);
					break;
				case 36:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBsl1_s[i]).toString() , color);
					break;
				case 37:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSsl1_s[i]).toString() , color);
					break;
				case 38:
					setData(ct, cs, i, j, data.resp_TotalLongPosition_s[i] , Theme.hqDPZColors[1]);
					break;
				case 39:
					int color4 = Theme.hqDPZColors[1];
					// resp_cangCha_s is text, so its sign is found by parsing with
					// StringUtils.stringToFloat. For example, "-120" gives slot 0 and "35" gives
					// slot 2.
					color4 = StringUtils.stringToFloat(data.resp_cangCha_s[i]) > 0 ? Theme.hqDPZColors[2] :
						StringUtils.stringToFloat(data.resp_cangCha_s[i]) < 0 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j, data.resp_cangCha_s[i] , color4);
					break;
				default:
					break;
				}
			}
			
		}
	}
	
	/**
	 * 按分组位置填充行情列表数据
	 */
	public static void hqDataArray(HQPXProtocol data, String[][] ct, int[][] cs,
			int subtype, int pageType,int position) {
		// Same layout choice as the five-argument hqData, except that pageType 9 has no branch
		// here and keeps the full layout.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();
		if(pageType == 0){
			if(subtype == 0x08 ||subtype == 0x10){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
			}else if(subtype == 0x0a){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_hsl_id();
			}else if(subtype == 0x0e){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zsb_id();
			}else if(subtype == 0x09){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zfb_id();
			}else if(subtype == 0x0d){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_lbb_id();
			}
		}else if(pageType ==1){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==2){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_wh_id();
		}else if(pageType ==5 ||pageType ==3){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_gg_id();
		}else if(pageType ==4 ||pageType ==6){
			// 保持全部字段
		}else if(pageType ==7){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==8){
			hqzs_id =  hqQueryFiledsConfings.init_hq_GGQQ_id();
		}
		// Reads one group of the *_array fields: the row count is resp_wCount_array[position] and
		// each field is indexed [position][i]. ct needs that many rows and 19 columns.
		for (int i = 0, length = data.resp_wCount_array[position]; i < length; i++) {
			short swType = data.resp_wType_s_array[position][i];
			int defcs = Theme.hqDPZColors[1];
			// Unlike the five-argument hqData, the row color compares the latest price with the
			// previous close instead of using the sign of the change.
			int color = Theme.hqDPZColors[KFloatUtils
					.compare(new KFloat(data.resp_nZjcj_s_array[position][i]), new KFloat(
							data.resp_nZrsp_s_array[position][i])) + 1];
			
			ct[i][16] = String.valueOf(data.resp_wMarketID_s_array[position][i])+"";
			ct[i][17] = String.valueOf(data.resp_wType_s_array[position][i])+"";
			// The mark text goes to reserved column 18, after market id and type in 16 and 17.
			ct[i][18] = String.valueOf(data.resp_pszMark_s_array[position][i])+"";
			byte suspended = data.resp_bSuspended_s_array[position][i];
			for (int j = 0, length2 = hqzs_id.length; j < length2; j++) {
				int id3 = hqzs_id[j];

				switch (id3) {
				case 0:
					setData(ct, cs, i, j, String.valueOf(data.resp_wMarketID_s_array[position][i]), color);//---------市场ID
					break;
				case 1:
					setData(ct, cs, i, j, String.valueOf(data.resp_wType_s_array[position][i]), color);//---------type
					break;
				case 2:
					setData(ct, cs,i,j, data.resp_pszCode_s_array[position][i], color);//---------股票代码
					break;
				case 3:
					setData(ct, cs, i,j, data.resp_pszName_s_array[position][i].toString().replaceAll("　", "").trim(), color);//---------股票名称
					break;
				case 4:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i,j, new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZrsp_s_array[position][i]).toString()) / 10f), defcs);//---------昨收
					} else {
						setData(ct, cs, i,j, new KFloat(data.resp_nZrsp_s_array[position][i]).toString(), defcs);//---------昨收
					}
					break;
				case 5:
					setData(ct, cs, i,j, new KFloat(data.resp_nZhsj_s_array[position][i]).toString(), color);
					break;
				case 6:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs,i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nJrkp_s_array[position][i]).toString()) / 10f)), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s_array[position][i]),
										new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]	: defcs);//--------- 今开
					}else{
						setData(ct, cs,i,j, getString(new KFloat(data.resp_nJrkp_s_array[position][i] ).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s_array[position][i]),
										new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]	: defcs);//-------- 今开
					}
					break;
				case 7:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i,j,getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZgcj_s_array[position][i]).toString())/10f)),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s_array[position][i]),
										new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]: defcs);//--------- 最高
					}else{
						setData(ct, cs, i,j,getString(new KFloat(data.resp_nZgcj_s_array[position][i]).toString()),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s_array[position][i]),
										new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]: defcs);//--------- 最高
					}
					break;
				case 8:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZdcj_s_array[position][i]).toString())/10f)), suspended == 0? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZdcj_s_array[position][i]),		new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]: defcs);//---------最低
					}else{
						setData(ct, cs, i,j, getString(new KFloat(data.resp_nZdcj_s_array[position][i]).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(
										new KFloat(data.resp_nZdcj_s_array[position][i]),new KFloat(data.resp_nZrsp_s_array[position][i])) + 1]	: defcs);//---------最低
					}
					break;
				case 9:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZjcj_s_array[position][i]).toString())/10f)), suspended == 0 ? color : defcs);//---------现价
					}else{
						setData(ct, cs, i,j, getString(new KFloat(data.resp_nZjcj_s_array[position][i]).toString()), suspended == 0  ? color : defcs);//---------现价
					}
					break;
				case 10:
					setData(ct, cs, i, j,new KFloat(data.resp_nCjss_s_array[position][i]).toString(), defcs);// ---------总手
					break;
				case 11:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						// Same market-9 amount scaling as the five-argument hqData: last character
						// dropped, divided by 10, two decimals plus "万".
						String newString = new KFloat(data.resp_nCjje_s_array[position][i]).toString().substring(0, new KFloat(data.resp_nCjje_s_array[position][i]).toString().length() - 1);
						setData(ct, cs, i, j,new DecimalFormat("##0.00").format(StringUtils.stringToFloat(newString)/10f)+"万", defcs);// -------- 总金额
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nCjje_s_array[position][i]).toString(), defcs);//---总金额
					}
					break;
				case 12:
					setData(ct, cs, i, j,new KFloat(data.resp_nCcl_s_array[position][i]).toString(), defcs);//--- 持仓
					break;
				case 13:
					setData(ct, cs, i, j,new KFloat(data.resp_nHsj_s_array[position][i]).toString(), color);//--- 结算价
					break;
				case 14:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nBjg1_s_array[position][i]).toString())/10f),suspended == 0 ? color : defcs);//---委买价
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nBjg1_s_array[position][i]).toString(), suspended == 0  ? color : defcs);//---委买价
					}
					break;
				case 15:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nSjg1_s_array[position][i]).toString())/10f),suspended == 0 ? color : defcs);//---委卖价
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nSjg1_s_array[position][i]).toString(), suspended == 0  ? color : defcs);//---委卖价
					}
					break;
				case 16:
					if (data.resp_wMarketID_s_array[position][i] == 9) {
						String newString = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZd_s_array[position][i]).toString())/10f);
						 if (suspended == 0) {
							 if (newString.equals("--")) {
								 newString = "0.00";
							 }
						 }else{
							 newString = "--";
						 }
						if (!(newString.contains("-") || newString.equals("0.00") || newString.equals("--")))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0 ? color : defcs);//涨跌
					}else{
						String newString;
						if (suspended == 0) {
							if (new KFloat(data.resp_nZd_s_array[position][i]).toString().equals("--")) {
								newString = "0.00";
							}else{
								newString = new KFloat(data.resp_nZd_s_array[position][i]).toString();
							}
						}else{
							newString = "--";
						}
						if (!(newString.contains("-") || newString.equals("0.00") || newString.equals("--")))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0  ? color : defcs);//---涨跌 
					}
					break;
				case 17:
					String newString = "";
					if (suspended == 0) {
						if (new KFloat(data.resp_nZdf_s_array[position][i]).toString().equals("--")) {
							newString = "0.00%";
						}else{
							newString = new KFloat(data.resp_nZdf_s_array[position][i]).toString()+"%";
						}
					}else{
						newString = "--";
					}
					if (!(newString.contains("-") || newString.equals("0.00%") || newString.equals("--")))
			        {
						newString = "+"+newString;
			        }
					setData(ct, cs, i, j,newString, suspended == 0  ? color : defcs);//---- 涨跌幅
					break;
				case 18:
					setData(ct, cs, i, j, new KFloat(data.resp_nZf_s_array[position][i]).toString()+"%", defcs);// ---- 振幅
					break;
				case 19:
					setData(ct, cs, i, j,new KFloat(data.resp_nZl_s_array[position][i]).toString(), color);
					break;
				case 20:
					setData(ct, cs, i, j, new KFloat(data.resp_nWb_s_array[position][i]).toString(), color);// ----外盘
					break;
				case 21:
					int color2 = Theme.hqDPZColors[1];
					color2 = new KFloat(data.resp_nLb_s_array[position][i]).toFloat() > 1 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_nLb_s_array[position][i]).toFloat() < 1 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j,	new KFloat(data.resp_nLb_s_array[position][i]).toString(), color2);
					break;
				case 22:
					int color3 = Theme.hqDPZColors[1];
					color3 = new KFloat(data.resp_n5Min_s_array[position][i]).toFloat() > 0 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_n5Min_s_array[position][i]).toFloat() < 0 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j, new KFloat(data.resp_n5Min_s_array[position][i]).toString()+"%", color3);
					break;
				case 23:
					setData(ct, cs, i, j, 	new KFloat(data.resp_bSuspended_s_array[position][i]).toString(), color);// ---- 停牌
					break;
				case 24:
					// Turnover is formatted with this group's resp_wType_s_array value for the
					// row.
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nHsl_s_array[position][i]).toString(), swType), defcs);
					break;
				case 25:
					setData(ct, cs, i, j,getString(new KFloat(data.resp_nSyl_s_array[position][i]).toString()), defcs);
					break;
				case 26:
					setData(ct, cs, i, j,new KFloat(data.resp_nReserved_s_array[position][i]).toString(), color);
					break;
				case 27:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBP_s_array[position][i]).toString(), color);
					break;
				case 28:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSP_s_array[position][i]).toString(), color);
					break;
				case 29:
					setData(ct, cs, i, j,	data.resp_sLinkFlag_s_array[position][i], color);
					break;
				case 30:
					setData(ct, cs, i, j,	new KFloat(data.resp_dwsampleNum_s_array[position][i]).toString() , color);
					break;
				case 31:
					setData(ct, cs, i, j,	new KFloat(data.resp_nsampleAvgPrice_s_array[position][i]).toString() , color);
					break;
				case 32:
					setData(ct, cs, i, j,	new KFloat(data.resp_navgStock_s_array[position][i]).toString() , color);
					break;
				case 33:
					setData(ct, cs, i, j,	new KFloat(data.resp_nmarketValue_s_array[position][i]).toString() , color);
					break;
				case 34:
					setData(ct, cs, i, j,	new KFloat(data.resp_nzb_s_array[position][i]).toString() , color);
					break;
				case 35:
					setData(ct, cs, i, j,	data.resp_slevelFlag_s_array[position][i] , color);
					break;
				case 36:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBsl1_s_array[position][i]).toString() , color);
					break;
				case 37:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSsl1_s_array[position][i]).toString() , color);
					break;
				default:
					break;
				}
			}
			
		}
	}
	
	/**
	 * 按分组位置填充行情列表数据（新字段）
	 */
	public static void hqDataForFirst(HQPXProtocol data, String[][] ct, int[][] cs,
			int subtype, int pageType,int position) {
		// Same layout choice as hqDataArray; pageType 9 keeps the full layout.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();
		if(pageType == 0){
			if(subtype == 0x08 ||subtype == 0x10){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
			}else if(subtype == 0x0a){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_hsl_id();
			}else if(subtype == 0x0e){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zsb_id();
			}else if(subtype == 0x09){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_zfb_id();
			}else if(subtype == 0x0d){
				hqzs_id =  hqQueryFiledsConfings.init_hqzs_lbb_id();
			}
		}else if(pageType ==1){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==2){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_wh_id();
		}else if(pageType ==5 ||pageType ==3){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_gg_id();
		}else if(pageType ==4 ||pageType ==6){
			// 保持全部字段
		}else if(pageType ==7){
			hqzs_id =  hqQueryFiledsConfings.init_hqzs_normal_id();
		}else if(pageType ==8){
			hqzs_id =  hqQueryFiledsConfings.init_hq_GGQQ_id();
		}
		// Reads one group of the *_new fields. Each row needs 20 columns, because 16 to 19 hold
		// market id, type, mark and suspension flag as text.
		for (int i = 0, length = data.resp_wCount_new[position]; i < length; i++) {
			short swType = data.resp_wType_s_new[position][i];
			// This second type value, not resp_wType_s_new, decides how turnover is shown under id
			// 24.
			short swTypeFix = data.resp_wType_fix_new[position][i];
			int defcs = Theme.hqDPZColors[1];
			int color = Theme.hqDPZColors[KFloatUtils
					.compare(new KFloat(data.resp_nZjcj_s_new[position][i]), new KFloat(
							data.resp_nZrsp_s_new[position][i])) + 1];
			
			ct[i][16] = String.valueOf(data.resp_wMarketID_s_new[position][i])+"";
			// Column 17 receives the value from resp_wType_fix_new, and the next line replaces it,
			// so the stored type is resp_wType_s_new.
			ct[i][17] = String.valueOf(data.resp_wType_fix_new[position][i])+"";
			ct[i][17] = String.valueOf(data.resp_wType_s_new[position][i])+"";
			ct[i][18] = String.valueOf(data.resp_pszMark_s_new[position][i])+"";
			// Column 19 keeps the suspended flag as text beside the other reserved cells.
			ct[i][19] = String.valueOf(data.resp_bSuspended_s_new[position][i])+"";
			byte suspended = data.resp_bSuspended_s_new[position][i];
			Res.getString(R.string.add_str);
			for (int j = 0, length2 = hqzs_id.length; j < length2; j++) {
				int id3 = hqzs_id[j];
				switch (id3) {
				case 0:
					setData(ct, cs, i, j, String.valueOf(data.resp_wMarketID_s_new[position][i]), color);//---------市场ID
					break;
				case 1:
					setData(ct, cs, i, j, String.valueOf(data.resp_wType_s_new[position][i]), color);//---------type
					break;
				case 2:
					setData(ct, cs,i,j, data.resp_pszCode_s_new[position][i], color);//---------股票代码
					break;
				case 3:
					setData(ct, cs, i,j, data.resp_pszName_s_new[position][i].toString().replaceAll("　", "").trim(), color);//---------股票名称
					break;
				case 4:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i,j, new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZrsp_s_new[position][i]).toString()) / 10f), defcs);//---------昨收
					} else {
						setData(ct, cs, i,j, new KFloat(data.resp_nZrsp_s_new[position][i]).toString(), defcs);//---------昨收
					}
					break;
				case 5:
					setData(ct, cs, i,j, new KFloat(data.resp_nZhsj_s_new[position][i]).toString(), color);
					break;
				case 6:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs,i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nJrkp_s_new[position][i]).toString()) / 10f)), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]	: defcs);//--------- 今开
					}else{
						setData(ct, cs,i,j, getString(new KFloat(data.resp_nJrkp_s_new[position][i] ).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nJrkp_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]	: defcs);//-------- 今开
					}
					break;
				case 7:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i,j,getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZgcj_s_new[position][i]).toString())/10f)),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]: defcs);//--------- 最高
					}else{
						setData(ct, cs, i,j,getString(new KFloat(data.resp_nZgcj_s_new[position][i]).toString()),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nZgcj_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]: defcs);//--------- 最高
					}
					break;
				case 8:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZdcj_s_new[position][i]).toString())/10f)), suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(	new KFloat(data.resp_nZdcj_s_new[position][i]),		new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]: defcs);//---------最低
					}else{
						setData(ct, cs, i,j, getString(new KFloat(data.resp_nZdcj_s_new[position][i]).toString()), suspended == 0 ? Theme.hqDPZColors[KFloatUtils.compare(new KFloat(data.resp_nZdcj_s_new[position][i]),new KFloat(data.resp_nZrsp_s_new[position][i])) + 1]	: defcs);//---------最低
					}
					break;
				case 9:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i,j, getString(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZjcj_s_new[position][i]).toString())/10f)), suspended == 0 ? color : defcs);//---------现价
					}else{
						setData(ct, cs, i,j, getString(new KFloat(data.resp_nZjcj_s_new[position][i]).toString()), suspended == 0  ? color : defcs);//---------现价
					}
					break;
				case 10:
					setData(ct, cs, i, j,new KFloat(data.resp_nCjss_s_new[position][i]).toString(), defcs);// ---------总手
					break;
				case 11:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						String newString = new KFloat(data.resp_nCjje_s_new[position][i]).toString().substring(0, new KFloat(data.resp_nCjje_s_new[position][i]).toString().length() - 1);
						setData(ct, cs, i,j,new DecimalFormat("##0.00").format(StringUtils.stringToFloat(newString)/10f)+"万", defcs);// -------- 总金额
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nCjje_s_new[position][i]).toString(), defcs);//---总金额
					}
					break;
				case 12:
					setData(ct, cs, i, j,new KFloat(data.resp_nCcl_s_new[position][i]).toString(), defcs);//--- 持仓
					break;
				case 13:
					setData(ct, cs, i, j,new KFloat(data.resp_nHsj_s_new[position][i]).toString(), color);//--- 结算价
					break;
				case 14:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nBjg1_s_new[position][i]).toString())/10f),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nBjg1_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1] : defcs);//---委买价
					}else{
						// In this method bid and ask are colored by comparing each with the
						// previous close while trading, not with the row color.
						setData(ct, cs, i, j,new KFloat(data.resp_nBjg1_s_new[position][i]).toString(), suspended == 0  ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nBjg1_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1] : defcs);//---委买价
					}
					break;
				case 15:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						setData(ct, cs, i, j,new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nSjg1_s_new[position][i]).toString())/10f),suspended == 0 ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nSjg1_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1] : defcs);//---委卖价
					}else{
						setData(ct, cs, i, j,new KFloat(data.resp_nSjg1_s_new[position][i]).toString(), suspended == 0  ? Theme.hqDPZColors[KFloatUtils
								.compare(new KFloat(data.resp_nSjg1_s_new[position][i]),
										new KFloat(data.resp_nZrsp_s_new[position][i])) + 1] : defcs);//---委卖价
					}
					break;
				case 16:
					if (data.resp_wMarketID_s_new[position][i] == 9) {
						String newString = new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(new KFloat(data.resp_nZd_s_new[position][i]).toString())/10f);
						 if (suspended == 0) {
							 if (newString.equals("--")) {
								 newString = "0.00";
							 }
						 }else{
							 newString = "--";
						 }
						// This sign check also skips "---". "--" and "---" stay as they are, while
						// "0.5" becomes "+0.5".
						if (!("--".equals(newString) || "0.00".equals(newString) || newString.contains("-") || "---".equals(newString)))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0 ? color : defcs);//涨跌
					}else{
						String newString;
						if (suspended == 0) {
							if (new KFloat(data.resp_nZd_s_new[position][i]).toString().equals("--")) {
								newString = "0.00";
							}else{
								newString = new KFloat(data.resp_nZd_s_new[position][i]).toString();
							}
						}else{
							newString = "--";
						}
						if (!("--".equals(newString) || "0.00".equals(newString) || newString.contains("-") || "---".equals(newString)))
				        {
							newString = "+"+newString;
				        }
						setData(ct, cs, i, j, newString, suspended == 0  ? color : defcs);//---涨跌 
					}
					break;
				case 17:
					String newString = "";
					if (suspended == 0) {
						if (new KFloat(data.resp_nZdf_s_new[position][i]).toString().equals("--")) {
							newString = "0.00%";
						}else {
							newString = new KFloat(data.resp_nZdf_s_new[position][i]).toString()+"%";
						}
					}else{
						newString = "--";
					}
					if (!(newString.contains("-") || newString.equals("0.00%") || newString.equals("--")))
			        {
						newString = "+"+newString;
			        }
					setData(ct, cs, i, j,newString, suspended == 0  ? color : defcs);//---- 涨跌幅
					break;
				case 18:
					setData(ct, cs, i, j, new KFloat(data.resp_nZf_s_new[position][i]).toString()+"%", defcs);// ---- 振幅
					break;
				case 19:
					setData(ct, cs, i, j,new KFloat(data.resp_nZl_s_new[position][i]).toString(), color);
					break;
				case 20:
					setData(ct, cs, i, j, new KFloat(data.resp_nWb_s_new[position][i]).toString(), color);// ----外盘
					break;
				case 21:
					int color2 = Theme.hqDPZColors[1];
					color2 = new KFloat(data.resp_nLb_s_new[position][i]).toFloat() > 1 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_nLb_s_new[position][i]).toFloat() < 1 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j,	new KFloat(data.resp_nLb_s_new[position][i]).toString(), color2);
					break;
				case 22:
					int color3 = Theme.hqDPZColors[1];
					color3 = new KFloat(data.resp_n5Min_s_new[position][i]).toFloat() > 0 ? Theme.hqDPZColors[2] :
						new KFloat(data.resp_n5Min_s_new[position][i]).toFloat() < 0 ? Theme.hqDPZColors[0] : Theme.hqDPZColors[1];
					setData(ct, cs, i, j, new KFloat(data.resp_n5Min_s_new[position][i]).toString()+"%", color3);
					break;
				case 23:
					setData(ct, cs, i, j, 	new KFloat(data.resp_bSuspended_s_new[position][i]).toString(), color);// ---- 停牌
					break;
				case 24:
					// Turnover uses the second type value read at the top of the row for the 0x04,
					// 0x10 and 0x20 test.
					setData(ct, cs, i, j, getString(new KFloat(data.resp_nHsl_s_new[position][i]).toString(), swTypeFix), defcs);
					break;
				case 25:
					setData(ct, cs, i, j,getString(new KFloat(data.resp_nSyl_s_new[position][i]).toString()), defcs);
					break;
				case 26:
					setData(ct, cs, i, j,new KFloat(data.resp_nReserved_s_new[position][i]).toString(), color);
					break;
				case 27:
					setData(ct, cs, i, j,	new KFloat(data.resp_nBP_s_new[position][i]).toString(), color);
					break;
				case 28:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSP_s_new[position][i]).toString(), color);
					break;
				case 29:
					setData(ct, cs, i, j,	data.resp_sLinkFlag_s_new[position][i], color);
					break;
				case 30:
					setData(ct, cs, i, j,	new KFloat(data.resp_dwsampleNum_s_new[position][i]).toString() , color);
					break;
				case 31:
					setData(ct, cs, i, j,	new KFloat(data.resp_nsampleAvgPrice_s_new[position][i]).toString() , color);
					break;
				case 32:
					setData(ct, cs, i, j,	new KFloat(data.resp_navgStock_s_new[position][i]).toString() , color);
					break;
				case 33:
					setData(ct, cs, i, j,	new KFloat(data.resp_nmarketValue_s_new[position][i]).toString() , color);
					break;
				case 34:
					setData(ct, cs, i, j,	new KFloat(data.resp_nzb_s_new[position][i]).toString() , color);
					break;
				case 35:
					setData(ct, cs, i, j,	data.resp_slevelFlag_s_new[position][i] , color);
					break;
				case 36:
					// Ids 36 and 37 use the neutral color here, while hqDataArray gives them the
					// row color.
					setData(ct, cs, i, j,	new KFloat(data.resp_nBsl1_s_new[position][i]).toString() , defcs);
					break;
				case 37:
					setData(ct, cs, i, j,	new KFloat(data.resp_nSsl1_s_new[position][i]).toString() , defcs);
					break;
				default:
					break;
				}
			}
			
		}
	}
	

	/**
	 * 港股通行情
	 * @param data
	 * @param ct
	 *            内容值
	 * @param cs
	 *            颜色值
	 * @param pageType
	 * @param subtype
	 */
	public static void hqData(HQGgqqProtocol data, String[][] ct, int[][] cs,
			int pageType, int subtype) {
		// One row per underlying.
		hqzs_id = hqQueryFiledsConfings.init_hq_GGQQT_id();
		// Rows follow data.resp_wCount. Values arrive as strings, so most colors come from
		// StringUtils.compare on string pairs.
		for (int i = 0, length = data.resp_wCount; i < length; i++) {
			int defcs = Theme.hqDPZColors[1];
			int color;
			// Row color compares the current price string with the last close string. Indexing
			// with the result plus one expects -1, 0 or 1.
			color = Theme.hqDPZColors[StringUtils.compare(data.cur_price[i]
					, data.resp_last_close_price[i]) + 1];
			for (int j = 0, length2 = hqzs_id.length; j < length2; j++) {
				int id3 = hqzs_id[j];

				switch (id3) {
				case 0:
					// The column order follows init_hq_GGQQT_id. An id without a case leaves its
					// cell untouched.
					setData(ct, cs, i, j, data.stock_name[i].replaceAll("　", "").trim(), color);//---------股票名称
					break;
				case 1:
					setData(ct, cs, i, j, data.stock_code[i], color);//---------code
					break;
				case 2:
					setData(ct, cs, i, j, data.cur_price[i], color);//---------现价
					break;
				case 3:
					String newString = "";
					// A change_percent of "--" shows "0.00%". Other values get "%", and a "+" when
					// they are not negative or zero, so "3.2" becomes "+3.2%". A null value throws
					// on equals.
					if (data.change_percent[i].equals("--")) {
						newString = "0.00%";
					}else{
						newString = data.change_percent[i]+"%";
					}
					if (!(newString.contains("-") || newString.equals("0.00%")))
			        {
						newString = "+"+newString;
			        }
					setData(ct, cs, i, j, newString, color);//---- 涨跌幅
					break;
				case 4:
					String newString2 = "";
					// A change_value of "--" shows "0.00". Positive values gain "+", so "0.45"
					// becomes "+0.45", and negatives keep their minus sign.
					if (data.change_value[i].equals("--")) {
						newString2 = "0.00";
					}else{
						newString2 = data.change_value[i];
					}
					if (!(newString2.contains("-") || newString2.equals("0.00") || newString2.equals("--")))
			        {
						newString2 = "+"+newString2;
			        }
					setData(ct, cs, i, j, newString2, color);//---- 涨跌
					break;
				case 5:
					setData(ct, cs,i,j, data.resp_last_close_price[i], defcs);//--- 昨收
					break;
				case 6:
					// Volume and amount pass through StringUtils.Monad, and then getString turns
					// an exact "0" or "0.00" into "---".
					setData(ct, cs, i,j, getString(StringUtils.Monad(data.resp_total_volume[i])), defcs);
					break;
				case 7:
					setData(ct, cs, i,j,getString(StringUtils.Monad(data.resp_total_amount[i])), defcs);
					break;
				case 8:
					setData(ct, cs, i, j, getString(data.resp_open_price[i]), Theme.hqDPZColors[StringUtils.compare(data.resp_open_price[i]
							,data.resp_last_close_price[i]) + 1]);//--------- 今开
					break;
				case 9:
					setData(ct, cs, i, j,getString(data.resp_high_price[i]), Theme.hqDPZColors[StringUtils.compare(data.resp_high_price[i]
							,data.resp_last_close_price[i]) + 1]);//--------- 最高
					break;
				case 10:
					// The low is compared as KFloat values built from NumberUtils2.toInt of both
					// strings, while open and high use StringUtils.compare on the strings.
					setData(ct, cs, i, j, getString(data.resp_low_price[i]), Theme.hqDPZColors[KFloatUtils.compare(new KFloat(NumberUtils2.toInt(data.resp_low_price[i])),
							new KFloat(NumberUtils2.toInt(data.resp_last_close_price[i]))) + 1]);// 最低
					break;
				case 11:
					setData(ct, cs, i, j,getString(data.resp_SYL[i]), defcs);// 市盈率
					break;
				case 12:
					setData(ct, cs, i, j,getString(data.resp_change_hands[i]), defcs);//--换手
					break;
				case 13:
					// getString also applies to the market text, so a market value of "0" displays
					// as "---".
					setData(ct, cs, i, j,getString(data.stock_market[i]), defcs);//--市场
					break;
				default:
					break;
				}
			}
		}
	}
	
	
}
