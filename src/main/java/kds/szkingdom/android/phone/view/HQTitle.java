/*
 * Shows the quote header for one security: a title row with last price, change, change percent,
 * high and low, and a drop-down panel (pankou) with figures that depend on the security type.
 * setStockType turns an integer type into a set of flags, inflates a title layout into this
 * LinearLayout and a panel layout into the popup, and binds the TextViews. setData copies a quote
 * protocol into KFloat and String fields, then runs refreshPriceTexts, refreshOpenAndVolume and
 * one panel method chosen by the flags. zd_index is shared scratch state that each section sets
 * again to pick a color from colors. createHQPopupWindow must run before the first setData,
 * because setStockType hands its layouts to popupWindow.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.DateUtils;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import com.garraren.utils.DensityUtil;
import kds.szkingdom.android.phone.widget.KdsPopupWindow;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情头
 */
public class HQTitle extends LinearLayout {

	/**
	 * Image in the title row. Tapping it opens the panel, the same as tapping hq_title_top. It is
	 * made INVISIBLE while the panel is open and shown again by the dismiss listener.
	 */
	ImageView hq_title_new_img;
	/**
	 * Bidding reference price and its low and high bounds, kept as strings. Both setData overloads
	 * and setGGTBottom store "" for a missing value. setGGTBottom shows them as "ref (low-up)",
	 * e.g. "10.20 (9.80-10.60)".
	 */
	public String cas_lowPrice, cas_refPrice, cas_upPrice;
	/**
	 * Interval reference price and bounds, normalised to "" like the cas fields. setGGTBottom
	 * shows the interval rows only when vcm_refPrice is non-empty.
	 */
	public String vcm_refPrice, vcm_lowPrice, vcm_upPrice;
	public String direction;// 买卖方向
	public String qty;// 未匹配数量
	/**
	 * Formatted by DateUtils.format_HH_MM_SS and replaced only when the quote carries a non-empty
	 * value, so a quote without times keeps the earlier ones. setGGTBottom joins them as
	 * "startTime-endTime".
	 */
	public String startTime, endTime;

	/**
	 * Area inside the panel layout that closes the popup when tapped. Each panel initializer binds
	 * it again from the newly inflated panel, and onSkinRefresh repaints it.
	 */
	View hq_title_popupwindow_view;
	/**
	 * Receives popupWindow.isShowing(): true after showPopupWindow and false from the dismiss
	 * callback. It is called without a null check, so it must be set before the panel can be
	 * opened.
	 */
	private PopupWindowListener mPopupWindowClickListener;
	/**
	 * Panel container bound by initGeGuViews and initQiHuoViews. onSkinRefresh uses it being
	 * non-null to decide whether to repaint the panel groups.
	 */
	View ll_gegu_layout;
	
	View hq_title_top;
	/**
	 * Corner radius, in the pixel units RoundRectShape takes, for every rounded background here.
	 * While the panel is closed the title strip rounds all four corners; while it is open it
	 * rounds only the top two. The panel containers round only the bottom two, so the open title
	 * strip and panel read as one card.
	 */
	private int mCorner = 10;
	/**
	 * Kept for LayoutInflater in setStockType and for the statistics event logged in
	 * showPopupWindow.
	 */
	private Context context;
	/**
	 * Must be called before the user can open the panel, since showPopupWindow and the dismiss
	 * listener call the listener directly.
	 */
	public void setPopupWindowIsshowingkListener(PopupWindowListener listener){
		mPopupWindowClickListener = listener;
	}
	/**
	 * Callback told whether the panel is showing after each open and close.
	 */
	public interface PopupWindowListener{
		public void popListener(boolean b);
	}

	public HQTitle(Context context) {
		this(context, null);
	}

	/**
	 * Index into colors: 0 when a value is below its reference, 1 when equal or forced flat, 2
	 * when above. Each section of the refresh methods sets it again before use. A compare result
	 * of 2 leaves the index that the previous section set.
	 */
	private int zd_index = 1;
	/**
	 * Read once when the class loads. The inner-volume text gets the green value and the
	 * outer-volume text the red one.
	 */
	private static int clr_fs_red = MinuteViewTheme.clr_fs_red;
	private static int clr_fs_green = MinuteViewTheme.clr_fs_green;
	/**
	 * Copied from Theme.hqDPZColors when the instance is built and indexed by zd_index.
	 */
	private int[] colors = new int[] { Theme.hqDPZColors[0], Theme.hqDPZColors[1], Theme.hqDPZColors[2] };

	private boolean isFutures = false; // 股指期货,商品期货
	private boolean isPersonalStock = false; // 个股
	private boolean isFund = false; // 基金
	private boolean isHKStocks = false;// 港股通
	private boolean isHKZS = false;// 港股指数
	private boolean isStockIndex = false;// A股指数
	private boolean isStockOption = false;// 股票期权
	private boolean isGzType = false;// 股转
	private boolean isZQ = false;// 债券

	/**
	 * Raw suspended flag of the latest quote. Unlike bSuspended it is not cleared when the quote
	 * has intraday points. So it alone decides whether the title shows the previous close and
	 * hides the change and change-percent texts.
	 */
	private boolean isShowSuspended = false;// 是否停牌

	/**
	 * Quote values wrapped in KFloat. setData replaces each of them with a new KFloat on every
	 * call. The refresh methods format them through toString() and test for the placeholder "--"
	 * before choosing a substitute.
	 */
	private KFloat kfZjcj = new KFloat();
	private KFloat kfZd = new KFloat();
	private KFloat kfZdf = new KFloat();
	private KFloat kfJrkp = new KFloat();
	private KFloat kfZrsp = new KFloat();
	private KFloat kfZcjl = new KFloat();
	private KFloat kfHsl = new KFloat();
	private KFloat kfXs = new KFloat();
	private KFloat kfjj = new KFloat();// 均价
	private KFloat kfccl = new KFloat();// 持仓量
	private KFloat kfcc = new KFloat();// 仓差
	private KFloat kfztj = new KFloat();// 涨停价
	private KFloat kfdtj = new KFloat();// 跌停价
	private KFloat kflb = new KFloat();// 量比
	private KFloat kfwb = new KFloat();// 委比

	private KFloat kfmj = new KFloat();
	private KFloat kfmjm = new KFloat();
	private KFloat kfml = new KFloat();
	private KFloat kfmlm = new KFloat();

	private KFloat kfZgcj = new KFloat();
	private KFloat kfZdcj = new KFloat();
	private KFloat kfZcjje = new KFloat();

	private KFloat kfBuyp = new KFloat();
	private KFloat kfSelp = new KFloat();

	private KFloat kfZsz = new KFloat();
	private KFloat kfSyl = new KFloat();
	private KFloat kfSylj = new KFloat();
	private KFloat kfzgb = new KFloat();
	private KFloat kfltgb = new KFloat();
	private KFloat kfZf = new KFloat();
	private KFloat kfLt = new KFloat();
	private KFloat ssjqpjll = new KFloat();
	private KFloat jqpjllzd = new KFloat();
	private KFloat zjjzd = new KFloat();
	private KFloat zspjqpjll = new KFloat();

	private KFloat kfBuy1Price = new KFloat();// 申买价
	private KFloat kfSell1Price = new KFloat();// 申卖价
	private KFloat kfExercisePrice = new KFloat();// 行权价
	private KFloat kfBuy1Volume = new KFloat();// 申买量
	private KFloat kfSell1Volume = new KFloat();// 申卖量
	private KFloat kfTotalLongPosition = new KFloat();// 持仓量
	private KFloat kfHighPrice = new KFloat();// 最高价
	private KFloat kfLowPrice = new KFloat();// 最低价
	private KFloat kfCangcha = new KFloat();// 仓差

	/**
	 * Option contract unit and remaining days, converted to strings with + "" and shown unchanged
	 * by refreshStockOptionQuote.
	 */
	private String contractMultiplierUnit;// 单位
	private String surplusDays;// 剩余日期

	private int stateColor;
	/**
	 * Type currently laid out. It starts at -1 so that the first setData always calls
	 * setStockType. setGGTBottom checks it for 15 to hide the quantity and direction rows.
	 */
	private int mainType = -1;
	/**
	 * Plain colors for values and for labels. setStockType sets them before the init methods paint
	 * their views, and onSkinRefresh sets them again. They hold -1 until then.
	 */
	private int textColor = -1, textTitleColor = -1;
	/**
	 * Suspended flag behind the "--" placeholders. setData copies it from the quote and then
	 * resets it to 0 when the quote carries time-series points. A suspended security with intraday
	 * data therefore still shows its figures, while the title keeps following isShowSuspended.
	 */
	private byte bSuspended;
	/**
	 * Security subtype from the quote. It is passed to isNewStock in every section that treats new
	 * stocks differently.
	 */
	private short wType;
	private int ghjg;
	/**
	 * Integer from resp_zkts. For bonds, whether it is zero decides which zero values become "--"
	 * and whether bonds_zjzyts_ll is shown.
	 */
	private int zjzyts;
	/**
	 * Counts as strings for the index panels, set in setData. s52zg, s52zd, sZxl, sSZ and sXD are
	 * always "--" in both overloads. sPP repeats the sPjs count, formatted as an int in one
	 * overload and through KFloat in the other.
	 */
	private String sZjs;
	private String sPjs;
	private String sDjs;
	private String s52zg;
	private String s52zd;
	private String sZxl;
	private String sSZ;
	private String sPP;
	private String sXD;
	private int actionbarHeight;
	LinearLayout ll_hszs;
	LinearLayout ll_ggqq_layout;// 股票期权
	/**
	 * Last title texts written by refreshPriceTexts, exposed by the getters so other views can
	 * reuse the same strings. They are empty until the first refresh.
	 */
	private String Zjcj = "", Zd = "", Zdf = "";

	public void setZjcj(String s) {
		Zjcj = s;
	}

	public String getZjcj() {
		return Zjcj;
	}

	public void setZd(String s) {
		Zd = s;
	}

	public String getZd() {
		return Zd;
	}

	public void setZdf(String s) {
		Zdf = s;
	}

	public String getZdf() {
		return Zdf;
	}

