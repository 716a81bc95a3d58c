/*
 * Static Canvas painting helpers for a quote screen: order book ladders, header tabs, detail field
 * lists, trade tick lists, chart lines and fills, price axis labels, a crosshair and a floating
 * value box. No instance state exists; every method reads the static colours and text sizes copied
 * from MinuteViewTheme and SkinManager when the class loads, and the static tab indices bs5_index,
 * bs5_index_hk and qh_change decide which panel body gets painted. A caller sets bs5_index through
 * setBs5_index before calling drawBS5Top, drawBSRect, drawXQRect and drawMXRect, and each of those
 * paints only for its own index value. Most methods build fresh Paint objects per call, while the
 * chart methods take a caller's Paint and leave its colour, size, style and alignment changed
 * after they return. Label strings for the header tabs come from resources through lazy getters at
 * the end and are cached in static fields.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.garraren.utils.DisplayUtils;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

@SuppressLint("NewApi")
public class BsPanelPainter {
	/**
	 * Theme colours are copied into these ints once, when the class initialises, so a later change
	 * inside MinuteViewTheme is not seen here unless the field is reassigned.
	 */
	private static int clr_fs_yellow = MinuteViewTheme.clr_fs_yellow;// 黄色
	public static int clr_fs_red = MinuteViewTheme.clr_fs_red;// 红色
	public static int clr_fs_green = MinuteViewTheme.clr_fs_green;// 绿色
	private static int clr_fs_blue = MinuteViewTheme.clr_fs_blue;// 蓝色
	private static int clr_fs_black = MinuteViewTheme.clr_fs_black;
	// 五档区域字体大小
	public static int theme_fs_bs5_textsize = (int)(MinuteViewTheme.theme_fs_bs5_body_textsize * 0.6);
	/**
	 * Both sizes are integer-truncated fractions of the theme sizes; a theme body size of 30 gives
	 * 18 for the ladder text, and a detail size of 30 gives 21 for the tick list text.
	 */
	public static int theme_fs_mx_textsize = (int)(MinuteViewTheme.theme_fs_mx_textsize * 0.7);// 明细字体大小
	private static int theme_fs_bs5_sjl_textsize = MinuteViewTheme.theme_fs_bs5_sjl_textsize;
	private static int clr_fs_line = MinuteViewTheme.clr_fs_line;// 虚线颜色
	private static int theme_fs_line_width = MinuteViewTheme.theme_fs_line_width;// 虚线宽度
	/**
	 * Skin colours are looked up once at class load; setTextColor can later replace mTextColor,
	 * and because the field is static the change affects every panel drawn afterwards.
	 */
	public static int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");// 画笔字体颜色
	public static int mTextColorImportant = SkinManager.getColor("hq_fk_txt_important");// 画笔字体颜色
	public static int areaBackgroundColor = Color.WHITE;
	/**
	 * Fill colour for the area under the price line in drawFSLine; cjLineColor and fsJunXianColor
	 * stroke the price and average paths there.
	 */
	public static int banTouMingColor = 0x9FE8F6FE;
	public static int cjLineColor = 0xFFFFFFFF;// 成交价格线
	public static int fsJunXianColor = 0xFFFFFFFF;// 均线
	private static int mFangKuangColor = SkinManager.getColor("HqFsKuang");// 五档，明细边框
	/**
	 * Underline colours for the active and inactive header tab in drawBS5Top; transTabColor has a
	 * zero alpha byte, so the inactive underline is drawn but does not show.
	 */
	private static int tabColor = 0xFF4898F6;
	private static int transTabColor = 0x0000AAFF;
	public static int color_blue = 0xFF0EFFF7;//蓝色
	public static int color_red = 0xFFCF272E;//红色
	/**
	 * Stroke width, in pixels, of the border line drawn under the tick list header in
	 * drawQHMXRect.
	 */
	private static final float KUANG_LINE_SIZE = 3;
	/**
	 * Tab index shared by the order-book header and panels: 0 highlights the count tab and lets
	 * drawBSRect paint the ladder, 1 highlights the detail tab and lets drawXQRect and drawMXRect
	 * paint, 2 highlights the price scale tab. It starts at 0 and is changed only through
	 * setBs5_index.
	 */
	private static int bs5_index;
	/**
	 * Tab index for the HK header and panels; drawHKBS5Top, drawHKXQRect and drawHKMXRect branch
	 * on the values 1 and 2, and it starts at 1.
	 */
	private static int bs5_index_hk = 1;
	/**
	 * Page index for drawQHRect, flipped between 0 and 1 each time that method is called with
	 * isRiseFall true.
	 */
	private static int qh_change = 0;// 期货浮动框切换

    /**
     * Lazily filled caches for the header tab labels; null means the resource string has not been
     * read yet, and the getters at the end of the class fill them on first use.
     */
    private static String countStr = null;
    private static String detailStr = null;
    private static String priceScaleStr = null;
    private static String hqStr = null;


    /**
     * Written by drawPrice on each call with max and min divided by ten and formatted to four
     * decimals, then read in the same call when isSell7 is set.
     */
    private static String max_Price;
    private static String min_Price;

	/**
	 * Replaces the colour used for secondary text by most panels; since the field is static, every
	 * later draw in the process picks it up.
	 */
	public static void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	/**
	 * Sets the shared tab index; see bs5_index for which methods react to which value.
	 */
	public static void setBs5_index(int bs5) {
		bs5_index = bs5;
	}

	/**
	 * 五档盘口标题
	 * 
	 * @param canvas
	 * @param rect
	 */
	public static void drawBS5Top(Canvas canvas, Rect rect, boolean showPriceLevel,Context context) {
		// The tab label paint is 4dp larger than the ladder body text so the header stands out
		// from the rows below it.
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(theme_fs_bs5_textsize + DisplayUtils.dp2px(context,4));
		paint.setAntiAlias(true);	
		paint.setFilterBitmap(true);
		// The header is split into two columns, or three when the price scale tab is shown. x0
		// centres the count label in the first column and x1, x2 move one whole column right each;
		// for a 300px rect with three columns and a count label 40px wide, weight is 100, x0 is
		// left+30, x1 left+130 and x2 left+230.
		int weight = rect.width() / (showPriceLevel ? 3 : 2);
		float x0 = rect.left + (weight - paint.measureText(getCountText())) / 2;
		float x1 = x0 + weight;
		float x2 = x1 + weight;
		// Adding half the ladder text size to the centre line and lifting by 2px places the
		// baseline so the glyphs sit roughly centred in the rect.
		float baseY = rect.centerY() + theme_fs_bs5_textsize / 2 - 2;

        Paint tabPaint = new Paint();
		tabPaint.setColor(areaBackgroundColor);
		// The background fill runs 5px past the right edge of the rect, covering any gap between
		// this header and the panel beside it.
		canvas.drawRect(new Rect(rect.left,rect.top,rect.right+5,rect.bottom), tabPaint);

		Paint paintTab = new Paint();
		paintTab.setColor(tabColor);
		paintTab.setStyle(Paint.Style.FILL);
		paintTab.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintTab.setAntiAlias(true);
		paintTab.setFilterBitmap(true);
		// The underline stroke is 2dp thick; its colour is switched per tab below between tabColor
		// and transTabColor.
		paintTab.setStrokeWidth(DisplayUtils.dp2px(context,2));
		// Each case paints the selected tab label bold in the minuteBs5Top skin colour and the
		// others in minuteBs5TopText. Cases 0 and 1 also draw underlines 7dp under the baseline,
		// visible only under the selected label; case 2 draws no underlines. Any other index
		// paints only the background.
		switch (bs5_index) {
		case 0:
			canvas.save();
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(SkinManager.getColor("minuteBs5Top"));
			canvas.drawText(getCountText(), x0, baseY, paint);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setColor(SkinManager.getColor("minuteBs5TopText"));
			canvas.drawText(getDetailText(), x1, baseY, paint);
			paintTab.setColor(tabColor);
			// The underline width is the measured width of the label, taken with the paint after
			// its typeface has been reset to the default.
			canvas.drawLine(x0, baseY + DisplayUtils.dp2px(context,7), x0 + paint.measureText(getCountText()), baseY + DisplayUtils.dp2px(context,7), paintTab);
			paintTab.setColor(transTabColor);
			canvas.drawLine(x1, baseY + DisplayUtils.dp2px(context,7), x1+ paint.measureText(getDetailText()), baseY +  DisplayUtils.dp2px(context,7), paintTab);
			if (showPriceLevel) {
				canvas.drawText(getPriceScaleText(), x2, baseY, paint);
			}
			canvas.restore();
			break;
		// Mirror of case 0: the detail label is bold and gets the visible underline, and the count
		// label gets the transparent one.
		case 1:			
			canvas.save();
			paint.setColor(SkinManager.getColor("minuteBs5TopText"));
			canvas.drawText(getCountText(), x0, baseY, paint);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(SkinManager.getColor("minuteBs5Top"));
			canvas.drawText(getDetailText(), x1, baseY, paint);
			paint.setTypeface(Typeface.DEFAULT);
			paintTab.setColor(transTabColor);
			canvas.drawLine(x0, baseY + DisplayUtils.dp2px(context,7), x0 + paint.measureText(getCountText()), baseY + DisplayUtils.dp2px(context,7), paintTab);
			paintTab.setColor(tabColor);
			canvas.drawLine(x1, baseY + DisplayUtils.dp2px(context,7), x1 + paint.measureText(getDetailText()), baseY + DisplayUtils.dp2px(context,7), paintTab);
			if (showPriceLevel) {
				paint.setColor(SkinManager.getColor("minuteBs5TopText"));
				canvas.drawText(getPriceScaleText(), x2 , baseY, paint);
			}
			canvas.restore();
			break;
		// Only the price scale label is highlighted here, and only when showPriceLevel is true;
		// the other two labels stay in the plain colour.
		case 2:
			canvas.save();
			paint.setColor(SkinManager.getColor("minuteBs5TopText"));
			canvas.drawText(getCountText(), x0, baseY, paint);
			canvas.drawText(getDetailText(), x1, baseY, paint);
			if (showPriceLevel) {
				paint.setColor(SkinManager.getColor("minuteBs5Top"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				canvas.drawText(getPriceScaleText(), x2, baseY, paint);
				paint.setTypeface(Typeface.DEFAULT);
			}
			canvas.restore();
			break;
		}
	}


    /**
     * Paints a three-level ladder: three sell rows on top, three buy rows below, each with a label
     * on the left, a price in the middle and a volume right-aligned on the right. Price colour
     * comes from comparing with curPrice: paint[1] (clr_fs_red) above it, paint[2] (clr_fs_green)
     * below, paint[3] (mTextColor) equal. When isDirect is 1 every value shows "--".
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    @TargetApi(9)
    public static void drawBS3Rect(Canvas canvas, Rect customRect, Rect rect,
                                   KFloat curPrice, KFloat[] price, KFloat[] volume,
                                   KFloat[] sbPrice, KFloat[] sbVolume, int[] lastVolume,
                                   String upPercent, String volumeRatio, byte isDirect) {
        Paint[] paint = new Paint[4];
        paint[0] = new Paint();// 卖三、卖二、卖一、买三、买二、买一 卖1格式化
        paint[1] = new Paint();// 红色价格
        paint[2] = new Paint();// 绿色价格
        paint[3] = new Paint();// 黑色
        KFloat[] priceSell = sbPrice;
        KFloat[] priceSellExt = sbVolume;
        // Five- and four-level sell arrays are trimmed to their last three entries, so with five
        // levels indices 2, 3 and 4 are shown; any other length is used as given and the loops
        // below read at most its first three entries.
        if (sbPrice.length == 5) {
            priceSell = Arrays.copyOfRange(sbPrice, 2, 5);
            priceSellExt = Arrays.copyOfRange(sbVolume, 2, 5);
        } else if (sbPrice.length == 4) {
            priceSell = Arrays.copyOfRange(sbPrice, 1, 4);
            priceSellExt = Arrays.copyOfRange(sbVolume, 1, 4);
        }
        String[] textLeftSell = new String[]{"卖三", "卖二", "卖一"};
        String[] textLeftBuy = new String[]{"买三", "买二", "买一"};


        // The area under the custom header is split into six equal rows; starY puts the baseline
        // near the middle of a row. With a 240px area and 18px text, each row is 40px and starY is
        // 29.
        int heightSell = (rect.bottom - customRect.bottom) / 6;// 每一个框的高度
        int starY = (theme_fs_bs5_textsize + heightSell) / 2;
        int startXleft = rect.left + 5;
        // Despite their names, the first three of these y values carry the sell labels and the
        // last three carry the buy labels, as the drawText calls below show.
        int buy3Y = customRect.bottom + starY;
        int buy2Y = buy3Y + heightSell;
        int buy1Y = buy2Y + heightSell;
        int sell1Y = buy1Y + heightSell;
        int sell2Y = sell1Y + heightSell;
        int sell3Y = sell2Y + heightSell;

        paint[0].setTextSize((int) (theme_fs_bs5_textsize * 1.2));
        paint[1].setTextSize((int) (theme_fs_bs5_textsize * 1.2));
        paint[2].setTextSize((int) (theme_fs_bs5_textsize * 1.2));
        paint[3].setTextSize((int) (theme_fs_bs5_textsize * 1.2));

        paint[0].setColor(mTextColor);
        paint[0].setAntiAlias(true);
        paint[0].setFilterBitmap(true);
        paint[0].setTextAlign(Paint.Align.LEFT);

        canvas.save();
        canvas.drawText(textLeftSell[0], startXleft, buy3Y, paint[0]);
        canvas.drawText(textLeftSell[1], startXleft, buy2Y, paint[0]);
        canvas.drawText(textLeftSell[2], startXleft, buy1Y, paint[0]);

        canvas.drawText(textLeftBuy[2], startXleft, sell1Y, paint[0]);
        canvas.drawText(textLeftBuy[1], startXleft, sell2Y, paint[0]);
        canvas.drawText(textLeftBuy[0], startXleft, sell3Y, paint[0]);

        canvas.restore();

        // The price column starts at the rect centre minus half a label width, less 2px, so prices
        // sit roughly in the middle of the ladder.
        float width = paint[1].measureText(textLeftSell[0]);
        int startXright = (rect.left + (rect.width() - (int) width) / 2) - 2;

        paint[1].setColor(clr_fs_red);
        paint[1].setAntiAlias(true);
        paint[1].setFilterBitmap(true);

        paint[2].setColor(clr_fs_green);
        paint[2].setAntiAlias(true);
        paint[2].setFilterBitmap(true);

        paint[3].setColor(mTextColor);
        paint[3].setAntiAlias(true);
        paint[3].setFilterBitmap(true);

        // yy holds the three upper (sell) rows and yy2 the three lower (buy) rows, in the same
        // order the labels were drawn.
        int yy[] = {buy3Y, buy2Y, buy1Y};//除停牌标志位以外的其他位置的y坐标初始位置
        int yy2[] = {sell1Y, sell2Y, sell3Y};

        if (isDirect == (byte) 1) {
            for (int i = 0; i < 3; i++) {
                canvas.drawText("--", startXright, yy[i], paint[3]);
                canvas.drawText("--", startXright, yy2[i], paint[3]);
            }
        } else {
            // value is an index into paint; if compare returns anything other than -1, 0 or 1,
            // value keeps its previous setting, which on the first pass is 0, the label paint.
            int value = 0;

            for (int i = 0; i < 3; i++) {
                canvas.save();
                if (i >= priceSell.length) {
                    canvas.drawText("--", startXright, yy[i], paint[3]);
                } else {
                    switch (KFloatUtils.compare(priceSell[i], curPrice)) {
                        case -1:
                            final int greenColor = 2;
                            value = greenColor;
                            break;
                        case 0:
                            final int blackColor = 3;
                            value = blackColor;
                            break;
                        case 1:
                            final int redColor = 1;
                            value = redColor;
                            break;
                        default:
                            break;
                    }
                    // A price whose text is exactly "0.00" is shown as "--" in mTextColor instead
                    // of a coloured zero.
                    canvas.drawText((priceSell[i].toString().equals("0.00") ? "--" : priceSell[i].toString()), startXright, yy[i], (priceSell[i].toString().equals("0.00") ? paint[3] : paint[value]));
                }

                canvas.restore();
            }

            // The buy loop colours price[i] against curPrice and draws on the lower rows; its
            // bounds check uses priceSell.length, so price must have at least as many entries as
            // priceSell for the first three indices.
            for (int i = 0; i < 3; i++) {
                canvas.save();
                if (i >= priceSell.length) {
                    canvas.drawText("--", startXright, yy[i], paint[3]);
                } else {
                    switch (KFloatUtils.compare(price[i], curPrice)) {
                        case -1:
                            final int greenColor = 2;
                            value = greenColor;
                            break;
                        case 0:
                            final int blackColor = 3;
                            value = blackColor;
                            break;
                        case 1:
                            final int redColor = 1;
                            value = redColor;
                            break;
                        default:
                            break;
                    }
                    canvas.drawText((price[i].toString().equals("0.00") ? "--" : price[i].toString()), startXright, yy2[i], (price[i].toString().equals("0.00") ? paint[3] : paint[value]));
                }

                canvas.restore();
            }

        }

        // paint[2] is reused for the volume column, right-aligned and in mTextColor, so volumes
        // are never drawn in clr_fs_green.
        paint[2].setTextAlign(Paint.Align.RIGHT);
        paint[2].setColor(mTextColor);

        // 右侧量

        int startXLR = rect.right - 5;

        // For the suspended state the dashes are placed by subtracting their own width, because
        // paint[3] is still left-aligned at this point.
        if (isDirect == (byte) 1) {
            float right_bt2 = rect.right - paint[3].measureText("--") - 5;
            canvas.save();
            canvas.drawText("--".toString(), right_bt2, buy3Y, paint[3]);
            canvas.drawText("--".toString(), right_bt2, buy2Y, paint[3]);
            canvas.drawText("--".toString(), right_bt2, buy1Y, paint[3]);

            canvas.drawText("--".toString(), right_bt2, sell1Y, paint[3]);
            canvas.drawText("--".toString(), right_bt2, sell2Y, paint[3]);
            canvas.drawText("--".toString(), right_bt2, sell3Y, paint[3]);

            canvas.restore();
        } else {

            // The volume column is right-aligned 5px inside the rect, with paint[3] switched to
            // right alignment for the dash cases.
            canvas.save();
            int[] y4 = {buy3Y, buy2Y, buy1Y};
            int[] y5 = {sell1Y, sell2Y, sell3Y};
            paint[3].setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < 3; i++) {
                if (i >= priceSell.length) {
                    canvas.drawText("--", startXLR, y4[i], paint[3]);
                } else {
                    // Sell volumes come from the trimmed sbVolume and buy volumes from volume[i];
                    // a "0.00" string is shown as "--". Both arrays need at least as many entries
                    // as priceSell for i below three.
                    canvas.drawText(priceSellExt[i].toString().equals("0.00") ? "--"
                            : priceSellExt[i].toString(), startXLR, y4[i],
                            (priceSellExt[i].toString().equals("0.00") ? paint[3]
                                    : paint[2]));// 卖
                    // volume
                    canvas.drawText(volume[i].toString().equals("0.00") ? "--" : volume[i]
                            .toString(), startXLR, y5[i],
                            (volume[i].toString().equals("0.00") ? paint[3]
                                    : paint[2]));// 买
                    // volume
                }
            }
            canvas.restore();
        }
    }

	/**
	 * 盘口 市场类型 获取市场。展开盘口不同显示不同
	 * 
	 * @param canvas
	 * @param customRect
	 *            盘口的自定义抬头部分
	 * @param rect
	 *            盘口中间col部分的矩形
	 * @param curPrice
	 *            当前价格,用来对比变色
	 * @param price
	 *            左侧五档买、中间买一的价格
	 * @param volume
	 *            左侧五档买、中间买一的成交量
	 * @param sbPrice
	 *            左侧五档卖、中间卖一的价格
	 * @param sbVolume
	 *            左侧五档卖、中间卖一的成交量
	 */
	public static void drawBSRect(Canvas canvas, Rect customRect, Rect rect,
			KFloat curPrice, KFloat[] price, KFloat[] volume,
			KFloat[] sbPrice, KFloat[] sbVolume, int[] lastVolume,
			String upPercent, String volumeRatio, byte isDirect,int marketType,
			Context context,int isLeve) {
		// Market type 4 gets the single-level ladder in drawBS1Rect; every other type gets the
		// five-level ladder, and only while bs5_index is 0, so with the detail or price scale tab
		// selected nothing is painted here.
		switch (marketType) {
		case 4:
			drawBS1Rect(canvas, customRect, rect, curPrice, price, volume,
					sbPrice, sbVolume, lastVolume, upPercent, volumeRatio,
					isDirect,marketType,context,isLeve);
			break;
		default:
			// isLeve is passed only to drawBS1Rect; drawBS5Rect takes no such argument.
			if(bs5_index == 0){
				drawBS5Rect(canvas, customRect, rect, curPrice, price, volume,
						sbPrice, sbVolume, lastVolume, upPercent, volumeRatio,
						isDirect,marketType,context);
			}
			break;		
		}
	}

	/**
	 * Paints a ten-row ladder: labels 卖5 down to 卖1 on the top five rows, then 买1 down to 买5 on
	 * the lower five. The price in row i is sbPrice[i] for the upper half and price[i] for the
	 * lower half, so sbPrice[0] sits beside 卖5 and price[0] beside 买1. Volumes are right-aligned
	 * at the right edge.
	 */
	@SuppressLint("ResourceAsColor")
	public static void drawBS5Rect(Canvas canvas, Rect customRect, Rect rect,
			KFloat curPrice, KFloat[] price, KFloat[] volume,
			KFloat[] sbPrice, KFloat[] sbVolume, int[] lastVolume,
			String upPercent, String volumeRatio, byte isDirect,int marketType,Context context) {
		Paint[] paint = new Paint[4];
		paint[0] = new Paint();// 卖三、卖二、卖一、买三、买二、买一 卖1格式化
		paint[1] = new Paint();// 红色价格
		paint[2] = new Paint();// 绿色价格
		paint[3] = new Paint();// 黑色

			String[] textLeftSell = new String[] { "卖5","卖4","卖3","卖2","卖1" };
			String[] textLeftBuy = new String[] { "买5","买4","买3","买2","买1" };
		// Fixed 30dp shift added to every price x position, moving the centred prices right of the
		// labels.
		int ty = DisplayUtils.dp2px(context, 30);

		// Ten equal rows fill the area under the header. Sell rows are lifted by a fifth of a row
		// and buy rows pushed down by the same amount, which opens a gap between the halves; with
		// a 400px area each row is 40px, so the halves separate by 16px.
		int heightSell = (rect.bottom - customRect.bottom) / (textLeftSell.length + textLeftBuy.length);// 每一个框的高度
		int starY = (theme_fs_bs5_textsize + heightSell) / 2;
		int startXleft = rect.left + DisplayUtils.dp2px(context, 7);	
		// Each y adds starY to the row top, centring the text baseline in its row before the
		// fifth-of-a-row shift.
		int sellY = customRect.bottom + heightSell * 0 + starY - heightSell / 5;
		int sellY2 = customRect.bottom + heightSell * 1 + starY - heightSell / 5;
		int sellY3 = customRect.bottom + heightSell * 2 + starY - heightSell / 5;
		int sellY4 = customRect.bottom + heightSell * 3 + starY - heightSell / 5;
		int sellY5 = customRect.bottom + heightSell * 4 + starY - heightSell / 5;
		// The buy y values are named from 5 down to 1 but the labels drawn at them run 买1 at buyY5
		// down to 买5 at buyY1.
		int buyY5 = customRect.bottom + heightSell * 5 + starY + heightSell / 5;
		int buyY4 = customRect.bottom + heightSell * 6 + starY + heightSell / 5;
		int buyY3 = customRect.bottom + heightSell * 7 + starY + heightSell / 5;
		int buyY2 = customRect.bottom + heightSell * 8 + starY + heightSell / 5;
		int buyY1 = customRect.bottom + heightSell * 9 + starY + heightSell / 5;
		
		// Only the value paints are bold; the row labels use paint[0] with fake bold turned off.
		paint[1].setTypeface(Typeface.DEFAULT_BOLD);
		paint[2].setTypeface(Typeface.DEFAULT_BOLD);
		paint[3].setTypeface(Typeface.DEFAULT_BOLD);
		
		paint[0].setTextSize(theme_fs_bs5_textsize);
		paint[1].setTextSize(theme_fs_bs5_textsize);
		paint[2].setTextSize(theme_fs_bs5_textsize);
		paint[3].setTextSize(theme_fs_bs5_textsize);

		paint[0].setColor(SkinManager.getColor("minuteBs5TopText"));
		paint[0].setAntiAlias(true);
		paint[0].setFilterBitmap(true);
		paint[0].setTextAlign(Paint.Align.LEFT);
		paint[0].setFakeBoldText(false);

		canvas.save();

		canvas.drawText(textLeftSell[0], startXleft, sellY, paint[0]);
		canvas.drawText(textLeftSell[1], startXleft, sellY2, paint[0]);
		canvas.drawText(textLeftSell[2], startXleft, sellY3, paint[0]);
		canvas.drawText(textLeftSell[3], startXleft, sellY4, paint[0]);
		canvas.drawText(textLeftSell[4], startXleft, sellY5, paint[0]);
		
		canvas.drawText(textLeftBuy[4], startXleft, buyY5, paint[0]);	
		canvas.drawText(textLeftBuy[3], startXleft, buyY4, paint[0]);	
		canvas.drawText(textLeftBuy[2], startXleft, buyY3, paint[0]);
		canvas.drawText(textLeftBuy[1], startXleft, buyY2, paint[0]);
		canvas.drawText(textLeftBuy[0], startXleft, buyY1, paint[0]);
		canvas.restore();

		// width is the width of a label such as 卖5 and width0 the width of one digit. Inside the
		// loops startXright is reset to rect.left + width + width0 before drawing, so with left 0,
		// width 24, width0 10 and ty 90px the prices centre at x 124.
		float width = paint[1].measureText(textLeftSell[0]);
		float width0 = paint[1].measureText("0");
		int startXright = (rect.left + (rect.width() - (int) width) / 2);

		paint[1].setColor(clr_fs_red);
		paint[1].setAntiAlias(true);
		paint[1].setFilterBitmap(true);
		// All three value paints centre their text on the x they are given, unlike drawBS1Rect
		// which right-aligns it.
		paint[1].setTextAlign(Paint.Align.CENTER);

		paint[2].setColor(clr_fs_green);
		paint[2].setAntiAlias(true);
		paint[2].setFilterBitmap(true);
		paint[2].setTextAlign(Paint.Align.CENTER);

		paint[3].setColor(SkinManager.getColor("minuteBs5TopText"));
		paint[3].setAntiAlias(true);
		paint[3].setFilterBitmap(true);
		paint[3].setTextAlign(Paint.Align.CENTER);

		// These arrays pair each price index with the row it is drawn on; index 0 is the top sell
		// row and the first buy row just under the gap.
		int yy[] = {sellY, sellY2, sellY3,sellY4,sellY5};// 除停牌标志位以外的其他位置的y坐标初始位置
		int yy2[] = {buyY5, buyY4, buyY3,buyY2,buyY1};

		// With isDirect equal to 1 only the price column is filled with dashes here; the volume
		// column gets its own dashes further down.
		if (isDirect == (byte) 1) {
			for (int i = 0; i < 5; i++) {
				canvas.drawText("--", startXright + ty, yy[i], paint[3]);
				canvas.drawText("--", startXright + ty, yy2[i], paint[3]);
			}
		} else {
			int value = 0;
			
			// Rows past the end of sbPrice show "--", so a shorter sell array leaves its last rows
			// as placeholders.
			for (int i = 0; i < 5; i++) {
				canvas.save();
				if (i >= sbPrice.length) {
					canvas.drawText("--", startXright+ ty, yy[i], paint[3]);
				} else {
					switch (KFloatUtils.compare(sbPrice[i], curPrice)) {
					case -1:
						final int greenColor = 2;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 1;
						value = redColor;
						break;
					default:
						break;
					}
					// For marketType 8 the displayed price is the value divided by ten with four
					// decimals; a price text of "12.34" becomes 1.234 and is shown as "1.2340".
					float num2 = StringUtils.stringToFloat(sbPrice[i].toString()) / 10;
					DecimalFormat df = new DecimalFormat("##0.0000");
					String str = df.format(num2);
					// Both branches set the same x; they differ only in which string is drawn and
					// in the "--" text used for a zero price.
					if(marketType == 8){
						startXright = (int) (rect.left + width + width0);
						canvas.drawText((str.equals("0.00") ? "--" : str),
								startXright + ty, yy[i],
								(str.equals("0.00") ? paint[3] : paint[value]));
					}else{
						startXright = (int) (rect.left + width + width0);
						// A zero price is drawn as "  --", two leading spaces widening the
						// placeholder around the centre.
						canvas.drawText((sbPrice[i].toString()
								.equals("0.00") ? "  --" : sbPrice[i].toString()),
								startXright + ty, yy[i],
								(sbPrice[i].toString().equals("0.00") ? paint[3] : paint[value]));
					}
				}
				canvas.restore();
			}

			// Buy prices are drawn on the lower rows from price[i]; the bounds check uses
			// sbPrice.length, so price must hold as many entries as the sell side.
			for (int i = 0; i < 5; i++) {
				canvas.save();
				if (i >= sbPrice.length) {
					canvas.drawText("--", startXright+ ty, yy[i], paint[3]);
				} else {
					// Colour selection mirrors the sell loop: paint[1] when the buy price is above
					// curPrice, paint[2] below, paint[3] equal.
					switch (KFloatUtils.compare(price[i], curPrice)) {
					case -1:
						final int greenColor = 2;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 1;
						value = redColor;
						break;
					default:
						break;
					}
					float num2 = StringUtils.stringToFloat(price[i].toString()) / 10;
					DecimalFormat df = new DecimalFormat("##0.0000");
					String str = df.format(num2);
					if(marketType == 8){
						canvas.drawText((str.equals("0.00") ? "--" : str),
								startXright + ty, yy2[i],
								(str.equals("0.00") ? paint[3] : paint[value]));
					}else{
						if(price[i].toString().length() <= 6){
							startXright = (rect.left + (rect.width() - (int) width) / 2);
						}
						startXright = (int) (rect.left + width + width0);
						canvas.drawText((price[i].toString()
								.equals("0.00") ? "  --" : price[i].toString()),
								startXright + ty, yy2[i],
								(price[i].toString().equals("0.00") ? paint[3] : paint[value]));
					}
				}

				canvas.restore();
			}

		}
		// Volumes end 5px plus 4dp inside the right edge; paint[3] is switched to right alignment
		// so the numbers grow leftwards from there.
		paint[3].setTextAlign(Paint.Align.RIGHT);
		int startXright_right = rect.right - 5 - DisplayUtils.dp2px(context,4);
		if (isDirect == (byte) 1) {
			canvas.save();
			canvas.drawText("--".toString(), startXright_right, sellY, paint[3]);
			canvas.drawText("--".toString(), startXright_right, sellY2, paint[3]);
			canvas.drawText("--".toString(), startXright_right, sellY3, paint[3]);
			canvas.drawText("--".toString(), startXright_right, sellY4, paint[3]);
			canvas.drawText("--".toString(), startXright_right, sellY5, paint[3]);
			canvas.drawText("--".toString(), startXright_right, buyY5, paint[3]);

			canvas.drawText("--".toString(), startXright_right, buyY4, paint[3]);
			canvas.drawText("--".toString(), startXright_right, buyY3, paint[3]);
			canvas.drawText("--".toString(), startXright_right, buyY2, paint[3]);
			canvas.drawText("--".toString(), startXright_right, buyY1, paint[3]);

			canvas.restore();
		} else {
			// Each row draws the sell volume on the upper half and the buy volume on the lower
			// half at the same index, so sbVolume and volume must be at least as long as sbPrice.
			canvas.save();
			int[] y4 = {sellY,sellY2,sellY3,sellY4,sellY5};
			int[] y5 = {buyY5,buyY4,buyY3,buyY2,buyY1};
			for (int i = 0; i < 5; i++) {
				if (i >= sbPrice.length) {
					canvas.drawText("--", startXright_right, y4[i], paint[3]);
				} else {
					// Numeric volume strings of five or more characters are shortened with
					// transformUnit; "123456" becomes "12.35万". The "0.00" check below then
					// compares against the converted text.
					String sellNum = sbVolume[i].toString();
					if(NumberUtils2.isNumber(sellNum) && sellNum.length() >= 5){
						sellNum = transformUnit(sellNum);
					}
					String buyNum = volume[i].toString();
					if(NumberUtils2.isNumber(buyNum) && buyNum.length() >= 5){
						buyNum = transformUnit(buyNum);
					}
					// Both branches of the paint choice resolve to paint[3], so volumes are always
					// drawn in the minuteBs5TopText colour.
					canvas.drawText( // 卖 volume
					sellNum.equals("0.00") ? "--": sellNum , 
							startXright_right,
							y4[i],
							sellNum.equals("0.00") ? paint[3]
									: paint[3]);
					canvas.drawText(// 买volume
					buyNum.equals("0.00") ? "--": buyNum, 
							startXright_right,
							y5[i],
							buyNum.equals("0.00") ? paint[3]
									: paint[3]);
				}
			}
			canvas.restore();
		}

	}
	
	/**
	 * Paints only the first sell and first buy level: the sell price and volume come from index 4
	 * of the sell arrays and the buy price and volume from index 0 of price and volume. Values are
	 * right-aligned, and isDirect equal to 1 fills them with dashes.
	 */
	@SuppressLint("ResourceAsColor")
	public static void drawBS1Rect(Canvas canvas, Rect customRect, Rect rect,
			KFloat curPrice, KFloat[] price, KFloat[] volume,
			KFloat[] sbPrice, KFloat[] sbVolume, int[] lastVolume,
			String upPercent, String volumeRatio, byte isDirect,int marketType,Context context,int isLeve) {
		Paint[] paint = new Paint[4];
		paint[0] = new Paint();// 卖三、卖二、卖一、买三、买二、买一 卖1格式化
		paint[1] = new Paint();// 红色价格
		paint[2] = new Paint();// 绿色价格
		paint[3] = new Paint();// 黑色

			String[] textLeftSell = new String[] { "卖5","卖4","卖3","卖2","卖1" };
			String[] textLeftBuy = new String[] { "买5","买4","买3","买2","买1" };
		// The price x is shifted 55dp right of the label block, farther than the 30dp of the
		// five-level ladder, because values here are right-aligned.
		int ty = DisplayUtils.dp2px(context, 55);

		// The row height divides rect.bottom itself, not the area under the header, by ten.
		int heightSell = rect.bottom / (textLeftSell.length + textLeftBuy.length);// 每一个框的高度
		int starY = (theme_fs_bs5_textsize + heightSell) / 2;
		int startXleft = rect.left + DisplayUtils.dp2px(context, 7);	
		int sellY = customRect.bottom + heightSell * 0 + starY - heightSell / 5;
		int sellY2 = customRect.bottom + heightSell * 1 + starY - heightSell / 5;
		int sellY3 = customRect.bottom + heightSell * 2 + starY - heightSell / 5;
		int sellY4 = customRect.bottom + heightSell * 3 + starY - heightSell / 5;
		// Only sellY5 and buyY1 are used below. sellY5 is starY minus a fifth of a row; with
		// rect.bottom 400 and 18px text the row is 40px, starY 29, so sellY5 is 21.
		int sellY5 = heightSell * 0 + starY - heightSell / 5;
		// buyY1 sits three fifths of a row below sellY5: with a 40px row it is 32 + 29 - 8 = 53.
		int buyY1 = heightSell * 4 /5 + starY - heightSell / 5;
		int buyY2 = customRect.bottom + heightSell * 6 + starY + heightSell / 5;
		int buyY3 = customRect.bottom + heightSell * 7 + starY + heightSell / 5;
		int buyY4 = customRect.bottom + heightSell * 8 + starY + heightSell / 5;
		int buyY5 = customRect.bottom + heightSell * 9 + starY + heightSell / 5;
		
		paint[0].setTextSize(theme_fs_bs5_textsize);
		paint[1].setTextSize(theme_fs_bs5_textsize);
		paint[2].setTextSize(theme_fs_bs5_textsize);
		paint[3].setTextSize(theme_fs_bs5_textsize);

		paint[0].setColor(SkinManager.getColor("minuteBs5TopText"));
		paint[0].setAntiAlias(true);
		paint[0].setFilterBitmap(true);
		paint[0].setTextAlign(Paint.Align.LEFT);
		// Labels here use fake bold, unlike the five-level ladder where it is turned off.
		paint[0].setFakeBoldText(true);

		canvas.save();

		// Only 卖1 and 买1 are labelled, matching the single level of values drawn.
		canvas.drawText(textLeftSell[4], startXleft, sellY5, paint[0]);	
		canvas.drawText(textLeftBuy[4], startXleft, buyY1, paint[0]);	

		canvas.restore();

		float width = paint[1].measureText(textLeftSell[0]);
		float width0 = paint[1].measureText("0");
		int startXright = (rect.left + (rect.width() - (int) width) / 2);

		paint[1].setColor(clr_fs_red);
		paint[1].setAntiAlias(true);
		paint[1].setFilterBitmap(true);
		// Right alignment makes startXright + ty the right edge of each price rather than its
		// centre.
		paint[1].setTextAlign(Paint.Align.RIGHT);

		paint[2].setColor(clr_fs_green);
		paint[2].setAntiAlias(true);
		paint[2].setFilterBitmap(true);
		paint[2].setTextAlign(Paint.Align.RIGHT);

		paint[3].setColor(SkinManager.getColor("minuteBs5TopText"));
		paint[3].setAntiAlias(true);
		paint[3].setFilterBitmap(true);
		paint[3].setTextAlign(Paint.Align.RIGHT);

		// Single-entry arrays keep the loop shape of drawBS5Rect; each loop runs once.
		int yy[] = {sellY5};// 除停牌标志位以外的其他位置的y坐标初始位置
		int yy2[] = {buyY1};

		if (isDirect == (byte) 1) {
			for (int i = 0; i < 1; i++) {
				canvas.drawText("--", startXright + ty, yy[i], paint[3]);
				canvas.drawText("--", startXright + ty, yy2[i], paint[3]);
			}
		} else {
			int value = 0;
			
			for (int i = 0; i < 1; i++) {
				canvas.save();
				if (i + 4 >= sbPrice.length) {
					canvas.drawText("--", startXright+ ty, yy[i], paint[3]);
				} else {
					// The sell side reads index 4 and so expects at least five levels; the check
					// above shows "--" when fewer are supplied.
					switch (KFloatUtils.compare(sbPrice[i + 4], curPrice)) {
					case -1:
						final int greenColor = 2;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 1;
						value = redColor;
						break;
					default:
						break;
					}
					// For marketType 8 the sell price is shown divided by ten with four decimals,
					// as in drawBS5Rect.
					float num2 = StringUtils.stringToFloat(sbPrice[i + 4].toString()) / 10;
					DecimalFormat df = new DecimalFormat("##0.0000");
					String str = df.format(num2);
					if(marketType == 8){
						startXright = (int) (rect.left + width + width0);
						canvas.drawText((str.equals("0.00") ? "--" : str),
								startXright + ty, yy[i],
								(str.equals("0.00") ? paint[3] : paint[value]));
					}else{
						startXright = (int) (rect.left + width + width0);
						canvas.drawText((sbPrice[i + 4].toString()
								.equals("0.00") ? "  --" : sbPrice[i + 4].toString()),
								startXright + ty, yy[i],
								(sbPrice[i + 4].toString().equals("0.00") ? paint[3] : paint[value]));
					}
				}
				canvas.restore();
			}

			// The buy price is price[0]; its bounds check uses sbPrice.length, so a non-empty
			// sbPrice is needed for it to be drawn.
			for (int i = 0; i < 1; i++) {
				canvas.save();
				if (i >= sbPrice.length) {
					canvas.drawText("--", startXright+ ty, yy[i], paint[3]);
				} else {
					switch (KFloatUtils.compare(price[i], curPrice)) {
					case -1:
						final int greenColor = 2;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 1;
						value = redColor;
						break;
					default:
						break;
					}
					float num2 = StringUtils.stringToFloat(price[i].toString()) / 10;
					DecimalFormat df = new DecimalFormat("##0.0000");
					String str = df.format(num2);
					if(marketType == 8){
						canvas.drawText((str.equals("0.00") ? "--" : str),
								startXright + ty, yy2[i],
								(str.equals("0.00") ? paint[3] : paint[value]));
					}else{
						if(price[i].toString().length() <= 6){
							startXright = (rect.left + (rect.width() - (int) width) / 2);
						}
						startXright = (int) (rect.left + width + width0);
						canvas.drawText((price[i].toString()
								.equals("0.00") ? "  --" : price[i].toString()),
								startXright + ty, yy2[i],
								(price[i].toString().equals("0.00") ? paint[3] : paint[value]));
					}
				}

				canvas.restore();
			}

		}
		paint[3].setTextAlign(Paint.Align.RIGHT);
		// The volume column ends 1px plus 4dp inside the right edge, closer to the border than the
		// five-level ladder.
		int startXright_right = rect.right - 1 - DisplayUtils.dp2px(context,4);
		if (isDirect == (byte) 1) {
			canvas.save();
			canvas.drawText("--".toString(), startXright_right, sellY5, paint[3]);
			canvas.drawText("--".toString(), startXright_right, buyY1, paint[3]);
			canvas.restore();
		} else {
			canvas.save();
			int[] y4 = {sellY5};
			int[] y5 = {buyY1};
			for (int i = 0; i < 1; i++) {
				// The bounds check is on sbVolume; when it passes, both sbVolume[4] and volume[0]
				// are read, so volume must be non-empty.
				if (i + 4 >= sbVolume.length) {
					canvas.drawText("--", startXright_right, y4[i], paint[3]);
				} else {
					// Volumes of five or more characters are converted with transformUnit before
					// drawing.
					String sellNum = sbVolume[i + 4].toString();
					if(NumberUtils2.isNumber(sellNum) && sellNum.length() >= 5){
						sellNum = transformUnit(sellNum);
					}
					String buyNum = volume[i].toString();
					if(NumberUtils2.isNumber(buyNum) && buyNum.length() >= 5){
						buyNum = transformUnit(buyNum);
					}
					canvas.drawText( // 卖 volume
					sellNum.equals("0.00") ? "--": sellNum , 
							startXright_right,
							y4[i],
							sellNum.equals("0.00") ? paint[3]
									: paint[3]);
					canvas.drawText(// 买volume
					buyNum.equals("0.00") ? "--": buyNum, 
							startXright_right,
							y5[i],
							buyNum.equals("0.00") ? paint[3]
									: paint[3]);
				}
			}
			canvas.restore();
		}

	}

	/**
	 * Converts a number string to a shorter unit string chosen by its character count: more than 8
	 * characters divides by 100000000 and appends 亿, 5 to 8 divides by 10000 and appends 万,
	 * shorter strings are returned unchanged. The count includes any point or sign, so "1234.56"
	 * counts 7 and yields "0.12万". The number is joined as a double, so 5.0 prints as "5.0万".
	 */
	public static String transformUnit(String num) {
		String str = num;
		// An empty input gives null, not an empty string; a non-numeric input reaches
		// Double.valueOf and throws NumberFormatException, which is why callers test
		// NumberUtils2.isNumber first.
		if (StringUtils.isEmpty(num)) {
			str = null;
		} else {
			double number = Double.valueOf(num);
			int length = num.length();
			// "123456789" has 9 characters: 123456789 / 100000000 is 1.23456789, rounded to 1.23,
			// giving "1.23亿".
			if (length > 8) {
				str = roundTo2(number / 100000000) + "亿";
			} else if (length > 4) {
				str = roundTo2(number / 10000) + "万";
			}
		}

		return str;
	}

	/**
	 * Rounds half up to two decimals through BigDecimal.
	 */
	private static double roundTo2(double value) {
		BigDecimal bigDecimal = new BigDecimal(value);
		// new BigDecimal(double) keeps the exact binary value, so an input such as 1.005, stored
		// just below that value, rounds to 1.0 rather than 1.01.
		BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return decimal.doubleValue();
	}

	/**
	 * 绘图走势看盘中右边第一个区域的详情
	 * 
	 * @param canvas
	 * @param customRect
	 *            盘口的自定义抬头部分
	 * @param rect
	 *            走势看盘中右边第一个区域的矩形
	 */
	public static void drawXQRect(Canvas canvas, Rect customRect, Rect rect,
			KFloat xqDetailRectPriceNowClr, int[] xqDetailRectPriceNew,
			KFloat xqDetailRectRiseFallP,KFloat r,
			KFloat xqDetailRectRiseFall, int[] xqNow, String xqCurrent,
			KFloat xqDetailRectTotalVolumeP, KFloat xqDetailR,
			KFloat xqDetailZJCJ, KFloat xqDetailRectTotalAmount,
			KFloat xqDetailRectOpeningPriceP, KFloat xqDetailRectOpeningPrice,
			int xqCrossIndex, int[] b_seat_lastVolume_detail,
			byte isInvalidate) {
		// Paints thirteen labelled detail rows when bs5_index is 1. Colour indices here differ
		// from the ladders: content_paint_c[1] is clr_fs_green, [2] clr_fs_red, [3] and [4]
		// mTextColor, and [0] is re-coloured per row. Price rows are compared with
		// xqDetailRectOpeningPrice, the value shown on the last row.
		Paint[] content_paint_c = new Paint[5];

		content_paint_c[0] = new Paint();
		content_paint_c[1] = new Paint();// 绿色价格
		content_paint_c[2] = new Paint();// 红色价格
		content_paint_c[3] = new Paint();// 黑色价格
		content_paint_c[4] = new Paint();

		content_paint_c[0].setAntiAlias(true);
		content_paint_c[0].setFilterBitmap(true);

		content_paint_c[1].setAntiAlias(true);
		content_paint_c[1].setFilterBitmap(true);

		content_paint_c[2].setAntiAlias(true);
		content_paint_c[2].setFilterBitmap(true);

		content_paint_c[3].setAntiAlias(true);
		content_paint_c[3].setFilterBitmap(true);
		
		content_paint_c[4].setAntiAlias(true);
		content_paint_c[4].setFilterBitmap(true);
		// For any other bs5_index the method paints nothing, leaving the area to the ladder.
		if (bs5_index == 1) {
			String[] textLeft = new String[] { "现价:", "均价:", "涨跌:", "涨幅:",
					"总手:", "现手:", "换手:", "量比:", "内盘:", "外盘:", "最高:", "最低:",
					"昨收:" };
			int startXleft = rect.left + 5;
			// Thirteen rows share the area under the header; row k has its baseline at
			// customRect.bottom + k * heightY, so the last row sits at the bottom. A 390px area
			// gives 30px rows.
			int heightY = (rect.bottom - customRect.bottom) / textLeft.length;
			int starY = customRect.bottom + heightY;
			int starY2 = customRect.bottom + heightY * 2;
			int starY3 = customRect.bottom + heightY * 3;
			int starY4 = customRect.bottom + heightY * 4;

			int starY5 = customRect.bottom + heightY * 5;
			int starY6 = customRect.bottom + heightY * 6;
			int starY7 = customRect.bottom + heightY * 7;
			int starY8 = customRect.bottom + heightY * 8;
			int starY9 = customRect.bottom + heightY * 9;			
			int starY10 = customRect.bottom + heightY * 10;
			int starY11 = customRect.bottom + heightY * 11;
			int starY12 = customRect.bottom + heightY * 12;

			int starY13 = customRect.bottom + heightY * 13;
			content_paint_c[0].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[0].setTextAlign(Paint.Align.LEFT);
			content_paint_c[0].setColor(mTextColor);

			canvas.save();

			canvas.drawText(textLeft[0], startXleft, starY, content_paint_c[0]);
			canvas.drawText(textLeft[1], startXleft, starY2,
					content_paint_c[0]);
			canvas.drawText(textLeft[2], startXleft, starY3,
					content_paint_c[0]);
			canvas.drawText(textLeft[3], startXleft, starY4,
					content_paint_c[0]);
			canvas.drawText(textLeft[4], startXleft, starY5,
					content_paint_c[0]);
			canvas.drawText(textLeft[5], startXleft, starY6,
					content_paint_c[0]);

			canvas.drawText(textLeft[6], startXleft, starY7,
					content_paint_c[0]);
			canvas.drawText(textLeft[7], startXleft, starY8,
					content_paint_c[0]);
			canvas.drawText(textLeft[8], startXleft, starY9,
					content_paint_c[0]);
			canvas.drawText(textLeft[9], startXleft, starY10,
					content_paint_c[0]);
			canvas.drawText(textLeft[10], startXleft, starY11,
					content_paint_c[0]);
			canvas.drawText(textLeft[11], startXleft, starY12,
					content_paint_c[0]);
			canvas.drawText(textLeft[12], startXleft, starY13,
					content_paint_c[0]);
			canvas.restore();

			content_paint_c[1].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[2].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[3].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[4].setTextSize(theme_fs_bs5_textsize);

			// All value paints are right-aligned at rect.right - 5 so the numbers line up on their
			// last digit.
			content_paint_c[0].setColor(clr_fs_blue);
			content_paint_c[1].setColor(clr_fs_green);
			content_paint_c[2].setColor(clr_fs_red);
			content_paint_c[3].setColor(mTextColor);
			content_paint_c[4].setColor(mTextColor);

			content_paint_c[0].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[1].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[2].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[3].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[4].setTextAlign(Paint.Align.RIGHT);

			int right_bt = rect.right - 5;

			// When isInvalidate is 1 every row shows "--" in mTextColor and no field is read.
			if (isInvalidate == (byte) 1) {
				canvas.save();
				canvas.drawText("--", right_bt, starY, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY2, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY3,
						content_paint_c[3]);
				canvas.drawText("--", right_bt, starY4,
						content_paint_c[3]);
				canvas.drawText("--", right_bt, starY5, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY6,
						content_paint_c[3]);
				canvas.drawText("--", right_bt, starY7, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY8, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY9, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY10, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY11, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY12, content_paint_c[3]);
				canvas.drawText("--", right_bt, starY13, content_paint_c[3]);
				canvas.restore();
			} else {
				// The paint index is recomputed before each coloured row; the current price is
				// compared with xqDetailRectOpeningPrice, below it green, above red, equal text
				// colour.
				int value = 0;
				canvas.save();
				switch (KFloatUtils.compare(xqDetailRectPriceNowClr, xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
				}
				canvas.drawText(xqDetailRectPriceNowClr.toString(), right_bt, starY, content_paint_c[value]);

				KFloat priceTemp = new KFloat();
				// xqCrossIndex is one-based here: a value of 1 reads element 0, so when the array
				// is not null it must lie between 1 and the array length.
				int cross_index = xqCrossIndex - 1;
				if (xqDetailRectPriceNew == null) {
					// With no price array the placeholder reuses the colour chosen for the current
					// price row.
					canvas.drawText("--", right_bt, starY2, content_paint_c[value]);
				} else {
					switch (KFloatUtils.compare(priceTemp.init(xqDetailRectPriceNew[cross_index]), xqDetailRectOpeningPrice)) {
						case -1:
							final int greenColor = 1;
							value = greenColor;
							break;
						case 0:
							final int blackColor = 3;
							value = blackColor;
							break;
						case 1:
							final int redColor = 2;
							value = redColor;
							break;
						default:
							break;
					}
					canvas.drawText(priceTemp.init(xqDetailRectPriceNew[cross_index]).toString(), right_bt, starY2, content_paint_c[value]);
				}

				switch (KFloatUtils.compare(xqDetailRectPriceNowClr, xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
				}
				// A "--" text is shown as "0" for this row; the percent row below falls back to
				// "0.00%" when r is null.
				canvas.drawText(xqDetailRectRiseFallP.toString().equals("--") ? "0" : xqDetailRectRiseFallP.toString(), right_bt, starY3,
						content_paint_c[value]);
				// Both rows use the colour from the current price comparison, so the change and
				// its percent agree in colour with the price.
				if(r==null){
					canvas.drawText("0.00%", right_bt, starY4,
							content_paint_c[value]);
				}else{
					canvas.drawText(r.toString("%"), right_bt, starY4,
							content_paint_c[value]);
				} 

				canvas.drawText(xqDetailRectRiseFall.toString(),
						right_bt, starY5,
						content_paint_c[4]);
				// The current-volume row shows the last element of xqNow, the newest entry when
				// the array is filled in time order.
				if (xqNow == null) {
					canvas.drawText("--", right_bt, starY6,
							content_paint_c[4]);
				} else {
					canvas.drawText(priceTemp.init(xqNow[xqNow.length - 1])
							.toString(), right_bt, starY6,
							content_paint_c[4]);
				}

				// content_paint_c[0] is reset to mTextColor here and used for the two rows that
				// follow; blank or "--" text falls back to "0.00%".
				content_paint_c[0].setColor(mTextColor);
				if (xqCurrent != null && !xqCurrent.equals("--") && !xqCurrent.equals("")) {
					canvas.drawText(xqCurrent + "%", right_bt, starY7,
							content_paint_c[0]);
				} else {
					canvas.drawText("0.00%", right_bt, starY7,
							content_paint_c[0]);
				}
				if (xqDetailRectTotalVolumeP.toString().compareTo("1") > 1) {
					content_paint_c[0].setColor(clr_fs_red);
				} else if (xqDetailRectTotalVolumeP.toString().compareTo("1") < 1) {
					content_paint_c[0].setColor(clr_fs_green);
				} else {
					content_paint_c[0].setColor(mTextColor);
				}
				canvas.drawText(xqDetailRectTotalVolumeP.toString(), right_bt, starY8,
						content_paint_c[0]);

				content_paint_c[0].setColor(mTextColor);
				// The value passed as xqDetailZJCJ fills the 内盘 row in clr_fs_green and xqDetailR
				// fills the 外盘 row in clr_fs_red, regardless of their values.
				canvas.drawText(xqDetailZJCJ.toString(), right_bt, starY9, content_paint_c[1]);// 内盘
				canvas.drawText(xqDetailR.toString(), right_bt, starY10, content_paint_c[2]);// 外盘
				// The 最高 row shows xqDetailRectTotalAmount, coloured by comparison with the
				// last-row value.
				switch (KFloatUtils.compare(xqDetailRectTotalAmount, xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
				}
				canvas.drawText(xqDetailRectTotalAmount.toString(), right_bt, starY11, content_paint_c[value]);// 最高

				// The 最低 row shows xqDetailRectOpeningPriceP, coloured the same way; the 昨收 row
				// below is always mTextColor.
				switch (KFloatUtils.compare(xqDetailRectOpeningPriceP, xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
				}
				canvas.drawText(xqDetailRectOpeningPriceP.toString(), right_bt, starY12, content_paint_c[value]);// 最低
				canvas.drawText(xqDetailRectOpeningPrice.toString(), right_bt, starY13, content_paint_c[3]);// 昨收
				canvas.restore();
			}
		}
	}

	/**
	 * 展开盘口右边交易明细
	 * 
	 * @param canvas
	 * @param customRect
	 *            盘口的自定义抬头部分
	 * @param rect
	 *            走势看盘中右边交易明细的区域的矩形
	 * @param reportData
	 *            包含了交易明细【0】-时间	【1】-买卖方向	【2】-成交价格	【3】-成交量
	 * @param curPrice
	 *            当前价格
	 */
	public static void drawMXRect(Canvas canvas, Rect customRect, Rect rect,
			int[][] reportData, KFloat curPrice, int[] lastVolume,
			int isreport_index_jy, Context context) {
		// Paints the tick list only when bs5_index is 1 and reportData and its first row exist.
		// reportData rows are read as time, direction character, price and volume, all indexed by
		// the same column i, so every row must be at least as long as row 0.
		if ((bs5_index == 1)) {
			if (reportData != null && reportData[0] != null) {
				Paint[] paint = new Paint[4];
				paint[0] = new Paint();
				paint[1] = new Paint();
				paint[2] = new Paint();
				paint[3] = new Paint();


				// 明细抬头

				paint[1].setTypeface(Typeface.DEFAULT_BOLD);
				paint[2].setTypeface(Typeface.DEFAULT_BOLD);
				paint[3].setTypeface(Typeface.DEFAULT_BOLD);

				// The header sits one text height below the custom header; every tick row below is
				// positioned from this offy2.
				int mx_textsize = theme_fs_mx_textsize;
				paint[0].setTextSize(theme_fs_mx_textsize);
				int offy2 = customRect.bottom + mx_textsize;
				paint[0].setColor(SkinManager.getColor("minuteBs5TopText"));// 颜色

				canvas.save();
				paint[0].setFlags(Paint.ANTI_ALIAS_FLAG);
				paint[0].setAntiAlias(true);
				paint[0].setFilterBitmap(true);
				paint[0].setTextAlign(Paint.Align.LEFT);

				canvas.drawText("时间", rect.left + DisplayUtils.dp2px(context, 4), offy2, paint[0]);
				Paint p = new Paint();
				p.setTextSize(theme_fs_mx_textsize);
				p.setColor(SkinManager.getColor("minuteBs5TopText"));
				p.setFlags(Paint.ANTI_ALIAS_FLAG);
				p.setAntiAlias(true);
				p.setFilterBitmap(true);
				p.setTextAlign(Paint.Align.RIGHT);
				// The width of this fixed sample text sets the price column: header 价格 and every
				// price are right-aligned at rect.left + 38dp + that width, so both line up.
				float width = paint[0].measureText("帅麦涌s");
				canvas.drawText("价格", rect.left + DisplayUtils.dp2px(context, 38) + width, offy2, p);
				paint[0].setTextAlign(Paint.Align.RIGHT);
				canvas.drawText("成交量", rect.right - DisplayUtils.dp2px(context, 4), offy2, paint[0]);

				canvas.restore();
				paint[1].setTextSize(theme_fs_mx_textsize - 2);

				paint[1].setColor(SkinManager.getColor("minuteBs5TopText"));
				paint[1].setAntiAlias(true);
				paint[1].setFilterBitmap(true);
				paint[1].setTextAlign(Paint.Align.LEFT);
				int length = reportData[0].length;
				// The capacity assumes 17px per row after the header and a 15px margin; with a
				// 400px area and 21px text, 364 / 17 gives 21 rows.
				int MX_ROW = (rect.bottom - customRect.bottom - mx_textsize - 15) / 17;// 计算一屏可以容纳多少条明细
				int startXleft = rect.left + DisplayUtils.dp2px(context,4);
				paint[2].setTextSize(theme_fs_mx_textsize);
				paint[2].setColor(clr_fs_red);
				paint[2].setAntiAlias(true);
				paint[2].setFilterBitmap(true);
				paint[2].setTextAlign(Paint.Align.RIGHT);
				float mx1_x = rect.left + paint[2].measureText("00:00:0");
				float mx2_x = rect.left + DisplayUtils.dp2px(context, 38) + width;

				paint[3].setTextSize(theme_fs_mx_textsize - 2);
				paint[3].setAntiAlias(true);
				paint[3].setFilterBitmap(true);
				paint[3].setTextAlign(Paint.Align.RIGHT);
				int startXRight = rect.right - DisplayUtils.dp2px(context,4);
				// When the data fits, at most ten rows are drawn newest first, 21dp apart and
				// starting 8dp under the header, regardless of the computed capacity; an empty
				// list shows a message instead.
				if (length <= MX_ROW) {//当行数小于能容纳的行数时
					if (length == 0) {
						paint[0].setColor(SkinManager
								.getColor("minuteBs5TopText"));
						// paint[0] is right-aligned at this point, so adding the text width to the
						// box width and halving puts the right edge of the message where it
						// centres in customRect; a 300px box and 100px message give x = left +
						// 200.
						float center_x = customRect.left
								+ (customRect.width() + paint[0]
										.measureText("无分笔数据")) / 2;
						canvas.drawText("无分笔数据", center_x,
								offy2 + 15 + paint[0].getTextSize(), paint[0]);
					} else {
						int itemH = (rect.height() - mx_textsize)
								/ (length);

						// The first row sits one text height plus 8dp below the header baseline.
						int base_y = offy2 + mx_textsize
								+ DisplayUtils.dp2px(context,8);
						// The loop walks from the last column back, so the newest tick, stored
						// last, is drawn at the top; tmpFli counts rows and stops at ten.
						for (int i = length - 1, tmpFli = 0; i >= 0
								&& tmpFli < 10; i--, tmpFli++) {
							int y = base_y + DisplayUtils.dp2px(context,21) * tmpFli;
							
							canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

							KFloat real_price = new KFloat(reportData[2][i]);
							switch (KFloatUtils.compare(real_price, curPrice)) {
							case -1:
								paint[2].setColor(clr_fs_green);
								break;
							case 0:
								paint[2].setColor(SkinManager.getColor("minuteBs5TopText"));
								break;
							case 1:
								paint[2].setColor(clr_fs_red);
								break;
							default:
								break;
							}
							// For isreport_index_jy 8 the price is shown divided by ten to four
							// decimals, as in the ladder for marketType 8.
							float num2 = StringUtils.stringToFloat(real_price.toString()) / 10;
							DecimalFormat df = new DecimalFormat("##0.0000");
							String str = df.format(num2);
							if(isreport_index_jy == 8){
								canvas.drawText(str, mx2_x, y, paint[2]);
							}else{
								canvas.drawText(real_price.toString(), mx2_x, y, paint[2]);
							}
							// The direction value is read as a character; 'B' paints the volume in
							// clr_fs_red and every other character in clr_fs_green.
							char tmp = (char) reportData[1][i];
							String jsm = String.valueOf(tmp);

							KFloat volume = new KFloat(reportData[3][i]);

							paint[3].setColor(jsm.equals("B") ? clr_fs_red : clr_fs_green);
							canvas.drawText(volume.toString(), startXRight, y, paint[3]);
						}
					}
				} else {//当行数大于能容纳的行数时

					// When there are more ticks than rows, the newest MX_ROW are drawn newest
					// first at a fixed 17px spacing from offy2 + 17; prices equal to curPrice use
					// mTextColor here instead of the skin colour used in the short branch.
					int end_index = length - MX_ROW;
					int base_y = offy2 + 17;
					for (int i = length - 1, tmpFli = 0; i >= end_index; i--, tmpFli++) {
						int y = base_y + tmpFli * 17;

						canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

						KFloat real_price = new KFloat(reportData[2][i]);
						switch (KFloatUtils.compare(real_price, curPrice)) {
						case -1:
							paint[2].setColor(clr_fs_green);
							break;
						case 0:
							paint[2].setColor(mTextColor);
							break;
						case 1:
							paint[2].setColor(clr_fs_red);
							break;
						default:
							break;
						}
						float num2 = StringUtils.stringToFloat(real_price.toString()) / 10;
						DecimalFormat df = new DecimalFormat("##0.0000");
						String str = df.format(num2);
						if(isreport_index_jy == 8){
							canvas.drawText(str, mx2_x, y, paint[2]);
						}else{
							canvas.drawText(real_price.toString(), mx2_x, y, paint[2]);
						}
						char tmp = (char) reportData[1][i];
						String jsm = String.valueOf(tmp);

						KFloat volume = new KFloat(reportData[3][i]);
						
						paint[3].setColor(jsm.equals("B") ? clr_fs_red
								: clr_fs_green);
						canvas.drawText(volume.toString(), startXRight, y, paint[3]);
                    }
                }
            }
        }

    }

    /**
     * 期货mx
     *
     * @param canvas
     * @param customRect    盘口的自定义抬头部分
     * @param rect          走势看盘中右边交易明细的区域的矩形
     * @param reportData    包含了交易明细【0】-时间	【1】-买卖方向	【2】-成交价格	【3】-成交量
     * @param curPrice      交易明细的数据-当前价格
     * @param lastVolume    交易明细的数据-现量
     */
    public static void drawQHMXRect(Canvas canvas, Rect customRect, Rect rect, int[][] reportData,
                                    KFloat curPrice, int[] lastVolume, int isreport_index_jy, Context context, int isLeve2) {
        // Paints the tick list without checking any tab index: a border line under the header
        // position, then newest-first rows, or a centred message when there are no ticks. isLeve2
        // chooses the row limit and spacing of the short branch.
        if ((reportData != null && reportData[0] != null)) {
            Paint[] paint = new Paint[4];
            paint[0] = new Paint();
            paint[1] = new Paint();
            paint[2] = new Paint();
            paint[3] = new Paint();

            //明细最边框
            Paint kuangPaint = new Paint();
            // The border colour comes from the same skin key as mFangKuangColor but is read on
            // every call, so a skin change shows without reloading the class.
            kuangPaint.setColor(SkinManager.getColor("HqFsKuang"));
            kuangPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            kuangPaint.setAntiAlias(true);
            kuangPaint.setFilterBitmap(true);
            kuangPaint.setStyle(Paint.Style.STROKE);
            kuangPaint.setStrokeWidth(KUANG_LINE_SIZE);

            int mx_textsize = theme_fs_mx_textsize;
            paint[0].setTextSize(theme_fs_mx_textsize);
            int offy2 = customRect.bottom + mx_textsize;
            paint[0].setColor(SkinManager.getColor("minuteBs5TopText"));// 颜色

            canvas.save();
            paint[0].setFlags(Paint.ANTI_ALIAS_FLAG);
            paint[0].setAntiAlias(true);
            paint[0].setFilterBitmap(true);
            paint[0].setTextAlign(Paint.Align.LEFT);
            Paint p = new Paint();
            p.setTextSize(theme_fs_mx_textsize);
            p.setColor(SkinManager.getColor("minuteBs5TopText"));
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            p.setTextAlign(Paint.Align.RIGHT);
            float b = paint[0].measureText("帅麦涌s");
            paint[0].setTextAlign(Paint.Align.RIGHT);

            // This line replaces the text header of drawMXRect; no column titles are drawn here.
            canvas.drawLine(rect.left, offy2, rect.right,
                    offy2, kuangPaint);

            canvas.restore();
            paint[1].setTextSize(theme_fs_mx_textsize - 2);
            paint[1].setColor(SkinManager.getColor("minuteBs5TopText"));
            paint[1].setAntiAlias(true);
            paint[1].setFilterBitmap(true);
            paint[1].setTextAlign(Paint.Align.LEFT);
            paint[1].setFakeBoldText(true);
            int length = reportData[0].length;
            // Capacity uses the same 17px row assumption as drawMXRect.
            int MX_ROW = (rect.bottom - customRect.bottom - mx_textsize - 15) / 17;// 计算一屏可以容纳多少条明细
            int startXleft = rect.left + DisplayUtils.dp2px(context, 4);
            paint[2].setTextSize(theme_fs_mx_textsize);
            paint[2].setColor(clr_fs_red);
            paint[2].setAntiAlias(true);
            paint[2].setFilterBitmap(true);
            paint[2].setTextAlign(Paint.Align.RIGHT);
            float mx1_x = rect.left + paint[2].measureText("00:00:0");
            // The price column ends 41dp plus the sample text width from the left, 3dp farther
            // right than in drawMXRect.
            float mx2_x = rect.left + DisplayUtils.dp2px(context, 41) + b;

            paint[3].setTextSize(theme_fs_mx_textsize - 2);
            paint[3].setAntiAlias(true);
            paint[3].setFilterBitmap(true);
            paint[3].setTextAlign(Paint.Align.RIGHT);
            int startXRight = rect.right - DisplayUtils.dp2px(context, 4);
            if (length <= MX_ROW) {//当行数小于能容纳的行数时
                // The empty-list message uses a fixed 32px size and its own skin colour, centred
                // horizontally in customRect and placed half a rect height below
                // customRect.bottom.
                if (length == 0) {
                    paint[0].setColor(SkinManager
                            .getColor("fenBiDataColor"));
                    paint[0].setTextSize(32);
                    float center_x = customRect.left
                            + (customRect.width() + paint[0]
                            .measureText("暂无分笔数据")) / 2;
                    canvas.drawText("暂无分笔数据",
                            center_x, customRect.bottom + rect.height() / 2, paint[0]);
                } else {
                    int itemH = (rect.height() - mx_textsize)
                            / (length);

                    int base_y = offy2 + mx_textsize;
                    // With isLeve2 0 up to ten rows are drawn, otherwise up to eight, newest
                    // first.
                    for (int i = length - 1, tmpFli = 0; i >= 0
                            && (isLeve2 == 0 ? tmpFli < 10 : tmpFli < 8); i--, tmpFli++) {
                        int y;
                        // Row pitch is the text size plus 14dp (isLeve2 0) or 11dp otherwise; with
                        // 21px text at density 3 the first form gives 63px steps starting 27px
                        // below the header baseline plus one text height.
                        if (isLeve2 == 0) {
                            y = base_y + mx_textsize * (tmpFli) + (tmpFli) * DisplayUtils.dp2px(context, 14) + DisplayUtils.dp2px(context, 9);
                        } else {
                            y = base_y + mx_textsize * (tmpFli) + (tmpFli) * DisplayUtils.dp2px(context, 11) + DisplayUtils.dp2px(context, 12);
                        }

                        canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

                        KFloat real_price = new KFloat(reportData[2][i]);
                        switch (KFloatUtils.compare(real_price, curPrice)) {
                            case -1:
                                paint[2].setColor(clr_fs_green);
                                break;
                            case 0:
                                paint[2].setColor(SkinManager.getColor("minuteBs5TopText"));
                                break;
                            case 1:
                                paint[2].setColor(clr_fs_red);
                                break;
                            default:
                                break;
                        }
                        float num2 = StringUtils.stringToFloat(real_price.toString()) / 10;
                        DecimalFormat df = new DecimalFormat("##0.0000");
                        String str = df.format(num2);
                        if (isreport_index_jy == 8) {
                            canvas.drawText(str, mx2_x, y, paint[2]);
                        } else {
                            canvas.drawText(real_price.toString(), mx2_x, y, paint[2]);
                        }
                        char tmp = (char) reportData[1][i];
                        String jsm = String.valueOf(tmp);

                        KFloat volume = new KFloat(reportData[3][i]);
                        paint[3].setColor(jsm.equals("B") ? clr_fs_red : clr_fs_green);
                        canvas.drawText(volume.toString(), startXRight, y, paint[3]);
                    }
                }
            } else {//当行数大于能容纳的行数时

                // The overflow branch matches drawMXRect: the newest MX_ROW ticks at 17px spacing.
                int end_index = length - MX_ROW;
                int base_y = offy2 + 17;
                for (int i = length - 1, tmpFli = 0; i >= end_index; i--, tmpFli++) {
                    int y = base_y + tmpFli * 17;

                    canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

                    KFloat real_price = new KFloat(reportData[2][i]);
                    switch (KFloatUtils.compare(real_price, curPrice)) {
                        case -1:
                            paint[2].setColor(clr_fs_green);
                            break;
                        case 0:
                            paint[2].setColor(mTextColor);
                            break;
                        case 1:
                            paint[2].setColor(clr_fs_red);
                            break;
                        default:
                            break;
                    }
                    float num2 = StringUtils.stringToFloat(real_price.toString()) / 10;
                    DecimalFormat df = new DecimalFormat("##0.0000");
                    String str = df.format(num2);
                    if (isreport_index_jy == 8) {
                        canvas.drawText(str, mx2_x, y, paint[2]);
                    } else {
                        canvas.drawText(real_price.toString(), mx2_x, y, paint[2]);
                    }
                    char tmp = (char) reportData[1][i];
                    String jsm = String.valueOf(tmp);
                    KFloat volume = new KFloat(reportData[3][i]);
                    paint[3].setColor(jsm.equals("B") ? clr_fs_red
                            : clr_fs_green);
                    canvas.drawText(volume.toString(), startXRight, y, paint[3]);
                }
            }
        }
    }

	/**
	 * Fills the area under the price path and then strokes the price, an optional second path and
	 * the average path. The method is synchronized on the class, so concurrent callers paint one
	 * at a time. Nothing is drawn when av is null; when av is present, toucai must be non-null.
	 */
	public static synchronized void drawFSLine(Canvas canvas, Path av, Path bj,
			Path toucai, Rect rect) {
		if (av != null) {
			// The fill shape runs from the first chart x on the bottom edge, through av, down to
			// the last chart x on the bottom edge and back, so it outlines the area between the
			// price line and the bottom; the x values are the static positions kept in DrawUtils
			// and must match the current av.
			Path path = new Path();  
            path.moveTo(DrawUtils.fenshiFirstPositionX, rect.bottom);  
            path.addPath(av);  
            path.lineTo(DrawUtils.fenshiLastPositionX, rect.bottom);
            path.lineTo(DrawUtils.fenshiFirstPositionX, rect.bottom);  
            path.close();
            
            // The area is filled before the lines are stroked, so the lines stay on top of the
            // translucent fill.
            Paint circlePaint = new Paint();
         	circlePaint.setAntiAlias(true);	
         	circlePaint.setFilterBitmap(true);
         	circlePaint.setColor(banTouMingColor);
         	circlePaint.setStyle(Paint.Style.FILL);
         	canvas.drawPath(path, circlePaint);
            
			// Corner rounding with a 10px radius softens the joints between chart points; the
			// stroke is 2.5px for all three paths.
			CornerPathEffect cornerPahtEffect = new CornerPathEffect(10);
			Paint paint = new Paint();	
			paint.setAntiAlias(true);	
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float) 2.5);
			paint.setPathEffect(cornerPahtEffect);
			canvas.save();
			paint.setColor(cjLineColor);
			canvas.drawPath(av, paint);
			// The optional bj path is stroked with a fixed colour literal between the price and
			// average lines.
			if (bj != null) {
				paint.setColor(0xFF800080);
				canvas.drawPath(bj, paint);
			}
			paint.setColor(fsJunXianColor);
			canvas.drawPath(toucai, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Strokes the two paths only when isLever2 is non-zero and av is present; the caller's paint
	 * keeps the style, width and last colour afterwards, since canvas save and restore do not
	 * touch a Paint.
	 */
	public static void drawFSLine_jy(Canvas canvas, Paint paint, Path av, Path toucai, int isLever2) {
		if (isLever2 != 0 && av != null) {
			paint.setAntiAlias(true);	
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.STROKE);
			canvas.save();
			paint.setStrokeWidth((float) 2);
			paint.setColor(0xFF0000FF);
			canvas.drawPath(av, paint);
			paint.setColor(KLineTheme.A8);
			canvas.drawPath(toucai, paint);
			canvas.restore();
		}
	}

	/**
	 * Fills one path with a fixed translucent colour; the rect argument is not read. The caller's
	 * paint is left in FILL_AND_STROKE style with that colour.
	 */
	public static void drawTpAmRect(Canvas canvas, Rect first, Paint paint, Path path) {
		if (path != null) {  
            paint.setAntiAlias(true);
   		 	paint.setFilterBitmap(true);
   		 	paint.setStyle(Paint.Style.FILL_AND_STROKE);
   	   		canvas.save();
   	   		paint.setColor(0xAAFCEE21);
            canvas.drawPath(path, paint);
            canvas.restore();
		 }  
	}
	
	/**
	 * Fills each path in turn, with a colour picked by setLineColor from the matching entry of
	 * lineAry; an empty or null path array returns before anything is saved on the canvas.
	 */
	public static void drawTpAmRect(Canvas canvas, Rect rect, Path[] pathes, int[] lineAry, KFloat startPrice) {
		Paint paint = new Paint();  
		if (null == pathes || pathes.length == 0) {
			return;
		}  
   		paint.setAntiAlias(true);
   		paint.setFilterBitmap(true);
   		paint.setStyle(Paint.Style.FILL_AND_STROKE);
   	   	canvas.save();
   	   	paint.setStrokeWidth(2.0f);
        int len = pathes.length;
        for (int i = 0; i < len; i++) {
        	// The colour is chosen even for null paths, so lineAry must be at least as long as
        	// pathes.
        	setLineColor(paint, i, lineAry, startPrice);
        	if (pathes[i] != null) {
	        	canvas.drawPath(pathes[i], paint);
        	}
        }
        canvas.restore();		 
	}
	
	/**
	 * Chooses a bar colour: the first bar compares its value with startPrice through
	 * KFloatUtils.compare, every later bar compares with the previous one. Rising or flat bars get
	 * 0xAAEB2227 and falling ones 0xAA00A651. With a null lineAry the paint keeps its current
	 * colour.
	 */
	private static Paint setLineColor(Paint paint, int index, int[] lineAry, KFloat startPrice) {
		if (lineAry != null) {
			// For the first bar, equal and above both take 0xAAEB2227; only a value below
			// startPrice takes 0xAA00A651.
			if (index == 0) {
				switch (KFloatUtils.compare(new KFloat(lineAry[0]), startPrice)) {
					case -1:paint.setColor(0xAA00A651);break;
					case 0:paint.setColor(0xAAEB2227);break;
					case 1:paint.setColor(0xAAEB2227);break;
				}
			} else {
				// Later bars compare raw ints: for lineAry entries 100, 98, 98, 101 the second bar
				// falls and takes 0xAA00A651, the third is flat and the fourth rises, both taking
				// 0xAAEB2227.
				int cur = lineAry[index];
				int last = lineAry[index-1];
				if (cur > last) {
					paint.setColor(0xAAEB2227);
				} else if (cur == last) {
					paint.setColor(0xAAEB2227);
				} else {
					paint.setColor(0xAA00A651);
				}
			}
		}
		return paint;
	}

	/**
	 * Paints a floating box with five labelled rows for the point at offIndex_hq: time, price,
	 * percent, volume ratio and amount. It runs only when tm_times is present, drawFloat is false,
	 * isDownLPU is true and sby_current_index is not 1. The caller's paint is left with right
	 * alignment and the last colour used.
	 */
	public static void drawFloatRect(Canvas canvas, Rect rect, int[] tm_times,
			int[] curprice_times, int[] upPercent_times,
			int[] volumeRatio_times, int[] amount_times, KFloat base_price,
			boolean drawFloat, int offIndex_hq, boolean isDownLPU,
			int sby_current_index, Paint frame_paint,Paint dash_paint,Paint paint) {
		if (tm_times != null && !drawFloat) {
			if(sby_current_index != 1 && isDownLPU){
			int strat_left_bt = rect.left + 2;
			// Five equal rows; each baseline sits 2px above the bottom of its row, so a 100px box
			// gives baselines at top+18, 38, 58, 78 and 98.
			int time_height = rect.height() / 5;
			Paint rect_bg_paint = new Paint();
			rect_bg_paint.setColor(Color.BLACK);
				// 盖住背景，放大和缩小的时候
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setColor(mTextColor);// 内容
				paint.setTextSize(MinuteViewTheme.theme_fs_floatRect_textsize);
				canvas.save();
				// The box is painted opaque with Color.BLACK before the frame, covering whatever
				// chart content lies underneath.
				canvas.drawRect(rect, rect_bg_paint);
				canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom,
						rect_bg_paint);
				canvas.drawLine(rect.left, rect.top, rect.right, rect.top,
						frame_paint);
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom,
						frame_paint);
				canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom,
						frame_paint);
				canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom,
						frame_paint);
				// Row labels are single characters at the left edge in mTextColor and the floating
				// text size.
				canvas.drawText("时", strat_left_bt, rect.top
						+ time_height - 2, paint);
				canvas.drawText("现", strat_left_bt, time_height
						* 2 + rect.top - 2, paint);
				canvas.drawText("幅", strat_left_bt,
						time_height * 3 + rect.top - 2, paint);
				canvas.drawText("均", strat_left_bt,
						time_height * 4 + rect.top - 2, paint);
				canvas.drawText("量", strat_left_bt,
						time_height * 5 + rect.top - 2, paint);
				canvas.restore();

				// Values are drawn only while the index is inside tm_times; the other four arrays
				// are read at the same index, so they must be at least as long.
				if (offIndex_hq < tm_times.length) {
					int curprice = curprice_times[offIndex_hq];
					int upPercent = upPercent_times[offIndex_hq];
					int volumeRatio = volumeRatio_times[offIndex_hq];
					int amount = amount_times[offIndex_hq];
					int tm = tm_times[offIndex_hq];
					KFloat cheng_ = new KFloat();
					canvas.save();
					paint.setTextAlign(Paint.Align.RIGHT);
					// Values are right-aligned on the box edge; the time is formatted by
					// DrawUtils.setFloatTime from the raw int.
					canvas.drawText(DrawUtils.setFloatTime(tm + ""), rect.right,
							rect.top + time_height - 2, paint);
					if (cheng_.init(upPercent).toString().compareTo("0") > 0) {
						paint.setColor(clr_fs_red);
					} else if (cheng_.init(upPercent).toString().compareTo("0") == 0
							|| cheng_.init(upPercent).toString().compareTo("--") == 0) {
						paint.setColor(mTextColor);
					} else {
						paint.setColor(clr_fs_green);
					}
					// The price and percent rows share the colour chosen from upPercent; a "--"
					// percent prints as "0.00%".
					canvas.drawText(cheng_.init(curprice).toString(), rect.right,
							time_height * 2 + rect.top - 2, paint);
					cheng_.init(upPercent);
					canvas.drawText(cheng_.toString().compareTo("--") == 0 ? "0.00%"
									: cheng_.toString("%"), rect.right, time_height * 3
							+ rect.top - 2, paint);
					String cun = base_price.toString();
					if (cheng_.init(volumeRatio).toString().compareTo(cun) > 0) {
						paint.setColor(clr_fs_red);
					} else if (cheng_.init(volumeRatio).toString()
							.compareTo(cun) == 0) {
						paint.setColor(mTextColor);
					} else {
						paint.setColor(clr_fs_green);
					}
					canvas.drawText(cheng_.init(volumeRatio).toString(), rect.right,
							time_height * 4 + rect.top - 2, paint);
					// A "--" amount is shown as "0"; the amount row is always clr_fs_yellow.
					String str_value = cheng_.init(amount).toString()
							.compareTo("--") == 0 ? "0" : cheng_.init(amount)
							.toString();
					paint.setColor(clr_fs_yellow);
					canvas.drawText(str_value, rect.right, time_height * 5
							+ rect.top - 2, paint);
					canvas.restore();
				}
			}
		}
	}
	
	//水平叉线
    public static void drawCrossLine(Canvas canvas,float cross_y, 
    		    KFloat maxPrice,KFloat minPrice, 
    		    int curprice[],int tm_times[],int upPercent[],int tm[],
    		    int crossLineindex,Rect rect,Rect rect0_sell,boolean isDownLPU,boolean drawFloat,float moveX,float moveY,Paint paint){
    		
        // Draws the crosshair only when isDownLPU and drawFloat are both true: a horizontal line
        // with price and percent labels while cross_y lies inside rect, then a vertical line from
        // rect to the bottom of rect0_sell with a time label, then the average price beside the
        // top left.
        if (isDownLPU && drawFloat) {
        	canvas.save();
        	KFloat txt = new KFloat();
            paint.setColor(SkinManager.getColor("ClrFsCrossline"));// 交差显示线 	
    		paint.setStrokeWidth(3);
    		// The horizontal part is skipped when the finger is above or below the price area; the
    		// vertical line and time label are still drawn.
    		if (cross_y >= rect.top && cross_y <= rect.bottom){
    			// The price at cross_y is interpolated linearly from max at the top to min at the
    			// bottom: with max 11, min 9, top 100, height 200 and cross_y 150, percent is 0.25
    			// and the label reads "10.50".
    			float base = maxPrice.toFloat() - minPrice.toFloat();
    			float percent = (cross_y - rect.top) / rect.height();
    			float real = maxPrice.toFloat() - base * percent;    			
    			canvas.drawLine(rect.left + 1, cross_y, rect.right, cross_y, paint);	
    			// A 6px circle marks where the vertical and horizontal lines meet, using the same
    			// paint and stroke width 3.
    			canvas.drawCircle(moveX, cross_y, 6, paint);
    			DrawUtils.drawFloatText(String.format("%.2f", real), canvas, 1 * cross_y, 1 * rect.left,paint);  
    			txt.init(upPercent[crossLineindex]);
    			String mm = "";
    			if(txt.toString().compareTo("--")==0){
    				mm = "0.00%";	
    			}else{
    				mm = txt.toString("%");
    			}
    			
                 // Unless platform 1 is active the percent label is placed beyond the right edge,
                 // shifted by its own width plus 12px; on platform 1 it is pulled inside by the
                 // same amount.
                 if (!PlatformConfig.isAppointedPlatform(1)) {
                     DrawUtils.drawFloatText(mm, canvas, 1 * cross_y, 1 * rect.right + paint.measureText(mm) + 12, paint);
                 } else {
                     DrawUtils.drawFloatText(mm, canvas, 1 * cross_y, 1 * rect.right - paint.measureText(mm) - 12, paint);
                 }        			
    		}
    		paint.setColor(SkinManager.getColor("ClrFsCrossline"));// 交差显示线时间 	
    		canvas.drawLine(moveX, rect.top+1, moveX, rect0_sell.bottom, paint);
   			// tm_times entries are expected as three- or four-digit HHMM ints: 930 becomes "9:30"
   			// and 1305 becomes "13:05"; an entry under 100 has too few digits for these substring
   			// calls and throws.
   			String mins = "" + tm_times[crossLineindex];
   			String mmm = "";
   			if(tm_times[crossLineindex]<1000){    				
   				mmm = mins.substring(0, 1) + ":" + mins.substring(1, 3);
   			}else{    				
   				mmm = mins.substring(0, 2) + ":" + mins.substring(2, 4);
   			}
   			// The time label sits 28px above rect0_sell and is centred on the vertical line,
   			// nudged 5px left.
   			DrawUtils.drawFloatText(mmm, canvas, rect0_sell.top - 28, moveX
   					- paint.measureText(mmm) / 2 - 5, paint);
        	canvas.restore();
        	canvas.save();
            // The average label is offset right of the top-left price label by that label's width
            // plus 14px, so the two do not overlap.
            paint.setColor(SkinManager.getColor("HqFsJunJia"));
            txt.init(tm[crossLineindex]);
            canvas.drawText(" 均价： " + txt.toString(), rect.left
                    + paint.measureText(maxPrice.toString()) + 14, rect.top
                    + paint.getTextSize() - 3, paint);
            canvas.restore();
    	 }
     }
	 
	 
	 /**
	  * Draws a plain crosshair through move_x and move_y when isDownLPU is false, drawFloat is
	  * true and sby_current_index is not 1. The vertical line continues through rect1 when it is
	  * given, and the caller's paint keeps the fixed colour set here.
	  */
	 public static void drawJYMinCrossLine(Canvas canvas, Rect rect, 
			Rect rect1, boolean isDownLPU, boolean drawFloat, int sby_current_index, float move_x, float move_y, Paint paint) { 
		if (!isDownLPU && drawFloat && sby_current_index != 1) {
			canvas.save();
			paint.setColor(0xFFF6921D);// 交差显示线
			canvas.drawLine(rect.left + 1, move_y, rect.right, move_y, paint);
            canvas.drawLine(move_x, rect.top + 1, move_x, rect.bottom, paint);
            // rect1 is optional; without it the vertical line spans rect only.
            if (rect1 != null) {
                canvas.drawLine(move_x, rect1.top + 1, move_x, rect1.bottom, paint);
            }
            canvas.restore();
        }
    } 
	

	
	/**
	 * Draws five price labels down the left edge of rect for a fixed band around one price: the
	 * top is the price plus a step of a tenth of its raw value, the bottom the price minus that
	 * step, the middle the price itself, and the quarter rows the halfway values. With nValue 1000
	 * the step is 100 and the bottom label is built from 900. rect1 is not read.
	 */
	public static void drawNewStockPrice(Canvas canvas,Rect rect,Rect rect1, KFloat xqDetailRectprice,Paint angle_color_price_paint ){
		// The step is a tenth of the price, rounded; the price is added to it for the top label.
		KFloat xqDetailRectprice_0=new KFloat((int) Math.round(xqDetailRectprice.nValue*0.1), xqDetailRectprice.nDigit, xqDetailRectprice.nUnit);
		KFloatUtils.add(xqDetailRectprice_0, xqDetailRectprice);
		KFloat xqDetailRectprice_03=new KFloat();
		KFloatUtils.add(xqDetailRectprice_03, xqDetailRectprice, xqDetailRectprice_0);
		// Halving the raw sum uses int division, so an odd sum such as 2101 becomes 1050.
		KFloat xqDetailRectprice_1=new KFloat(xqDetailRectprice_03.nValue/2, xqDetailRectprice_03.nDigit, xqDetailRectprice_03.nUnit);
		KFloat xqDetailRectprice_2=new KFloat((xqDetailRectprice.nValue-(int) Math.round(xqDetailRectprice.nValue*0.1)), xqDetailRectprice.nDigit, xqDetailRectprice.nUnit);
		int startXleft=rect.left+5;
		//红色块1
		angle_color_price_paint.setColor(clr_fs_red);
		angle_color_price_paint.setTextSize(theme_fs_bs5_textsize);
		canvas.save();
		// Top labels use clr_fs_red, the middle label mTextColor and the lower two clr_fs_green;
		// the caller's paint keeps the last colour and the ladder text size afterwards.
		canvas.drawText(xqDetailRectprice_0.toString(), startXleft, rect.top+theme_fs_bs5_textsize , angle_color_price_paint);
		canvas.restore();
		//红色块2
		canvas.save();
		canvas.drawText(xqDetailRectprice_1.toString(), startXleft, rect.top+rect.height()/4+5 , angle_color_price_paint);
		canvas.restore();
		//最新块
		angle_color_price_paint.setColor(mTextColor);
		canvas.save();
		canvas.drawText(xqDetailRectprice.toString(), startXleft, rect.centerY(), angle_color_price_paint);
		canvas.restore();
		//绿色块2
		angle_color_price_paint.setColor(clr_fs_green);
		KFloat xqDetailRectprice_0_1=new KFloat();
		// The lower halfway value halves the sum of the price and the bottom value, the same way
		// the upper one was built.
		KFloatUtils.add(xqDetailRectprice_0_1, xqDetailRectprice, xqDetailRectprice_2);
		KFloat xqDetailRectprice_4=new KFloat(xqDetailRectprice_0_1.nValue/2, xqDetailRectprice_0_1.nDigit, xqDetailRectprice_0_1.nUnit);
		//绿色块1
		canvas.save();
		canvas.drawText(xqDetailRectprice_4.toString(), startXleft, rect.top+rect.height()/4*3+5 , angle_color_price_paint);
		canvas.drawText(xqDetailRectprice_2.toString(), startXleft, rect.bottom-5, angle_color_price_paint);		
		canvas.restore();
		
	}
	
	/**
	 * Draws price labels on the chart's left axis and, optionally, percent labels on the right and
	 * the previous value on rect_9. With sby_current_index 1 all three left labels show cur_last;
	 * otherwise the top shows max in clr_fs_red, the middle cur_last and the bottom min in
	 * clr_fs_green. isSell7 shows each value divided by ten with four decimals.
	 */
	public synchronized static void drawPrice(Canvas canvas, Rect rect,Rect rect_9,
			KFloat max, KFloat min, Paint paint, KFloat cur_last, KFloat yc_last,
			int isQuoteDot, boolean drawPercent, boolean isDownUP,
			short sby_current_index, boolean isSell7) {
		KFloat qiuhe1 = new KFloat();
		KFloat qiuhe2 = new KFloat();
		// These statics are refreshed on every call before use, so their earlier values never
		// reach the drawing below.
		max_Price=new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(max.toString())/10);
		min_Price=new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(min.toString())/10);

		paint.setColor(clr_fs_black);
		// A quarter of the ladder text size, computed in ints: 18px text gives an offset of 4.
		float font_height_offset = theme_fs_bs5_textsize / 4;// 字体高度的偏移量	
		KFloat average_price;
		KFloat average_price_2;
		
		// In this mode the three labels all read cur_last; the sums with max and min are still
		// computed because the percent block below needs them.
		if (sby_current_index == 1) {
			canvas.save();
			// When the layout is not the compact one and platform 1 is not active, labels sit
			// outside the chart, their right edge 4px left of rect.left; otherwise they sit inside
			// at rect.left + 14.
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.top + paint.getTextSize() - 3, paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.top + paint.getTextSize() - 3, paint);
				}
			} else {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left + 14, rect.top + paint.getTextSize() - 3,
							paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left + 14, rect.top + paint.getTextSize() - 3,
							paint);
				}
			}
			canvas.restore();

			// average_price halves the sum of cur_last and max and is read only by the percent
			// block.
			KFloatUtils.add(qiuhe1, cur_last, max);
			average_price = new KFloat(qiuhe1.nValue / 2,
					qiuhe1.nDigit, qiuhe1.nUnit);
			canvas.save();
			canvas.restore();
			paint.setColor(clr_fs_black);// 定义第三个价格颜色	
			canvas.save();
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.top + rect.height() / 2 + font_height_offset - 10, paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.top + rect.height() / 2 + font_height_offset - 10, paint);
				}
                
			} else {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10, paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10, paint);
				}

			}
			canvas.restore();
			paint.setColor(clr_fs_black);// 定义第四个价格颜色

			KFloat qiuhe_14 = new KFloat();
			KFloatUtils.add(qiuhe_14, cur_last, min);
			
			average_price_2 = new KFloat(qiuhe_14.nValue / 2, qiuhe_14.nDigit,
		            qiuhe_14.nUnit);
			canvas.save();
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.bottom, paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left - paint.measureText(cur_last.toString()) - 4,
							rect.bottom, paint);
				}
			} else {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left + 14,
							rect.bottom, paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left + 14,
							rect.bottom, paint);
				}				
			}
			
			canvas.restore();
		} else {
			// The top label is max; with isSell7 the pre-formatted max_Price is drawn, while its x
			// still comes from the width of max's own text.
			canvas.save();
			paint.setColor(clr_fs_red);
			// Same outside-or-inside rule as the single-price mode.
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(max_Price,
							rect.left - paint.measureText(max.toString()) - 4,
							rect.top + paint.getTextSize() - 3, paint);
				}else{
					canvas.drawText(max.toString(),
							rect.left - paint.measureText(max.toString()) - 4,
							rect.top + paint.getTextSize() - 3, paint);
				}
			} else {
				if(isSell7){
					canvas.drawText(max_Price,
							rect.left + 14,
							rect.top + paint.getTextSize() - 3, paint);
				}else{
					canvas.drawText(max.toString(),
							rect.left + 14,
							rect.top + paint.getTextSize() - 3, paint);
				}				
			}
			canvas.restore();

			// Halfway values between cur_last and max or min feed only the percent labels.
			KFloatUtils.add(qiuhe1, cur_last, max);
			average_price = new KFloat(qiuhe1.nValue / 2,
					qiuhe1.nDigit, qiuhe1.nUnit);
			canvas.save();
			if (!isDownUP && PlatformConfig.isAppointedPlatform(1) && isSell7) {

			}

			canvas.restore();
			paint.setColor(mTextColor);
			paint.setColor(clr_fs_black);// 定义第三个价格颜色

			canvas.save();
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left - paint.measureText(cur_last.toString()) - 4 + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10,
							paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left - paint.measureText(cur_last.toString()) - 4 + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10,
							paint);
				}				
			} else {
				if(isSell7){
					canvas.drawText(new DecimalFormat("##0.0000").format(StringUtils.stringToFloat(cur_last.toString())/10),
							rect.left + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10,
							paint);
				}else{
					canvas.drawText(cur_last.toString(),
							rect.left + 14,
							rect.top + rect.height() / 2 + font_height_offset - 10,
							paint);
				}
				
			}
			canvas.restore();
			paint.setColor(clr_fs_black);// 定义第四个价格颜色
			
			KFloatUtils.add(qiuhe2, cur_last, min);
			average_price_2 = new KFloat(qiuhe2.nValue / 2, qiuhe2.nDigit,
					qiuhe2.nUnit);
			canvas.save();
			if (!isDownUP && PlatformConfig.isAppointedPlatform(1) && isSell7) {

			}
			// The bottom label switches to clr_fs_green and shows min, or min_Price when isSell7
			// is set.
			paint.setColor(clr_fs_green);
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				if(isSell7){
					canvas.drawText(min_Price, rect.left
							- paint.measureText(min.toString()) - 4 + 14,
							rect.bottom, paint);
				}else{
					canvas.drawText(min.toString(), rect.left
							- paint.measureText(min.toString()) - 4 + 14,
							rect.bottom, paint);
				}				
			} else {
				if(isSell7){
					canvas.drawText(min_Price, rect.left + 14,
							rect.bottom, paint);
				}else{
					canvas.drawText(min.toString(), rect.left + 14,
							rect.bottom, paint);
				}				
			}
			
			canvas.restore();
		}

		// 显示涨跌幅信息
		if (drawPercent) {
			// mid_percent is set but never drawn; the other four are filled by DrawUtils.toPercent
			// relative to cur_last.
			String max_percent = "";
			String average_percent = "";
			String mid_percent = "0.00%";
			String less_percent2 = "";
			String min_percent2 = "";			

			// Any exception from toPercent, such as on unset values, turns every percent into "--"
			// rather than interrupting the draw.
			try {
				max_percent = DrawUtils.toPercent(cur_last, max);
				average_percent = DrawUtils
						.toPercent(cur_last, average_price);
				less_percent2 = DrawUtils.toPercent(cur_last,
						average_price_2);
				min_percent2 = DrawUtils.toPercent(cur_last, min);
			} catch (Exception e) {
				max_percent = "--";
				average_percent = "--";
				mid_percent = "--";
				less_percent2 = "--";
				min_percent2 = "--";
			}

			paint.setColor(clr_fs_red);// 红色
			// In the outside layout the maximum and upper-quarter percents go at rect.right in the
			// paint's current alignment; otherwise only the maximum is drawn, pulled inside by its
			// width plus 4px.
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				canvas.drawText(max_percent, rect.right,
						rect.top + paint.getTextSize() - 3, paint);
				canvas.drawText(average_percent, rect.right,
						rect.top + rect.height() / 4 + font_height_offset,
						paint);
			} else {
				canvas.drawText(max_percent, rect.right
						- paint.measureText(max_percent) - 4,
						rect.top + paint.getTextSize() - 3, paint);
			}
			paint.setColor(mTextColor);			
			if (!isDownUP && PlatformConfig.isAppointedPlatform(1)) {

			}
			paint.setColor(clr_fs_green);
			// The lower-quarter and minimum percents follow the same outside-or-inside rule, in
			// clr_fs_green.
			if (!isDownUP && !PlatformConfig.isAppointedPlatform(1)) {
				canvas.drawText(less_percent2, rect.right,
						rect.top + rect.height() / 4 * 3 + font_height_offset,
						paint);
				canvas.drawText(min_percent2, rect.right, rect.bottom, paint);
			} else {
				canvas.drawText(min_percent2, rect.right
						- paint.measureText(min_percent2) - 4, rect.bottom,
						paint);
			}
		}

		// 最右侧的量的信息。
		if (!HQTitle.isNewStock(isQuoteDot)) {
			// Unless HQTitle.isNewStock reports a new stock for isQuoteDot, the previous value is
			// drawn at the top of rect_9 and "0" at its bottom; both isDownUP branches place the
			// top label the same way.
			paint.setColor(clr_fs_black);
			canvas.save();
			if (isDownUP) {
				canvas.drawText(yc_last.toString(), rect_9.left + 14,
						rect_9.top + paint.getTextSize() - 3, paint);
			} else {
				canvas.drawText(yc_last.toString(), rect_9.left + 14,
						rect_9.top + paint.getTextSize() - 3, paint);
			}
			canvas.restore();

			KFloat half = new KFloat(yc_last.nValue / 2, yc_last.nDigit,
					yc_last.nUnit);
			canvas.save();
			// The "0" label is drawn only outside the compact layout.
			if (!isDownUP) {
				canvas.drawText("0", rect_9.left + 14,
						rect_9.top + rect_9.height(), paint);
			}
			canvas.restore();
		}

	}


	/**
	 * 供多股同列合议
	 * */
	public static synchronized void drawPriceForMoreStock(Canvas canvas,int width,
			Rect rect, Rect rect_9, KFloat max, KFloat min,KFloat yc_last,
			KFloat cur,int isQuoteDot, Paint paint) {
		// Draws max, previous close and min on the left of a small chart and the percent change of
		// max and min against yc_last on the right. The caller's paint keeps clr_fs_green and the
		// ladder text size afterwards, and the method is synchronized on the class.
		String percent_max = "";
		String percent_min = "";
		paint.setColor(clr_fs_red);
		paint.setTextSize(theme_fs_bs5_textsize);
		canvas.save();
		canvas.drawText(max.toString(), 10, rect.top
				+ theme_fs_bs5_textsize, paint);
		
		// A "--" max or previous close turns the top percent into "--"; otherwise both are parsed
		// as floats, so any other non-numeric text throws NumberFormatException.
		if(max.toString().equals("--") || yc_last.toString().equals("--")){
			percent_max = "--";
		}else{
			float max_f = Float.parseFloat(max.toString());
			float yc_last_f = Float.parseFloat(yc_last.toString());
			// The change is (max - yc) / yc * 100 to two decimals: max 11 and yc 10 give "10.00%".
			// A yc_last of 0 makes the division infinite or NaN, which String.format prints as
			// text.
			percent_max = String.format("%.2f", (max_f - yc_last_f) / yc_last_f * 100);
			percent_max = percent_max + "%";
		}
		

		// Percent labels end 5px before the given width, placed by subtracting their measured
		// width from it.
		canvas.drawText(percent_max, width - paint.measureText(percent_max) - 5, rect.top
				+ theme_fs_bs5_textsize, paint);

		canvas.restore();

		paint.setColor(mTextColor);
		canvas.save();
		// The previous close sits on the vertical centre of rect in mTextColor.
		canvas.drawText(yc_last.toString(), 10, rect.centerY(), paint);
		canvas.restore();
		canvas.save();
		paint.setColor(clr_fs_green);
		canvas.drawText(min.toString(), 10, rect.bottom - 5, paint);
		
		if(max.toString().equals("--") || yc_last.toString().equals("--")){
			percent_min = "--";
		}else{
			float min_f = Float.parseFloat(min.toString());
			float yc_last_f = Float.parseFloat(yc_last.toString());
			// The bottom percent uses the same formula with min in place of max.
			percent_min = String.format("%.2f", (min_f - yc_last_f) / yc_last_f * 100);
			percent_min = percent_min + "%";
		}

		canvas.drawText(percent_min, width - paint.measureText(percent_min) - 5, rect.bottom - 5,
				paint);
		canvas.restore();
	}

	public synchronized static void drawCodeName(Canvas canvas, String name,
			Rect rect) {
		// Draws the name centred horizontally a quarter of the way down rect, with a fixed
		// translucent colour literal and 1.5 times the ladder text size.
		Paint paint = new Paint();// 在k线的区域显示
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(0xE77A7A7A);
		paint.setTextSize(theme_fs_bs5_textsize * 1.5f);
		float offset_width1 = rect.left;
		
		// The width of "--" is measured when the name is null or empty, but nothing is drawn for a
		// null name, and an empty name draws no glyphs.
		float offset_x = (rect.width() - paint.measureText(name != null && !name.equals("") ? name : "--")) / 2
				+ offset_width1;

		canvas.save();
		// A null name is skipped so drawText never receives null.
		if (null != name) {
			canvas.drawText(name, offset_x, rect.top + rect.height() / 4 - 10,
					paint);
		}
		canvas.restore();
	}

	public static void drawPrice_jy(Canvas canvas,Rect rect, KFloat max,KFloat min, KFloat cur_last, Paint paint) {
		// Draws five left-aligned labels down rect: max, the halfway value between cur_last and
		// max, cur_last, the halfway value between cur_last and min, and min. The caller's paint
		// ends in clr_fs_green.
		int startXleft=rect.left+5;
		paint.setColor(clr_fs_red);
		paint.setTextSize(theme_fs_bs5_textsize);
		canvas.save();
		canvas.drawText(max.toString(), startXleft,
				rect.top + 15, paint);
		canvas.restore();

		// Halving the raw KFloat sum uses int division, so an odd sum loses its last half unit.
		KFloat qiuhe1 = new KFloat();
		KFloatUtils.add(qiuhe1, cur_last, max);
		KFloat average_price = new KFloat(qiuhe1.nValue / 2,qiuhe1.nDigit, qiuhe1.nUnit);
		canvas.save();
		canvas.drawText(average_price.toString(), startXleft,
				rect.top +rect.height()/4+ 5, paint);
		canvas.restore();
		paint.setColor(mTextColor);
		canvas.save();
		canvas.drawText(cur_last.toString(), startXleft,
				rect.centerY(), paint);
		canvas.restore();
		paint.setColor(clr_fs_green);
		KFloat qiuhe_14 = new KFloat();
		KFloatUtils.add(qiuhe_14, cur_last, min);
		KFloat average_price_2 = new KFloat(qiuhe_14.nValue / 2, qiuhe_14.nDigit,qiuhe_14.nUnit);
		canvas.save();
		canvas.drawText(average_price_2.toString(), startXleft,
				rect.top + rect.height()/4 * 3 + 5, paint);
		canvas.drawText(min.toString(), startXleft,
				rect.bottom - 5, paint);
		canvas.restore();


	}

    /**
     * Paints a two-tab header for the HK panel: the first tab shows the quote label and the second
     * the detail label, with Color.RED marking the tab selected by bs5_index_hk. A frame line is
     * drawn along the bottom edge in either case.
     */
    public static void drawHKBS5Top(Canvas canvas, Rect rect) {
        Rect[] rects = new Rect[2];
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(theme_fs_bs5_textsize + 3);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Each tab is half the width; labels are centred at a quarter and three quarters of the
        // width, so a 200px rect puts them at left+50 and left+150.
        int weight = rect.width() / 2;
        rects[0] = new Rect(rect.left, rect.top, rect.left + weight, rect.bottom);
        rects[1] = new Rect(rects[0].right, rect.top, rects[0].right + weight, rect.bottom);
        float x0 = rect.left + weight / 2;
        float x1 = x0 + weight;
        // The baseline is the centre plus half the ladder text size, with no 2px lift, unlike
        // drawBS5Top.
        float baseY = rect.centerY() + theme_fs_bs5_textsize / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(theme_fs_bs5_textsize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Only index values 1 and 2 draw labels; any other value leaves just the bottom line.
        switch (bs5_index_hk) {
            case 1:
                canvas.save();
                paint.setColor(Color.RED);
                canvas.drawText(getHqText(), x0, baseY, paint);
                paint.setColor(mTextColor);
                canvas.drawText(getDetailText(), x1, baseY, paint);
                canvas.restore();
                break;
            case 2:
                canvas.save();
                paint.setColor(mTextColor);
                canvas.drawText(getHqText(), x0, baseY, paint);
                paint.setColor(Color.RED);
                canvas.drawText(getDetailText(), x1, baseY, paint);
                canvas.restore();
                break;
        }
        // The bottom line extends one pixel past the right edge.
        Paint line_paint = new Paint();
        line_paint.setColor(Res.getColor(R.color.fenshi_frame_line_color));
        canvas.drawLine(rect.left, rect.bottom, rect.right + 1, rect.bottom, line_paint);

    }

    public static void drawHKXQRect(Canvas canvas, Rect customRect,
			Rect rect, KFloat xqDetailRectPriceNowClr,
			int[] xqDetailRectPriceNew, KFloat xqDetailRectRiseFallP,
			int[] xqDetailRectRiseFall, KFloat xqCurrent,
			int[] xqDetailRectTotalVolumeP, String xqTurnover, KFloat xqDetailZCHG,
			KFloat xqDetailJCJ, KFloat xqDetailZGJ, KFloat xqDetailZDJ,
			KFloat xqDetailRectTotalAmount, KFloat xqDetailRectOpeningPrice,
			int xqCrossIndex, int[] b_seat_lastVolume_detail_hk) {

		// Paints thirteen labelled HK detail rows when bs5_index_hk is 1, with dotted separators
		// under rows 6 and 10. Values are right-aligned; content_paint_c[1] is clr_fs_green, [2]
		// clr_fs_red and [3] Color.BLACK, and price rows compare with xqDetailRectOpeningPrice.
		Paint[] content_paint_c = new Paint[4];
		content_paint_c[0] = new Paint();
		content_paint_c[1] = new Paint();// 绿色价格
		content_paint_c[2] = new Paint();// 红色价格
		content_paint_c[3] = new Paint();// 黑色价格
	
		
		content_paint_c[0].setAntiAlias(true);
		content_paint_c[0].setFilterBitmap(true);
		
		content_paint_c[1].setAntiAlias(true);
		content_paint_c[1].setFilterBitmap(true);
		
		content_paint_c[2].setAntiAlias(true);
		content_paint_c[2].setFilterBitmap(true);
		
		content_paint_c[3].setAntiAlias(true);
		content_paint_c[3].setFilterBitmap(true);
		
		
		// For any other bs5_index_hk this method paints nothing.
		if (bs5_index_hk == 1) {
			int startXleft = rect.left + 15;
			// Thirteen equal rows under the header: a 390px area gives 30px rows, row k at
			// customRect.bottom + 30k.
			int heightY = (rect.bottom - customRect.bottom) / 13;
			int starY = customRect.bottom + heightY;
			int starY2 = customRect.bottom + heightY * 2;
			int starY3 = customRect.bottom + heightY * 3;
			int starY4 = customRect.bottom + heightY * 4;
			
			int starY5 = customRect.bottom + heightY * 5;
			int starY6 = customRect.bottom + heightY * 6;
			int starY7 = customRect.bottom + heightY * 7;
			int starY8 = customRect.bottom + heightY * 8;
			int starY9 = customRect.bottom + heightY * 9;
			int starY10 = customRect.bottom + heightY * 10;
			int starY11 = customRect.bottom + heightY * 11;
			int starY12 = customRect.bottom + heightY * 12;
			int starY13 = customRect.bottom + heightY * 13;

			// DrawUtils.getDottedLine returns the point pairs for drawLines; the separators sit
			// 5px under the baselines of rows 6 and 10.
			float[] vertical_top = DrawUtils.getDottedLine(rect.left, starY6 + 5,rect, true);		
			float[] vertical_bottom = DrawUtils.getDottedLine(rect.left, starY10 + 5,rect, true);		
			Paint shuxian = new Paint();
			shuxian.setColor(Res
					.getColor(R.color.fenshi_frame_line_color));					
			canvas.save();
			canvas.drawLines(vertical_top,shuxian);
			canvas.drawLines(vertical_bottom,shuxian);

			// This restore matches the save made before the dotted lines.
			canvas.restore();
			// 抬头

			content_paint_c[0].setTextSize(theme_fs_bs5_textsize);

			content_paint_c[0].setTextAlign(Paint.Align.LEFT);

			content_paint_c[0].setColor(mTextColor);

			canvas.save();

			canvas.drawText("现价:", startXleft, starY,
					content_paint_c[0]);
			canvas.drawText("均价:", startXleft, starY2,
					content_paint_c[0]);
			canvas.drawText("涨跌:", startXleft, starY3,
					content_paint_c[0]);
			canvas.drawText("涨幅:", startXleft, starY4,
					content_paint_c[0]);
			canvas.drawText("总手:", startXleft, starY5,
					content_paint_c[0]);
			canvas.drawText("现手:", startXleft, starY6,
					content_paint_c[0]);
			canvas.drawText("换手:", startXleft, starY7,
					content_paint_c[0]);
			canvas.drawText("量比:", startXleft, starY8,
					content_paint_c[0]);
			canvas.drawText("内盘:", startXleft, starY9,
					content_paint_c[0]);
			canvas.drawText("外盘:", startXleft, starY10,
					content_paint_c[0]);
			canvas.drawText("最高:", startXleft, starY11,
					content_paint_c[0]);
			canvas.drawText("最低:", startXleft, starY12,
					content_paint_c[0]);
			canvas.drawText("昨收:", startXleft, starY13,
					content_paint_c[0]);
			
			
			canvas.restore();

			// After the labels are drawn, content_paint_c[0] is recoloured and right-aligned so it
			// can serve as the plain value paint.
			content_paint_c[0].setColor(clr_fs_blue);
			content_paint_c[1].setColor(clr_fs_green);
			content_paint_c[2].setColor(clr_fs_red);
			content_paint_c[3].setColor(Color.BLACK);
			content_paint_c[0].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[1].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[2].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[3].setTextAlign(Paint.Align.RIGHT);
			content_paint_c[3].setTextSize(theme_fs_bs5_textsize);

			content_paint_c[0].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[1].setTextSize(theme_fs_bs5_textsize);
			content_paint_c[2].setTextSize(theme_fs_bs5_textsize);
			int startXRight = rect.right - 5;

			// With no b_seat_lastVolume_detail_hk every row shows "--" and no other argument is
			// read.
			if (b_seat_lastVolume_detail_hk == null) {
				canvas.save();
				canvas.drawText("--", startXRight, starY,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY2,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY3,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY4,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY5,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY6,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY7,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY8,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY9,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY10,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY11,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY12,
						content_paint_c[3]);
				canvas.drawText("--", startXRight, starY13,
						content_paint_c[3]);
			
				canvas.restore();
			} else {
				// The current price row is coloured green below, red above and black equal to
				// xqDetailRectOpeningPrice.
				int value = 0;

				canvas.save();

				switch (KFloatUtils.compare(xqDetailRectPriceNowClr,
						xqDetailRectOpeningPrice)) {
				case -1:
					final int greenColor = 1;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 2;
					value = redColor;
					break;
				default:
					break;
				}

				canvas.drawText(xqDetailRectPriceNowClr.toString(),
						startXRight, starY, content_paint_c[value]);

				KFloat temp = new KFloat();
				// xqCrossIndex is one-based: 1 reads element 0 of both xqDetailRectPriceNew and
				// xqDetailRectRiseFall, so it must lie between 1 and their lengths.
				int cross_index = xqCrossIndex - 1;
				// Every row after the first is drawn inside this branch, so a null
				// xqDetailRectPriceNew leaves rows 2 to 13 empty.
				if (xqDetailRectPriceNew != null) {

					switch (KFloatUtils.compare(
							temp.init(xqDetailRectPriceNew[cross_index]),
							xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
					}

					canvas.drawText(temp.init(
							xqDetailRectPriceNew[cross_index]).toString(),
							startXRight, starY2, content_paint_c[value]);

					switch (KFloatUtils.compare(xqDetailRectPriceNowClr,
							xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
					}

					canvas.drawText(xqDetailRectRiseFallP.toString(),
							startXRight, starY3, content_paint_c[value]);
					// The percent row reads xqDetailRectRiseFall at the cross index, sharing the
					// colour of the change row above.
					canvas.drawText(temp.init(xqDetailRectRiseFall[cross_index]).toString("%"),
							startXRight, starY4, content_paint_c[value]);

					// Rows 5 to 8 use content_paint_c[0] in mTextColor; a null volume array shows
					// "---" and otherwise its last element is shown.
					content_paint_c[0].setColor(mTextColor);
					canvas.drawText(xqCurrent.toString(), startXRight, starY5,
							content_paint_c[0]);

					// The last element of xqDetailRectTotalVolumeP is the newest value when the
					// array is filled in time order.
					if (xqDetailRectTotalVolumeP == null) {
						canvas.drawText("---", startXRight, starY6,
								content_paint_c[0]);
					} else {
						canvas.drawText(temp
								.init(xqDetailRectTotalVolumeP[xqDetailRectTotalVolumeP.length - 1])
								.toString(), startXRight, starY6, content_paint_c[0]);
					}

					// Blank or "---" turnover shows "---"; any other text gets a "%" appended as
					// is.
					if (xqTurnover != null && !xqTurnover.equals("")
							&& !xqTurnover.equals("---")) {
						canvas.drawText(xqTurnover + "%", startXRight, starY7,
								content_paint_c[0]);
					} else {
						canvas.drawText("---", startXRight, starY7,
								content_paint_c[0]);
					}

					canvas.drawText(xqDetailZCHG.toString(), startXRight,
							starY8, content_paint_c[0]);

					// xqDetailZGJ fills the 内盘 row in clr_fs_green and xqDetailJCJ the 外盘 row in
					// clr_fs_red, whatever their values.
					canvas.drawText(xqDetailZGJ.toString(), startXRight, starY9,
							content_paint_c[1]);// 内盘
					canvas.drawText(xqDetailJCJ.toString(), startXRight, starY10,
							content_paint_c[2]);// 外盘

					// The 最高 row shows xqDetailZDJ and the 最低 row xqDetailRectTotalAmount, each
					// coloured by comparison with the 昨收 value.
					switch (KFloatUtils.compare(xqDetailZDJ,
							xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
					}
					canvas.drawText(xqDetailZDJ.toString(), startXRight, starY11,
							content_paint_c[value]);

					switch (KFloatUtils.compare(xqDetailRectTotalAmount,
							xqDetailRectOpeningPrice)) {
					case -1:
						final int greenColor = 1;
						value = greenColor;
						break;
					case 0:
						final int blackColor = 3;
						value = blackColor;
						break;
					case 1:
						final int redColor = 2;
						value = redColor;
						break;
					default:
						break;
					}
					canvas.drawText(xqDetailRectTotalAmount.toString(), startXRight, starY12,
							content_paint_c[value]);

					canvas.drawText(xqDetailRectOpeningPrice.toString(), startXRight,
							starY13, content_paint_c[3]);// 昨收
				
					canvas.restore();
				}
			}
		}
	}

	public static void drawHKMXRect(Canvas canvas, Rect customRect, Rect rect,
			int[][] reportData, KFloat curPrice, int[] lastVolume ) {
		// Paints the HK tick list when bs5_index_hk is 2 and reportData, its first row and
		// lastVolume are all present. Unlike drawMXRect the rows run oldest first, and the header
		// shows single-character column titles.
		if (bs5_index_hk == 2) {
			Paint[] paint = new Paint[4];
			paint[0] = new Paint();
			paint[1] = new Paint();
			paint[2] = new Paint();
			paint[3] = new Paint();
			// lastVolume is only checked for null; nothing in the body reads it.
			if (reportData != null && reportData[0] != null
					&& lastVolume != null) {
				int mx_textsize = theme_fs_mx_textsize;
				paint[0].setTextSize(theme_fs_mx_textsize);
				int offy2 = customRect.bottom + mx_textsize;
				paint[0].setColor(mTextColor);

				canvas.save();
				paint[0].setTextAlign(Paint.Align.LEFT);
				canvas.drawText("时", rect.left + 5, offy2, paint[0]);
				paint[0].setTextAlign(Paint.Align.CENTER);
				canvas.drawText("价", rect.centerX(), offy2, paint[0]);
				paint[0].setTextAlign(Paint.Align.RIGHT);
				canvas.drawText("量", rect.right - 5, offy2, paint[0]);
				canvas.restore();

				// Each paint gets a text size twice; the second call, theme_fs_bs5_sjl_textsize,
				// is the one that takes effect.
				paint[1].setTextSize(theme_fs_mx_textsize - 2);
				paint[1].setColor(mTextColor);
				paint[1].setAntiAlias(true);
				paint[1].setFilterBitmap(true);
				paint[1].setTextSize(theme_fs_bs5_sjl_textsize);

				int length = reportData[0].length;
				// Capacity assumes 19px rows: a 400px rect with 21px header text holds 379 / 19 =
				// 19 rows.
				int MX_ROW = (rect.height() - mx_textsize) / 19;
				int startXleft = rect.left + 5;
				paint[2].setTextSize(theme_fs_mx_textsize - 5);
				paint[2].setColor(clr_fs_red);
				paint[2].setAntiAlias(true);
				paint[2].setFilterBitmap(true);
				paint[2].setTextSize(theme_fs_bs5_sjl_textsize);
				// Prices start where a sample time string ends plus 5px; paint[2] keeps its
				// default left alignment, so the price begins at mx1_x.
				float mx1_x = paint[2].measureText("00:00") + 5 + startXleft;


				paint[3].setTextSize(theme_fs_mx_textsize - 5);
				paint[3].setAntiAlias(true);
				paint[3].setFilterBitmap(true);
				paint[3].setTextAlign(Paint.Align.RIGHT);
				paint[3].setTextSize(theme_fs_bs5_sjl_textsize);
				int startXRight = rect.right - 5;
				// When the ticks fit, all of them are drawn oldest first, spaced by an eighteenth
				// of the area below the header and starting one step under it; an empty list draws
				// only the header.
				if (length <= MX_ROW) {//当行数小于能容纳的行数时
					if (length != 0) {
						int itemH = (rect.height() - mx_textsize)
								/ (18);
						int offy3 = offy2 + itemH;

						// Row i uses column i of every reportData row, so all four rows must be at
						// least length long.
						for (int i = 0; i < length; i++) {
							int y = offy3 + itemH * i;
							canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

							KFloat real_price = new KFloat(reportData[2][i]);
							switch (KFloatUtils.compare(real_price, curPrice)) {
								case -1:
									paint[2].setColor(clr_fs_green);
									break;
								case 0:
									paint[2].setColor(mTextColor);
									break;
								case 1:
									paint[2].setColor(clr_fs_red);
									break;
								default:
									break;
							}

							canvas.drawText(real_price.toString(), mx1_x, y, paint[2]);
							char tmp = (char) reportData[1][i];
							String jsm = String.valueOf(tmp);

							KFloat max_price = new KFloat(reportData[3][i]);
							paint[3].setColor(jsm.equals("B") ? clr_fs_red : clr_fs_green);
							canvas.drawText(max_price.toString(), startXRight, y, paint[3]);
						}
					}
				} else {

					// When there are more ticks than rows, the last MX_ROW are drawn oldest first
					// at 19px spacing.
					int end_index = length;
					int offy3 = offy2 + 19;
					// i starts at length - MX_ROW, so the row offset i - (length - MX_ROW) counts
					// from 0 at the top.
					for (int i = length - MX_ROW; i < end_index; i++) {
						int y = offy3 + (i - (length - MX_ROW)) * 19;

							canvas.drawText(DrawUtils.formatNTime(reportData[0][i]), startXleft, y, paint[1]);

						KFloat real_price = new KFloat(reportData[2][i]);
						switch (KFloatUtils.compare(real_price, curPrice)) {
							case -1:
								paint[2].setColor(clr_fs_green);
								break;
							case 0:
								paint[2].setColor(mTextColor);
								break;
							case 1:
								paint[2].setColor(clr_fs_red);
								break;
							default:
								break;
						}

						canvas.drawText(real_price.toString(), mx1_x, y, paint[2]);
						char tmp = (char) reportData[1][i];
						String jsm = String.valueOf(tmp);
						KFloat max_price = new KFloat(reportData[3][i]);
						paint[3].setColor(jsm.equals("B") ? clr_fs_red : clr_fs_green);
						canvas.drawText(max_price.toString(), startXRight, y, paint[3]);
					}
				}
			}
		}
	}

	public static void drawHKZSRect(Canvas canvas, Rect rect,
			KFloat zxj, KFloat zd, KFloat zdf, KFloat zsz, KFloat zgzs,
			KFloat zdzs, KFloat jrkp, int[] lastvalue) {
		// Paints six labelled index rows with values right-aligned: price, change and percent
		// coloured against jrkp, the amount in clr_fs_green, and high and low each coloured
		// against jrkp. Values are drawn only when both jrkp and zxj are present; otherwise only
		// the labels appear.
		Paint[] paint = new Paint[4];
		paint[0] = new Paint();
		paint[1] = new Paint();// 绿色价格
		paint[2] = new Paint();// 红色价格
		paint[3] = new Paint();// 黑色价格

		paint[0].setAntiAlias(true);
		paint[0].setFilterBitmap(true);
		paint[0].setTextSize(theme_fs_bs5_textsize);
		
		paint[1].setTextSize(theme_fs_bs5_textsize);
		paint[2].setTextSize(theme_fs_bs5_textsize);
		paint[3].setTextSize(theme_fs_bs5_textsize);

		// Row pitch is a tenth of the height minus 5px: a 300px rect gives 25px, placing baselines
		// from top+25 to top+150.
		int height = rect.height() / 10 - 5;
		int startXleft = rect.left + 5;
		int[] y = new int[] { rect.top + height, height * 2 + rect.top,
				height * 3 + rect.top, height * 4 + rect.top,height * 5 + rect.top,
				height * 6 + rect.top };
		// Labels use paint[0] in mTextColor, left-aligned at rect.left + 5.
		String[] str = {"现价:", "涨跌:", "涨幅:", "成交额:", "最高:", "最低:"};
		paint[0].setColor(mTextColor);
		paint[0].setTextSize(theme_fs_bs5_textsize);
		for (int i = 0; i < 6; i++){
			canvas.drawText(str[i], startXleft, y[i], paint[0]);
		}
		paint[0].setStrokeWidth(theme_fs_bs5_textsize);
		paint[0].setColor(Res.getColor(R.color.fenshi_frame_line_color));
		DrawUtils.getDottedLine(rect.left, y[1] + 5,rect, true);
		DrawUtils.getDottedLine(rect.left, y[3] + 5,rect, true);
		DrawUtils.getDottedLine(rect.left, y[5] + 5,rect, true);
		
		
		canvas.save();
		canvas.restore();

		int startXRight = rect.right - 5;
		paint[1].setColor(clr_fs_green);
		paint[2].setColor(clr_fs_red);
		paint[3].setColor(mTextColor);
		// Only paints 1 to 3 are set up for values; paint[0] is never used for a value here.
		for (int i = 1; i < 4; i++) {
			paint[i].setTextAlign(Paint.Align.RIGHT);
			paint[i].setAntiAlias(true);
			paint[i].setFilterBitmap(true);
		}
	
		// Colour indices here are 1 clr_fs_green, 2 clr_fs_red, 3 mTextColor; change and percent
		// reuse the price's colour.
		if(jrkp!=null && zxj!=null){
		int value = 0;

		switch (KFloatUtils.compare(zxj, jrkp)) {
		case -1:
			final int greenColor = 1;
			value = greenColor;
			break;
		case 0:
			final int blackColor = 3;
			value = blackColor;
			break;
		case 1:
			final int redColor = 2;
			value = redColor;
			break;
		default:
			break;
		}

		canvas.drawText(zxj.toString(), startXRight, y[0], paint[value]);
		canvas.drawText(zd.toString(), startXRight, y[1], paint[value]);
		canvas.drawText(zdf.toString("%"), startXRight, y[2], paint[value]);
		
		// The amount row is always clr_fs_green regardless of value.
		canvas.drawText(zsz.toString(), startXRight, y[3], paint[1]);
		
		switch (KFloatUtils.compare(zgzs,jrkp)) {
		case -1:
			final int greenColor = 1;
			value = greenColor;
			break;
		case 0:
			final int blackColor = 3;
			value = blackColor;
			break;
		case 1:
			final int redColor = 2;
			value = redColor;
			break;
		default:
			break;
		}
		
		canvas.drawText(zgzs.toString(), startXRight, y[4], paint[value]);
		
		
		switch (KFloatUtils.compare(zdzs,jrkp)) {
		case -1:
			final int greenColor = 1;
			value = greenColor;
			break;
		case 0:
			final int blackColor = 3;
			value = blackColor;
			break;
		case 1:
			final int redColor = 2;
			value = redColor;
			break;
		default:
			break;
		}
		canvas.drawText(zdzs.toString(), startXRight, y[5], paint[value]);
	
		}
	}
	
	public static void drawZSRect(Canvas canvas, Rect rect,
			KFloat zxj, KFloat zd, KFloat zdf, KFloat zsz, KFloat zgzs,
			KFloat zdzs, String zsl, String zzt, String jctp, String jdtp,
			int byh, String ltp, int fhp, KFloat jrkp, short Is_international,
			int[] lastvalue) {
		// Paints thirteen labelled index rows with dotted separators under rows 6 and 10. When
		// lastvalue is null every row shows "---"; otherwise price, change, percent, high and low
		// are coloured and the string and int rows take fixed colours.
		Paint[] paint = new Paint[5];
		paint[0] = new Paint();
		paint[1] = new Paint();// 绿色价格
		paint[2] = new Paint();// 红色价格
		paint[3] = new Paint();// 黑色价格
		paint[4] = new Paint();// 黄色价格

		paint[0].setAntiAlias(true);
		paint[0].setFilterBitmap(true);
		paint[1].setAntiAlias(true);
		paint[1].setFilterBitmap(true);
		paint[2].setAntiAlias(true);
		paint[2].setFilterBitmap(true);
		paint[3].setAntiAlias(true);
		paint[3].setFilterBitmap(true);
		paint[4].setAntiAlias(true);
		paint[4].setFilterBitmap(true);

		// Baselines sit 5px above each thirteenth of the height: a 390px rect puts row k at top +
		// 30k - 5.
		int heightY = rect.height() / 13;
		int starY = rect.top + heightY -5;
		int starY2 = rect.top + heightY * 2-5;
		int starY3 = rect.top + heightY * 3-5;
		int starY4 = rect.top + heightY * 4-5;
		int starY5 = rect.top + heightY * 5-5;
		int starY6 = rect.top + heightY * 6-5;
		int starY7 = rect.top + heightY * 7-5;
		int starY8 = rect.top + heightY * 8-5;
		int starY9 = rect.top + heightY * 9-5;
		int starY10 = rect.top + heightY * 10-5;
		int starY11 = rect.top + heightY * 11-5;
		int starY12 = rect.top + heightY * 12-5;
		int starY13 = rect.top + heightY * 13-5;
		


		paint[0].setTextSize(theme_fs_bs5_textsize);
		paint[0].setColor(Res.getColor(R.color.fenshi_frame_line_color));
		// The separators are drawn with paint[0] in the frame line colour before it is reset for
		// the labels.
		float[] vertical_top = DrawUtils.getDottedLine(rect.left, starY6 + 5,rect, true);		
		float[] vertical_bottom = DrawUtils.getDottedLine(rect.left, starY10 + 5,rect, true);		
		canvas.save();
		canvas.drawLines(vertical_top,paint[0]);
		canvas.drawLines(vertical_bottom,paint[0]);
		canvas.restore();

		//抬头

		int startXleft = rect.left + 5;
		paint[0].setTextSize(theme_fs_bs5_textsize);

		paint[0].setTextAlign(Paint.Align.LEFT);

		paint[0].setColor(mTextColor);

		canvas.save();

		// The labels run top to bottom in the order the value rows are drawn below.
		canvas.drawText("现价:", startXleft, starY, paint[0]);
		canvas.drawText("涨跌:", startXleft, starY2, paint[0]);
		canvas.drawText("涨幅:", startXleft, starY3, paint[0]);
		canvas.drawText("成交额:", startXleft, starY4, paint[0]);
		canvas.drawText("最高:", startXleft, starY5, paint[0]);
		canvas.drawText("最低:", startXleft, starY6, paint[0]);
		canvas.drawText("总市值:", startXleft, starY7, paint[0]);
		canvas.drawText("流通盘:", startXleft, starY8, paint[0]);
		canvas.drawText("均价:", startXleft, starY9, paint[0]);
		canvas.drawText("加权均价:", startXleft
				, starY10, paint[0]);
		canvas.drawText("上涨:", startXleft, starY11, paint[0]);
		canvas.drawText("平盘:", startXleft, starY12, paint[0]);
		canvas.drawText("下跌:", startXleft, starY13, paint[0]);
		

		canvas.restore();

		// Value paints: 1 clr_fs_green, 2 clr_fs_red, 3 mTextColor, 4 clr_fs_yellow, all
		// right-aligned at rect.right - 5.
		paint[0].setColor(clr_fs_blue);
		paint[1].setColor(clr_fs_green);
		paint[2].setColor(clr_fs_red);
		paint[3].setColor(mTextColor);
		paint[4].setColor(clr_fs_yellow);
		paint[0].setTextAlign(Paint.Align.RIGHT);
		paint[1].setTextAlign(Paint.Align.RIGHT);
		paint[2].setTextAlign(Paint.Align.RIGHT);
		paint[3].setTextAlign(Paint.Align.RIGHT);
		paint[4].setTextAlign(Paint.Align.RIGHT);

		paint[1].setTextSize(theme_fs_bs5_textsize);
		paint[2].setTextSize(theme_fs_bs5_textsize);
		paint[3].setTextSize(theme_fs_bs5_textsize);
		paint[4].setTextSize(theme_fs_bs5_textsize);

		int startXRight = rect.right - 5;

		int value = 0;
		// lastvalue is only checked for null; its contents are not read.
		if (lastvalue == null) {
			canvas.save();
			canvas.drawText("---", startXRight, starY, paint[3]);
			canvas.drawText("---", startXRight, starY2, paint[3]);
			canvas.drawText("---", startXRight, starY3, paint[3]);
			canvas.drawText("---", startXRight, starY4, paint[3]);
			canvas.drawText("---", startXRight, starY5, paint[3]);
			canvas.drawText("---", startXRight, starY6, paint[3]);
			canvas.drawText("---", startXRight, starY7, paint[3]);
			canvas.drawText("---", startXRight, starY8, paint[3]);
			canvas.drawText("---", startXRight, starY9, paint[3]);
			canvas.drawText("---", startXRight, starY10, paint[3]);
			canvas.drawText("---", startXRight, starY11, paint[3]);
			canvas.drawText("---", startXRight, starY12, paint[3]);
			canvas.drawText("---", startXRight, starY13, paint[3]);
			canvas.restore();
		} else {
			// The price row is coloured by comparing zxj with jrkp: green below, red above,
			// mTextColor equal.
			canvas.save();

			switch (KFloatUtils.compare(zxj, jrkp)) {
			case -1:
				final int greenColor = 1;
				value = greenColor;
				break;
			case 0:
				final int blackColor = 3;
				value = blackColor;
				break;
			case 1:
				final int redColor = 2;
				value = redColor;
				break;
			default:
				break;
			}

			canvas.drawText(zxj.toString(), startXRight, starY, paint[value]);

			switch (zd.toString().compareTo("0")) {
			case -1:
				final int greenColor = 1;
				value = greenColor;
				break;
			case 0:
				final int blackColor = 3;
				value = blackColor;
				break;
			case 1:
				final int redColor = 2;
				value = redColor;
				break;
			default:
				break;
			}
			canvas.drawText(zd.toString(), startXRight, starY2, paint[value]);
			int index = Is_international - 1;
			KFloat ztf = new KFloat();
			// Rows 3 to 13 are drawn only when zdf is present; without it only price and change
			// appear.
			if (zdf != null) {
				switch (zdf.toString().compareTo("0")) {
				case -1:
					final int greenColor = 1;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 2;
					value = redColor;
					break;
				default:
					break;
				}
				canvas.drawText(zdf.toString("%"), startXRight,
						starY3, paint[value]);
				canvas.drawText(zsz.toString(), startXRight, starY4, paint[4]);
				
				switch (KFloatUtils.compare(zgzs, jrkp)) {
				case -1:
					final int greenColor = 1;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 2;
					value = redColor;
					break;
				default:
					break;
				}
				canvas.drawText(zgzs.toString(), startXRight,
						starY5, paint[value]);
				switch (KFloatUtils.compare(zdzs, jrkp)) {
				case -1:
					final int greenColor = 1;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 2;
					value = redColor;
					break;
				default:
					break;
				}
				canvas.drawText(zdzs.toString(), startXRight,
						starY6, paint[value]);

				// zsl and zzt are drawn in clr_fs_yellow, jctp, jdtp and byh in clr_fs_red, ltp in
				// mTextColor and fhp in clr_fs_green; the strings must be non-null for drawText.
				canvas.drawText(zsl, startXRight, starY7, paint[4]);
				canvas.drawText(zzt, startXRight, starY8, paint[4]);
				canvas.drawText(jctp, startXRight, starY9, paint[2]);
				canvas.drawText(jdtp, startXRight, starY10, paint[2]);
				canvas.drawText(String.valueOf(byh), startXRight, starY11,
						paint[2]);
				canvas.drawText(ltp, startXRight, starY12, paint[3]);
				canvas.drawText(String.valueOf(fhp), startXRight, starY13,
						paint[1]);


			}
		}
	}
	
	/**
	 * 期货RECT
	 * @param canvas
	 * @param rect
	 * @param isRiseFall 为true时切换显示的数据页
	 * @param sell_price 卖出价
	 * @param sell_volume 卖出手数
	 * @param buy_price 买入价
	 * @param buy_volume 买入手数
	 * @param preSettlement 前结算价，用来对比变色
	 */
	public static void drawQHRect(Canvas canvas, Rect rect,
			boolean isRiseFall, KFloat close, KFloat[] buy_price, KFloat[] buy_volume,
			KFloat[] sell_price, KFloat[] sell_volume, KFloat curPrice, KFloat nowRate,
			KFloat riseFall, KFloat averagePrice, KFloat totalVolume, int[] lastvalue,
			KFloat openinterest, int[][] reportData, KFloat positionDiff, KFloat settlement,
			KFloat preSettlement, int crossIndex, KFloat high, KFloat low, KFloat amplitude,
			KFloat vol_ratio, KFloat inner, KFloat exterior, KFloat riseLimit, KFloat fallLimit,
			int[] b_seat_lastVolume_detail2) {
		// Paints the futures panel only when b_seat_lastVolume_detail2 is present, over fifteen
		// rows: first sell price and volume, first buy price and volume, current price and rate,
		// then nine rows from one of two pages. Prices compare with preSettlement; here paint[1]
		// is clr_fs_red, [2] clr_fs_green, [3] mTextColor and [5] clr_fs_yellow.
		if(b_seat_lastVolume_detail2!=null){
		Paint[] paint = new Paint[6];
		paint[0] = new Paint();
		paint[1] = new Paint();// 红色价格
		paint[2] = new Paint();// 绿色价格
		paint[3] = new Paint();
		paint[4] = new Paint();
		paint[5] = new Paint();// 黄色

		paint[0].setAntiAlias(true);
		paint[0].setFilterBitmap(true);
		paint[1].setAntiAlias(true);
		paint[1].setFilterBitmap(true);
		paint[2].setAntiAlias(true);
		paint[2].setFilterBitmap(true);
		paint[3].setAntiAlias(true);
		paint[3].setFilterBitmap(true);
		paint[4].setAntiAlias(true);
		paint[4].setFilterBitmap(true);
		paint[5].setAntiAlias(true);
		paint[5].setFilterBitmap(true);

		 // Row k has its baseline at top + (k + 1) * heightY - 5; a 450px rect gives 30px rows,
		 // from top+25 to top+445.
		 int heightY = rect.height() / 15;
		 int[]yy=new int[15];
		 for(int k=0;k<15;k++){
			yy[k] = rect.top + heightY * k +heightY  - 5;
		}
	
		paint[0].setStrokeWidth(theme_fs_line_width);
		paint[0].setColor(clr_fs_line);	
		
		// Dotted separators sit under the sell volume, buy volume, rate and row 10, splitting the
		// panel into blocks.
		float[] vertical_1 = DrawUtils.getDottedLine(rect.left, yy[1]+5,rect, true);
		float[] vertical_2 = DrawUtils.getDottedLine(rect.left, yy[3]+5,rect, true);
		float[] vertical_3 = DrawUtils.getDottedLine(rect.left, yy[5]+5,rect, true);
		float[] vertical_4 = DrawUtils.getDottedLine(rect.left, yy[10]+5,rect, true);
		canvas.save();
		canvas.drawLines(vertical_1,paint[0]);
		canvas.drawLines(vertical_2,paint[0]);
		canvas.drawLines(vertical_3,paint[0]);
		canvas.drawLines(vertical_4,paint[0]);
		canvas.restore();

		int startXRight = rect.right;
		paint[0].setColor(clr_fs_yellow);
		paint[1].setColor(clr_fs_red);
		paint[2].setColor(clr_fs_green);
	    paint[3].setColor(mTextColor);
	    paint[4].setColor(clr_fs_blue);
	    paint[5].setColor(clr_fs_yellow);

		// Every paint gets the ladder text size; paints 1 to 5 are right-aligned for values at
		// rect.right, while paint[0] keeps left alignment for the labels.
		for (int i = 0; i < 6; i++) {
			paint[i].setTextSize(theme_fs_bs5_textsize);

		}
		// The value column ends exactly at rect.right with no inset.
		for (int i = 1; i < 6; i++) {
			paint[i].setAntiAlias(true);
			paint[i].setFilterBitmap(true);
			paint[i].setTextAlign(Paint.Align.RIGHT);
		}
		
			//卖一
			int value = 0;
			// sell_price[0] is coloured against preSettlement; the arrays must each hold at least
			// one entry.
			switch (KFloatUtils.compare(sell_price[0], preSettlement)) {
			case -1:
				final int greenColor1 = 2;
				value = greenColor1;
				break;
			case 0:
				final int blackColor1 = 3;
				value = blackColor1;
				break;
			case 1:
				final int redColor1 = 1;
				value = redColor1;
				break;
			default:
				break;
			}
			canvas.save();
			// Volumes are always clr_fs_yellow, whatever their size.
			canvas.drawText(sell_price[0].toString(), startXRight, yy[0], paint[value]);
			//卖一手数
			canvas.drawText(sell_volume[0].toString(), startXRight, yy[1], paint[5]);
			canvas.restore();
			
			//买一
			switch (KFloatUtils.compare(buy_price[0], preSettlement)) {
			case -1:
				final int greenColor = 2;
				value = greenColor;
				break;
			case 0:
				final int blackColor = 3;
				value = blackColor;
				break;
			case 1:
				final int redColor = 1;
				value = redColor;
				break;
			default:
				break;
			}
			canvas.save();
			canvas.drawText(buy_price[0].toString(), startXRight, yy[2], paint[value]);
			//买一手数
			canvas.drawText(buy_volume[0].toString(), startXRight, yy[3], paint[5]);
			canvas.restore();
			
			//现价、涨幅
			switch (KFloatUtils.compare(curPrice, preSettlement)) {
			case -1:
				final int greenColor = 2;
				value = greenColor;
				break;
			case 0:
				final int blackColor = 3;
				value = blackColor;
				break;
			case 1:
				final int redColor = 1;
				value = redColor;
				break;
			default:
				break;
			}
			// The current price and its rate share one colour, and on page 0 the change and
			// average rows reuse it too.
			canvas.drawText(curPrice.toString(), startXRight, yy[4], paint[value]);
			canvas.drawText(nowRate.toString("%"), startXRight, yy[5], paint[value]);

			paint[0].setTextSize(theme_fs_bs5_textsize);
			paint[0].setTextAlign(Paint.Align.LEFT);
			paint[0].setColor(mTextColor);
			paint[1].setTextSize(theme_fs_bs5_textsize);
			paint[2].setTextSize(theme_fs_bs5_textsize);
			paint[3].setTextSize(theme_fs_bs5_textsize);

			// Each call with isRiseFall true flips the page: 0 becomes 1 and 1 wraps back to 0, so
			// callers should pass true only when the user asks for the other page.
			if (isRiseFall) {
				qh_change++;
				if (qh_change > 1) {
					qh_change = 0;
				}
			}

			// Both pages draw the same first four labels and then eleven page labels on rows 4 to
			// 14, so label i + 2 lands on row i + 4.
			switch (qh_change) {
			case 0: {
				String[] textLeft = {"卖出:", "买入:", "现价:", "涨幅:", "涨跌:", "均价:",
						"总手:", "现手:", "持仓:", "增仓:", "仓差:", "结算:", "前结:"};
				// The sell and buy labels go on rows 0 and 2 only; rows 1 and 3 hold the volumes
				// without labels.
				canvas.drawText(textLeft[0], rect.left, yy[0], paint[0]);
				canvas.drawText(textLeft[1], rect.left, yy[2], paint[0]);
				for (int i = 0; i < 11; i++) {
					canvas.drawText(textLeft[i + 2], rect.left, yy[i + 4], paint[0]);
				}
				// Page 0: change and average reuse the current price colour, total volume and
				// placeholders in clr_fs_yellow, and open interest, difference, settlement and
				// pre-settlement in mTextColor.
				canvas.drawText(riseFall.toString(), startXRight, yy[6], paint[value]);
				canvas.drawText(averagePrice.toString(), startXRight, yy[7], paint[value]);
				paint[4].setColor(clr_fs_yellow);
				canvas.drawText(totalVolume.toString(), startXRight, yy[8], paint[4]);
				// Rows 9 and 11 always show "---" on this page.
				canvas.drawText("---", startXRight, yy[9], paint[4]);
				canvas.drawText(openinterest.toString(), startXRight, yy[10], paint[3]);
				canvas.drawText("---", startXRight, yy[11], paint[3]);
				canvas.drawText(positionDiff.toString(), startXRight, yy[12], paint[3]);
				canvas.drawText(settlement.toString(), startXRight, yy[13], paint[3]);
				canvas.drawText(preSettlement.toString(), startXRight, yy[14], paint[3]);
				break;
			}
			case 1: {
				String[] textLeft = {"卖出:", "买入:", "现价:", "涨幅:", "最高:", "最低:",
						"昨收:", "振幅:", "量比:", "内盘:", "外盘:", "涨停:", "跌停:"};
				canvas.drawText(textLeft[0], rect.left, yy[0], paint[0]);
				canvas.drawText(textLeft[1], rect.left, yy[2], paint[0]);
				for (int i = 0; i < 11; i++) {
					canvas.drawText(textLeft[i + 2], rect.left, yy[i + 4], paint[0]);
				}
				// Page 1: high and low are coloured against preSettlement; the remaining rows use
				// fixed colours.
				switch (KFloatUtils.compare(high, preSettlement)) {
				case -1:
					final int greenColor = 2;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 1;
					value = redColor;
					break;
				default:
					break;
				}
				canvas.drawText(high.toString(), startXRight, yy[6], paint[value]);
				switch (KFloatUtils.compare(low, preSettlement)) {
				case -1:
					final int greenColor = 2;
					value = greenColor;
					break;
				case 0:
					final int blackColor = 3;
					value = blackColor;
					break;
				case 1:
					final int redColor = 1;
					value = redColor;
					break;
				default:
					break;
				}
				canvas.drawText(low.toString(), startXRight, yy[7], paint[value]);
				// close, amplitude, vol_ratio, exterior and riseLimit are always clr_fs_red, and
				// inner and fallLimit clr_fs_green.
				canvas.drawText(close.toString(), startXRight, yy[8], paint[1]);
				canvas.drawText(amplitude.toString(), startXRight, yy[9], paint[1]);
				canvas.drawText(vol_ratio.toString(), startXRight, yy[10], paint[1]);
				canvas.drawText(inner.toString(), startXRight, yy[11], paint[2]);
				canvas.drawText(exterior.toString(), startXRight, yy[12], paint[1]);
				canvas.drawText(riseLimit.toString(), startXRight, yy[13], paint[1]);
				canvas.drawText(fallLimit.toString(), startXRight, yy[14], paint[2]);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Returns the count tab label, read from resources on first use and cached in countStr.
	 */
	private static  String getCountText() {
        String countTextStr = null;
        if(countStr != null) {
            countTextStr = countStr;
        } else if (PlatformConfig.isAppointedPlatform(2)) {
            countTextStr = Res.getString(R.string.kds_hq_trade_count_three);
            countStr = countTextStr;
        } else {
            countTextStr = Res.getString(R.string.kds_hq_trade_count_five);
            countStr = countTextStr;
        }
        return countTextStr;
    }

    /**
     * Detail tab label, read on first use and then served from detailStr.
     */
    private static  String getDetailText() {
        if(detailStr == null) {
            detailStr = Res.getString(R.string.kds_hq_trade_detail);
        }
        return detailStr;
    }

    /**
     * Price scale tab label, read on first use and then served from priceScaleStr.
     */
    private static  String getPriceScaleText() {
        if(priceScaleStr == null) {
            priceScaleStr = Res.getString(R.string.kds_hq_trade_price_scale);
        }
        return priceScaleStr;
    }

    /**
     * HK quote tab label, read on first use and then served from hqStr.
     */
    private static  String getHqText() {
        if(hqStr == null) {
            hqStr = Res.getString(R.string.kds_hq_trade_hq_str);
        }
        return hqStr;
    }
	
}