	/**
	 * Color of the change text. refreshPriceTexts sets it from colors[zd_index] before zd_index is
	 * reused for the high and low.
	 */
	public int getStateColor() {
		return stateColor;
	}

	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}

	TextView txt_zjcj, txt_zd, txt_zdf;
	TextView txt_gegu_title_zg, txt_gegu_title_zd, txt_gegu_zg, txt_gegu_zd;
	TextView txt_gegu_np, txt_gegu_wp;
	TextView txt_hszs_djs, txt_hszs_pjs, txt_hszs_zjs;

	/**
	 * Binds the title-row views of the inflated title layout and paints them with textColor, so
	 * setStockType sets textColor before calling this. Price, change and high/low views must exist
	 * in every title layout. The inner/outer and index count views may be missing, so the refresh
	 * code checks only those for null.
	 */
	private void initTitleViews(View view) {
		//个股标题
		hq_root = view.findViewById(R.id.hq_root);
		//现价
		txt_zjcj = (TextView) view.findViewById(R.id.txt_fenshi_zjcj);
		txt_zjcj.setTextColor(textColor);
		//涨跌
		txt_zd = (TextView) view.findViewById(R.id.txt_fenshi_zd);
		txt_zd.setTextColor(textColor);
		//涨跌幅
		txt_zdf = (TextView) view.findViewById(R.id.txt_fenshi_zdf);
		txt_zdf.setTextColor(textColor);

		//"最高"字样
		txt_gegu_title_zg = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		//"最低"字样
		txt_gegu_title_zd = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		// 最高
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		//最低
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);

		// guge_content_neipan_tv
		txt_gegu_np = (TextView) view.findViewById(R.id.guge_content_neipan_tv);
		if (txt_gegu_np != null) {
			txt_gegu_np.setTextColor(clr_fs_green);
		}

		// guge_content_waipan_tv
		txt_gegu_wp = (TextView) view.findViewById(R.id.guge_content_waipan_tv);
		if (txt_gegu_wp != null) {
			txt_gegu_wp.setTextColor(clr_fs_red);
		}
		// 指数的跌家数、平家数、涨家数
		txt_hszs_djs = (TextView) view.findViewById(R.id.zhishu_content_djs_tv);
		txt_hszs_pjs = (TextView) view.findViewById(R.id.zhishu_content_pjs_tv);
		txt_hszs_zjs = (TextView) view.findViewById(R.id.zhishu_content_zjs_tv);
	}

	/**
	 * 刷新现价、涨跌、涨跌幅、最高、最低等，颜色随涨跌而定
	 */
	private void refreshPriceTexts() {

		// This local shadows the Zjcj field. The field is updated through setZjcj near the end of
		// the method.
		String Zjcj;
		// 判断是否新股
		if (isNewStock(wType)) {
			zd_index = 1;
		} else {
			// The sign of kfZd picks the title color, e.g. kfZd -0.15 gives index 0, 0.15 gives 2
			// and 0 gives 1. New stocks skip this and always use 1.
			if (kfZd.toFloat() > 0f) {
				zd_index = 2;
			} else if (kfZd.toFloat() < 0f) {
				zd_index = 0;
			} else {
				zd_index = 1;
			}
		}
		// 判断是否新股
		if (isNewStock(wType)) {
			// A new stock with no last trade yet ("--") shows the previous close in the price
			// slot.
			if (kfZjcj.toString().equals("--")) {
				Zjcj = kfZrsp.toString();
			} else {
				Zjcj = kfZjcj.toString();
			}
		} else {

			// A suspended quote shows the previous close in the flat color even when a last price
			// exists. The test uses isShowSuspended, so it holds even after intraday points
			// cleared bSuspended.
			if (isShowSuspended) {
				zd_index = 1;
				Zjcj = kfZrsp.toString();
			} else {
				if (kfZjcj.toString().equals("--")) {
					Zjcj = kfZrsp.toString();
				} else {
					Zjcj = kfZjcj.toString();
				}
			}
		}
		// 港股
		if (isHKStocks) {
			// HK prices show zero with three decimals: "0.00" becomes "0.000". Other values keep
			// the KFloat formatting.
			if (!StringUtils.isEmpty(Zjcj)) {
				if (Zjcj.equals("0.00")) {
					Zjcj = "0.000";
				}
			}
		}
		// The color is set from the change direction before any option rescaling of the text
		// below.
		txt_zjcj.setTextColor(colors[zd_index]);

		// Option prices are shown as the value divided by 10 with four decimals, e.g. "12.34"
		// becomes 1.234 and prints "1.2340".
		if (isStockOption) {
			float zx = StringUtils.stringToFloat(Zjcj) / 10;
			String pattern = "##0.0000";
			DecimalFormat format = new DecimalFormat(pattern);
			Zjcj = format.format(zx).trim();
		}

		txt_zjcj.setText(Zjcj);
		//涨跌
		String Zd;
		// Change text: "0.00" for new stocks and for a missing change. It is "--" only while
		// bSuspended is still 1, which means no intraday points arrived.
		if (isNewStock(wType)) {
			Zd = "0.00";
		} else {
			if (bSuspended == 1) {
				Zd = "--";
			} else if ((kfZd.toString()).equals("--")) {
				Zd = "0.00";
			} else {
				Zd = kfZd.toString();
			}
		}
		txt_zd.setTextColor(colors[zd_index]);
		if (isStockOption) {
			float zx = StringUtils.stringToFloat(Zd) / 10;
			String pattern = "##0.0000";
			DecimalFormat format = new DecimalFormat(pattern);
			Zd = format.format(zx).trim();
		}
		if (isHKStocks) {
			if (!StringUtils.isEmpty(Zd)) {
				if (Zd.equals("0.00")) {
					Zd = "0.000";
				}
			}
		}
		// A plus sign is added unless the text contains "-" or "0.00", or equals "--", "0.0000" or
		// "0.000". For example "0.35" becomes "+0.35", while "-0.35" and "0.000" stay as they are.
		if (!Zd.contains("-") && !Zd.contains("0.00") && !Zd.equals("--") && !Zd.equals("0.0000")
				&& !Zd.equals("0.000")) {
			Zd = "+" + Zd;

		}
		txt_zd.setTextColor(colors[zd_index]);
		txt_zd.setText(Zd);
		//涨跌幅
		String Zdf;
		// 新股
		if (isNewStock(wType)) {
			// The percent comes from KFloat.toString("%"). New stocks show "0.00%" and bSuspended
			// 1 shows "--".
			Zdf = "0.00%";
		} else {
			if (bSuspended == 1) {
				Zdf = "--";
			} else {
				Zdf = kfZdf.toString("%");
			}
		}
		txt_zdf.setTextColor(colors[zd_index]);
		// The plus on the percent follows zd_index, which at this point still reflects the sign of
		// kfZd. So "1.25%" becomes "+1.25%" only for a positive change. A suspended or new stock
		// has index 1 and gets no plus.
		if (zd_index == 2) {
			Zdf = "+" + Zdf;
		}
		txt_zdf.setText(Zdf);
		// While suspended only the price, which is the previous close, stays visible.
		if (isShowSuspended) {
			txt_zd.setVisibility(View.GONE);
			txt_zdf.setVisibility(View.GONE);
		} else {
			txt_zd.setVisibility(View.VISIBLE);
			txt_zdf.setVisibility(View.VISIBLE);
		}
		// For A-share indices with the indicator option on, the three title values take the skin's
		// index text color instead of the up/down color chosen above.
		if (isStockIndex) {// A股指数
			if (PlatformConfig.isShowIndicator()) {
				txt_zjcj.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
				txt_zd.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
				txt_zdf.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
			}
		}
		// Texts and state color are stored here, before zd_index is overwritten for high and low.
		// Stored later, getStateColor would return the low price's color.
		setZjcj(Zjcj);
		setZd(Zd);
		setZdf(Zdf);
		setStateColor(colors[zd_index]);
		// 最高
		if (isNewStock(wType)) {
			zd_index = 1;
		} else {
			// The high is colored by comparing it with the previous close. Results -1, 0 and 1 map
			// to indexes 0, 1 and 2. Result 2 keeps the index from the change above.
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			case 2:
				break;
			}
		}
		// Only a suspended security that is not a new stock shows "--" for the high. A new stock
		// shows its value even while bSuspended is 1.
		String Zgcj;
		// 新股
		if (bSuspended == 1 && !isNewStock(wType)) {
			Zgcj = "--";
		} else {
			Zgcj = kfZgcj.toString();
		}

		// 最高
		txt_gegu_zg.setTextColor(colors[zd_index]);
		// 港股通
		String Zgcj1 = Zgcj;
		// Zgcj1 is the display copy. HK stocks turn "0.00" into "0.000"; every other value passes
		// through unchanged.
		if (isHKStocks) {
			if (!StringUtils.isEmpty(Zgcj)) {
				if (Zgcj.equals("0.00")) {
					Zgcj1 = "0.000";
				} else {
					Zgcj1 = Zgcj;
				}
			}
		} else {
			Zgcj1 = Zgcj;
		}

		// 最高
		txt_gegu_zg.setText(Zgcj1);
		// txt_bonds_zf is bound in initTopViews and exists only in some title layouts. It shows
		// the amplitude with "%" unless KFloat printed "--".
		if (txt_bonds_zf != null) {
			txt_bonds_zf.setText(kfZf.toString().equals("--") ? "--" : kfZf.toString() + "%");
		}
		// 最低
		if (isNewStock(wType)) {
			zd_index = 1;
		} else {
			// The low is compared with the previous close by the same rule as the high.
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			case 2:
				break;
			}
		}
		String Zdcj;
		if (bSuspended == 1 && !isNewStock(wType)) {
			Zdcj = "--";
		} else {
			Zdcj = kfZdcj.toString();
		}
		String Zdcj1 = Zdcj;
		if (isHKStocks) {
			if (!StringUtils.isEmpty(Zdcj)) {
				if (Zdcj.equals("0.00")) {
					Zdcj1 = "0.000";
				} else {
					Zdcj1 = Zdcj;
				}
			}
		} else {
			Zdcj1 = Zdcj;
		}
		// 最低
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(Zdcj1);

		// The inner volume (kfSelp) goes to the neipan view and the outer volume (kfBuyp) to the
		// waipan view. Both become "--" while bSuspended is 1.
		String Selp;
		if (bSuspended == 1) {
			Selp = "--";
		} else {
			Selp = kfSelp.toString();
		}
		// guge_content_neipan_tv
		if (txt_gegu_np != null) {
			txt_gegu_np.setText(Selp);
		}
		String Buyp;
		if (bSuspended == 1) {
			Buyp = "--";
		} else {
			Buyp = kfBuyp.toString();
		}
		// guge_content_waipan_tv
		if (txt_gegu_wp != null) {
			txt_gegu_wp.setText(Buyp);
		}

		// Index rise, flat and fall counts are written whenever their views were found. Title
		// layouts without them leave these fields null, and the writes are skipped.
		if (txt_hszs_djs != null) {
			txt_hszs_djs.setText(sDjs);
		}
		if (txt_hszs_pjs != null) {
			txt_hszs_pjs.setText(sPjs);
		}
		if (txt_hszs_zjs != null) {
			txt_hszs_zjs.setText(sZjs);
		}
	}

	TextView txt_jrkp, txt_zrsp, txt_cje, txt_hsl,txt_gegu_zf;
	private View hq_root;
	TextView txt_title_zrsp, txt_title1, txt_title2;

	/**
	 * Binds the rest of the title layout: the rounded top strip and the image that open the panel,
	 * the open, previous close, amount and turnover values, and the two labels that
	 * refreshOpenAndVolume renames for indices. The strip starts with all four corners rounded in
	 * the skin's contentBackgroundColor.
	 */
	private void initTopViews(View view) {
		hq_title_new_img = (ImageView) view.findViewById(R.id.hq_title_new_img);
	
		hq_title_top =  view.findViewById(R.id.hq_title_top);
		// RoundRectShape takes eight outer radii as x/y pairs for the top-left, top-right,
		// bottom-right and bottom-left corners; all eight are mCorner here.
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner}, null,null));
		shapeDrawable.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		hq_title_top.setBackgroundDrawable(shapeDrawable);
		if(hq_title_top!=null){
			// The strip and the image open the same panel.
			hq_title_top.setOnClickListener(new OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					showPopupWindow();
				}
	
			});
		}
		
		if(hq_title_new_img!=null){
			hq_title_new_img.setOnClickListener(new OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					showPopupWindow();
				}

			});
		}
		
		txt_jrkp = (TextView) view.findViewById(R.id.txt_fenshi_jk);
		txt_jrkp.setTextColor(textColor);
		txt_zrsp = (TextView) view.findViewById(R.id.txt_fenshi_zs);
		txt_zrsp.setTextColor(textColor);
		txt_cje = (TextView) view.findViewById(R.id.txt_fenshi_cje);
		txt_cje.setTextColor(textColor);
		// Amplitude view, looked up by the same id that initGeGuViews uses for txt_gegu_zf, but
		// here in the title layout rather than in the panel.
		txt_bonds_zf = (TextView) view.findViewById(R.id.txt_gegu_zf_tv);
		
		// 换手率
		txt_hsl = (TextView) view.findViewById(R.id.txt_fenshi_hsl);

		// guge_title_zrsp 标题
		txt_title_zrsp = (TextView) view.findViewById(R.id.txt_title_zs);
		txt_title1 = (TextView) view.findViewById(R.id.txt_fenshi_title1);
		txt_title2 = (TextView) view.findViewById(R.id.txt_fenshi_title2);
	}

	/**
	 * Logs a statistics event, shows the panel under hq_root and reports true to the listener. The
	 * strip is then redrawn with only its top corners rounded so that it joins the panel, whose
	 * container rounds only its bottom corners. The dismiss listener in createHQPopupWindow
	 * restores both the strip and the image.
	 */
	private void showPopupWindow() {
		StatService.onEvent(context, Res.getString(R.string.hq_pankou_expand_id_bd),Res.getString(R.string.hq_pankou_expand_name_bd));
		// popupWindow comes from createHQPopupWindow and hq_root from initTitleViews, so both must
		// have run before a tap reaches here.
		popupWindow.showAsDropDown(hq_root,0,0);
		mPopupWindowClickListener.popListener(popupWindow.isShowing());
		ShapeDrawable sp = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, 0, 0, 0, 0 }, null, null));
		sp.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		hq_title_top.setBackground(sp);
		hq_title_new_img.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills open, previous close, amount and turnover in the title row. For indices and stock
	 * options it then reuses the labels and the turnover view for other figures. It reads the
	 * KFloat fields set by setData and sets zd_index again for the open price.
	 */
	private void refreshOpenAndVolume() {
		// 今开
		if (!isFutures && isNewStock(wType)) {
			// Futures never take this shortcut: their open is always compared with the previous
			// close, even when wType marks a new stock.
			zd_index = 1;
		} else {
			switch (KFloatUtils.compare(kfJrkp, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			case 2:
				break;
			}
		}
		String Jrkp;
		// The open is "--" while bSuspended is 1. For stock options it is divided by 10 and
		// printed with four decimals, e.g. "3.21" becomes "0.3210".
		if (bSuspended == 1) {
			Jrkp = "--";
		} else {
			if (isStockOption) {
				float kp = StringUtils.stringToFloat(kfJrkp.toString()) / 10;
				String pattern = "##0.0000";
				DecimalFormat format = new DecimalFormat(pattern);
				Jrkp = format.format(kp).trim();
			} else {
				Jrkp = kfJrkp.toString();
			}

		}
		txt_jrkp.setTextColor(colors[zd_index]);
		String Jrkp1 = Jrkp;
		if (isHKStocks) {
			if (!StringUtils.isEmpty(Jrkp)) {
				if (Jrkp.equals("0.00")) {
					Jrkp1 = "0.000";
				} else {
					Jrkp1 = Jrkp;
				}
			}
		} else {
			Jrkp1 = Jrkp;
		}
		txt_jrkp.setText(Jrkp1);
		// 昨收
		if (isStockOption) {
			// The previous close is never replaced by "--" for suspension. It is the same value
			// the title shows in place of the last price.
			float zr = StringUtils.stringToFloat(kfZrsp.toString()) / 10;
			String pattern = "##0.0000";
			DecimalFormat format = new DecimalFormat(pattern);
			String Zrsp = format.format(zr).trim();
			txt_zrsp.setText(Zrsp);
		} else {
			String Zrsp = kfZrsp.toString();
			String Zrsp1 = Zrsp;
			if (isHKStocks) {
				if (!StringUtils.isEmpty(Zrsp)) {
					if (Zrsp.equals("0.00")) {
						Zrsp1 = "0.000";
					} else {
						Zrsp1 = Zrsp;
					}
				}
			} else {
				Zrsp1 = Zrsp;
			}
			txt_zrsp.setText(Zrsp1);
		}
		// 成交额
		String Zcjje;
		if (bSuspended == 1) {
			Zcjje = "--";
		} else {
			Zcjje = kfZcjje.toString();
		}
		txt_cje.setText(Zcjje);
		//换手率
		if (txt_hsl != null) {
			String Hsl;
			if (bSuspended == 1) {
				Hsl = "--";
			} else {
				// For bonds with non-zero zjzyts a zero turnover shows as "--": "0.00" gives "--"
				// and "1.25" gives "1.25%". In every other case "%" is appended to the KFloat
				// text.
				if (isZQ) {
					if (zjzyts != 0) {
						String Hsl1 = dashIfZero(kfHsl.toString());
						Hsl = Hsl1.equals("--") ? "--" : Hsl1 + "%";
					} else {
						Hsl = kfHsl.toString() + "%";
					}
				} else {
					Hsl = kfHsl.toString() + "%";
				}
			}
			txt_hsl.setText(Hsl);
		}

		// A-share indices relabel the two slots. title1 gets the amount label, and txt_cje shows
		// the amount again without the suspension dash. title2 gets the previous-close label, and
		// the turnover view shows the amplitude with "%".
		if (isStockIndex) {
			// A股指数
			txt_title1.setText(Res.getString(R.string.kds_hq_chengjiaoe));
			txt_cje.setText(kfZcjje.toString());
			txt_title2.setText(Res.getString(R.string.kds_hq_zuoshou));
			if (txt_hsl != null) {
				txt_hsl.setText(kfZf.toString().equals("--") ? "--" : kfZf.toString() + "%");
			}
		} 
		else if (isStockOption) {
			// 股票期权
			String Jy = kfZcjje.toString().substring(0, kfZcjje.toString().length() - 1);
			// For stock options the turnover view shows an amount with 万. The last character of
			// the KFloat text is dropped, the rest is divided by 10 and printed with two decimals,
			// e.g. "56.78" → "56.7" → 5.67 → "5.67万".
			float Wjy = StringUtils.stringToFloat(Jy) / 10;
			String xx = "##0.00";
			DecimalFormat format2 = new DecimalFormat(xx);
			String Zcjje2 = format2.format(Wjy).trim();
			Zcjje2 += "万";
			if (txt_hsl != null) {
				txt_hsl.setText(Zcjje2);
			}
		}
		// With the indicator option on, index values use colors2[1], the middle entry, instead of
		// the up/down colors.
		if (PlatformConfig.isShowIndicator()) {
			if (isStockIndex) {// 当前为指数
				txt_jrkp.setTextColor(colors2[1]);
				txt_zrsp.setTextColor(colors2[1]);
				txt_cje.setTextColor(colors2[1]);
				if (txt_hsl != null) {
					txt_hsl.setTextColor(colors2[1]);
				}
			}
		}
	}

	TextView txt_gegu_title_syld, txt_gegu_syld;// 市盈率
	TextView txt_gegu_title_lt, txt_gegu_lt;
	TextView txt_gegu_xs, txt_gegu_zt, txt_gegu_sylj;
	private View top_line;
	TextView txt_gegu_zs, txt_gegu_dt, txt_gegu_title_zs, txt_gegu_title_zsz;
	TextView txt_gegu_zgb, txt_gegu_ltgb, txt_gegu_zsz, txt_gegu_title_syl;
	TextView txt_gegu_lb;// 量比
	TextView txt_gegu_wb, txt_gegu_ltsz, txt_gegu_jj, txt_gegu_cjl;
	TextView txt_more_hsl;
	private TextView txt_gegu_cjj;

	TextView txt_bonds_zf;
	TextView txt_gegu_title_zf;

	TextView txt_ganggu_52zd, txt_ganggu_52zg, txt_ganggu_cje, txt_ganggu_cjj, txt_ganggu_syl, txt_ganggu_zd,
			txt_ganggu_zf, txt_ganggu_zg, txt_ganggu_zxl;
	
	/**
	 * Binds the panel used for individual stocks, bonds, funds and GZ types from the panel layout
	 * passed in. Which views exist depends on that layout, so setGeGuBottomData checks each one
	 * for null. The container is rounded only at the bottom to sit under the open title strip.
	 */
	private void initGeGuViews(View view) {
		ll_gegu_layout = view.findViewById(R.id.ll_gegu_layout);
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
		shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		ll_gegu_layout.setBackgroundDrawable(shape);
		
		top_line = view.findViewById(R.id.top_line);
		top_line.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
		// 市盈率
		txt_gegu_syld = (TextView) view.findViewById(R.id.gegu_syld_tv);
		txt_gegu_syld.setTextColor(textColor);
		txt_gegu_lt = (TextView) view.findViewById(R.id.gegu_lt_tv);
		txt_gegu_xs = (TextView) view.findViewById(R.id.gegu_xs_tv);
		if(txt_gegu_xs!=null){
			txt_gegu_xs.setTextColor(textColor);
		}
		txt_more_hsl = (TextView) view.findViewById(R.id.txt_more_hsl);
		txt_gegu_zt = (TextView) view.findViewById(R.id.gegu_zt_tv);
		txt_gegu_sylj = (TextView) view.findViewById(R.id.gegu_sylj_tv);
		txt_gegu_zs = (TextView) view.findViewById(R.id.gegu_zs_tv);
		txt_gegu_dt = (TextView) view.findViewById(R.id.gegu_dt_tv);

		txt_gegu_title_syld = (TextView) view.findViewById(R.id.gegu_title_sylj_tv);
		txt_gegu_title_zs = (TextView) view.findViewById(R.id.gegu_title_zs_tv);
		txt_gegu_title_zsz = (TextView) view.findViewById(R.id.gegu_title_dt_tv);
		
		txt_gegu_zgb = (TextView) view.findViewById(R.id.gegu_zgb_tv);

		txt_gegu_ltgb = (TextView) view.findViewById(R.id.txt_gegu_llgb_tv);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.gegu_zsz_tv);// 总市值

		txt_gegu_lb = (TextView) view.findViewById(R.id.gegu_lb_tv);
		txt_gegu_wb = (TextView) view.findViewById(R.id.txt_gegu_wb_tv);
		txt_gegu_ltsz = (TextView) view.findViewById(R.id.txt_gegu_ltsz_tv);// 流通市值
		txt_gegu_cjl = (TextView) view.findViewById(R.id.txt_gegu_cjl_tv);// 成交量
		
		// 占款天数
		bonds_zjzyts_ll = view.findViewById(R.id.bonds_zjzyts_ll);
		txt_gegu_zjzyts = (TextView) view.findViewById(R.id.txt_gegu_zjzyts_tv);// 资金占用天数
		txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zf_tv);// 振幅
		txt_gegu_jj = (TextView) view.findViewById(R.id.txt_gegu_jj_tv);//均价
		//标题
		txt_gegu_title_syl = (TextView) view.findViewById(R.id.gegu_title_zgb_tv);
		txt_gegu_title_zf = (TextView) view.findViewById(R.id.gegu_title_zsz_tv);
		txt_gegu_title_lt = (TextView) view.findViewById(R.id.gegu_title_lb_tv);
		hq_title_popupwindow_view = view.findViewById(R.id.hq_title_popupwindow_view);
		
		hq_title_popupwindow_view.setBackgroundColor(SkinManager.getColor("HqXQWhite"));
		// Tapping this area closes the panel. The popup's dismiss listener then restores the title
		// strip.
		hq_title_popupwindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	TextView txt_qihuo_mj, txt_qihuo_mjm, txt_qihuo_ml, txt_qihuo_zs, txt_qihuo_ccl, txt_qihuo_mlm, txt_qihuo_cjl,
			txt_qihuo_cje;
	TextView  txt_qihuo_cc;// 仓差
	TextView txt_qihuo_title_mj, txt_qihuo_title_mjm, txt_qihuo_title_ml, txt_qihuo_title_zs, txt_qihuo_title_ccl,
			txt_qihuo_title_mlm, txt_qihuo_title_cjl, txt_qihuo_title_cje, txt_qihuo_title_cc;

	TextView txt_qihuo_title_jj, txt_qihuo_title_np, txt_qihuo_title_wp, txt_qihuo_title_zt, txt_qihuo_title_dt,
			txt_qihuo_title_lb, txt_qihuo_title_zf;
	TextView txt_qihuo_jj, txt_qihuo_np, txt_qihuo_wp, txt_qihuo_zt, txt_qihuo_dt, txt_qihuo_lb, txt_qihuo_zf;
	TextView txt_hszs_title_cjl, txt_hszs_title_zjs, txt_hszs_title_zg, txt_hszs_title_zd;
	TextView txt_hszs_cjl;
	TextView txt_hszs_zg, txt_hszs_zd, txt_hszs_zf;

	/**
	 * Binds the futures panel. This layout reuses ids named after individual-stock fields for
	 * other figures: R.id.txt_gegu_zgcj holds the bid price and R.id.gegu_lb_tv the previous
	 * close. Every view is painted without a null check, so each id must exist in the futures
	 * panel layout.
	 */
	private void initQiHuoViews(View view) {
		ll_gegu_layout = view.findViewById(R.id.ll_gegu_layout);
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
		shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		
		top_line = view.findViewById(R.id.top_line);
		top_line.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));
		ll_gegu_layout.setBackgroundDrawable(shape);
		// 买价
		txt_qihuo_mj = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_qihuo_mj.setTextColor(textColor);
		// 卖价
		txt_qihuo_mjm = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_qihuo_mjm.setTextColor(textColor);
		// 买量
		txt_qihuo_ml = (TextView) view.findViewById(R.id.gegu_zt_tv);
		txt_qihuo_ml.setTextColor(textColor);
		// 卖量
		txt_qihuo_mlm = (TextView) view.findViewById(R.id.gegu_sylj_tv);
		txt_qihuo_mlm.setTextColor(textColor);
		
		txt_qihuo_cjl = (TextView) view.findViewById(R.id.gegu_zs_tv);
		txt_qihuo_cjl.setTextColor(textColor);
		
		txt_qihuo_cje = (TextView) view.findViewById(R.id.gegu_dt_tv);
		txt_qihuo_cje.setTextColor(textColor);
	
		txt_qihuo_ccl = (TextView) view.findViewById(R.id.gegu_zgb_tv);
		txt_qihuo_ccl.setTextColor(textColor);
	
		txt_qihuo_cc = (TextView) view.findViewById(R.id.gegu_zsz_tv);
		txt_qihuo_cc.setTextColor(textColor);
		// 昨收
		txt_qihuo_zs = (TextView) view.findViewById(R.id.gegu_lb_tv);
		txt_qihuo_zs.setTextColor(textColor);
		// 均价
		txt_qihuo_jj = (TextView) view.findViewById(R.id.txt_gegu_junjia);
		txt_qihuo_jj.setTextColor(textColor);
		// 内盘成交量
		txt_qihuo_np = (TextView) view.findViewById(R.id.txt_gegu_qh_neipan);
		txt_qihuo_np.setTextColor(textColor);
		// 外盘成交量
		txt_qihuo_wp = (TextView) view.findViewById(R.id.txt_gegu_qh_waipan);
		txt_qihuo_wp.setTextColor(textColor);
		// 涨停
		txt_qihuo_zt = (TextView) view.findViewById(R.id.txt_gegu_zhangting);
		txt_qihuo_zt.setTextColor(textColor);
		// 跌停
		txt_qihuo_dt = (TextView) view.findViewById(R.id.txt_gegu_dieting);
		txt_qihuo_dt.setTextColor(textColor);
		// 量比
		txt_qihuo_lb = (TextView) view.findViewById(R.id.txt_gegu_liangbi);
		txt_qihuo_lb.setTextColor(textColor);
		// 振幅
		txt_qihuo_zf = (TextView) view.findViewById(R.id.txt_gegu_qh_zhenfu);
		txt_qihuo_zf.setTextColor(textColor);

		// "买价"字样
		txt_qihuo_title_mj = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		// Labels take textTitleColor and values take textColor. Both were set by setStockType just
		// before this call.
		txt_qihuo_title_mj.setTextColor(textTitleColor);
		
		txt_qihuo_title_mjm = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		txt_qihuo_title_mjm.setTextColor(textTitleColor);
		
		txt_qihuo_title_ml = (TextView) view.findViewById(R.id.gegu_title_zt_tv);
		txt_qihuo_title_ml.setTextColor(textTitleColor);
		txt_qihuo_title_mlm = (TextView) view.findViewById(R.id.gegu_title_sylj_tv);
		txt_qihuo_title_mlm.setTextColor(textTitleColor);
		
		txt_qihuo_title_cjl = (TextView) view.findViewById(R.id.gegu_title_zs_tv);
		txt_qihuo_title_cjl.setTextColor(textTitleColor);
		
		txt_qihuo_title_cje = (TextView) view.findViewById(R.id.gegu_title_dt_tv);
		txt_qihuo_title_cje.setTextColor(textTitleColor);
		
		txt_qihuo_title_ccl = (TextView) view.findViewById(R.id.gegu_title_zgb_tv);
		txt_qihuo_title_ccl.setTextColor(textTitleColor);
		
		txt_qihuo_title_cc = (TextView) view.findViewById(R.id.gegu_title_zsz_tv);
		txt_qihuo_title_cc.setTextColor(textTitleColor);
		
		txt_qihuo_title_zs = (TextView) view.findViewById(R.id.gegu_title_lb_tv);
		txt_qihuo_title_zs.setTextColor(textTitleColor);		
		
		txt_qihuo_title_jj = (TextView) view.findViewById(R.id.txt_gegu_title_junjia);
		txt_qihuo_title_jj.setTextColor(textTitleColor);
		txt_qihuo_title_np = (TextView) view.findViewById(R.id.txt_gegu_title_neipan);
		txt_qihuo_title_np.setTextColor(textTitleColor);
		txt_qihuo_title_wp = (TextView) view.findViewById(R.id.txt_gegu_title_waipan);
		txt_qihuo_title_wp.setTextColor(textTitleColor);
		txt_qihuo_title_zt = (TextView) view.findViewById(R.id.txt_gegu_title_zhangting);
		txt_qihuo_title_zt.setTextColor(textTitleColor);
		txt_qihuo_title_dt = (TextView) view.findViewById(R.id.txt_gegu_title_dieting);
		txt_qihuo_title_dt.setTextColor(textTitleColor);
		txt_qihuo_title_lb = (TextView) view.findViewById(R.id.txt_gegu_title_liangbi);
		txt_qihuo_title_lb.setTextColor(textTitleColor);
		
		txt_qihuo_title_zf = (TextView) view.findViewById(R.id.txt_gegu_title_zhenfu);
		txt_qihuo_title_zf.setTextColor(textTitleColor);

		hq_title_popupwindow_view = view.findViewById(R.id.hq_title_popupwindow_view);

		hq_title_popupwindow_view.setBackgroundColor(SkinManager.getColor("HqXQWhite"));
		hq_title_popupwindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	TextView txt_gegu_zjzyts;
	View bonds_zjzyts_ll;

	private KdsPopupWindow popupWindow;
	private View popupWindowView;
	private LayoutInflater inflater;
	private View view;

	/**
	 * Reads QH_IsGnQh from the DATA_USER preferences, defaulting to false. The isGnQh initializer
	 * written below runs before this constructor body, so it does not overwrite the value read
	 * here.
	 */
	public HQTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isGnQh = SharedPreferenceUtils.getPreference("DATA_USER", "QH_IsGnQh", false);
	}

	private boolean isGnQh = false;

	/**
	 * 设置整体行情数据
	 * 
	 * @param hszh
	 * @param stockType
	 */
	public void setData(HQFSZHProtocol hszh, int stockType) {
		// Rebuilds the layout only when the type changes, then copies the quote and redraws. With
		// a null quote nothing beyond the layout change happens.
		if (stockType != mainType) {
			setStockType(stockType);
		}
		if (hszh != null) {
			bSuspended = hszh.resp_bSuspended;
			// 停牌(每笔行情重新判断)
			isShowSuspended = bSuspended == 1;
			// 有分时数据时按未停牌处理
			if (hszh.resp_dwTime_s != null && hszh.resp_dwTime_s.length > 0) {
				bSuspended = (byte) 0;
			}
			wType = hszh.resp_wType;
			kfZrsp = new KFloat(hszh.resp_nZrsp);
			kfZjcj = new KFloat(hszh.resp_nZjcj);
			kfZd = new KFloat(hszh.resp_nZd);
			kfZdf = new KFloat(hszh.resp_nZdf);
			kfJrkp = new KFloat(hszh.resp_nJrkp);
			kfHsl = new KFloat(hszh.resp_iHSL);
			kfZgcj = new KFloat(hszh.resp_nZgcj);
			kfZdcj = new KFloat(hszh.resp_nZdcj);

			kfXs = new KFloat(hszh.resp_new_vol);
			kfjj = new KFloat(hszh.resp_average_price);
			kfccl = new KFloat(hszh.resp_total_long_position);
			kfcc = new KFloat(hszh.resp_cang_ca);
			kfztj = new KFloat(hszh.resp_nLimUp);
			kfdtj = new KFloat(hszh.resp_nLimDown);
			kflb = new KFloat(hszh.resp_nLb);
			kfwb = new KFloat(hszh.resp_wb);

			// Only the first level of the bid/ask price and volume arrays is read, for the futures
			// bid and ask fields. Each array needs at least one element.
			kfmj = new KFloat(hszh.resp_nBjg_s[0]);
			kfmjm = new KFloat(hszh.resp_nSjg_s[0]);
			kfml = new KFloat(hszh.resp_nBsl_s[0]);
			kfmlm = new KFloat(hszh.resp_nSsl_s[0]);

			kfZf = new KFloat(hszh.resp_nZf);
			kfZcjl = new KFloat(hszh.resp_nCjss);
			kfZcjje = new KFloat(hszh.resp_nCjje);
			kfZsz = new KFloat(hszh.resp_iZSZ);
			kfSyl = new KFloat(hszh.resp_iSYL);
			kfSylj = new KFloat(hszh.resp_sylj);
			kfzgb = new KFloat(hszh.resp_zgb);
			kfltgb = new KFloat(hszh.resp_ltgb);
			kfLt = new KFloat(hszh.resp_iLTP);
			kfBuyp = new KFloat(hszh.resp_nBuyp);
			kfSelp = new KFloat(hszh.resp_nSelp);
			ghjg = hszh.resp_hgjg;
			zjzyts = hszh.resp_zkts;

			ssjqpjll = new KFloat(hszh.resp_ssjqpjll);
			jqpjllzd = new KFloat(hszh.resp_jqpjllzd);
			zspjqpjll = new KFloat(hszh.resp_zspjqpjll);
			zjjzd = new KFloat(hszh.resp_zjjzd);
			// The rise, flat and fall counts are cast to int before conversion, so 12 prints "12".
			sZjs = (int) hszh.resp_wZjs + "";
			sPjs = (int) hszh.resp_wPjs + "";
			sDjs = (int) hszh.resp_wDjs + "";
			s52zg = "--";
			s52zd = "--";
			sZxl = "--";
			sSZ = "--";
			sPP = (int) hszh.resp_wPjs + "";
			sXD = "--";

			kfBuy1Price = new KFloat(hszh.resp_buy_1_price);
			kfSell1Price = new KFloat(hszh.resp_sell_1_price);
			kfExercisePrice = new KFloat(hszh.resp_exercise_price);
			kfBuy1Volume = new KFloat(hszh.resp_buy_1_volume);
			kfSell1Volume = new KFloat(hszh.resp_sell_1_volume);
			// The option fields repeat position, high, low and position difference so that
			// refreshStockOptionQuote can format them on their own.
			kfTotalLongPosition = new KFloat(hszh.resp_total_long_position);
			kfHighPrice = new KFloat(hszh.resp_nZgcj);
			kfLowPrice = new KFloat(hszh.resp_nZdcj);
			kfCangcha = new KFloat(hszh.resp_cang_ca);
			contractMultiplierUnit = hszh.resp_contract_multiplier_unit + "";
			surplusDays = hszh.resp_surplus_days + "";
			// Times are replaced only when present, so an empty value keeps the previous start and
			// end.
			if (!TextUtils.isEmpty(hszh.resp_startTime)) {
				startTime = DateUtils.format_HH_MM_SS(hszh.resp_startTime);
			}
			if (!TextUtils.isEmpty(hszh.resp_endTime)) {
				endTime = DateUtils.format_HH_MM_SS(hszh.resp_endTime);
			}

			// Null and empty strings both become "", because TextUtils.isEmpty is true for either.
			// setGGTBottom's emptiness checks and text joins then see "" rather than null.
			// direction below is copied without this step.
			vcm_refPrice = TextUtils.isEmpty(hszh.resp_vcm_refPrice) ? "" : hszh.resp_vcm_refPrice;
			vcm_lowPrice = TextUtils.isEmpty(hszh.resp_vcm_lowPrice) ? "" : hszh.resp_vcm_lowPrice;
			vcm_upPrice = TextUtils.isEmpty(hszh.resp_vcm_upPrice) ? "" : hszh.resp_vcm_upPrice;

			cas_refPrice = TextUtils.isEmpty(hszh.resp_cas_refPrice) ? "" : hszh.resp_cas_refPrice;
			cas_lowPrice = TextUtils.isEmpty(hszh.resp_cas_lowPrice) ? "" : hszh.resp_cas_lowPrice;
			cas_upPrice = TextUtils.isEmpty(hszh.resp_cas_upPrice) ? "" : hszh.resp_cas_upPrice;

			direction = hszh.resp_direction;
			qty = TextUtils.isEmpty(hszh.resp_qty) ? "" : hszh.resp_qty;
			gqzr = hszh.resp_gqzr_type;
			gzfc = hszh.resp_gzfc_type;
			lwts = hszh.resp_lwts_type;
			yxg = hszh.resp_yxg_type;
			zrzt = hszh.resp_zrzt;
			// invalidate only requests a redraw; the text writes below change the content. Both
			// title refreshes run for every type, then exactly one panel method chosen in this
			// order.
			invalidate();
			refreshPriceTexts();
			refreshOpenAndVolume();

			// Bonds, funds, GZ types and unmapped types fall to the last branch. setGeGuBottomData
			// itself calls setGZTypeData for GZ types.
			if (isPersonalStock) {
				setGeGuBottomData(hszh);
			} else if (isStockIndex) {
				refreshIndexVolume();
			} else if (isHKStocks) {
				setGeGuBottomData(hszh);
			} else if (isHKZS) {
				refreshHKZSPrices();
			} else if (isStockOption) {
				refreshStockOptionQuote();
			} else if (isFutures) {
				setGnQhBottomData(hszh);
			} else {
				setGeGuBottomData(hszh);
			}
		}
	}

	/**
	 * Same flow for the K-line protocol, which supplies fewer fields. Newest volume, average,
	 * position, position difference, volume ratio, order ratio, bid/ask levels, sylj and both
	 * share counts are not copied. Those KFloat fields keep the values from an earlier quote, or
	 * their initial empty KFloat.
	 */
	public void setData(HQKXProtocol kxpro, int stockType) {
		if (stockType != mainType) {
			setStockType(stockType);
		}
		if (kxpro != null) {
			bSuspended = kxpro.resp_bSuspended;
			// 停牌(每笔行情重新判断)
			isShowSuspended = bSuspended == 1;
			// 有分时数据时按未停牌处理
			if (kxpro.resp_dwTime_s.length > 0) {
				bSuspended = 0;
			}
			wType = kxpro.resp_wType;
			kfZrsp = new KFloat(kxpro.resp_nZrsp);
			kfZjcj = new KFloat(kxpro.resp_nZjcj);
			kfZd = new KFloat(kxpro.resp_nZd);
			kfZdf = new KFloat(kxpro.resp_nZdf);
			kfJrkp = new KFloat(kxpro.resp_nJrkp);
			// Turnover, total value, PE and float value come from this protocol's string fields.
			kfHsl = new KFloat(kxpro.resp_sHSL);
			kfZgcj = new KFloat(kxpro.resp_nZgcj);
			kfZdcj = new KFloat(kxpro.resp_nZdcj);
			kfztj = new KFloat(kxpro.resp_nLimUp);
			kfdtj = new KFloat(kxpro.resp_nLimDown);

			kfZf = new KFloat(kxpro.resp_nZf);
			kfZcjl = new KFloat(kxpro.resp_nCjss);
			kfZcjje = new KFloat(kxpro.resp_nCjje);
			kfZsz = new KFloat(kxpro.resp_sZSZ);
			kfSyl = new KFloat(kxpro.resp_sSYL);
			kfLt = new KFloat(kxpro.resp_sLTP);
			kfBuyp = new KFloat(kxpro.resp_nBuyp);
			kfSelp = new KFloat(kxpro.resp_nSelp);
			ghjg = kxpro.resp_hgjg;
			zjzyts = kxpro.resp_zkts;

			ssjqpjll = new KFloat(kxpro.resp_ssjqpjll);
			jqpjllzd = new KFloat(kxpro.resp_jqpjllzd);
			zspjqpjll = new KFloat(kxpro.resp_zspjqpjll);
			zjjzd = new KFloat(kxpro.resp_zjjzd);
			sZjs = kxpro.resp_wZjs + "";
			sPjs = kxpro.resp_wPjs + "";
			sDjs = kxpro.resp_wDjs + "";
			s52zg = "--";
			s52zd = "--";
			sZxl = "--";
			sSZ = "--";
			sPP = new KFloat(kxpro.resp_wPjs).toString();
			sXD = "--";

			kfBuy1Price = new KFloat(kxpro.resp_buy_1_price);
			kfSell1Price = new KFloat(kxpro.resp_sell_1_price);
			kfExercisePrice = new KFloat(kxpro.resp_exercise_price);
			kfBuy1Volume = new KFloat(kxpro.resp_buy_1_volume);
			kfSell1Volume = new KFloat(kxpro.resp_sell_1_volume);
			kfTotalLongPosition = new KFloat(kxpro.resp_total_long_position);
			kfHighPrice = new KFloat(kxpro.resp_high_price);
			kfLowPrice = new KFloat(kxpro.resp_low_price);
			kfCangcha = new KFloat(kxpro.resp_cang_ca);
			contractMultiplierUnit = kxpro.resp_contract_multiplier_unit + "";
			surplusDays = kxpro.resp_surplus_days + "";

			if (!TextUtils.isEmpty(kxpro.resp_startTime)) {
				startTime = DateUtils.format_HH_MM_SS(kxpro.resp_startTime);
			}
			if (!TextUtils.isEmpty(kxpro.resp_endTime)) {
				endTime = DateUtils.format_HH_MM_SS(kxpro.resp_endTime);
			}
			vcm_refPrice = TextUtils.isEmpty(kxpro.resp_vcm_refPrice) ? "" : kxpro.resp_vcm_refPrice;
			vcm_lowPrice = TextUtils.isEmpty(kxpro.resp_vcm_lowPrice) ? "" : kxpro.resp_vcm_lowPrice;
			vcm_upPrice = TextUtils.isEmpty(kxpro.resp_vcm_upPrice) ? "" : kxpro.resp_vcm_upPrice;

			cas_refPrice = TextUtils.isEmpty(kxpro.resp_cas_refPrice) ? "" : kxpro.resp_cas_refPrice;
			cas_lowPrice = TextUtils.isEmpty(kxpro.resp_cas_lowPrice) ? "" : kxpro.resp_cas_lowPrice;
			cas_upPrice = TextUtils.isEmpty(kxpro.resp_cas_upPrice) ? "" : kxpro.resp_cas_upPrice;

			direction = kxpro.resp_direction;
			qty = TextUtils.isEmpty(kxpro.resp_qty) ? "" : kxpro.resp_qty;
			gqzr = kxpro.resp_gqzr_type;
			gzfc = kxpro.resp_gzfc_type;
			lwts = kxpro.resp_lwts_type;
			yxg = kxpro.resp_yxg_type;
			zrzt = kxpro.resp_zrzt;

			invalidate();
			refreshPriceTexts();
			refreshOpenAndVolume();
			// The panel methods get null here, so setGeGuBottomData and setGZTypeData use the
			// fields copied above. GZ types are tested before futures. Stock options skip the
			// panel, so the option panel is filled only by the other overload.
			if (isPersonalStock) {
				setGeGuBottomData(null);
			} else if (isStockIndex) {
				refreshIndexVolume();
			} else if (isHKStocks) {
				setGeGuBottomData(null);
			} else if (isHKZS) {
				refreshHKZSPrices();
			} else if (isStockOption) {
				// 股票期权不刷新底部数据
			} else if (isGzType) {
				setGeGuBottomData(null);
				setGZTypeData(null);
			} else if (isFutures) {
				setGnQhBottomData(null);
			} else {
				setGeGuBottomData(null);
			}
		}
	}

	/**
	 * Index panel: volume with a unit suffix and amplitude with "%". A "--" stays bare. E.g.
	 * "12345" shows "12345手" when isHKStocks is false. High and low are not written here; their
	 * fields are the title views aliased in setStockType.
	 */
	private void refreshIndexVolume() {
		txt_hszs_cjl.setText(kfZcjl.toString().equals("--") ? "--" : kfZcjl.toString() + (isHKStocks ? "股" : "手"));
		txt_hszs_zf.setText(kfZf.toString().equals("--") ? "--" : kfZf.toString() + "%");
		if (PlatformConfig.isShowIndicator()) {// 当前为指数
			if (isStockIndex) {
				txt_hszs_zg.setTextColor(colors2[1]);
				txt_hszs_zd.setTextColor(colors2[1]);
			}
		}
	}

	TextView txt_ggzs_52zd, txt_ggzs_52zg, txt_ggzs_pp, txt_ggzs_sz, txt_ggzs_xd, txt_ggzs_zd, txt_ggzs_zg;

	/**
	 * Must run after initTitleViews, because the two aliases copy title fields. refreshHKZSPrices
	 * writes every one of these views without null checks, so each id must exist in the panel
	 * layout.
	 */
	private void initGGZSViews(View view) {
		// 港股指数的最高、最低即标题上的最高、最低，其余几项在弹出的盘口里
		txt_ggzs_zg = txt_gegu_zg;
		txt_ggzs_zd = txt_gegu_zd;
		// The index panel layout holds this HK index block; it is made visible only for HK
		// indices.
		view.findViewById(R.id.ll_ggzs_layout).setVisibility(View.VISIBLE);
		txt_ggzs_52zg = (TextView) view.findViewById(R.id.txt_ggzs_52zg);
		txt_ggzs_52zd = (TextView) view.findViewById(R.id.txt_ggzs_52zd);
		txt_ggzs_sz = (TextView) view.findViewById(R.id.txt_ggzs_sz);
		txt_ggzs_pp = (TextView) view.findViewById(R.id.txt_ggzs_pp);
		txt_ggzs_xd = (TextView) view.findViewById(R.id.txt_ggzs_xd);
	}

	/**
	 * Writes the aliased title high and low again with the same comparison as refreshPriceTexts,
	 * but without the HK "0.000" step. It then fills the panel's 52-week, SZ, PP and XD texts. Of
	 * these, setData leaves only sPP different from "--".
	 */
	private void refreshHKZSPrices() {
		// 最高
		if (isNewStock(wType)) {
			zd_index = 1;
		} else {
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			case 2:
				break;
			}
		}
		String ZGCJ;
		if (!isNewStock(wType)) {
			if (bSuspended == 1) {
				ZGCJ = "--";
			} else {
				ZGCJ = kfZgcj.toString();
			}
		} else {
			ZGCJ = kfZgcj.toString();
		}
		txt_ggzs_zg.setTextColor(colors[zd_index]);
		txt_ggzs_zg.setText(ZGCJ);

		// 最低
		if (isNewStock(wType)) {
			zd_index = 1;
		} else {
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			case 2:
				break;

			}

		}

		String ZDCJ;
		if (!isNewStock(wType)) {
			if (bSuspended == 1) {
				ZDCJ = "--";
			} else {
				ZDCJ = kfZdcj.toString();
			}
		} else {
			ZDCJ = kfZdcj.toString();
		}

		txt_ggzs_zd.setTextColor(colors[zd_index]);
		txt_ggzs_zd.setText(ZDCJ);
		// These five strings come from setData and are written without null checks.
		txt_ggzs_52zg.setText(s52zg);
		txt_ggzs_52zd.setText(s52zd);
		txt_ggzs_sz.setText(sSZ);
		txt_ggzs_pp.setText(sPP);
		txt_ggzs_xd.setText(sXD);
		if (PlatformConfig.isSkinType()) {
			if (isStockIndex) {
				txt_ggzs_zg.setTextColor(colors2[1]);
				txt_ggzs_zd.setTextColor(colors2[1]);
			}
		}
	}

	TextView txt_ggqq_title_buyprice, txt_ggqq_buyprice;// 买价
	TextView txt_ggqq_title_sellprice, txt_ggqq_sellprice;// 卖价
	TextView txt_ggqq_title_xingquanjia, txt_ggqq_xingquanjia;// 行权价
	TextView txt_ggqq_title_buycount, txt_ggqq_buycount;// 买量
	TextView txt_ggqq_title_sellcount, txt_ggqq_sellcount;// 卖量
	TextView txt_ggqq_title_chicangliang, txt_ggqq_chicangliang;// 持仓量
	TextView txt_ggqq_title_zuigao, txt_ggqq_zuigao;// 最高
	TextView txt_ggqq_title_zuidi, txt_ggqq_zuidi;// 最低
	TextView txt_ggqq_title_cangcha, txt_ggqq_cangcha;// 仓差
	TextView txt_ggqq_title_unit, txt_ggqq_unit;// 单位
	TextView txt_ggqq_title_huancunqi, txt_ggqq_huancunqi;// 剩余天数

	/**
	 * Binds the stock option panel. Only the container is null-checked; every other id must exist
	 * in the option panel layout.
	 */
	private void initGGQQViews(View view) {
		ll_ggqq_layout = (LinearLayout) view.findViewById(R.id.ll_ggqq_layout);
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
		shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		if (ll_ggqq_layout != null) {
			ll_ggqq_layout.setBackgroundDrawable(shape);
		}
		// 买价
		txt_ggqq_title_buyprice = (TextView) view.findViewById(R.id.txt_ggqq_title_buyprice);
		txt_ggqq_title_buyprice.setTextColor(textTitleColor);
		// 卖价
		txt_ggqq_title_sellprice = (TextView) view.findViewById(R.id.txt_ggqq_title_sellprice);
		txt_ggqq_title_sellprice.setTextColor(textTitleColor);
		// 行权价
		txt_ggqq_title_xingquanjia = (TextView) view.findViewById(R.id.txt_ggqq_title_xingquanjia);
		txt_ggqq_title_xingquanjia.setTextColor(textTitleColor);
		// 买量
		txt_ggqq_title_buycount = (TextView) view.findViewById(R.id.txt_ggqq_title_buycount);
		txt_ggqq_title_buycount.setTextColor(textTitleColor);
		// 卖量
		txt_ggqq_title_sellcount = (TextView) view.findViewById(R.id.txt_ggqq_title_sellcount);
		txt_ggqq_title_sellcount.setTextColor(textTitleColor);
		// 持仓量
		txt_ggqq_title_chicangliang = (TextView) view.findViewById(R.id.txt_ggqq_title_chicangliang);
		txt_ggqq_title_chicangliang.setTextColor(textTitleColor);
		// 最高
		txt_ggqq_title_zuigao = (TextView) view.findViewById(R.id.txt_ggqq_title_zuigao);
		txt_ggqq_title_zuigao.setTextColor(textTitleColor);
		// 最低
		txt_ggqq_title_zuidi = (TextView) view.findViewById(R.id.txt_ggqq_title_zuidi);
		txt_ggqq_title_zuidi.setTextColor(textTitleColor);
		// 仓差
		txt_ggqq_title_cangcha = (TextView) view.findViewById(R.id.txt_ggqq_title_cangcha);
		txt_ggqq_title_cangcha.setTextColor(textTitleColor);
		// 单位
		txt_ggqq_title_unit = (TextView) view.findViewById(R.id.txt_ggqq_title_unit);
		txt_ggqq_title_unit.setTextColor(textTitleColor);
		// 剩余天数
		txt_ggqq_title_huancunqi = (TextView) view.findViewById(R.id.txt_ggqq_title_huancunqi);
		txt_ggqq_title_huancunqi.setTextColor(textTitleColor);

		// 买价
		txt_ggqq_buyprice = (TextView) view.findViewById(R.id.txt_ggqq_buyprice);
		txt_ggqq_buyprice.setTextColor(textColor);
		// 卖价
		txt_ggqq_sellprice = (TextView) view.findViewById(R.id.txt_ggqq_sellprice);
		txt_ggqq_sellprice.setTextColor(textColor);
		// 行权价
		txt_ggqq_xingquanjia = (TextView) view.findViewById(R.id.txt_ggqq_xingquanjia);
		txt_ggqq_xingquanjia.setTextColor(textColor);
		// 买量
		txt_ggqq_buycount = (TextView) view.findViewById(R.id.txt_ggqq_buycount);
		txt_ggqq_buycount.setTextColor(textColor);
		// 卖量
		txt_ggqq_sellcount = (TextView) view.findViewById(R.id.txt_ggqq_sellcount);
		txt_ggqq_sellcount.setTextColor(textColor);
		// 持仓量
		txt_ggqq_chicangliang = (TextView) view.findViewById(R.id.txt_ggqq_chicangliang);
		txt_ggqq_chicangliang.setTextColor(textColor);
		// 最高
		txt_ggqq_zuigao = (TextView) view.findViewById(R.id.txt_ggqq_zuigao);
		txt_ggqq_zuigao.setTextColor(textColor);
		// 最低
		txt_ggqq_zuidi = (TextView) view.findViewById(R.id.txt_ggqq_zuidi);
		txt_ggqq_zuidi.setTextColor(textColor);
		// 仓差
		txt_ggqq_cangcha = (TextView) view.findViewById(R.id.txt_ggqq_cangcha);
		txt_ggqq_cangcha.setTextColor(textColor);
		// 单位
		txt_ggqq_unit = (TextView) view.findViewById(R.id.txt_ggqq_unit);
		txt_ggqq_unit.setTextColor(textColor);
		// 剩余天数
		txt_ggqq_huancunqi = (TextView) view.findViewById(R.id.txt_ggqq_huancunqi);
		txt_ggqq_huancunqi.setTextColor(textColor);
		hq_title_popupwindow_view = view.findViewById(R.id.hq_title_popupwindow_view);
		hq_title_popupwindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Prices are divided by 10 and printed with the shared "##0.0000" pattern, e.g. a bid of
	 * "4.56" gives 0.456 and "0.4560". Volumes, position, position difference, unit and remaining
	 * days are shown as received. Only the HQFSZHProtocol overload of setData calls this.
	 */
	private void refreshStockOptionQuote() {
		// 买价
		float mjfloat = StringUtils.stringToFloat(kfBuy1Price.toString()) / 10;
		String pattern = "##0.0000";
		DecimalFormat format = new DecimalFormat(pattern);
		String mj = format.format(mjfloat).trim();
		txt_ggqq_buyprice.setText(mj);
		// 卖价
		float mmjfloat = StringUtils.stringToFloat(kfSell1Price.toString()) / 10;
		String mmj = format.format(mmjfloat).trim();
		txt_ggqq_sellprice.setText(mmj);
		// 行权价
		float xqjfloat = StringUtils.stringToFloat(kfExercisePrice.toString()) / 10;
		String xqj = format.format(xqjfloat).trim();
		txt_ggqq_xingquanjia.setText(xqj);
		// 买量
		txt_ggqq_buycount.setText(kfBuy1Volume.toString());
		// 卖量
		txt_ggqq_sellcount.setText(kfSell1Volume.toString());
		// 持仓量
		txt_ggqq_chicangliang.setText(kfTotalLongPosition.toString());
		// 最高
		float zgfloat = StringUtils.stringToFloat(kfHighPrice.toString()) / 10;
		String zg = format.format(zgfloat).trim();
		txt_ggqq_zuigao.setText(zg);
		// 最低
		float zdfloat = StringUtils.stringToFloat(kfLowPrice.toString()) / 10;
		String zd = format.format(zdfloat).trim();
		txt_ggqq_zuidi.setText(zd);
		// 仓差
		txt_ggqq_cangcha.setText(kfCangcha.toString());
		// 单位
		txt_ggqq_unit.setText(contractMultiplierUnit);
		// 剩余天数
		txt_ggqq_huancunqi.setText(surplusDays);
	}

	/**
	 * Binds the HK panel. The shared stock fields txt_gegu_syld, txt_more_hsl, txt_gegu_lt,
	 * txt_gegu_zsz and txt_gegu_cjl are pointed at HK panel ids, so setGeGuBottomData fills this
	 * layout. The bidding and interval rows start hidden until setGGTBottom decides from the
	 * quote.
	 */
	private void initGGTViews(View view) {
		hq_title_popupwindow_view = view.findViewById(R.id.hq_title_popupwindow_view);
		hq_title_popupwindow_view.setBackgroundColor(SkinManager.getColor("HqXQWhite"));
		hq_title_popupwindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		View ll_ggt_layout = view.findViewById(R.id.ll_ggt_layout);
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
		shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		ll_ggt_layout.setBackgroundDrawable(shape);

		/*
		 * 港股通底部
		 */
		txt_gegu_syld = (TextView) view.findViewById(R.id.ggt_more_syld_tv);
		txt_more_hsl = (TextView) view.findViewById(R.id.ggt_more_hsl);
		txt_gegu_lt = (TextView) view.findViewById(R.id.ggt_more_lt_tv);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.ggt_more_zsz_tv);
		txt_gegu_cjl = (TextView) view.findViewById(R.id.ggt_more_cjl_tv);

		// Containers of the bidding and interval rows. setGGTBottom toggles them on every quote.
		ll_ggt_bidding = (LinearLayout) view.findViewById(R.id.ll_ggt_bidding);
		ll_ljqj_layout1 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout1);
		ll_ljqj_layout2 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout2);

		ggt_ssjjckj = view.findViewById(R.id.ggt_ssjjckj);
		ggt_wppl = view.findViewById(R.id.ggt_wppl);
		ggt_wppl.setVisibility(View.GONE);
		ggt_ssjjckj.setVisibility(View.GONE);
		ll_ljqj_layout1.setVisibility(View.GONE);
		ll_ljqj_layout2.setVisibility(View.GONE);
		ll_ggt_bidding.setVisibility(View.GONE);
		// 实时竞价参考价
		tv_ggt_title_ssjjckj = (TextView) view.findViewById(R.id.tv_ggt_title_ssjjckj);
		tv_ggt_title_ssjjckj.setTextColor(textTitleColor);
		// 未匹配数量
		tv_ggt_title_wppl = (TextView) view.findViewById(R.id.tv_ggt_title_wppl);
		tv_ggt_title_wppl.setTextColor(textTitleColor);
		// 买卖方向
		tv_ggt_title_fx = (TextView) view.findViewById(R.id.tv_ggt_title_fx);
		tv_ggt_title_fx.setTextColor(textTitleColor);
		// 累计区间
		tv_ggt_title_ljqj = (TextView) view.findViewById(R.id.tv_ggt_title_ljqj);
		// 累计区间参考价
		tv_ggt_title_ljqjckj = (TextView) view.findViewById(R.id.tv_ggt_title_ljqjckj);
		tv_ggt_title_ljqj.setTextColor(textTitleColor);
		tv_ggt_title_ljqjckj.setTextColor(textTitleColor);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.ggt_more_zsz_tv);
		// 实时竞价参考价
		txt_ggt_ssjjckj = (TextView) view.findViewById(R.id.txt_ggt_ssjjckj);
		txt_ggt_ssjjckj.setTextColor(textColor);
		// 未匹配数量
		txt_ggt_wppl = (TextView) view.findViewById(R.id.txt_ggt_wppl);
		txt_ggt_wppl.setTextColor(textColor);
		// 买卖方向
		txt_ggt_fx = (TextView) view.findViewById(R.id.txt_ggt_fx);
		txt_ggt_fx.setVisibility(View.VISIBLE);
		txt_ggt_fx.setTextColor(textColor);
		// 累计区间数值
		txt_ggt_ljqj = (TextView) view.findViewById(R.id.txt_ggt_ljqj);
		txt_ggt_ljqj.setTextColor(textColor);
		// 累计区间参考价数值
		txt_ggt_ljqjckj = (TextView) view.findViewById(R.id.txt_ggt_ljqjckj);
		txt_ggt_ljqjckj.setTextColor(textColor);
	}

	private TextView txt_ggt_wppl;// 港股买卖信息--->未匹配数量
	private TextView txt_ggt_ssjjckj;// 港股买卖信息--->实时竞价参考价数值
	private TextView txt_ggt_fx;// 港股买卖信息--->买卖方向
	private TextView txt_ggt_ljqj;// 港股买卖信息--->累计区间
	private TextView txt_ggt_ljqjckj;// 港股买卖信息--->累计区间参考价
	private TextView tv_ggt_title_ssjjckj, tv_ggt_title_wppl, tv_ggt_title_fx, tv_ggt_title_ljqj, tv_ggt_title_ljqjckj;
	private LinearLayout ll_ggt_layout;
	private View ggt_wppl;
	private View ggt_ssjjckj;
	private LinearLayout ll_ljqj_layout1;
	private LinearLayout ll_ljqj_layout2;
	private LinearLayout ll_ggt_bidding;

	/**
	 * With a quote it copies the bidding fields first; with null it reuses what setData already
	 * stored.
	 */
	private void setGGTBottom(HQFSZHProtocol hszh) {
		if (hszh != null) {
			if (!TextUtils.isEmpty(hszh.resp_startTime)) {
				startTime = DateUtils.format_HH_MM_SS(hszh.resp_startTime);
			}
			if (!TextUtils.isEmpty(hszh.resp_endTime)) {
				endTime = DateUtils.format_HH_MM_SS(hszh.resp_endTime);
			}

			vcm_refPrice = TextUtils.isEmpty(hszh.resp_vcm_refPrice) ? "" : hszh.resp_vcm_refPrice;
			vcm_lowPrice = TextUtils.isEmpty(hszh.resp_vcm_lowPrice) ? "" : hszh.resp_vcm_lowPrice;
			vcm_upPrice = TextUtils.isEmpty(hszh.resp_vcm_upPrice) ? "" : hszh.resp_vcm_upPrice;

			cas_refPrice = TextUtils.isEmpty(hszh.resp_cas_refPrice) ? "" : hszh.resp_cas_refPrice;
			cas_lowPrice = TextUtils.isEmpty(hszh.resp_cas_lowPrice) ? "" : hszh.resp_cas_lowPrice;
			cas_upPrice = TextUtils.isEmpty(hszh.resp_cas_upPrice) ? "" : hszh.resp_cas_upPrice;

			direction = hszh.resp_direction;
			qty = TextUtils.isEmpty(hszh.resp_qty) ? "" : hszh.resp_qty;
		}

		// The bidding block is hidden only when direction and all three cas prices are empty;
		// otherwise it is shown.
		if (StringUtils.isEmpty(direction) && StringUtils.isEmpty(cas_lowPrice) && StringUtils.isEmpty(cas_upPrice)
				&& StringUtils.isEmpty(cas_refPrice))
			ll_ggt_bidding.setVisibility(View.GONE);
		else
			ll_ggt_bidding.setVisibility(View.VISIBLE);
		// Row texts are written only for HK stocks. The block visibility above applies for every
		// type.
		if (isHKStocks) {
			txt_ggt_ssjjckj.setText(cas_refPrice + " (" + cas_lowPrice + "-" + cas_upPrice + ")");// 实时竞价参考价数值
			txt_ggt_wppl.setText(qty);// 未匹配数量
			txt_ggt_fx.setVisibility(View.VISIBLE);
			// B, S and N, in any case, map to the buy, sell and balance strings. Any other
			// non-empty code is shown as it is.
			if ("B".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_buy));
			} else if ("S".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_sell));
			} else if ("N".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_balance));
			} else {
				if (StringUtils.isEmpty(direction)) {
					txt_ggt_fx.setVisibility(View.INVISIBLE);
				} else {
					txt_ggt_fx.setVisibility(View.VISIBLE);
					txt_ggt_fx.setText(direction);
				}
			}

			if (StringUtils.isEmpty(qty)) {
				txt_ggt_wppl.setVisibility(View.GONE);
				ggt_wppl.setVisibility(View.GONE);
				tv_ggt_title_wppl.setVisibility(View.GONE);
			} else {
				txt_ggt_wppl.setVisibility(View.VISIBLE);
				ggt_wppl.setVisibility(View.VISIBLE);
				tv_ggt_title_wppl.setVisibility(View.VISIBLE);
			}
			// Direction "0" or empty hides both the label and the value, overriding the visibility
			// set above.
			if(StringUtils.isEmpty(direction)||direction.equals("0")){
				txt_ggt_fx.setVisibility(View.GONE);
				tv_ggt_title_fx.setVisibility(View.GONE);
			}else{
				txt_ggt_fx.setVisibility(View.VISIBLE);
				tv_ggt_title_fx.setVisibility(View.VISIBLE);
			}
			
			if (StringUtils.isEmpty(cas_refPrice) && StringUtils.isEmpty(cas_lowPrice) && StringUtils.isEmpty(cas_upPrice)) {
				txt_ggt_ssjjckj.setVisibility(View.GONE);
				ggt_ssjjckj.setVisibility(View.GONE);
				tv_ggt_title_ssjjckj.setVisibility(View.GONE);
			} else {
				txt_ggt_ssjjckj.setVisibility(View.VISIBLE);
				ggt_ssjjckj.setVisibility(View.VISIBLE);
				tv_ggt_title_ssjjckj.setVisibility(View.VISIBLE);
			}
			// Type 15 is one of the two codes applyStockFlags maps to HK. For it the quantity and
			// direction rows are always hidden, whatever the checks above decided.
			if(mainType == 15){
				txt_ggt_wppl.setVisibility(View.GONE);
				tv_ggt_title_wppl.setVisibility(View.GONE);
				txt_ggt_fx.setVisibility(View.GONE);
				tv_ggt_title_fx.setVisibility(View.GONE);
			}
			// The interval rows appear only with a reference price. Then the time text reads
			// "startTime-endTime" and the price text "ref (low-up)".
			if (TextUtils.isEmpty(vcm_refPrice)) {
				ll_ljqj_layout1.setVisibility(View.GONE);
				ll_ljqj_layout2.setVisibility(View.GONE);
			} else {
				txt_ggt_ljqj.setText(startTime+"-"+endTime);
				txt_ggt_ljqjckj.setText(vcm_refPrice + " (" + vcm_lowPrice + "-" + vcm_upPrice + ")");
				ll_ljqj_layout1.setVisibility(View.VISIBLE);
				ll_ljqj_layout2.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Fills the futures panel from the KFloat fields. Average, position, position difference,
	 * limits, volume ratio and bid/ask levels are shown as received. Volume, amount, inner and
	 * outer volume and amplitude turn into "--" while bSuspended is 1.
	 */
	private void setGnQhBottomData(HQFSZHProtocol hszh) {
		txt_qihuo_jj.setText(kfjj.toString());

		txt_qihuo_ccl.setText(kfccl.toString());
		txt_qihuo_cc.setText(kfcc.toString());

		txt_qihuo_zt.setText(kfztj.toString());

		txt_qihuo_dt.setText(kfdtj.toString());

		txt_qihuo_lb.setText(kflb.toString());
		txt_qihuo_mj.setText(kfmj.toString());
		txt_qihuo_mjm.setText(kfmjm.toString());
		txt_qihuo_ml.setText(kfml.toString());
		txt_qihuo_mlm.setText(kfmlm.toString());
		// 昨收
		if (isStockOption) {
			float zr = StringUtils.stringToFloat(kfZrsp.toString()) / 10;
			String pattern = "##0.0000";
			DecimalFormat format = new DecimalFormat(pattern);
			txt_qihuo_zs.setText(format.format(zr).trim());
		} else {
			String Zrsp = kfZrsp.toString();
			String Zrsp1 = Zrsp;
			if (isHKStocks) {
				if (!StringUtils.isEmpty(Zrsp)) {
					if (Zrsp.equals("0.00")) {
						Zrsp1 = "0.000";
					} else {
						Zrsp1 = Zrsp;
					}
				}
			} else {
				Zrsp1 = Zrsp;
			}
			txt_qihuo_zs.setText(Zrsp1);
		}

		// Volume is suffixed with "股" for HK stocks and "手" otherwise, e.g. "800" shows "800手". A
		// KFloat "--" stays bare.
		String Zcjl;
		if (bSuspended == 1) {
			Zcjl = "--";
		} else {
			Zcjl = kfZcjl.toString().equals("--") ? "--" : kfZcjl.toString() + (isHKStocks ? "股" : "手");
		}
		txt_qihuo_cjl.setText(Zcjl);
		String Zcjje;
		if (bSuspended == 1) {
			Zcjje = "--";
		} else {
			Zcjje = kfZcjje.toString();
		}
		txt_qihuo_cje.setText(Zcjje);

		String Selp;// 内盘成交量
		if (bSuspended == 1) {
			Selp = "--";
		} else {
			Selp = kfSelp.toString();
		}
		txt_qihuo_np.setText(Selp);

		String Buyp;// 外盘成交量
		Buyp = bSuspended == 1 ? "--" : kfBuyp.toString();
		txt_qihuo_wp.setText(Buyp);
		String Zf;
		if (bSuspended == 1) {
			Zf = "--";
		} else {
			Zf = kfZf.toString().equals("--") ? "--" : kfZf.toString() + "%";
		}
		txt_qihuo_zf.setText(Zf);
	}

	/**
	 * Fills whichever panel views the current layout bound; each write is guarded. For bonds with
	 * zjzyts 0, PE, float value and total value pass through dashIfZero, so "0.00" shows "--".
	 * Other types show the raw text.
	 */
	private void setGeGuBottomData(HQFSZHProtocol hszh) {
		if (txt_gegu_syld != null) {
			String Syld;
			if (isZQ) {
				if (zjzyts == 0) {
					Syld = dashIfZero(kfSyl.toString());
				} else {
					Syld = kfSyl.toString();
				}
			} else {
				Syld = kfSyl.toString();
			}
			txt_gegu_syld.setText(Syld);
		}

		// The newest-volume text always passes through dashIfZero, whatever the type.
		if (txt_gegu_xs != null) {
			String Xs = kfXs.toString();
			txt_gegu_xs.setText(dashIfZero(Xs));
		}

		if (txt_gegu_lt != null) {
			String Lt;
			if (isZQ) {
				if (zjzyts == 0) {
					Lt = dashIfZero(kfLt.toString());
				} else {
					Lt = kfLt.toString();
				}
			} else {
				Lt = kfLt.toString();
			}
			txt_gegu_lt.setText(Lt);
		}

		if (txt_gegu_zt != null) {
			txt_gegu_zt.setText(kfztj.toString());
		}

		if (txt_gegu_sylj != null) {
			txt_gegu_sylj.setText(dashIfZero(kfSylj.toString()));
		}
		if (txt_gegu_zs != null) {

			txt_gegu_zs.setText(
					kfZcjl.toString().equals("--") ? "--" : kfZcjl.toString() + (isHKStocks ? "股" : "手"));
		}

		if (txt_gegu_dt != null) {

			txt_gegu_dt.setText(kfdtj.toString());
		}

		if (!isGeGuBottomHidden()) {
			if (txt_gegu_zgb != null) {
				txt_gegu_zgb.setText(dashIfZero(kfzgb.toString()));
			}
			if (txt_gegu_ltgb != null) {
				txt_gegu_ltgb.setText(dashIfZero(kfltgb.toString()));
			}

			if (txt_gegu_zsz != null) {
				String Zsz;
				if (isZQ) {
					if (zjzyts == 0) {
						Zsz = dashIfZero(kfZsz.toString());
					} else {
						Zsz = kfZsz.toString();
					}
				} else {
					Zsz = kfZsz.toString();
				}

				txt_gegu_zsz.setText(Zsz);
			}

			if (txt_gegu_lb != null) {
				txt_gegu_lb.setText(kflb.toString());
			}
			if (txt_gegu_wb != null) {
				txt_gegu_wb.setText(kfwb.toString());
			}
			if (txt_gegu_ltsz != null) {
				// Float market value shows kfLt, the same value as txt_gegu_lt, but without the
				// bond zero rule.
				txt_gegu_ltsz.setText(kfLt.toString());
			}

			if (txt_gegu_cjl != null) {
				String Cjl;
				if (bSuspended == 1) {
					Cjl = "--";
				} else {
					Cjl = kfZcjl.toString().equals("--") ? "--"
							: kfZcjl.toString() + (isHKStocks ? "股" : "手");
				}
				txt_gegu_cjl.setText(Cjl);
			}

			// For bonds with zjzyts 3 the row shows "3天". With 0 it is INVISIBLE and keeps its
			// space in the layout.
			if (isZQ) {
				if (bonds_zjzyts_ll != null) {
					if (zjzyts != 0) {
						bonds_zjzyts_ll.setVisibility(VISIBLE);
						txt_gegu_zjzyts.setText(zjzyts + "天");
					} else {
						bonds_zjzyts_ll.setVisibility(INVISIBLE);
					}
				}
			}

			if (txt_more_hsl != null) {
				String mHsl;
				if (bSuspended == 1) {
					mHsl = "--";
				} else {
					if (isZQ) {
						if (zjzyts != 0) {
							String dashIfZer = dashIfZero(kfHsl.toString());
							mHsl = dashIfZer.equals("--") ? "--" : dashIfZer + "%";
						} else {
							mHsl = kfHsl.toString() + "%";
						}
					} else {
						mHsl = kfHsl.toString() + "%";
					}
				}
				txt_more_hsl.setText(mHsl);
			}

			if (txt_gegu_zf != null) {
				txt_gegu_zf.setText(kfZf.toString().equals("--") ? "--" : kfZf.toString() + "%");
			}

			if (txt_gegu_jj != null) {
				txt_gegu_jj.setText(kfjj.toString());
			}

			// The GZ type text and the HK bidding rows run last and get the same quote-or-null
			// argument.
			if (isGzType) {
				setGZTypeData(hszh);
			}
			if (isHKStocks) {
				setGGTBottom(hszh);
			}
		}
	}

	/**
	 * Binds the index panel. Its high and low are not looked up here; setStockType aliases them to
	 * the title views instead.
	 */
	private void initHSZSViews(View view) {
		ll_hszs = (LinearLayout) view.findViewById(R.id.ll_hszs_layout);
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
		shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		ll_hszs.setBackgroundDrawable(shape);
		top_line = view.findViewById(R.id.top_line);
		top_line.setBackgroundColor(SkinManager.getColor("HqAllIntervals"));

		// 成交量TextView
		txt_hszs_cjl = (TextView) view.findViewById(R.id.txt_hszs_chengjiaoliang);
		txt_hszs_cjl.setTextColor(textColor);
		// 振幅TextView
		txt_hszs_zf = (TextView) view.findViewById(R.id.txt_hszs_zf_tv);

		// 成交量标题
		txt_hszs_title_cjl = (TextView) view.findViewById(R.id.txt_hszs_title_cjl);

		txt_hszs_title_zjs = (TextView) view.findViewById(R.id.txt_hszs_title_zjs);
		
		hq_title_popupwindow_view = view.findViewById(R.id.hq_title_popupwindow_view);
		hq_title_popupwindow_view.setBackgroundColor(SkinManager.getColor("HqXQWhite"));
		hq_title_popupwindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private TextView txt_gz_type_content;// 股转类型提示

	private TextView txt_gz_type_status;// 转让状态提示

	private int gzfc;
	private int lwts;
	private int yxg;
	private int gqzr;
	private String zrzt;

	private void initGZTypeViews(View view) {
		txt_gz_type_content = (TextView) view.findViewById(R.id.txt_gz_type_content);
		txt_gz_type_content.setTextColor(textColor);
		txt_gz_type_status = (TextView) view.findViewById(R.id.txt_gz_status_content);
		txt_gz_type_status.setTextColor(textColor);

	}

	/**
	 * Builds a hyphen-joined type text from four integer codes and a status text from zrzt. A
	 * quote refreshes the codes first; null keeps the stored ones. A "-" is added only when an
	 * earlier part was added. E.g. gzfc 526, lwts 513, yxg 0 and gqzr 514 give the kds_gz_jcc,
	 * kds_gz_lwjts and kds_gz_xxzr strings joined by "-".
	 */
	private void setGZTypeData(HQFSZHProtocol hszh) {
		if (hszh != null) {
			gzfc = hszh.resp_gzfc_type;
			lwts = hszh.resp_lwts_type;
			yxg = hszh.resp_yxg_type;
			gqzr = hszh.resp_gqzr_type;
			zrzt = hszh.resp_zrzt;
		}
		// gzfc 0 adds no part, 526 adds kds_gz_jcc and any other value kds_gz_cxc. lwts and yxg
		// add a part only for 513 and 528. Any non-zero gqzr other than 514 adds kds_gz_zszr.
		String type = "";
		if (gzfc != 0) {
			if (gzfc == 526) {
				type = Res.getString(R.string.kds_gz_jcc);
			} else {
				type = Res.getString(R.string.kds_gz_cxc);
			}
		}
		if (lwts == 513) {
			if (gzfc != 0) {
				type = type.concat("-");
			}
			type = type.concat(Res.getString(R.string.kds_gz_lwjts));
		}
		if (yxg == 528) {
			if (gzfc != 0 || lwts == 513) {
				type = type.concat("-");
			}
			type = type.concat(Res.getString(R.string.kds_gz_yxg));
		}
		if (gqzr != 0) {
			if (gzfc != 0 || lwts == 513 || yxg == 528) {
				type = type.concat("-");
			}
			if (gqzr == 514) {
				type = type.concat(Res.getString(R.string.kds_gz_xxzr));
			} else if(gqzr == 515) {
				type = type.concat(Res.getString(R.string.kds_gz_zszr));
			} else{
				type = type.concat(Res.getString(R.string.kds_gz_zszr));
			}
		}
		if (txt_gz_type_content != null) {
			txt_gz_type_content.setText(type);
		}

		// Only "N", "Y" and "D" map to status strings; any other value, null included, leaves the
		// status empty.
		String status = "";
		if ("N".equals(zrzt)) {
			status = Res.getString(R.string.kds_gz_normal_zr_status);
		} else if ("Y".equals(zrzt)) {
			status = Res.getString(R.string.kds_gz_first_day_zr_status);
		} else if ("D".equals(zrzt)) {
			status = Res.getString(R.string.kds_gz_new_stock_zr_status);
		}
		if (txt_gz_type_status != null) {
			txt_gz_type_status.setText(status);
		}
	}

	private boolean isGeGuBottomHidden() {
		if (!isPersonalStock && isHKStocks) {

		}
		return false;
	}

	/**
	 * True only when wType is 1024. The refresh methods use it to force the flat color and skip
	 * the suspension dash.
	 */
	public static boolean isNewStock(int wType) {
		return wType == 1024;
	}

	/**
	 * Only requests a redraw; the texts and stored fields stay as they were.
	 */
	public void clearScreen() {
		invalidate();
	}

	/**
	 * 为 "0" 或 "0.00" 时返回"--", 否则返回原值
	 * 
	 * @param strVal
	 * @return
	 */
	private static String dashIfZero(String strVal) {
		// Only "0" and "0.00" become "--". "0.000" and "0.0000" pass through unchanged.
		return (strVal.equals("0") || strVal.equals("0.00")) ? "--" : strVal;
	}

	/**
	 * Reads the skin colors again and reapplies backgrounds and text colors. setLeftColor and
	 * applyOpenColors paint plain colors and then rerun refreshPriceTexts and
	 * refreshOpenAndVolume, so the title ends up with the data-driven colors again. Each step is
	 * guarded by a view that exists only after setStockType.
	 */
	public void onSkinRefresh() {

		if(hq_title_popupwindow_view!=null){
			hq_title_popupwindow_view.setBackgroundColor(SkinManager.getColor("HqXQWhite"));
		}
		
		if(hq_title_top!=null){
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner}, null,null));
			shapeDrawable.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
			hq_title_top.setBackgroundDrawable(shapeDrawable);
		}
		
		textColor = SkinManager.getColor("normalTextColor");
		textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
		setLeftColor(textTitleColor, textColor);
		applyOpenColors(textTitleColor, textColor);
		
		// ll_gegu_layout is bound only by initGeGuViews and initQiHuoViews, so this guard skips
		// the index, HK and option panels.
		if (ll_gegu_layout != null) {
			applyGeGuColors(textTitleColor, textColor);
		}
		
		if (ll_gegu_layout != null) {
			applyGGTColors(textTitleColor, textColor);
		}
		
		if (ll_hszs != null) {
			applyHSZSColors(textTitleColor, textColor);
		}
		if (txt_gz_type_content != null) {
			applyGZTypeColor(textTitleColor, textColor);
		}

	}

	private void applyGZTypeColor(int textTitleColor, int textColor) {
		if (isGzType) {
			if (txt_gz_type_content != null) {
				txt_gz_type_content.setTextColor(textColor);
			}
		}
	}

	/**
	 * Acts only when isHKZS is set: it rebuilds the bottom-rounded background and repaints the
	 * index panel values and labels.
	 */
	private void applyHSZSColors(int textTitleColor, int textColor) {
		if (isHKZS) {
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
			shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
			if(ll_hszs!=null){
				ll_hszs.setBackgroundDrawable(shape);
			}
			
			if (txt_hszs_zg != null) {
				txt_hszs_zg.setTextColor(textColor);
			}
			if (txt_hszs_zd != null) {
				txt_hszs_zd.setTextColor(textColor);
			}
			if (txt_hszs_cjl != null) {
				txt_hszs_cjl.setTextColor(textColor);
			}
			if (txt_hszs_zjs != null) {
				txt_hszs_zjs.setTextColor(textColor);
			}
			if (txt_hszs_pjs != null) {
				txt_hszs_pjs.setTextColor(textColor);
			}
			if (txt_hszs_djs != null) {
				txt_hszs_djs.setTextColor(textColor);
			}
			if (txt_hszs_title_zg != null) {// 最高
				txt_hszs_title_zg.setTextColor(textTitleColor);
			}
			if (txt_hszs_title_zd != null) {// 最低
				txt_hszs_title_zd.setTextColor(textTitleColor);
			}
			
		}
	}

	/**
	 * Acts only when isHKZS is set, and checks each HK panel view for null before painting it.
	 */
	private void applyGGTColors(int textTitleColor, int textColor) {
		if (isHKZS) {
			if (tv_ggt_title_ssjjckj != null) {// 实时竞价参考价
				tv_ggt_title_ssjjckj.setTextColor(textTitleColor);
			}
			if (tv_ggt_title_wppl != null) {// 未匹配数量
				tv_ggt_title_wppl.setTextColor(textTitleColor);
			}
			if (tv_ggt_title_fx != null) {// 买卖方向
				tv_ggt_title_fx.setTextColor(textTitleColor);
			}
			if (tv_ggt_title_ljqj != null) {// 累计区间
				tv_ggt_title_ljqj.setTextColor(textTitleColor);
			}
			if (tv_ggt_title_ljqjckj != null) {// 累计区间参考价
				tv_ggt_title_ljqjckj.setTextColor(textTitleColor);
			}
			if (txt_gegu_zg != null) {// 最高
				txt_gegu_zg.setTextColor(textColor);
			}
			if (txt_gegu_zd != null) {// 最低
				txt_gegu_zd.setTextColor(textColor);
			}
			if (txt_gegu_zsz != null) {// 总市值
				txt_gegu_zsz.setTextColor(textColor);
			}
			if (txt_gegu_zt != null) {// 涨停
				txt_gegu_zt.setTextColor(textColor);
			}
			if (txt_ggt_ssjjckj != null) {// 实时竞价参考价
				txt_ggt_ssjjckj.setTextColor(textColor);
			}
			if (txt_ggt_wppl != null) {// 未匹配数量
				txt_ggt_wppl.setTextColor(textColor);
			}
			if (txt_ggt_fx != null) {// 买卖方向
				txt_ggt_fx.setTextColor(textColor);
			}
			if (txt_ggt_ljqj != null) {// 累计区间
				txt_ggt_ljqj.setTextColor(textColor);
			}
			if (txt_ggt_ljqjckj != null) {// 累计区间参考价
				txt_ggt_ljqjckj.setTextColor(textColor);
			}

		}
	}

	/**
	 * The background is rebuilt from the current skin color, and the divider takes the Hqline
	 * color.
	 */
	private void applyGeGuColors(int textTitleColor, int textColor) {
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0,0,0,0,mCorner,mCorner,mCorner,mCorner}, null,null));
			shape.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		if (ll_gegu_layout != null) {
			ll_gegu_layout.setBackgroundDrawable(shape);
		}
		if(top_line!=null){
			top_line.setBackgroundColor(SkinManager.getColor("Hqline"));
		}
		
			if (txt_gegu_syld != null) {
				txt_gegu_syld.setTextColor(textColor);
			}

			if (txt_gegu_xs != null) {
				txt_gegu_xs.setTextColor(textColor);
			}

			if (txt_gegu_zt != null) {
				txt_gegu_zt.setTextColor(textColor);
			}

			if (txt_gegu_sylj != null) {
				txt_gegu_sylj.setTextColor(textColor);
			}
			if (txt_gegu_zs != null) {
				txt_gegu_zs.setTextColor(textColor);
			}

			if (txt_gegu_dt != null) {

				txt_gegu_dt.setTextColor(textColor);
			}

			if (txt_gegu_zgb != null) {
				txt_gegu_zgb.setTextColor(textColor);
			}

			if (txt_gegu_zsz != null) {
				txt_gegu_zsz.setTextColor(textColor);
			}

			if (txt_gegu_lb != null) {
				txt_gegu_lb.setTextColor(textColor);
			}
	}

	/**
	 * Guarded by txt_jrkp, which exists once any title layout was set up. After painting,
	 * refreshOpenAndVolume applies the data colors again.
	 */
	private void applyOpenColors(int textTitleColor, int textColor) {
		if (txt_jrkp != null) {
			if (txt_jrkp != null) {
				txt_jrkp.setTextColor(textColor);
			}
			if (txt_zrsp != null) {
				txt_zrsp.setTextColor(textColor);
			}

			if (txt_cje != null) {
				txt_cje.setTextColor(textColor);
			}
			if (txt_hsl != null) {
				txt_hsl.setTextColor(textColor);
			}
			refreshOpenAndVolume();
		}
	}
	/**
	 * 设置左侧价格区域的字体颜色并刷新
	 * 
	 * @param textColor
	 */
	public void setLeftColor(int textTitleColor, int textColor) {
		if (txt_zjcj != null) {
			if (txt_gegu_zg != null) {
				txt_gegu_zg.setTextColor(textColor);
			}
			if (txt_gegu_zd != null) {
				txt_gegu_zd.setTextColor(textColor);
			}
			if (txt_zjcj != null) {
				txt_zjcj.setTextColor(textColor);
			}
			if (txt_zd != null) {
				txt_zd.setTextColor(textColor);
			}
			if (txt_zdf != null) {
				txt_zdf.setTextColor(textColor);
			}
			refreshPriceTexts();
		}
	}

	/**
	 * Same source as colors. Its middle entry is the neutral color that index views use when the
	 * indicator option is on.
	 */
	private int[] colors2 = new int[] { Theme.hqDPZColors[0], Theme.hqDPZColors[1], Theme.hqDPZColors[2] };

	/**
	 * Subtype of the latest quote, as copied by setData.
	 */
	public short getwType() {
		return wType;
	}

	/**
	 * Must be called only after createHQPopupWindow, because every branch hands its inflated
	 * pankou layout to popupWindow. The title layout of the previous type is removed first, and
	 * setData calls it only when the type changes.
	 */
	@SuppressLint("NewApi")
	public void setStockType(int stockType) {
		// Flags are set first because the branch below reads them. An unmapped type keeps the
		// previous flags but still inflates the layouts again.
		applyStockFlags(stockType);
		this.mainType = stockType;
		inflater = LayoutInflater.from(context);
		// Drops the previous title layout. The panel content is replaced by setContentView in each
		// branch.
		removeAllViews();

		// Branches are tested in this order. applyStockFlags sets one flag per mapped type, so
		// exactly one branch matches.
		if (isHKStocks) {
			// 港股通
			view = inflater.inflate(R.layout.hq_bonds_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_ganggu_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initGGTViews(popupWindowView);
		} else if (isStockIndex) {
			// A股指数
			view = inflater.inflate(R.layout.hq_hszs_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_hszs_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initHSZSViews(popupWindowView);
			// 指数的最高、最低即标题上的最高、最低
			txt_hszs_zg = txt_gegu_zg;
			txt_hszs_zd = txt_gegu_zd;
		} else if (isHKZS) {
			// 港股指数
			view = inflater.inflate(R.layout.hq_hszs_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_hszs_title_pankou, null);
			popupWindow.setContentView(popupWindowView);

			// HK indices use the skin's index text color for values, and the panel is bound twice,
			// as an index panel and then for the HK index block.
			textColor = SkinManager.getColor("GeGuZhiShuTextColor");
			initTitleViews(view);
			initTopViews(view);
			initHSZSViews(popupWindowView);
			initGGZSViews(popupWindowView);
		} else if (isStockOption) {
			// 股票期权
			view = inflater.inflate(R.layout.hq_ggqq_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_ggqq_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initGGQQViews(popupWindowView);
		} else if (isFutures) {
			// 股指期货,商品期货
			view = inflater.inflate(R.layout.hq_qh_gegu_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_qh_gege_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initQiHuoViews(popupWindowView);
		} else if (isZQ || isFund) {// 债券、基金
			view = inflater.inflate(R.layout.hq_bonds_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_bonds_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initGeGuViews(popupWindowView);
		} else if (isGzType) {// 股转
			view = inflater.inflate(R.layout.hq_bonds_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_guzhuan_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initGeGuViews(popupWindowView);
			initGZTypeViews(popupWindowView);
		} else {// 个股
			// Individual stocks, and any state where no flag is set, use the default stock title
			// and panel.
			view = inflater.inflate(R.layout.hq_gegu_title, this, true);
			popupWindowView = inflater.inflate(R.layout.hq_gege_title_pankou, null);
			popupWindow.setContentView(popupWindowView);
			textColor = SkinManager.getColor("normalTextColor");
			textTitleColor = SkinManager.getColor("HqXQTitleNameColor");
			initTitleViews(view);
			initTopViews(view);
			initGeGuViews(popupWindowView);
		}
	}

	/**
	 * Codes 2 and 15 both select HK stocks, and 5, 6 and 32 select bonds. Any other unmapped code,
	 * such as 9, falls to default.
	 */
	private void applyStockFlags(int type) {
		// Each case sets its own flag and clears the others. A type with no case (default) leaves
		// every flag as it was from the previous type.
		switch (type) {
		case 0:
			isPersonalStock = true; // 个股
			isStockIndex = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isZQ = false;
			isFund = false;
			isGzType = false;
			break;
		case 1:
			isStockIndex = true;// A股指数
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isZQ = false;
			isFund = false;
			isGzType = false;
			break;
		case 2:
		case 15:
			isHKStocks = true;// 港股通
			isStockIndex = false;
			isFutures = false;
			isPersonalStock = false;
			isHKZS = false;
			isStockOption = false;
			isZQ = false;
			isFund = false;
			isGzType = false;
			break;
		case 3:
			isHKZS = true;// 港股指数
			isStockIndex = false;
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isStockOption = false;
			isZQ = false;
			isFund = false;
			isGzType = false;
			break;
		case 4:
			isFutures = true; // 股指期货,商品期货
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isZQ = false;
			isFund = false;
			isGzType = false;
			isStockOption = false;
			break;
		case 5:
		case 6:
		case 32:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isFund = false;
			isZQ = true;// 债券
			isGzType = false;
			break;
		case 7:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isGzType = true;// 股转
			isZQ = false;
			isFund = false;
			isStockOption = false;
			break;
		case 8:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = true;// 股票期权
			isZQ = false;
			isFund = false;
			isGzType = false;
			break;
		case 10:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isZQ = false;
			isFund = true; // 基金
			isGzType = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 创建弹出的popupwindow
	 */
	public void createHQPopupWindow(Context context,int actionbarHeight) {
		// Builds the full-screen popup used as the panel. It must exist before setStockType runs,
		// since every branch there calls popupWindow.setContentView.
		this.actionbarHeight = actionbarHeight;
		popupWindow = new KdsPopupWindow(context);
		// Width and height are the screen size, so the popup covers everything below its anchor.
		popupWindow.setWidth(DensityUtil.getScreenWidth(context));
		popupWindow.setHeight(DensityUtil.getScreenHeight(context));
		// Focusable together with the BitmapDrawable background and outside touch below, so that
		// the back key or a tap outside closes the popup.
		popupWindow.setFocusable(true);
		/*
		 * 点击外部区域时关闭该浮窗
		 */
		popupWindow.setOutsideTouchable(true);
		/*
		 * 设置浮窗的背景
		 */
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			/**
			 * 在关闭时，返回之前的状态
			 */
			@Override
			public void onDismiss() {
				// isShowing() is false by now, so the listener hears false. The image comes back
				// and the strip regains four rounded corners; hq_title_top is bound by
				// initTopViews, which runs before the popup can be opened.
				mPopupWindowClickListener.popListener(popupWindow.isShowing());
				if(hq_title_new_img!=null){
					hq_title_new_img.setVisibility(View.VISIBLE);
				}
				ShapeDrawable sp = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner,mCorner,mCorner, mCorner,mCorner,mCorner,mCorner }, null, null));
				sp.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
				hq_title_top.setBackgroundDrawable(sp);
			}
		});
	}

}
