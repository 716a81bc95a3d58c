/*
 * Draws a candlestick chart in an Android View. The upper part shows candles, moving-average lines
 * and price labels, and the lower part shows one selectable indicator: volume, KDJ, MACD, DMA, WR,
 * VR, OBV, CR or BOLL. getResData takes an HQKXProtocol response, and refreshKLineData copies or
 * merges its arrays into parallel per-bar int arrays; startIndex..mEndIndex choose the visible
 * window. Each onDraw lays out the rects array, recomputes the price range, MA paths and indicator
 * paths from those arrays, and draws them. Touches scroll the window, pinch through the inner
 * KLineSurfaceView to change the bar count, cycle the indicator, and drive a crosshair whose bar
 * details go to a KLineListener. Scratch values such as startKFloat, endKFloat, maxValue,
 * minValue, m_maxTech and m_minTech are shared, so helpers must run in the order onDraw calls
 * them.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.zhy.autolayout.utils.AutoUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.android.phone.view.listener.KLineListener;
import kds.szkingdom.commons.android.skin.SkinManager;
import android.graphics.Canvas;
import android.graphics.Color;
import com.garraren.utils.DisplayUtils;
import com.fennovik.android.phone.config.PlatformConfig;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import com.fennovik.commons.log.AppLogger;
import android.graphics.PathEffect;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.commons.lang.ArrayUtils;
import android.view.KeyEvent;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.Theme;
import java.text.DecimalFormat;
import java.util.Arrays;
import android.os.Bundle;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.SafeArrays;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.fennovik.android.phone.config.KConfigs;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;

/**
 * Bar data sit in parallel arrays where index 0 is the oldest bar and wCount - 1 the newest.
 * History merged in refreshKLineData is put in front, so every index-based field (startIndex,
 * mEndIndex, m_nCursorIndex, mCursorPointX) must shift when that happens. Most helpers read and
 * write fields rather than take parameters.
 */
public class KLineView extends View
{
	/**
	 * Callback told the new period code whenever setKlineTypeAndNumber changes klineType, which
	 * happens on period-rect taps and in showTypeKLine.
	 */
	public interface KlineTypeChangeListener
	{
		public void onKlineTypeChangeListener(short klType);
	}

	/**
	 * Listener handed to mGestureDetector. It only records the down position, and every callback
	 * reports the event as unhandled, so the early-return test in onTouchEvent in practice depends
	 * on KLineSurfaceView's own onTouchEvent.
	 */
	private class GestureHandler implements GestureDetector.OnGestureListener
	{
		/**
		 * These fields belong to the inner listener and hide the view's own downEventX and
		 * downEventY; writing them here leaves the view's fields unchanged.
		 */
		float downEventX;
		float downEventY;

		@Override
		public boolean onDown(MotionEvent event)
		{
			downEventX = event.getX();
			downEventY = event.getY();
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event)
		{
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event)
		{
		}

		@Override
		public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY)
		{
			return false;
		}
	}

	/**
	 * Indicator codes. onDraw switches on them, and the same number is the index into m_zbNames
	 * and the last argument passed to drawTechTypeText_sp_new, so code N must keep matching the
	 * N-th name.
	 */
	public static final int KTECH_VOL = 0;
	public static final int KTECH_KDJ = 1;
	public static final int KTECH_MACD = 2;
	public static final int KTECH_DMA = 3;
	public static final int KTECH_WR = 4;
	public static final int KTECH_VR = 5;
	public static final int KTECH_OBV = 6;
	public static final int KTECH_CR = 7;
	public static final int KTECH_BOLL = 8;
	/**
	 * These skin colors are read when the view is created. initColors then replaces the
	 * background, frame and text colors from other skin keys, so those three initial values only
	 * last until the constructor finishes.
	 */
	private int mFenShiBackgroundColor = SkinManager.getColor("clr_fs_bgn");//背景色
	private int mFangKuangColor = SkinManager.getColor("fenshi_frame_line_color");//方框色
	private int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");//文字色
	private int mTextColorImportant = SkinManager.getColor("hq_fk_txt_important");//文字色强调
	public int MASetColor = SkinManager.getColor("MASetColor");
	public int MA5Color = SkinManager.getColor("MA5Color");
	public int MA10Color = SkinManager.getColor("MA10Color");
	public int MA30Color = SkinManager.getColor("MA30Color");
	/**
	 * As an Android color int, -1 is opaque white, so the fourth and fifth moving averages draw in
	 * white until setMA40Color or setMA60Color is called.
	 */
	public int MA40Color = -1;
	public int MA60Color = -1;
	/**
	 * Target number of bars in the window. computePriceRange derives kLineWidth and startIndex
	 * from it on every frame; zoomBy changes it and resetZoom sets it to 90.
	 */
	private int defaultKlineCount = 65;//K线个数
	/**
	 * Candle body width in pixels. It starts from the constructor value; once nTime_s is set,
	 * computePriceRange overwrites it on each frame from the candle rect width.
	 */
	private int kLineWidth = 8;
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	/**
	 * Pixels between candles. kLineWidth + lineGap is the horizontal pitch that every drawing and
	 * path method uses to place bar i.
	 */
	private int lineGap = 2;
	
	private int mOrientation = 0;
	/**
	 * timeCycleBottom is 0, so avLineTitleBottom, the bottom edge of the MA title strip rects[0],
	 * equals KLINE_HEIGHT_AVLINETITLE.
	 */
	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE;
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE;
	/**
	 * Index into lineType. Value 1 looks up 0, which selects the candle-body branch in drawCandle.
	 */
	int m_chartType = 1;
	Rect dayRect;
	Rect quarterRect;
	Rect hourRect;
	Rect weekRect;
	Rect fiveminutesRect;
	Rect monthRect;
	Rect halfanhourRect;
	/**
	 * Rebuilt on landscape touches. When there are fewer bars than defaultKlineCount its right
	 * edge is pulled in to left + count * pitch, so cursor mapping only covers the drawn bars.
	 */
	Rect klineRect;
	Rect rectBtnSrc_n;
	Rect rectBtnSrc_y;
	private Rect floatrRect;
	/**
	 * Layout slots rebuilt by layoutAndDrawFrame on each frame: 0 MA title strip, 1 price label
	 * column, 2 candle area, 3 indicator title, 4 indicator scale text, 5 indicator plot, 6 date
	 * strip under the candles, 7 a top-left hit box, 8 the area beside the indicator title. Every
	 * entry is null before the first draw, which is why onTouchEvent checks them.
	 */
	Rect[] rects = new Rect[9];
	private float downX;//滑动接受的参数
	private float moveX;//滑动接受的参数
	/**
	 * Previous end point for the line style in drawCandle; drawKLines resets them to the candle
	 * rect's top-left corner before each pass.
	 */
	private long oldX;//移动前的位置x
	private long oldY;//移动前的位置y
	Path[] avLinePaths;
	private Path[] techPaths;
	private Path[] techVolPaths; //VOL
	private Path[] techKDJPaths; //KDJ
	private Path[] techDMAPaths; //DMA
	private Path[] techWRPaths; //WR
	private Path[] techVRPaths;// VR
	private Path[] techOBVPaths;// OBV
	private Path[] techCRPaths;// CR
	private Path[] techBOLLPaths;// BOLL
	Path[] maPaths = null;
	private Paint techPaint;
	private Paint mMASetPaint;
	private Paint mMALabelPaint;
	private Paint paintPrice;
	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private float[] nFloatTech3;
	private KFloat nKTech1;
	private KFloat nKTech2;
	private KFloat nKTech3;
	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;
	private int[] nKTech4_s;
	private int[] nKTech5_s;
	private int[] nYClose_s;
	private int[] MACDLines;
	private int[] colorBoxes;
	/**
	 * Tap order for the indicator area. currentTechIndex indexes this array, not the KTECH codes
	 * directly. The order is VOL, KDJ, MACD, DMA, VR, OBV, WR, CR and back to VOL; BOLL is not in
	 * it, so tapping never selects BOLL.
	 */
	final int[] kTechIndex =
	{ KTECH_VOL, KTECH_KDJ, KTECH_MACD, KTECH_DMA, KTECH_VR, KTECH_OBV, KTECH_WR, KTECH_CR };//重新排序后的技术指标类型
	private int currentFuquanIndex = 0;//当前复权下标
	private int currentTechIndex = 0;//当前技术指标下标
	public final String[] m_zbNames =
	{ "VOL(5,10)", "KDJ(9,3,3)", "MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)", "VR(26,6)", "OBV(30)", "CR(26,10,20,40,62)", "BOLL(10)" };//指标名称
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isFutures = false;
	boolean isHKStocks = false;
	boolean isHKIndex = false;
	boolean isGovernmentLoan = false;
	boolean isSanBan = false;
	private boolean isFQType = false;//是否复权
	String FqName = "\u524d\u590d\u6743";
	/** 画K线的一些参数 **/
	static private final float KUANG_LINE_SIZE = 3f;
	private final static int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle;//平均线标题的高
	private final static int KLINE_HEIGHT_TIMECYCLE = 0;//时间周期高
	private final static int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle;//技术指标标题的高
	/**
	 * Static and rewritten from measured text in every layoutAndDrawFrame, so all KLineView
	 * instances share the last measured width.
	 */
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;//刻度区域
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;//技术指标刻度区域
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;
	/**
	 * Base label text size. The price paint uses 0.7 of it and the MA labels 0.65.
	 */
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8);
	/**
	 * Maps m_chartType to a style in drawCandle. 0 and 1 draw candles, 2 draws a close tick with a
	 * high-low stroke, and 3 falls to the default branch that joins closes into a line.
	 * m_chartType 0 to 2 all give 0.
	 */
	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };
	/********************************K线图默认的颜色值********************/
	public static int A0 = -1;
	public static int A1 = KLineTheme.A1;
	public static int A2 = KLineTheme.A2;
	public static int A3 = -17080;
	public static int A4 = KLineTheme.A4;
	public static int A5 = -15794185;
	public static int A6 = KLineTheme.A6;
	public static int A7 = KLineTheme.A7;
	public static int A8 = KLineTheme.A8;
	public static int A9 = -3988600;
	/***************************private****************************/
	static int nm = 0;
	private short stockType;//股票类型
	private short currentKltype; //当前的K线类型
	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;
	/**
	 * Period codes. The position of a code here is what kTypeToIndex returns and what the period
	 * taps pass to KlineUtils.setCycleType. klineType starts at klTypes[4].
	 */
	public static short[] klTypes =
	{ 0X201, 0X301, 0X401 ,0X101,0X103,0X106,0X10C};//周期名称与代码的对应
	public static String[] klTypesTitles = Res.getStringArray(R.array.kds_hq_fkline_names);//周期名称
	/**
	 * drawVolumeBars draws bars only while this equals KTECH_KDJ, its starting value.
	 */
	private short m_TethType = KTECH_KDJ;
	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;
	private short preKltype;
	KFloat fEMA12 = new KFloat();
	KFloat fEMA26 = new KFloat();
	KFloat fDIF = new KFloat();
	KFloat fDEA = new KFloat();
	int[] element = new int[4];
	float[] fElement = new float[4];
	/**
	 * Scale for the integer-valued indicators. buildTechPaths zeroes both, updateTechRange and
	 * updateTechExtremes widen them over the visible window, and paths are built from that range.
	 * Only afterwards are they padded by one percent for the scale text.
	 */
	public KFloat m_maxTech = new KFloat(), m_minTech = new KFloat();
	KFloat fK = new KFloat();
	KFloat fD = new KFloat();
	KFloat fJ = new KFloat();
	public final int mode3K2D = 1;
	public final int mode3D2K = 2;
	public final int m_nRSVDays = 9;//KDJ参数
	public final int m_nKDays = 3;
	public final int m_nDDays = 3;
	public final int m_nJ = 1;
	KFloat MA;
	private KFloat MB;
	private KFloat MD;
	KFloat DVS;
	private KFloat kfZrsp;
	private float mRadius;
	private int[] maLines_one;//MA
	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_four;
	private int[] maLines_five;
	private int[] maDays = { 10, 5, 20, 30, 60 };
	int[][] mMALine;
	int[] lineOne = new int[0];
	int[] lineTwo = new int[0];
	int[] lineThree = new int[0];
	int[] lineFour = new int[0];
	int[] lineFive = new int[0];
	KFloat YM;
	KFloat min;
	KFloat UVS;
	KFloat VR;
	KFloat OBV;
	KFloat dH;
	KFloat dL;
	KFloat dR;
	KFloat P1;
	KFloat P2;
	KFloat PVS;
	KFloat CR;
	/**
	 * Float scale shared by MACD and DMA. buildTechPaths resets both to 0 before each build, so
	 * the scale always includes 0.
	 */
	float maxValue = 0;
	float minValue = 0;
	private Handler mInfoHandler;
	private KLineListener klCrossLineCallback;//十字线回调
	/**
	 * Horizontal drag offset in pixels, set in onTouchEvent's ACTION_MOVE and never negative.
	 * Candles, volume bars, MACD bars and paths are drawn shifted right by off / 2 when three
	 * conditions hold: history is supported, startIndex is 0, and no crosshair shows.
	 */
	int off = 0;
	/**
	 * Set by KLineSurfaceView when a finger of a two-finger gesture lifts. While it is set,
	 * onTouchEvent skips single-finger handling until an ACTION_UP clears it.
	 */
	private boolean zoomFlag = false;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();
	private Context context;
	private KLineSurfaceView mMySurfaceView;
	private GestureDetector mGestureDetector;//手势
	private int version;//SDK的版本
	private HQKXProtocol kxProtocol;//请求协议
	HQQHKXZHProtocol qhpt;
	private short klineType = klTypes[4];//当前K线类型
	/**
	 * 0X92 is 146, the same number every period change passes to setKlineTypeAndNumber.
	 */
	private short klineNumber = 0X92;
	private boolean changTech = false;//是技术指标变化
	/**
	 * Resource switch that turns on two things: merging of extra bars in refreshKLineData, and the
	 * off / 2 drag shift used by the drawing methods.
	 */
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	private PopupWindow mFqWindow;
	private Runnable left;
	private Runnable right;
	private Runnable run;
	/**
	 * Center x of each bar's candle, indexed by bar. drawKLines fills it for the drawn bars and
	 * initCrossLine snaps the crosshair to it. refreshKLineData reallocates it at wCount, so
	 * entries for bars not drawn since then stay 0.
	 */
	private float[] mCursorPointX;
	/**
	 * Set by drawKLines to the candle rect bottom. buildMaPaths uses it as the baseline when
	 * bCalcFakeValueWhenFound is true, so the first MA build of a frame, made before drawKLines
	 * runs, sees the previous frame's value.
	 */
	private int beginMLine;
	private int dataLength;
	private float drawTechSize;
	/**
	 * drawKLines resets this to 0 and, only when startIndex is 0, leaves it at the x of the
	 * leftmost drawn bar. scrollByDistance reads it to decide whether backward scrolling is
	 * allowed.
	 */
	private int firstKlineX;
	/**
	 * Scratch values shared by drawCandle, the MACD smoothing, calcKdj, calcRsv, calculateWR,
	 * CalculateVR and updateTechRange; none of them keep a value in these across calls.
	 * clearScreen recreates them and onDestroy sets them to null.
	 */
	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	/**
	 * Inclusive visible window. mEndIndex is the bar drawn at the right edge, and every bar is
	 * placed leftward from it.
	 */
	private int startIndex = 0;
	private int mEndIndex = 0;
	//数据缓存
	private int[] nDate_s = null;
	/**
	 * Date array from before the latest history prepend; updateStartIndex(true) uses its length to
	 * count the new bars.
	 */
	private int[] old_nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	/**
	 * Number of bars, taken from nTime_s.length after every refresh; wCount - 1 is the newest
	 * index.
	 */
	private int wCount = 0;//个数
	private KFloat maxVol;
	private KFloat minVol;
	private int[] nZdf_s = null;
	private int[] nZd_s = null;
	private int[] nCjje_s = null;
	int[] nCjss_s;
	String data1 = "";
	String data2 = "";
	private String[] stepData = null;
	/**
	 * Bar under the crosshair, or -1 for none. Most readouts use it only when it is above 0 and
	 * m_needPaintCursor is set, and otherwise show the newest bar, so a cursor on bar 0 shows the
	 * newest values.
	 */
	private int m_nCursorIndex = -1;
	/**
	 * True while the crosshair is shown. Only the delayed runnable in onCursorTouch sets it; a new
	 * touch, finger lift, pinch, zoom or period change clears it.
	 */
	private boolean m_needPaintCursor = false;
	private Handler handler = new Handler();
	long timeDown;
	long timeUp;
	boolean longPress = false;
	boolean firstClickFlag = true;
	/**
	 * Restores firstClickFlag 300 ms after the first ACTION_DOWN; a second down before then counts
	 * as a repeat click in onTouchEvent.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			super.handleMessage(message);
			KLineView.this.firstClickFlag = true;
		}
	};
	private float downEventX = 0.0F;
	private float moveEventX = 0.0F;
	private float downEventY = 0.0F;
	private float moveEventY = 0.0F;
	private float currentEventX = 0.0F;
	private float currentEventY = 0.0F;
	private boolean onClickKlineAreaFlag = false;
	private boolean onClickFlag = false;
	/**
	 * Set when the pinch handling or gesture detector consumes an event. The pending long-press
	 * runnable checks it, so a second finger stops the crosshair from opening. It is cleared after
	 * each onDraw that completes and after the runnable runs.
	 */
	private boolean towPointerFlag = false;

	public short getKlineNumber()
	{
		return klineNumber;
	}

	public void setOnKlineTypeChangeListener(
			KlineTypeChangeListener onKlineTypeChangeListener)
	{
		this.onKlineTypeChangeListener = onKlineTypeChangeListener;
	}

	private KlineTypeChangeListener onKlineTypeChangeListener;

	public short getKlineType()
	{
		return klineType;
	}

	/**
	 * Returns the position of klType in klTypes, or klType unchanged when it is absent. For
	 * example 0X101 returns 3, while an absent code such as 5 returns 5, so a miss looks like a
	 * valid index.
	 */
	public static int kTypeToIndex(int klType)
	{
		for (int i = 0; i < klTypes.length; i++)
		{
			if (klTypes[i] == klType)
			{
				klType = i;
				break;
			}
		}
		return klType;
	}

	/**
	 * Counts the digits after the first dot. "12.345" has the dot at 2 and length 6, giving 3; a
	 * string with no dot, or one starting with a dot, gives 0.
	 */
	private int countDecimals(String str)
	{
		int dot = str.indexOf(".");
		if (dot > 0)
		{
			return str.length() - 1 - dot;
		}
		return 0;
	}

	/**
	 * Returns the code itself when klTypes holds it, otherwise -1.
	 */
	public static int isHasKLineType(short klType)
	{
		for (int i = 0; i < klTypes.length; i++)
		{
			if (klTypes[i] == klType)
			{
				return klType;
			}
		}
		return -1;
	}

	/**
	 * Each handled stockType sets exactly one category flag and clears the rest; 5 and 6 both map
	 * to isGovernmentLoan. Any other value leaves the flags from the previous call, and
	 * refreshKLineData loads data only when at least one flag is set.
	 */
	private void updateStockTypeFlags()
	{
		switch (stockType)
		{
			case 0:
			case 10:
				isPersonalStock = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 1:
				isStockIndex = true;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 2:
			case 15:
				isHKStocks = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 3:
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = true;
				isSanBan = false;
				break;
			case 4:
				isFutures = true;
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 5:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 6:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = false;
				break;
			case 7:
				isGovernmentLoan = false;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isSanBan = true;
				break;
			default:
				break;
		}
	}

	public KLineView(Context context)
	{
		this(context, null);
	}

	/**
	 * Both getters return null until the first layoutAndDrawFrame has built rects.
	 */
	public Rect getAvRect()
	{
		return rects[2];
	}

	public Rect getAmRect()
	{
		return rects[5];
	}

	public KLineView(Context context, int orientation)
	{
		this(context, null, orientation);
	}

	/**
	 * Here the orientation comes from a stored preference and kLineWidth keeps its field default,
	 * unlike the three-argument constructor. Build.VERSION.SDK is the API level as a string; at
	 * level 7 or higher the gesture detector and KLineSurfaceView are created. onTouchEvent calls
	 * the surface view's onTouchEvent directly to detect pinches.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mOrientation = SharedPreferenceUtils.getPreference("Orientation", "mOrientation", 0);
		this.context = context;
		initColors();
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7)
		{
			mGestureDetector = new GestureDetector(context,
					new GestureHandler());
			mMySurfaceView = new KLineSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		initPaints();
	}

	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs, int orientation)
	{
		super(context, attrs);
		mOrientation = orientation;
		// Starting width scaled to the screen through AutoUtils; the first frame with data
		// replaces it in computePriceRange.
		kLineWidth = mOrientation == 0 ? AutoUtils.getPercentWidthSize(6)
				: AutoUtils.getPercentWidthSizeBigger(11);
		this.context = context;
		initColors();
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7)
		{
			mGestureDetector = new GestureDetector(context,
					new GestureHandler());
			mMySurfaceView = new KLineSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		initPaints();
	}

	/**
	 * setBackgroundColor is overridden to store into mFenShiBackgroundColor, and setTextColor
	 * ignores its argument, so of these three only the frame color actually comes from the skin
	 * key passed.
	 */
	private void initColors()
	{
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(SkinManager.getColor("HqFsKuang"));
		setTextColor(SkinManager.getColor("normalTextColor"));
	}

	/**
	 * techPaint is shared by every indicator line drawer, each of which sets its color before
	 * drawing a path. CornerPathEffect(2) rounds line joins with a 2 px radius.
	 */
	private void initPaints()
	{
		techPaint = new Paint();
		final CornerPathEffect cornerPathEffect = new CornerPathEffect(2);
		{
			techPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			techPaint.setAntiAlias(true);//是否抗锯齿
			techPaint.setFilterBitmap(true);//是否使用位图过滤
			techPaint.setStyle(Paint.Style.STROKE);// 空心
			techPaint.setStrokeWidth(1.5f);
			techPaint.setAlpha(255);//设置透明度
			techPaint.setPathEffect(cornerPathEffect);
		}
		mMASetPaint = new Paint();
		{
			mMASetPaint.setColor(MASetColor);
			mMASetPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			mMASetPaint.setAntiAlias(true);
			mMASetPaint.setFilterBitmap(true);
		}
		//MA 文字
		mMALabelPaint = new Paint();
		{
			mMALabelPaint.setStyle(Paint.Style.FILL);
			mMALabelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			mMALabelPaint.setAntiAlias(true);//是否抗锯齿
			mMALabelPaint.setFilterBitmap(true);//是否使用位图过滤
			mMALabelPaint.setTextAlign(Paint.Align.LEFT);
			mMALabelPaint.setTextSize(kline_wide_priceDataText * 0.65f);
		}
	}

	/**
	 * Takes effect on the next frame or touch; it does not invalidate.
	 */
	public void setOrientation(int orientation)
	{
		mOrientation = orientation;
	}

	/**
	 * Entry point for new data, and the order matters. The stock-type flags must be set before
	 * refreshKLineData, which loads only for a known category. mEndIndex then moves to the newest
	 * bar when it is 0 or less, past the data, or the period changed since the last call. Finally
	 * updateStartIndex places the window. Example: a first load of 300 bars gives mEndIndex 299.
	 */
	public synchronized void getResData(HQKXProtocol kxProtocol,
			short stockType, boolean hasPreData)
	{
		this.kxProtocol = kxProtocol;
		this.stockType = stockType;
		updateStockTypeFlags();
		refreshKLineData();
		if (this.kxProtocol != null)
		{
			if (mEndIndex <= 0 || mEndIndex >= wCount
					|| preKltype != currentKltype)
			{
				mEndIndex = wCount - 1;
			}
		}
		updateStartIndex(hasPreData);
		// Remembered so the next call can detect a period change made through showTypeKLine or
		// setCurrentKltype.
		preKltype = currentKltype;
		invalidate();
	}

	/**
	 * Without new history, the window is the defaultKlineCount bars before mEndIndex: with wCount
	 * 200, mEndIndex 199 and a count of 65, startIndex is 134. With history, startIndex becomes
	 * the number of bars added and mEndIndex moves by the same amount. For example, 100 old bars
	 * growing to 150 give startIndex 50, and mEndIndex 99 becomes 149.
	 */
	private void updateStartIndex(boolean hasPreData)
	{
		if (!hasPreData)
		{
			if (wCount > defaultKlineCount)
			{
				startIndex = mEndIndex - defaultKlineCount;
				if (startIndex < 0)
				{
					startIndex = 0;
				}
			}
			else
			{
				startIndex = 0;
			}
		}
		else
		{
			// 追加了历史数据：按新增条数平移显示区间
			if (old_nDate_s != null)
			{
				startIndex = wCount - old_nDate_s.length;
				mEndIndex = startIndex + mEndIndex;
				if (startIndex < 0)
				{
					startIndex = 0;
				}
			}
			else
			{
				startIndex = 0;
			}
		}
	}

	/**
	 * Drops the protocol references but keeps the cached arrays, so onDraw still draws the last
	 * bars. computeMaLines, buildTechPaths and the pinch branch of onTouchEvent check kxProtocol
	 * and skip their work.
	 */
	public void setNoData()
	{
		kxProtocol = null;
		qhpt = null;
		invalidate();
	}

	/**
	 * 记录K线图背景色（不改变View自身的背景）
	 */
	@Override
	public void setBackgroundColor(int backgroundColor)
	{
		mFenShiBackgroundColor = backgroundColor;
	}

	/**
	 * 设置方框线颜色
	 * 
	 * @param color
	 */
	public void setFangkuangColor(int color)
	{
		mFangKuangColor = color;
	}

	/**
	 * 设置文字颜色（传入值被忽略，固定使用灰色）
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor)
	{
		// KCustomlineUtils gets the same fixed grey, so indicator text drawn through it matches.
		mTextColor = 0xffa0a0a0;
		KCustomlineUtils.setTextColor(mTextColor);
	}

	/**
	 * Read only when the settings screen opens, where it goes into the bundle as "FQType".
	 */
	public void setFQType(boolean isFQType)
	{
		this.isFQType = isFQType;
	}

	/**
	 * This handler gets a message with what 2 and arg1 set to the new currentTechIndex each time
	 * the indicator area is tapped.
	 */
	public void setInfoHandler(Handler inHandler)
	{
		mInfoHandler = inHandler;
	}

	/**
	 * The MA colors are read at draw time by drawMaLabels, drawMaPaths and the indicator drawers,
	 * so a change shows on the next invalidate.
	 */
	public void setMA5Color(int MA5Color)
	{
		this.MA5Color = MA5Color;
	}

	public void setMA10Color(int MA10Color)
	{
		this.MA10Color = MA10Color;
	}

	public void setMA30Color(int MA30Color)
	{
		this.MA30Color = MA30Color;
	}

	
	public void setMA40Color(int mA40Color) {
		MA40Color = mA40Color;
	}

	
	public void setMA60Color(int mA60Color) {
		MA60Color = mA60Color;
	}

	
	/** K线类型切换监听 */
	public interface OnKlineTypeChangeListener {
		void onKlineTypeChangeListener(short klineType);
	}

	
	/** 记录按下位置的手势监听 */
	private class KLineGestureListener implements GestureDetector.OnGestureListener {
		float downEventX;
		float downEventY;
		
		@Override
		public boolean onDown(MotionEvent event) {
			downEventX = event.getX();
			downEventY = event.getY();
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent event) {}
		
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent event) {}
		
		@Override
		public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
			return false;
		}
	}

	
	/** K线点击监听 */
	public interface OnKlineClickListener {
		void onClick(View view);
		
		void onRepeatClick(View view);
	}

	
	/** K线滚动监听 */
	public interface OnKlineScrollListener {
		int KLINE_SCROLL_STATE_DRAGGING = 1;
		int KLINE_SCROLL_STATE_IDLE = 0;
		
		void onOffsetChanged(int offset);
		
		void onScrollStateChanged(int state);
	}

	
	/**
	 * Draw sequence for one frame. First the background and frame; then prepareDraw computes the
	 * window, price range, MA days and indicator data; then candles, price labels, MA lines and
	 * labels; last the selected indicator with its scale and title. Everything after the frame
	 * sits in one try block, so with no data the first array access throws, the stack trace
	 * prints, and only the empty frame shows.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mFenShiBackgroundColor);
		
		layoutAndDrawFrame(canvas);//绘制背景框线
		
		try {
			//绘制k线数据
			prepareDraw();
			drawKLines(canvas, rects[2], startIndex, maxPrice, minPrice);
			
			//绘制价格标签
			drawPriceLabels(canvas, paintPrice, rects[1], rects[2], startKFloat.init(nOpen_s[startIndex]));
			
			//绘制均线
			computeMaLines(rects[2]);
			drawMaPaths(canvas);
			
			//绘制移动过的均线数值
			drawMaLabels(canvas, rects[0]);
			
			// The indicator data are rebuilt again here, and each case below rebuilds them once
			// more; the VOL case calls updateMaxVolume first so computeTechRange scales against
			// the current window's peak volume.
			refreshTechData();
			
			// currentTechIndex picks from kTechIndex, so this switch sees the reordered code, not
			// the raw tap count.
			switch(kTechIndex[currentTechIndex]){
				case KTECH_VOL:
					updateMaxVolume(startIndex);
					refreshTechData();
					drawVolumeBars(canvas, rects[5], startIndex, maxVol);
					drawVolLines(canvas);
					
					KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex, mEndIndex, defaultKlineCount, mOrientation == 0);
					{
						// Each value reads the crosshair bar when the crosshair is on and its
						// index is above 0, otherwise the newest bar. stockType 2 selects the
						// other unit suffix for the volume figure.
						String[] values = {			
								nKTech1.init(nCjss_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString() + 
								( stockType == 2 ? "股" : "手" ),
								" MAVOL5:" + nKTech2.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
								" MAVOL10:" + nKTech3.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), };
						String[] drawValues = values;
						// Without a crosshair the title helper gets null instead of values; the
						// number after rects[3] selects the name from m_zbNames.
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 0, true);
					}
					break;
				case KTECH_KDJ:
					refreshTechData();
					drawKdjLines(canvas);
					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, (mOrientation==0));
					{
						String[] values = 
							{	
							"K:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" D:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" J:" + nKTech3.init(nKTech3_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 1, true);
					}
					break;
				case KTECH_MACD:
					refreshTechData();
					drawTechIndicators(canvas);
					// The MACD and DMA scales come from maxValue and minValue rounded to two
					// decimals, not from m_maxTech and m_minTech.
					KCustomlineUtils.drawMACDText(canvas, rects[4], KCustomlineUtils.keepTwoDecimals(maxValue), KCustomlineUtils.keepTwoDecimals(minValue), startIndex, mOrientation == 0);
					{
						String[] values = 
							{	
							"DIF:" + KCustomlineUtils.keepTwoDecimals(nFloatTech1[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]),
							" DEA:" + KCustomlineUtils.keepTwoDecimals(nFloatTech2[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]),
							" MACD:" + KCustomlineUtils.keepTwoDecimals(nFloatTech3[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]), };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 2, true);
					}
					break;
				case KTECH_DMA:
					refreshTechData();
					drawDMALines(canvas);
					KCustomlineUtils.drawText_Two(canvas, rects[4], KCustomlineUtils.keepTwoDecimals(maxValue),
							KCustomlineUtils.keepTwoDecimals(minValue), startIndex, mOrientation==0);
					{
						String[] values = 
							{	"DIF:" + KCustomlineUtils.keepTwoDecimals(nFloatTech1[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]),
							" DIFMA:" + KCustomlineUtils.keepTwoDecimals(nFloatTech2[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]),
							"", };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 3, true);
					}
					break;
				case KTECH_WR:
					refreshTechData();
					drawWRLines(canvas);
					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, (mOrientation==0));
					{
						
						String[] values = 
							{	"",
							"WR1:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" WR2:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 4, true);
					}
					break;
				case KTECH_VR:
					refreshTechData();
					drawVRLines(canvas);
					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, (mOrientation==0));
					{
						String[] values = 
							{	"VR:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" MAVR:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							"", };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 5, true);
					}
					break;
				case KTECH_OBV:
					refreshTechData();
					drawOBVLines(canvas);
					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, (mOrientation==0));
					{
						String[] values = 
							{	"OBV:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" MAOBV:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							"", };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 6, true);
					}
					break;
				case KTECH_CR:
					refreshTechData();
					drawCRLines(canvas);
					// CR and BOLL show only the padded maximum on their scale, through
					// drawText_One.
					KCustomlineUtils.drawText_One(canvas, rects[4], m_maxTech, startIndex, mOrientation == 0);
					{
						String[] values = 
							{	"CR:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" MA1:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" MA2:" + nKTech3.init(nKTech3_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), };
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 7, true);
					}
					break;
				case KTECH_BOLL:
					refreshTechData();
					drawBOLLLines(canvas);
					KCustomlineUtils.drawText_One(canvas, rects[4], m_maxTech, startIndex, mOrientation==0);
					{
						String[] values = 
						{	
							"MID:" + nKTech1.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" UPPER:" + nKTech2.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
							" LOWER:" + nKTech3.init(nKTech3_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), 
							};
						String[] drawValues = values;
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 8, true);
					}
					break;
			}
			// Cleared only after a frame draws without an exception.
			towPointerFlag = false;
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Rebuilds every rect from the current canvas size, then draws the frame. The candle area ends
	 * at five sixths of the height left after the title strips: with height 900, a 40 px MA title
	 * and a 30 px indicator title, bottom is (900 - 40 - 30 - 30) * 5 / 6 = 666. The candle area
	 * starts 45 px down, and the indicator plot runs from 7 px below the indicator title to the
	 * view's bottom.
	 */
	private void layoutAndDrawFrame(Canvas canvas) {
		int right = canvas.getWidth() - 10;
		int bottom = (getHeight() - KLINE_HEIGHT_AVLINETITLE - KLINE_HEIGHT_TECHTITLE + 0 - KLINE_HEIGHT_TECHTITLE) * 5 / 6;
	
		//k线右侧的文字大小不随缩放改变
		paintPrice = new Paint();
		paintPrice.setStyle(Paint.Style.FILL);
		paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintPrice.setAntiAlias(true);
		paintPrice.setFilterBitmap(true);
		paintPrice.setTextAlign(Paint.Align.RIGHT);
		paintPrice.setColor(mTextColor);
		paintPrice.setTextSize(kline_wide_priceDataText*0.7f);
		
		// The price column width is the measured width of a digit template; index stocks use a
		// longer template and get a wider column.
		if (isStockIndex) {
			KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000000.000");
		}else{
			KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000.000");
		}
		
		if (mOrientation == 0) {
			rects[1] = new Rect(Res.getDimen(R.dimen.kline_rect_left), 45, KLINE_WIDE_PRICEBOX,bottom + 5);  //价格框
			rects[0] = new Rect(DisplayUtils.dp2px(context,  30.0F), 0,
				right, avLineTitleBottom);  //均线的页面
		} else {
			rects[1] = new Rect(Res.getDimen(R.dimen.kline_rect_left), 45, KLINE_WIDE_PRICEBOX,bottom + 5);  //价格框
			rects[0] = new Rect(DisplayUtils.dp2px(context,  30.0F), 0, right, avLineTitleBottom);
		}
		
		//绘制原k线区域
		if (mOrientation != 0) {
			// In landscape the right side reserves the width of a signed percentage string,
			// because drawPriceLabels writes percentages just right of rects[2]. On platform 1 the
			// candles start at the left margin, and the price labels are then drawn at rect2.left
			// inside the candle area.
			if(PlatformConfig.isAppointedPlatform(1)){
				rects[2] = new Rect(Res.getDimen(R.dimen.kline_rect_left), rects[1].top, right -  (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
			}else{
				rects[2] = new Rect(rects[1].right, rects[1].top, right - (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
			}
		} else {
			// In portrait the candle area starts 6 px right of the price column's left edge, so
			// the price labels fall inside the candle area.
			rects[2] = new Rect(rects[1].left+6, 45, right - Res.getDimen(R.dimen.kline_rect_left), bottom + 5);
		}
		//指标记录区域
		rects[6] = new Rect(rects[2].left+10, rects[2].bottom, rects[2].right, rects[2].bottom  + KLINE_HEIGHT_TECHTITLE);
		//切换成交额 手的按钮
		rects[7] = new Rect(0, 0, DisplayUtils.dp2px(context,  50.0F), DisplayUtils.dp2px(context,  30.0F));
		//显示指标名的位置
		int dialogPadding = 5;
		// rects[8] starts at three quarters of rects[6]'s width measured from x 0, not from
		// rects[6].left, and is 100 px wide.
		rects[8] = new Rect(rects[6].width() * 3/4, rects[6].top+dialogPadding, rects[6].width() *3/4+100 , rects[6].bottom );

		KLINE_WIDE_TECHDATA = (int)paintPrice.measureText("000000.000");
		rects[3] = new Rect(rects[2].left, rects[6].bottom, rects[2].left +
			KLINE_WIDE_TECHDATA, rects[6].bottom + KLINE_HEIGHT_TECHTITLE);
	
		rects[4] = new Rect(rects[2].left + 10, rects[3].bottom + 7, rects[2].left + KLINE_WIDE_TECHDATA,
			getHeight());
	
		// The indicator plot spans the candle area's width, so volume bars and indicator points
		// line up under their candles.
		rects[5] = new Rect(rects[2].left, rects[3].bottom + 7, rects[2].right, getHeight());
		
		Paint paint = new Paint();
		paint.setColor(mFangKuangColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.save();
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].right, rects[2].top, paint);
		// A quarter of the candle height; the three inner grid lines sit at one, two and three
		// quarters. With a height of 621 they are 155, 310 and 465 px below the top.
		int isAverage = rects[2].height() / 4;
		canvas.drawLine(rects[2].left, rects[2].top + isAverage, rects[2].right, rects[2].top + isAverage,
			paint);
		canvas.drawLine(rects[2].left, rects[2].top + isAverage * 2, rects[2].right, rects[2].top + isAverage * 2,
			paint);
		canvas.drawLine(rects[2].left, rects[2].top + isAverage * 3, rects[2].right, rects[2].top + isAverage * 3,
			paint);
		canvas.drawLine(rects[2].left, rects[2].bottom, rects[2].right, rects[2].bottom, paint);
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].left, rects[2].bottom, paint);
		canvas.drawLine(rects[2].right, rects[2].top, rects[2].right, rects[2].bottom, paint);
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, paint);
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, paint);
		canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, paint);
		canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1,
			paint);
		canvas.restore();
	}

	/**
	 * Holds a single listener despite the name; setOnOffsetChangeListener replaces it.
	 */
	private OffsetChangeListener mOnOffsetChangeListenerList = null;

	/** K线偏移及滑动状态变化的监听 */
	public interface OffsetChangeListener {
		int KLINE_SCROLL_STATE_DRAGGING = 1;
		int KLINE_SCROLL_STATE_IDLE = 0;

		void onOffsetChanged(int offset);

		void onScrollStateChanged(int state);
	}

	public void setOnOffsetChangeListener(
			OffsetChangeListener offsetChangeListener) {
		this.mOnOffsetChangeListenerList = offsetChangeListener;
	}

 
	/** 画MA标题及各条均线的数值 */
	private void drawMaLabels(Canvas canvas, Rect rects) {

		KFloat nnum = new KFloat();

		int wMaHeight = rects.height() / 3;
		
		int lineBottomHeight = rects.bottom;
		
		String ma_text = null;// 写MA1:10 的mText内容

		int ykMa = 0;

		int[] currMaArray = null;
		/** 根据分辨率计算出Ma线下方指标文本左边距 */
		float txtLeftMargin = com.zhy.autolayout.utils.AutoUtils
				.getPercentWidthSize(5);
		/** 根据分辨率计算出Ma指标文本之间的距离 */
		float txtGap = com.zhy.autolayout.utils.AutoUtils
				.getPercentWidthSize(15);
		if (maDays != null) {

			// Text baseline at the top of the lowest third of rects[0], less 3 dp.
			float maTitleHeight = lineBottomHeight - wMaHeight - DisplayUtils.dp2px(context, 3f);
			mMASetPaint.setTextAlign(Align.LEFT);

			mMASetPaint.setStyle(Style.FILL);

			/* 画MA记数的字体大小 */
			mMASetPaint.setTextSize(kline_wide_priceDataText * 0.65f);

			canvas.drawText("MA", DisplayUtils.dp2px(context, 5f), maTitleHeight, mMASetPaint);
			
			mMASetPaint.setStyle(Style.STROKE);
			
			mMASetPaint.setStrokeWidth(2.4f);

			// The outline is a fixed rounded rect from 1 dp to 23 dp wide and 1 dp to 12 dp high
			// at the view's top-left, independent of rects[0].
			canvas.drawRoundRect(new RectF(DisplayUtils.dp2px(context, 1f), DisplayUtils.dp2px(context, 1f), DisplayUtils.dp2px(context, 23f), DisplayUtils.dp2px(context, 12f)), DisplayUtils.dp2px(context, 6f), DisplayUtils.dp2px(context, 6f), mMASetPaint);
			
			float text_width = 0;
			
			for (int i = 0; i <= maDays.length - 1; i++) {
				  
				if (maDays[i] >= 0) {
					if (i == 0) {
						mMALabelPaint.setColor(MA5Color);

						currMaArray = lineOne;
					} else if (i == 1) {
						mMALabelPaint.setColor(MA10Color);

						currMaArray = lineTwo;
					} else if (i == 2) {
						mMALabelPaint.setColor(MA30Color);

						currMaArray = lineThree;
					} else if (i == 3) {
						mMALabelPaint.setColor(MA40Color);

						currMaArray = lineFour;
					} else if (i == 4) {
						mMALabelPaint.setColor(MA60Color);

						currMaArray = lineFive;
					}

					if (currMaArray != null) {

						ykMa = currMaArray[m_nCursorIndex < 0 ? wCount - 1
								: m_nCursorIndex];
						ma_text = String.format("%s: %s", maDays[i],
								String.valueOf(nnum.init(ykMa)));
					} else {
						ma_text = maDays[i] + " : " + "0.00";
						if (maDays[i] == 0) {
							ma_text = "";
						}
					}
				}

				if (ma_text != null && !ma_text.equals(""))

				{
					canvas.save();
					canvas.drawText(ma_text, rects.left + txtLeftMargin + text_width, maTitleHeight, mMALabelPaint);
					
					// rects is rects[0] itself, so this shifts its left edge. layoutAndDrawFrame
					// builds a fresh rects[0] on each frame, so the shift does not build up across
					// frames. Per label the x grows by 50 dp plus the text width plus txtGap minus
					// 45 dp, i.e. text width + txtGap + 5 dp.
					rects.left += DisplayUtils.dp2px(context, 50f);
					
					text_width = text_width
							+ mMALabelPaint.measureText(ma_text) + txtGap - DisplayUtils.dp2px(context, 45f);

					canvas.restore();

				}
			}
		}
	}

	/**
	 * Draws the visible candles from mEndIndex leftward. Bar i has its left edge at kRect.right -
	 * (mEndIndex - i + 1) * pitch, so with right 700 and a pitch of 10 the newest bar starts at
	 * 690 and the next at 680. Prices map linearly to y, from kRect.bottom for the minimum to
	 * kRect.top for the maximum. Returns how many pitches fit in the rect, or 0 when the range or
	 * nTime_s is missing.
	 */
	private int drawKLines(Canvas canvas, Rect kRect, int startIndex,
			KFloat nF_Max, KFloat nF_Min) {

		int sta = 0;

		if ((null != nF_Max) && (null != nF_Min)) {
			oldX = kRect.left;
			oldY = kRect.top;

			int label_x = 0;
			int wX = 0;
			long wOpenY = 0L;
			long wCloseY = 0L;
			int prev_x = 0;
			long prev_minY = 0L;
			long prev_maxY = 0L;
			long prev_openY = 0L;
			long prev_closeY = 0L;
			long wMaxY = 0L;
			long wMinY = 0L;
			int wLeft = 0;
			int labelCount = 0;
			long delta_y = 0;
			String curr_time = "";
			long prev_line_x = kRect.right;
			long mLength = 0L;

			int dot_width = (kLineWidth / 2);
			int item_width = kLineWidth + lineGap;

			int screenCapacity = kRect.width() / item_width;

			// 初始化颜色数组：跌、平、涨
			colorBoxes = new int[] {
					SkinManager.getColor("KLineDownColor"),
					SkinManager.getColor("KLinePPColor"), A1 };

			delta_y = kRect.bottom - 0;

			beginMLine = (int) delta_y;

			firstKlineX = 0;

			// When max equals min this is 0 and the y values are not updated, so candles draw at y
			// 0 or at the previous bar's y.
			int delta_nValue = nF_Max.nValue - nF_Min.nValue;

			KFloat k_cuurPrice = new KFloat();
	 
			if (nTime_s != null) {

				Paint paint = new Paint();

				// ///K线画笔
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setAntiAlias(true);

				paint.setFilterBitmap(true);

				paint.setStyle(Style.FILL);

				paint.setTextAlign(Align.LEFT);

				AppLogger.d("K线调试", "========= mEndIndex = " + mEndIndex
						+ ",startIndex = " + startIndex + ",true = ?"
						+ (mCursorPointX.length > mEndIndex)
						+ ",mCursorPointX.length = " + mCursorPointX.length);

				AppLogger.d("rects[2]  ", "startIndex  :  " + startIndex);

				String prev_time = null;

				// Walking newest to oldest lets each step compare a bar's period label with that
				// of the newer bar just drawn. mCursorPointX must be long enough, and
				// refreshKLineData sizes it at wCount.
				for (int i = mEndIndex; i >= startIndex
						&& mCursorPointX.length >= mEndIndex; i--) {
					curr_time = KCustomlineUtils.formatDateToYearMonth(nDate_s[i], nTime_s[i], currentKltype);

					AppLogger.d("rects[2]  ", "5-rects[2] width   "
							+ kRect.width() + "   left:  " + kRect.left
							+ "    right:  " + kRect.right);

					// Tests the previous bar's x: once it lies within one pitch of either edge, no
					// further bar is drawn.
					if ((wX > 0 && wX < kRect.left + item_width)
							|| (wX > kRect.right - item_width)) {
						AppLogger.d("rects[2]  ", "超过了K线框区域");
						break;

					}

					wX = kRect.right - (mEndIndex - i + 1) * item_width;
					AppLogger.d("rects[2]  ", "4-rects[2] width defaultKlineCount   "
									+ defaultKlineCount
									+ "  mEndIndex  :  "
									+ mEndIndex
									+ "   i  :  "
									+ i);
					
				    //屏幕上 k线 个数 小于 max,左对齐
					if (wCount < defaultKlineCount) {						 
						// With fewer bars than defaultKlineCount every bar shifts left so bar 0
						// sits at the left edge. For example, a 650 px rect, 30 bars and a pitch
						// of 10 shift by 650 - 300 = 350 px.
						wX = wX - (kRect.width() - (mEndIndex + 1) * item_width);
					}

					// Half the body width is added so the stored x is the candle's center line,
					// where the crosshair snaps.
					mCursorPointX[i] = wX + dot_width;
					
					if (startIndex == 0) {
						firstKlineX = wX;
					}

					if (delta_nValue != 0) {

						// y = bottom - (value - min) * height / (max - min). With min 1000, max
						// 2000, height 600 and bottom 645, a value of 1500 maps to 345. The long
						// cast keeps the product from overflowing int before the division.
						wMaxY = delta_y
								- (long) (k_cuurPrice.init(nZgcj_s[i]).nValue - nF_Min.nValue) * (kRect.height() - 0) / delta_nValue;
						wMinY = delta_y
								- (long) (k_cuurPrice.init(nZdcj_s[i]).nValue - nF_Min.nValue) * (kRect.height() - 0) / delta_nValue;
						wOpenY = delta_y
								- (long) (k_cuurPrice.init(nOpen_s[i]).nValue - nF_Min.nValue) * (kRect.height() - 0) / delta_nValue;
						wCloseY = delta_y
								- (long) (k_cuurPrice.init(nClose_s[i]).nValue - nF_Min.nValue) * (kRect.height() - 0) / delta_nValue;
				 
						AppLogger.d("tag_price",""+i+"price最高:    "+k_cuurPrice.init(nZgcj_s[i]).nValue);
						AppLogger.d("tag_price",""+i+"price最低:    "+k_cuurPrice.init(nZdcj_s[i]).nValue);
						AppLogger.d("tag_price",""+i+"price开盘:    "+k_cuurPrice.init(nOpen_s[i]).nValue);
						AppLogger.d("tag_price",""+i+"price收盘:    "+k_cuurPrice.init(nClose_s[i]).nValue);
						  
					}

					if (prev_time == null) {
						prev_time = curr_time;
					}
					
					// Landscape draws a vertical separator and a date label each time the
					// formatted period label changes between neighbours; portrait labels only the
					// right and left ends.
					if (mOrientation == 1) {
						

						if (prev_time != null && !prev_time.equals(curr_time)) {
							wLeft++;
							// The separator x is the center of the newer neighbouring bar: this
							// bar's x plus half a body plus one pitch.
							mLength = wX + dot_width + item_width;
							/**
							 * drawVLine drawText
							 */
							if (wLeft == 1 || (prev_line_x - mLength) > paint.measureText(prev_time) * 1.6) {
								if (mLength > 0) {
									paint.setColor(mFangKuangColor);

									paint.setStrokeWidth(3);

									// The off / 2 shift applies only when history is supported,
									// the window starts at bar 0 and no crosshair shows; the same
									// test recurs in every drawing method.
									if (isSupportKLineViewHistory
											&& startIndex == 0
											&& m_needPaintCursor == false) {

										if (mLength + item_width < kRect.right) {
											canvas.drawLine(off / 2 + mLength, rects[2].top,
													off / 2 + mLength, rects[2].bottom, paint);
											canvas.drawLine(off / 2 + mLength, rects[5].top,
													off / 2 + mLength, rects[5].bottom, paint);
										}

									} else {
										if (mLength + item_width < kRect.right) {

											canvas.drawLine(mLength, rects[2].top, mLength,
													rects[2].bottom, paint);
										
											canvas.drawLine(mLength, rects[5].top, mLength,
													rects[5].bottom, paint);

										}
										
									}
								}

								paint.setTextSize((float) KLineTheme.theme_fs_time_height);
								paint.setColor(mTextColor);
								// The first label is pulled inside when half of it would pass the
								// right edge; other labels are drawn only when they do not start
								// left of the date strip.
								if (wLeft == 1 && mLength + paint.measureText(prev_time) / 2 > kRect.right) {

									canvas.drawText(prev_time, kRect.right - paint.measureText(prev_time), rects[6].top
													+ (rects[6].height() + paint.getTextSize()) / 2, paint);
						 
								} else if (mLength - paint.measureText(prev_time) / 2 >= rects[6].left) {
									if (isSupportKLineViewHistory
											&& startIndex == 0
											&& m_needPaintCursor == false) {
										canvas.drawText(prev_time, mLength
												- paint.measureText(prev_time)
												/ 2
												+ off / 2, rects[6].top
												+ (rects[6].height() + paint
														.getTextSize()) / 2,
												paint);
									} else {
										canvas.drawText(prev_time, mLength
												- paint.measureText(prev_time)
												/ 2, rects[6].top
												+ (rects[6].height() + paint
														.getTextSize()) / 2,
												paint);

									}
								}

								// The newer bar is drawn again after its separator so the candle
								// lies on top of the line; sta holds that bar's index.
								if (isSupportKLineViewHistory && startIndex == 0
										&& m_needPaintCursor == false) {
									drawCandle(canvas, prev_x + off / 2, prev_openY, prev_closeY,
											prev_maxY, prev_minY, kLineWidth, sta);
								} else {
									drawCandle(canvas, prev_x, prev_openY, prev_closeY,
											prev_maxY, prev_minY, kLineWidth, sta);
								}
							} else {
								mLength = prev_line_x;
							}
							
							prev_time = curr_time;
							prev_line_x = mLength;
						}
					} else {
						// Portrait draws a date only for the newest bar, right-aligned to the rect
						// edge; label_x keeps that bar's x for the left-end test after the loop.
						labelCount++;
						if(labelCount==1){
							paint.setTextSize((float) KLineTheme.theme_fs_time_height);
							paint.setColor(mTextColor);
							float date_x;
							if(  (wX + dot_width + item_width + paint.measureText(curr_time) / 2) > kRect.right){
								date_x = kRect.right - paint.measureText(curr_time);
							}else{
								date_x  = (wX + dot_width) - paint.measureText(curr_time) / 2;
							}
							if (date_x < kRect.left)
								date_x = kRect.left;
							canvas.drawText(curr_time, kRect.right
									- paint.measureText(curr_time), rects[6].top
									+ (rects[6].height() + paint.getTextSize()) / 2,
									paint);
							label_x = wX;
						}
					}
					
					if (isSupportKLineViewHistory && startIndex == 0
							&& m_needPaintCursor == false) {
						drawCandle(canvas, wX + off / 2, wOpenY, wCloseY, wMaxY,
								wMinY, kLineWidth, i);
					} else {
						drawCandle(canvas, wX, wOpenY, wCloseY, wMaxY, wMinY,
								kLineWidth, i);
					}

					sta = i;
					prev_closeY = wCloseY;
					prev_openY = wOpenY;
					prev_maxY = wMaxY;
					prev_minY = wMinY;
					prev_x = wX;
				}

				if (Res.getBoolean(R.bool.kconfigs_is_support_setting) && mOrientation == 0) {

				}
				// 左侧空间足够时在左端画时间
				if (mOrientation == 0
						&& (label_x - kRect.left > paint.measureText(curr_time)
								* 4.0f / 3.0f)) {

					paint.setTextSize((float) KLineTheme.theme_fs_time_height);
					paint.setColor(mTextColor);
					canvas.drawText(curr_time, kRect.left, rects[6].top
							+ (rects[6].height() + paint.getTextSize()) / 2,
							paint);
				}
				canvas.restore();
				return screenCapacity;
			}
			 
		}

		return 0;
	}

	/**
	 *
	 * drawCandle 画柱图
	 * 
	 * @param canvas
	 * @param wX
	 * @param open
	 * @param close
	 * @param max
	 * @param min
	 * @param width
	 * @param i
	 */

	private void drawCandle(Canvas canvas, int wX, long open, long close,
			long max, long min, int width, int i) {

		int dot_width = width / 2;

		Paint paint = new Paint();

		int price = (KFloat.compare(startKFloat.init(nClose_s[i]),
				endKFloat.init(nOpen_s[i])) + 1);

		paint.setColor(colorBoxes[price]);
		paint.setStrokeWidth(1.5f);
		canvas.save();
		// The default label is written before case 0, which does not change which branch runs.
		switch (lineType[m_chartType]) {
		case 2:
			canvas.save();
			canvas.drawLine(wX + dot_width, close, wX + width, close, paint);
			canvas.restore();
			if ((KFloat.compare(startKFloat.init(nZgcj_s[i]),
					endKFloat.init(nZdcj_s[i]))) > 0) {
				paint.setStyle(Style.FILL);

				canvas.save();
				canvas.drawLine(wX + dot_width, max, wX + dot_width, min, paint);
				canvas.restore();
			}
			break;
		default:
			// Line style: joins the point kept by the previous call to this bar's close; bar 0
			// only records its point.
			if (i > 0) {
				paint.setStyle(Style.FILL);
				
				canvas.save();
				canvas.drawLine(oldX, oldY, wX, close, paint);
				canvas.restore();
			}
			oldX = wX;
			oldY = close;
			break;
		case 0:
		case 1:
			// 下跌：实心
			if ((KFloat.compare(startKFloat.init(nClose_s[i]),
					endKFloat.init(nOpen_s[i]))) < 0) {

				paint.setStyle(Style.FILL);

				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setAntiAlias(true);

				paint.setFilterBitmap(true);

				canvas.save();
				canvas.drawRect(wX, open, wX + width, close, paint);
				canvas.restore();
				if ((KFloat.compare(startKFloat.init(nZgcj_s[i]),
						endKFloat.init(nOpen_s[i]))) > 0) {
					paint.setStyle(Style.FILL);

					paint.setFlags(Paint.ANTI_ALIAS_FLAG);

					paint.setAntiAlias(true);

					paint.setFilterBitmap(true);

					canvas.save();
					canvas.drawLine(wX + dot_width, max, wX + dot_width, open,
							paint);
					canvas.restore();
				}
				if ((KFloat.compare(startKFloat.init(nZdcj_s[i]),
						endKFloat.init(nClose_s[i]))) < 0) {
					paint.setStyle(Style.FILL);

					paint.setFlags(Paint.ANTI_ALIAS_FLAG);

					paint.setAntiAlias(true);

					paint.setFilterBitmap(true);

					canvas.save();
					canvas.drawLine(wX + dot_width, min, wX + dot_width,
							close, paint);
					canvas.restore();
				}

			}
			// 上涨：空心
			else if ((KFloat.compare(startKFloat.init(nClose_s[i]),
					endKFloat.init(nOpen_s[i]))) > 0) {
				paint.setStyle(Style.STROKE);

				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setAntiAlias(true);

				paint.setFilterBitmap(true);

				canvas.save();

				canvas.drawRect(wX, close, wX + width, open, paint);

				canvas.restore();
				if ((KFloat.compare(startKFloat.init(nZgcj_s[i]),
						endKFloat.init(nClose_s[i]))) > 0) {
					paint.setStyle(Style.FILL);

					paint.setFlags(Paint.ANTI_ALIAS_FLAG);

					paint.setAntiAlias(true);

					paint.setFilterBitmap(true);

					canvas.save();
					canvas.drawLine(wX + dot_width, max, wX + dot_width, close,
							paint);
					canvas.restore();
				}
				if ((KFloat.compare(startKFloat.init(nZdcj_s[i]),
						endKFloat.init(nOpen_s[i]))) < 0) {
					paint.setStyle(Style.FILL);

					paint.setFlags(Paint.ANTI_ALIAS_FLAG);

					paint.setAntiAlias(true);

					paint.setFilterBitmap(true);

					canvas.save();
					canvas.drawLine(wX + dot_width, open, wX + dot_width, min,
							paint);
					canvas.restore();
				}
			}
			// 平盘实体
			else {
				paint.setStyle(Style.FILL);

				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setAntiAlias(true);

				paint.setFilterBitmap(true);

				paint.setColor(colorBoxes[1]);

				canvas.save();
				canvas.drawLine(wX, open, wX + width, open, paint);
				if ((KFloat.compare(startKFloat.init(nZgcj_s[i]),
						endKFloat.init(nZdcj_s[i]))) > 0) {
					canvas.save();
					canvas.drawLine(wX + dot_width, max, wX + dot_width, min,
							paint);
					canvas.restore();
				}
				canvas.restore();
			}
			oldX = wX;
			oldY = close;
			break;
		}
	}

	/**
	 * Builds one Path per integer series over the visible bars. It uses the same pitch and left
	 * alignment as drawKLines, plus half a body so points sit at candle centers. Returns null when
	 * max equals min, and callers then draw nothing. Null series are skipped, as are bars past the
	 * end of a shorter series.
	 */
	private Path[] buildMaPaths(int[][] nmas, KFloat nMaxHigh, KFloat nMinLow,
			int nStartIndex, int nWCount, Rect hedge,
			boolean bCalcFakeValueWhenFound, boolean bStatrusBeginsWithZero) {
		Path[] aPaths = new Path[nmas.length];
		boolean[] aStatus = new boolean[aPaths.length];
		for (int i = 0; i < aPaths.length; i++) {
			aPaths[i] = new Path();
		}
		for (int i = 0; i < aStatus.length; i++) {
			aStatus[i] = false;
		}
		KFloat xGap = new KFloat();
		xGap.singleSub(nMaxHigh, nMinLow);
		if (xGap.nValue == 0) {
			return null;
		}
		float yRange = xGap.toFloat();
		int newx = 0;
		int newMin = kLineWidth / 2;
		long newy;
		// 每根K线占用的宽度
		int lm = kLineWidth + lineGap;
		KFloat ming1 = new KFloat();
		KFloat cur = new KFloat();
		float centre;
		for (int i = mEndIndex; i >= nStartIndex; i--) {
			if (newx > 0 && newx < hedge.left + lm)
				break;

			newx = hedge.right - (mEndIndex - i + 1) * lm + newMin;
			if (wCount < defaultKlineCount) {
				// 1.处理K线最前边的一条距离
				newx = newx - (hedge.width() - (mEndIndex + 1) * lm);

			}

			// 2.处理所有均线
			for (int j = 0; j < aPaths.length; j++) {
				// 1.如果线图数组为空，则跳过
				if (nmas[j] == null)
					continue;
				if (i >= nmas[j].length)
					continue;
				// 2.计算当前的值
				cur.init(nmas[j][i]);
				// 3.计算与最小值的差
				centre = ming1.singleSub(cur, nMinLow).toFloat();

				// y = bottom - height * (value - min) / range. With bCalcFakeValueWhenFound the
				// bottom is beginMLine instead of the rect bottom; that is the same value once
				// drawKLines has run for rects[2].
				if (!bCalcFakeValueWhenFound) {
					// newy = bottom - (value - min) / yRange * height
					// 即:根据点的实际位置来计算其在图上的位置
					newy = (long) (hedge.bottom - (long) hedge.height()
							* centre / yRange);
				} else {
					newy = (long) (beginMLine
							- (long) (beginMLine - hedge.top)
									* centre / yRange);

				}

				if (nmas.length == 5 && j == 0) {
					AppLogger.d("buildLines ", "zf  : " + centre
							+ "   newx : " + newx + "       newy : " + newy);
				}

				// Once a series has started, in-range points extend the line, and out-of-range
				// points are skipped without breaking it. Before it starts, each point resets the
				// path and moves to itself. The series starts at the first value above min and at
				// most max, or the first such nonzero value when bStatrusBeginsWithZero is set;
				// earlier points are discarded.
				if (aStatus[j] && centre >= 0&& yRange >= centre) {
					// 1.画线
					if ((isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor)) {
						aPaths[j].lineTo(off / 2 + newx, newy);
					} else {
						aPaths[j].lineTo(newx, newy);
					}
				} else {
					// 2.确定线的起点
					if (!aStatus[j]) {

						aStatus[j] = cur.nValue > nMinLow.nValue;

						aStatus[j] &= cur.nValue <= nMaxHigh.nValue;

						if (bStatrusBeginsWithZero
								&& (nmas[j][i] == 0))
							aStatus[j] = false;

						aPaths[j].reset();

						if ((isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor)) {
							aPaths[j].moveTo(off / 2 + newx, newy);
						} else {
							aPaths[j].moveTo(newx, newy);
						}
					}

				}

			}
		}
		return aPaths;

	}

	/**
	 * Float version of buildMaPaths, used for MACD and DMA, with the same x layout, start rule and
	 * null return on a zero range.
	 */
	private Path[] buildFloatMaPaths(float[][] nmas, float nMaxHigh,
			float nMinLow, int nStartIndex, int nWCount, Rect hedge,
			boolean bCalcFakeValueWhenFound, boolean bStatrusBeginsWithZero) {
		Path[] aPaths = new Path[nmas.length];
		boolean[] aStatus = new boolean[aPaths.length];
		for (int i = 0; i < aPaths.length; i++) {
			aPaths[i] = new Path();
		}
		for (int i = 0; i < aStatus.length; i++) {
			aStatus[i] = false;
		}
		float yRange = nMaxHigh - nMinLow;
		if (yRange == 0)
			return null;
		int newx = 0;
		int newMin = kLineWidth / 2;
		float newy;
		int lm = kLineWidth + lineGap;

		float centre;
		for (int i = mEndIndex; i >= nStartIndex; i--) {
			if (newx > 0 && newx < hedge.left + lm)
				break;

			newx = hedge.right - (mEndIndex - i + 1) * lm + newMin;
			if (wCount < defaultKlineCount) {
				newx = newx - (hedge.width() - (mEndIndex + 1) * lm);

			}

			for (int j = 0; j < aPaths.length; j++) {
				if (nmas[j] == null)
					continue;
				if (i >= nmas[j].length)
					continue;
				centre = nmas[j][i] - nMinLow;

				if (!bCalcFakeValueWhenFound) {
					newy = hedge.bottom - (long) hedge.height() * centre
							/ yRange;
				} else {
					newy = beginMLine
							- (long) (beginMLine - hedge.top)
									* centre / yRange;

				}

				if (aStatus[j] && centre >= 0&& yRange >= centre) {
					// 1.画线
					if ((isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor)) {
						aPaths[j].lineTo(off / 2 + newx, newy);
					} else {
						aPaths[j].lineTo(newx, newy);
					}
				} else {
					// 2.确定线的起点
					if (!aStatus[j]) {

						aStatus[j] = nmas[j][i] > nMinLow;

						aStatus[j] &= nmas[j][i] <= nMaxHigh;

						if (bStatrusBeginsWithZero
								&& (nmas[j][i] == 0))
							aStatus[j] = false;

						aPaths[j].reset();

						if ((isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor)) {
							aPaths[j].moveTo(off / 2 + newx, newy);
						} else {
							aPaths[j].moveTo(newx, newy);
						}
					}

				}

			}
		}
		return aPaths;

	}

	// 计算五条均线的位置
	private void computeMaLines(Rect hedge) {
		// 1.如果行情为股票行情
		if (kxProtocol != null) {
			mMALine = new int[5][];
			/** 1.需要根据用户输入天数 */
			/** 2.根据返回的EMA5、10、20、30、60 五条均线*/
			int[][] maValues = KlineUtils.getMAValues(maDays, nClose_s,
					maLines_one, maLines_two, maLines_three,
					kxProtocol.resp_nMA4_s, kxProtocol.resp_nMA5_s);

			lineOne = ArrayUtils.getValue(maValues, 0, null);
			lineTwo = ArrayUtils.getValue(maValues, 1, null);
			lineThree = ArrayUtils.getValue(maValues, 2, null);
			lineFour = ArrayUtils.getValue(maValues, 3, null);
			lineFive = ArrayUtils.getValue(maValues, 4, null);

			mMALine[0] = lineOne;
			mMALine[1] = lineTwo;
			mMALine[2] = lineThree;
			mMALine[3] = lineFour;
			mMALine[4] = lineFive;

			// Without a price range the MA arrays are still refreshed for the labels, but maPaths
			// keeps its previous value.
			if (maxPrice == null || minPrice == null) {
				return;
			}
			
			KFloat max = new KFloat(maxPrice.nValue, maxPrice.nDigit,
					maxPrice.nUnit);
			KFloat min = new KFloat(minPrice.nValue, minPrice.nDigit,
					minPrice.nUnit);
			maPaths = new Path[5];
			if (mMALine != null) {
				// 1.计算每条K线的均线Path
				maPaths = buildMaPaths(mMALine, max, min, startIndex,
						defaultKlineCount, hedge, true, false);
			}
		}
	}

	// 画五条均线
	private void drawMaPaths(Canvas canvas) {

		// 1.画笔均线的Paint
		final Paint maPaint = new Paint();
		// 2.画路径的的Effect
		final PathEffect maEf = new CornerPathEffect(2f);

		maPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		maPaint.setAntiAlias(true);

		maPaint.setFilterBitmap(true);

		// 空心
		maPaint.setStyle(Paint.Style.STROKE);
		maPaint.setStrokeWidth(2);
		// 3.设置透明度为不透明
		maPaint.setAlpha(255);

		maPaint.setPathEffect(maEf);
		// 1.如果已经计算好均线路径，则画出来
		if (maPaths != null) {
			// 1.循环遍历五条均线
			for (int j = 0; j < maPaths.length; j++) {

				// 1.如果第J条均线路径存在
				if (maPaths[j] != null) {
					canvas.save();
					// 按均线序号选择颜色
					if (j == 0) {
						maPaint.setColor(MA5Color);

					} else if (j == 1) {
						maPaint.setColor(MA10Color);
					} else if (j == 2) {
						maPaint.setColor(MA30Color);
					} else if (j == 3) {
						maPaint.setColor(MA40Color);
					} else if (j == 4) {
						maPaint.setColor(MA60Color);
					}
					// 2.画均线的路径
					canvas.drawPath(maPaths[j], maPaint);
					canvas.restore();
				}

			}
		}
	}

	private RepeatClickListener mOnEventClickListener;

	/**
	 * Returns a copy of arr with one more slot holding received's last element, so [1,2,3] and
	 * [...,9] give [1,2,3,9]. An empty received throws ArrayIndexOutOfBoundsException.
	 */
	private int[] appendLastElement(int[] arr, int[] received) {
		int arrL = arr.length;
		int receivedL = received.length;
		int[] temp = Arrays.copyOf(arr, arrL + 1);
		temp[(temp.length - 1)] = received[(receivedL - 1)];
		return temp;
	}

	/**
	 * Overwrites arr's last element in place with received's last and returns the same array.
	 * Returns null when either is null, and arr unchanged when received is empty.
	 */
	private int[] replaceLastElement(int[] arr, int[] received) // 替换最后一个元素
	{
		if ((arr == null) || (received == null)) {
			return null;
		}
		if (received.length != 0) {
			arr[(arr.length - 1)] = received[(received.length - 1)];
		}
		return arr;
	}

	/**
	 * Example: arr [5,6] and received [1,2,3] give [1,2,3,5,6]; refreshKLineData uses this to put
	 * older bars in front.
	 */
	private int[] concatArrays(int[] arr, int[] received) // 将两个数组合并，received 在前
	{
		if ((arr == null) || (received == null)) {
			return null;
		}
		int[] result = new int[arr.length + received.length];

		System.arraycopy(received, 0, result, 0, received.length);

		System.arraycopy(arr, 0, result, received.length, arr.length);

		return result;
	}

	/**
	 * Compares the first elements as decimal strings, which matches integer equality; the strings
	 * are left in data1 and data2. Empty arrays throw.
	 */
	private boolean firstElementEquals(int[] arr, int[] received) {
		int arrL = arr.length;
		int receivedL = received.length;
		this.data1 = ("" + arr[0]);
		this.data2 = ("" + received[0]);
		return this.data1.equals(this.data2);
	}

	/**
	 * Same comparison applied to the last elements.
	 */
	private boolean lastElementEquals(int[] arr, int[] received) {
		int arrL = arr.length;
		int receivedL = received.length;
		this.data1 = ("" + arr[(arrL - 1)]);
		this.data2 = ("" + received[(receivedL - 1)]);
		return this.data1.equals(this.data2);
	}

	/**
	 * Sets the candle width so defaultKlineCount bars span the candle rect: the ceiling of width /
	 * count, minus lineGap, at least 1. A 650 px rect and 65 bars give 10 - 2 = 8; a 660 px rect
	 * gives 10 + 1 - 2 = 9, a pitch of 11 that cannot fit all 65 bars, so drawKLines stops at the
	 * edge. The window is then recomputed from mEndIndex, which replaces any startIndex set by
	 * updateStartIndex(true) or zoomBy.
	 */
	private void computePriceRange() {
		if (nTime_s != null) {
			kLineWidth = (rects[2].width() % defaultKlineCount == 0 ? rects[2]
					.width() / defaultKlineCount - lineGap : (rects[2].width()
					/ defaultKlineCount + 1 - lineGap));
			if (kLineWidth <= 0) {
				kLineWidth = 1;
			}
		}
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
		// Whatever updateStartIndex just chose, startIndex ends as mEndIndex minus
		// defaultKlineCount, clamped at 0.
		startIndex = mEndIndex - defaultKlineCount;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (nTime_s != null) {
			// The maximum comes from the high array and the minimum from the low array, both over
			// startIndex..mEndIndex. The labels and the cursor price both
			// depend on these two values.
			maxPrice = KlineUtils.getMax(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineUtils.getMin(startIndex, Arrays.copyOf(nZdcj_s, mEndIndex + 1));
		}
	}

	/**
	 * Computes the prices at one, two and three quarters of the range into the field stepData,
	 * which drawPriceLabels reads. They are formatted with as many decimals as max's text, so min
	 * 10.00 and max 12.00 give 10.50, 11.00 and 11.50. A parse failure before the allocation
	 * leaves the field unchanged.
	 */
	private String[] buildStepData(KFloat max, KFloat min) {
		String[] stepData = null;
		if ((max != null) && (min != null)) {
			try {
				float maxPrice = Float.valueOf(max.toString()).floatValue();
				float minPrice = Float.valueOf(min.toString()).floatValue();
				this.stepData = new String[3];
				int length = countDecimals(max.toString());
				String str = "0.";
				for (int j = 0; j < length; ++j) {
					str = str + "0";
				}

				float temp = minPrice;
				for (int i = 0; i < 3; ++i) {
					temp = temp + (maxPrice - minPrice) / 4;
					String subStr = new DecimalFormat(str).format(temp);
					this.stepData[i] = subStr;

				}
			} catch (Exception localException) {
			}
			stepData = this.stepData;
		}
		return stepData;
	}

	/**
	 * Draws the maximum at the top of the price column, the middle level, and the minimum at the
	 * bottom, after running computePriceRange again. In landscape with the crosshair on, a
	 * percentage of cursorPrice against each level is drawn right of the candle area: red when
	 * cursorPrice is below the level, green when above.
	 */
	private void drawPriceLabels(Canvas canvas, Paint paint, Rect rect1,
	                             Rect rect2, KFloat cursorPrice) {
		computePriceRange();
		if (maxPrice != null) {
			canvas.save();
			paint.setColor(KLineTheme.A1);
			if (mOrientation != 0 && !PlatformConfig.isAppointedPlatform(1)) {
				canvas.drawText(maxPrice.toString(), rect1.right - 3, rect1.top
						+ paint.getTextSize() - 3, paint);
			} else {
				canvas.drawText(maxPrice.toString(), rect2.left
						+ paint.measureText(maxPrice.toString()), rect1.top
						+ paint.getTextSize() - 3, paint);
			}

			if (mOrientation != 0) {
				if (m_needPaintCursor) {
					String strPersent = "---";
					try {
						if (KFloat.compare(cursorPrice, maxPrice) < 0) {
							paint.setColor(MinuteViewTheme.clr_fs_red);
						} else if (KFloat.compare(cursorPrice, maxPrice) > 0) {
							// 运行到这里,表示cursor的值大于 maxPrice.toString()
							paint.setColor(MinuteViewTheme.clr_fs_green);
						} else {
							paint.setColor(mTextColor);
						}
						strPersent = DrawUtils.toPercent(cursorPrice, maxPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}
					canvas.drawText(strPersent,
							rect2.right + paint.measureText(strPersent) + 5,
							rect2.top + paint.getTextSize() - 3, paint);
				}
			}

			// Portrait draws stepData[1] at half height on each of the three passes, so only the
			// middle level shows. Landscape draws only pass 1, and the quarter levels appear only
			// as percentages.
			for (int i = 0; i < 3; i++) {
				if (mOrientation == 0) {
					paint.setColor(SkinManager
							.getColor("hq_fk_txt_important"));
					canvas.drawText(String.valueOf(stepData[1]), rect2.left
									+ paint.measureText(String.valueOf(stepData[1])),
							rect1.bottom - (rect1.height() * 2 / 4)
									+ paint.getTextSize() / 2 - 2, paint);
				} else {
					if (i == 0) {
						paint.setColor(MinuteViewTheme.clr_fs_green);
					} else if (i == 1) {
						paint.setColor(mTextColorImportant);
					} else if (i == 2) {
						paint.setColor(MinuteViewTheme.clr_fs_red);
					}
					if (i==1){
						canvas.drawText(String.valueOf(stepData[i]), rect2.left
								+ paint.measureText(String.valueOf(stepData[i])),
								rect1.bottom - (i + 1) * rect1.height() / 4

										+ paint.getTextSize() / 2 - 2, paint);
					}

				}
				if (mOrientation != 0) {
					if (m_needPaintCursor) {
						String strPersent = "---";
						try {
							if (Float.parseFloat(stepData[i])
									- cursorPrice.toFloat() > 0) {
								paint.setColor(MinuteViewTheme.clr_fs_red);
							} else if (Float.parseFloat(stepData[i])
									- cursorPrice.toFloat() < 0) {
								paint.setColor(MinuteViewTheme.clr_fs_green);
							} else {
								paint.setColor(mTextColor);
							}
							strPersent = DrawUtils.toPercent(cursorPrice,
									Float.parseFloat(stepData[i]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						canvas.drawText(
								strPersent,
								rect2.right + paint.measureText(strPersent)
										+ 5,
								rect2.bottom - (i + 1) * rect2.height() / 4
										+ paint.getTextSize() / 2, paint);
					}
				}
			}
			// The minimum uses the down color; the maximum used A1.
			paint.setColor(SkinManager.getColor("KLineDownColor"));
			if (mOrientation != 0 && !PlatformConfig.isAppointedPlatform(1)) {
				canvas.drawText(minPrice.toString(), rect1.right - 3,
						rect1.bottom, paint);
			} else {
				canvas.drawText(minPrice.toString(), rect2.left
						+ paint.measureText(minPrice.toString()), rect1.bottom,
						paint);
			}

			if (mOrientation != 0) {
				if (m_needPaintCursor) {
					String strPersent = "---";
					try {
						if (KFloat.compare(cursorPrice, minPrice) < 0) {
							paint.setColor(MinuteViewTheme.clr_fs_red);
						} else if (KFloat.compare(cursorPrice, minPrice) > 0) {
							// 运行到这里,表示cursor的值大于 minPrice.toString()
							paint.setColor(MinuteViewTheme.clr_fs_green);
						} else {
							paint.setColor(mTextColor);
						}
						strPersent = DrawUtils.toPercent(cursorPrice, minPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}
					canvas.drawText(strPersent,
							rect2.right + paint.measureText(strPersent) + 5,
							rect2.bottom, paint);
				}
			}
			canvas.restore();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
	                              Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Any key release zooms in one step through zoomBy(10) and redraws. D-pad up and down are
	 * reported handled with no further action; other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean down = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
		boolean up = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;

		switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				zoomBy(10);
				invalidate();
				break;
		}
		if ((!down) && (!up)) {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	public void setOnEventClickListener(
			RepeatClickListener onEventClickListener) {
		this.mOnEventClickListener = onEventClickListener;
	}

	private void onCursorTouch(MotionEvent event, Rect rect2, int barCount) {
		int action = event.getAction();
		currentEventX = event.getX();
		currentEventY = event.getY();
		// This maps touch x to a bar index by counting back from mEndIndex in proportion to the
		// distance from the right edge. For example, with barCount 65, a 650 px rect and a touch 100
		// px from the right, the index is mEndIndex - 10. The result is clamped to 0..wCount-1.
		m_nCursorIndex = mEndIndex
				- (((int) ((((rect2.right) - currentEventX) * barCount) / rect2
				.width())));
		if (m_nCursorIndex > wCount - 1) {
			m_nCursorIndex = wCount - 1;
		}
		if (m_nCursorIndex < 0) {
			m_nCursorIndex = 0;
		}

		// On down the crosshair is hidden. If the finger is inside the candle area, a runnable
		// shows the crosshair after 350 ms unless a second finger arrives or the finger moves more
		// than 20 px, either of which cancels it. fingerUp(false, 5000) is sent on down only when
		// no crosshair was showing.
		if (action == MotionEvent.ACTION_DOWN) {
			if (!m_needPaintCursor) {
				if (klCrossLineCallback != null) {
					klCrossLineCallback.fingerUp(false, 5000);
				}
			}
			m_needPaintCursor = false;
			downEventX = event.getX();
			downEventY = event.getY();
			// m_needPaintCursor was just cleared, so only the hit test decides here.
			if ((!m_needPaintCursor)
					&& (rect2.contains((int) downEventX, (int) downEventY))) {
				// run is shared with handleRectClick. onTouchEvent calls only one of the two for a
				// given orientation, so each removeCallbacks(run) removes its own runnable.
				postDelayed(run = new Runnable() {

					@Override
					public void run() {
						if (!towPointerFlag) { // 判断当前抬起的事件是否为一个手指
							m_needPaintCursor = true;
							initCrossLine(currentEventX, currentEventY);

						}
						towPointerFlag = false;
					}
				}, 350);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = event.getX();
			moveEventY = event.getY();
			// While the crosshair shows, each move redraws it at the bar index computed above.
			if (m_needPaintCursor) {
				initCrossLine(currentEventX, currentEventY);
			}
			if (!m_needPaintCursor) {
				if (Math.abs(moveEventX - downEventX) > 20.0f ||
						Math.abs(moveEventY - downEventY) > 20.0f) {
					// 说明为移动
					removeCallbacks(run);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			m_needPaintCursor = false;
			removeCallbacks(run);
			if (klCrossLineCallback != null) {
				klCrossLineCallback.fingerUp(true, 5000);
			}
		}
	}

	/**
	 * 开启十字线时只是用到 x y
	 * 日k
	 */
	public void initCrossLine(float x, float y) {
		if (x > rects[2].right) {
			x = rects[2].right;
		}
		if (mCursorPointX != null && mCursorPointX.length > 0) {
			if (m_nCursorIndex < 0)
				m_nCursorIndex = 0;
			KLineInfo info = buildCursorInfo();
			x = mCursorPointX[m_nCursorIndex];

			if (klCrossLineCallback != null && info != null) {
				klCrossLineCallback.backFenshiInfo(x, y, info);
			}
		} else {
			if (klCrossLineCallback != null) {
				klCrossLineCallback.fingerUp(true, 5000);
			}
		}
	}

	/**
	 * 十字线所在位置的K线数据，在十字线移动时用到
	 */
	private KLineInfo buildCursorInfo() {
		KLineInfo info = null;
		try {
			if ((nClose_s != null) && (m_nCursorIndex < nClose_s.length)
					&& ((nTime_s != null) && (nTime_s.length > m_nCursorIndex))) {
				info = new KLineInfo();
				if ((nTime_s != null) && (nTime_s.length > m_nCursorIndex)) {
					KFloat openPrice = new KFloat();
					info.date = KCustomlineUtils.formatDate(
							nDate_s[this.m_nCursorIndex],
							nTime_s[this.m_nCursorIndex],
							this.klineType);
					info.dateColor = Color.WHITE;
					info.zuigaoJg = String.valueOf(openPrice.init(nZgcj_s[m_nCursorIndex]));
					if (nZgcj_s[m_nCursorIndex] > nYClose_s[m_nCursorIndex])
						info.zuigaoJgColor = A1;
					else if (nZgcj_s[m_nCursorIndex] == nYClose_s[m_nCursorIndex])
						info.zuigaoJgColor = Theme.hqDPZColors[1];
					else {
						info.zuigaoJgColor = A2;
					}

					info.zuidiJg = String.valueOf(openPrice.init(nZdcj_s[m_nCursorIndex]));

					if (nZdcj_s[m_nCursorIndex] > nYClose_s[m_nCursorIndex])
						info.zuidiJgColor = A1;
					else if (nZdcj_s[m_nCursorIndex] == nYClose_s[m_nCursorIndex])
						info.zuidiJgColor = Theme.hqDPZColors[1];
					else {
						info.zuidiJgColor = A2;
					}
					info.shoupanJg = String.valueOf(openPrice.init(nClose_s[m_nCursorIndex]));
					info.zshoupanJg = String.valueOf(openPrice.init(YClose_s[m_nCursorIndex]));

					info.zhangDiefu = openPrice.init(nZdf_s[m_nCursorIndex]) + "%";
					info.zhangDie = String.valueOf(openPrice.init(nZd_s[m_nCursorIndex]));



					// The only color here that compares with the preceding bar rather than the
					// same bar.
					if (nYClose_s[m_nCursorIndex] < nYClose_s[m_nCursorIndex - 1])
						info.zshoupanJgColor = A2;
					else if (nYClose_s[m_nCursorIndex] > nYClose_s[m_nCursorIndex - 1]) {
						info.zshoupanJgColor = A1;
					} else if (nYClose_s[m_nCursorIndex] == nYClose_s[m_nCursorIndex - 1]) {
						info.zshoupanJgColor = Theme.hqDPZColors[1];
					}
					if (nClose_s[m_nCursorIndex] < nYClose_s[m_nCursorIndex]) {
						info.shoupanJgColor = A2;
						info.zhangDiefuColor = A2;
						info.zhangDieColor = A2;
					} else if (nClose_s[m_nCursorIndex] > nYClose_s[m_nCursorIndex]) {
						info.shoupanJgColor = A1;
						info.zhangDiefuColor = A1;
						info.zhangDieColor = A1;
						// Only rises get an explicit plus sign.
						info.zhangDiefu = "+" + openPrice.init(nZdf_s[m_nCursorIndex]) + "%";
					} else if (nClose_s[m_nCursorIndex] == nYClose_s[m_nCursorIndex]) {
						info.shoupanJgColor = Theme.hqDPZColors[1];
						info.zhangDiefuColor = Theme.hqDPZColors[1];
						info.zhangDieColor = Theme.hqDPZColors[1];
					}

					info.kaipanJg = String.valueOf(openPrice.init(nOpen_s[m_nCursorIndex]));
					if (nOpen_s[m_nCursorIndex] < nYClose_s[m_nCursorIndex]) {
						info.kaipanJgColor = A2;
					} else if (nOpen_s[m_nCursorIndex] == nYClose_s[m_nCursorIndex]) {
						info.kaipanJgColor = Theme.hqDPZColors[1];
					} else {
						info.kaipanJgColor = A1;
					}
					info.chengJiaoLiang = String.valueOf(openPrice.init(nCjss_s[m_nCursorIndex]));
					info.chengJiaoE = String.valueOf(openPrice.init(nCjje_s[m_nCursorIndex]));

					// Price at the finger's height, interpolated linearly from max at the top to
					// min at the bottom of rects[2]. With max 12, min 10, top 45, height 600 and y
					// 345 it is 12 - 2 * 300 / 600 = 11. It is formatted with max's decimal count,
					// and zdfS comes from it and the first visible bar's open through
					// DrawUtils.toPercent.
					float cjf = maxPrice.toFloat() - ((maxPrice.toFloat() - minPrice.toFloat()) * (currentEventY - rects[2].top) / rects[2].height());
					int lengthT = countDecimals(maxPrice.toString());

					String str1 = "0.";
					for (int j = 0; j < lengthT; ++j) {
						str1 = str1 + "0";
					}
					String subStr = new DecimalFormat(str1).format(cjf);
					info.cjValue = String.valueOf(subStr);

					KFloat wKFloat = new KFloat();
					wKFloat.init(nOpen_s[startIndex]);
					info.zdfS = DrawUtils.toPercent(wKFloat, cjf);
				}
			}
		} catch (Exception localException) {
			info = null;
		}
		return info;
	}

	public void setKLCrossLineCallback(KLineListener klCrossLineCallback) {
		this.klCrossLineCallback = klCrossLineCallback;
	}

	/**
	 * Landscape drag handling. A drag scrolls only when it began inside the rect and no crosshair
	 * shows. Each move passes the distance since the previous move and then moves the anchor, so
	 * slow drags of under one bar width per event never scroll.
	 */
	private void onScrollTouch(MotionEvent event, Rect rect) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downEventX = event.getX();
			downEventY = event.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = event.getX();
			moveEventY = event.getY();
			if ((!m_needPaintCursor)
					&& (rect.contains((int) downEventX, (int) downEventY))) {
				if (mOnOffsetChangeListenerList != null) {
					mOnOffsetChangeListenerList.onScrollStateChanged(OffsetChangeListener.KLINE_SCROLL_STATE_DRAGGING);
				}
				float distance = moveEventX - downEventX;
				downEventX = moveEventX;
				scrollByDistance(distance);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (mOnOffsetChangeListenerList != null) {
				mOnOffsetChangeListenerList.onScrollStateChanged(OffsetChangeListener.KLINE_SCROLL_STATE_IDLE);
			}
		}
		invalidate();

	}

	/**
	 * A rightward drag moves to older bars and a leftward one to newer bars, one bar per step. The
	 * step count is half the distance in bar widths, rounded down, plus one: a 40 px drag with
	 * width 8 gives 2 + 1 = 3 steps. Moves shorter than one width are ignored. Older bars need
	 * firstKlineX at or left of the rect edge; newer bars need no drag offset and no crosshair.
	 */
	private void scrollByDistance(float distance) {
		int kLineWidth = this.kLineWidth;
		if (distance >= kLineWidth) {
			if (firstKlineX <= rects[2].left) {
				int count = (int) ((distance / kLineWidth) * 0.5f);
				for (int i = 0; i <= count; i++) {
					scrollBackward(1);
					invalidate();
				}
			}
		} else if (distance <= -kLineWidth) {
			int count = (int) ((distance / -kLineWidth) * 0.5f);
			if (off == 0 && !m_needPaintCursor) {
				for (int i = 0; i <= count; i++) {
					scrollForward(1);
					invalidate();
				}
			}
		}
	}

	/**
	 * onClick comes from a portrait tap in the candle area through handleRectClick; onRepeatClick
	 * from a second ACTION_DOWN within 300 ms in onTouchEvent.
	 */
	public interface RepeatClickListener {
		void onClick(View v);

		void onRepeatClick(View v);
	}

	/*
	 * 水平滚动时移动结束位置
	 */
	private void scrollForward(int offset) {
		// Clamped to the newest bar; updateStartIndex then keeps the window defaultKlineCount bars
		// wide.
		mEndIndex += offset;
		if (mEndIndex > wCount - 1) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
	}

	/**
	 * Moves the right edge one step older; reaching index 0 or below jumps mEndIndex back to the
	 * newest bar.
	 */
	private void scrollBackward(int offset) {
		mEndIndex -= offset;
		if (mEndIndex <= 0) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);

	}

	/**
	 * A tap counts only when down and up both land in rect within 300 ms. After a click, more
	 * clicks are ignored for 800 ms through onClickFlag. Removing the 300 ms runnable on up leaves
	 * onClickKlineAreaFlag set until the next down.
	 */
	private void handleRectClick(MotionEvent ev, Rect rect) {
		switch (ev.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				onClickKlineAreaFlag = true;
				postDelayed(run = new Runnable() {

					@Override
					public void run() {
						onClickKlineAreaFlag = false;
					}
				}, 300);
			}
			break;
		}
		case android.view.MotionEvent.ACTION_UP: {
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				if (onClickKlineAreaFlag && !onClickFlag) {
					onClickFlag = true;
					removeCallbacks(run);
					if (mOnEventClickListener != null)
						mOnEventClickListener.onClick(KLineView.this);
					postDelayed(run = new Runnable() {

						@Override
						public void run() {
							onClickFlag = false;
						}
					}, 800);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Routes each touch. A pinch handled by KLineSurfaceView ends processing and hides the
	 * crosshair. Otherwise, once all layout rects exist, landscape drives the crosshair and
	 * scrolling, portrait detects taps, and taps on the indicator area, period rects or settings
	 * boxes act. Before the first draw, or while zoomFlag is set, events are consumed with no
	 * effect.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// getAction() is compared below without masking, so actions of a secondary pointer match
		// none of the cases.
		version = Integer.valueOf(Build.VERSION.SDK);// 获取android版本
		if (version >= 7) {
			// The pinch branch is tried only while a protocol is attached.
			if ((kxProtocol != null && mMySurfaceView != null && (mGestureDetector != null && (mMySurfaceView.onTouchEvent(event) || mGestureDetector.onTouchEvent(event))))) {
				towPointerFlag = true;
				if (m_needPaintCursor) {
					m_needPaintCursor = false;
					this.invalidate();
				}
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			zoomFlag = false;
		}
		if (!zoomFlag) {
			float x = event.getX();
			float y = event.getY();
			if (rects[0] != null && rects[1] != null && rects[2] != null && rects[3] != null && rects[4] != null && rects[5] != null) {
				if (mOrientation != 0) // 横屏时
				{
					int count;
					if (wCount < defaultKlineCount) {
						count = mEndIndex + 1;
						int width = rects[2].width() - (kLineWidth + lineGap) * count;
						klineRect = new Rect(rects[2].left, rects[2].top, rects[2].right - width, rects[2].bottom);
					} else {
						klineRect = rects[2];
						count = defaultKlineCount;
					}
					onCursorTouch(event, klineRect, count);
					onScrollTouch(event, rects[2]);
				}
				if (mOrientation == 0) {
					if (rects[7] != null && !rects[7].contains((int) x, (int) y)) {
						handleRectClick(event, rects[2]);
					}
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					if (firstClickFlag) {
						firstClickFlag = false;
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessageDelayed(0, 300);
					} else {
						if (mOnEventClickListener != null) {
							mOnEventClickListener.onRepeatClick(KLineView.this);
						}
					}

					// A tap on the indicator area advances currentTechIndex through kTechIndex,
					// wrapping to 0, and stores it via KlineUtils. It then notifies mInfoHandler
					// and consumes the event before the period checks run.
					if (rects[5] != null && rects[5].contains((int) x, (int) y)) // 点击指标区切换指标
					{
						changTech = true;
						if (changTech) {
							currentTechIndex++;
							if (currentTechIndex >= kTechIndex.length)
								currentTechIndex = 0;
							KlineUtils.setKlineTechIndex(currentTechIndex);
						}
						if (mInfoHandler != null) {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = currentTechIndex;
							mInfoHandler.sendMessage(msg);
						}

						invalidate();

						return true;
					}
					// Each period branch runs only when its rect is set. It hides the crosshair,
					// sets the code from klTypes with the count 146, and stores the cycle index
					// and code through KlineUtils.
					if (dayRect != null && dayRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[0], (short) 146);
						KlineUtils.setCycleType(0);

						KlineUtils.setKlineType(klTypes[0]);
						invalidate();
					} else if (weekRect != null && weekRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[1], (short) 146);
						KlineUtils.setCycleType(1);
						KlineUtils.setKlineType(klTypes[1]);
						invalidate();
					} else if (monthRect != null && monthRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[2], (short) 146);
						KlineUtils.setCycleType(2);
						KlineUtils.setKlineType(klTypes[2]);
						invalidate();
					} else if (fiveminutesRect != null && fiveminutesRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[3], (short) 146);
						KlineUtils.setCycleType(3);
						KlineUtils.setKlineType(klTypes[3]);
						invalidate();
					} else if (quarterRect != null && quarterRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[4], (short) 146);
						KlineUtils.setCycleType(4);
						KlineUtils.setKlineType(klTypes[4]);
						invalidate();
					} else if (halfanhourRect != null && halfanhourRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[5], (short) 146);
						KlineUtils.setCycleType(5);
						KlineUtils.setKlineType(klTypes[5]);
						invalidate();
					} else if (hourRect != null && hourRect.contains((int) x, (int) y)) {
						m_needPaintCursor = false;
						setKlineTypeAndNumber(klTypes[6], (short) 146);
						KlineUtils.setCycleType(6);
						KlineUtils.setKlineType(klTypes[6]);
						invalidate();
					} else if ((((rects[7] != null && rects[7].contains((int) x, (int) y)) || (rects[8] != null && rects[8].contains((int) x, (int) y))))) {
						if (Res.getBoolean(R.bool.kconfigs_is_support_setting)) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("FQType", isFQType);
							bundle.putInt("orientation", mOrientation);
							KActivityMgr.switchWindow((ISubTabView) getContext(), 
									AvgLineCusTomActivity.class, bundle, -1, false);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					zoomFlag = false;
					if (m_needPaintCursor) {
						m_needPaintCursor = false;
						this.invalidate();
					}
					this.invalidate();
					handler.removeCallbacks(left);
					this.removeCallbacks(left);
					handler.removeCallbacks(right);
					this.removeCallbacks(right);
					break;

				case MotionEvent.ACTION_MOVE:

					if (rects[2].contains((int) x, (int) y)) {
						this.removeCallbacks(left);
						handler.removeCallbacks(left);
						this.removeCallbacks(right);
						handler.removeCallbacks(right);
					}
					// The offset is the signed drag from downX, and only a rightward drag keeps
					// it. At 40 px it goes to the offset listener and resets to 0, so a 50 px
					// rightward drag at startIndex 0 calls onOffsetChanged(50). Without a listener
					// off keeps growing, and the drawing shift stays off / 2.
					moveX = event.getX();
					if (moveX > downX && startIndex <= 90) {
						off = (int) (moveX - downX);
						this.removeCallbacks(left);
						handler.removeCallbacks(left);
						this.removeCallbacks(right);
						handler.removeCallbacks(right);
					} else if (moveX < downX && startIndex <= 90) {
						off = (int) (moveX - downX);
						this.removeCallbacks(left);
						handler.removeCallbacks(left);
						this.removeCallbacks(right);
						handler.removeCallbacks(right);
					}
					if (off <= 0 || m_needPaintCursor) {
						off = 0;
					}
					if (mOrientation != 0) {
					}
					if (off >= 40 && startIndex <= 90) {
						if (mOnOffsetChangeListenerList != null) {
							mOnOffsetChangeListenerList.onOffsetChanged(off);
							off = 0;
						}
					}
					invalidate();
					break;
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Sets the period and count, then notifies the type-change listener with the new code.
	 */
	private void setKlineTypeAndNumber(short type, short num) {
		klineType = type;
		klineNumber = num;
		if (onKlineTypeChangeListener != null)
			onKlineTypeChangeListener.onKlineTypeChangeListener(klineType);
	}

	/** 从第i根向前取num根成交量求平均，不足num根时按实际根数平均 */

	private int averageVolume(int i, int num) {
		KFloat ret = new KFloat();
		KFloat v = new KFloat();
		int count = 0;
		ret.init(0);
		for (; i >= 0; i--) {
			KFloatUtils.add(ret, v.init((nCjss_s[i])));
			count++;
			if (count == num) {
				KFloatUtils.div(ret, num);
				return ret.float2int();
			}
			if (i == 0) {
				KFloatUtils.div(ret, count);
				return ret.float2int();
			}
		}
		return 0;
	}

	private void recordTechValues(int v1, int v2, int v3, int count) {
		KFloat v = new KFloat();
		// nKTech1_s to nKTech3_s are the arrays taken from the protocol in refreshKLineData; every
		// indicator writes its results into them, replacing those contents, so they must be at
		// least as long as the bar data.
		nKTech1_s[count] = v1;
		nKTech2_s[count] = v2;
		nKTech3_s[count] = v3;
		if (nKTech1 == null) {
			nKTech1 = new KFloat();
			nKTech2 = new KFloat();
			nKTech3 = new KFloat();
		}
		v.init(v1);
		// Zero values are left out of the range, so bars without data do not pull the minimum to
		// 0.
		if (v1 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v1);
		if (v1 != 0 && KFloatUtils.compare(v, maxVolTech) > 0)
			maxVolTech.init(v1);
		v.init(v2);
		if (v2 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v2);
		if (v2 != 0 && KFloatUtils.compare(v, maxVolTech) > 0)
			maxVolTech.init(v2);
		v.init(v3);
		if (v3 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v3);
		if (v3 != 0 && KFloatUtils.compare(v, maxVolTech) > 0)
			maxVolTech.init(v3);

	}

	/**
	 * 计算可见范围内成交量均线的最大和最小值
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private void computeTechRange(int startIndex, int endIndex) {

		if (maxVolTech != null && minVolTech != null) {
			maxVolTech.init(0);
			minVolTech.init(Integer.MAX_VALUE, 0, 2);
		} else {
			maxVolTech = new KFloat();
			minVolTech = new KFloat(Integer.MAX_VALUE, 0, 2);
		}

		for (int i = startIndex; i <= endIndex; i++) {
			int v1 = averageVolume(i, 5);
			int v2 = averageVolume(i, 10);
			int v3 = averageVolume(i, 30);
			recordTechValues(v1, v2, v3, i);
		}
		if (maxVol != null) {
			maxVolTech.init((maxVol.nValue * 101) / 100, maxVol.nDigit, maxVol.nUnit);
			maxVolTech.init(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
			minVolTech.init(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
		}
	}

	/**
	 * Peak volume over the visible window; drawVolumeBars and computeTechRange scale against it.
	 */
	private void updateMaxVolume(int startIndex) {
		int len = 0;
		if (nCjss_s != null) {
			len = nCjss_s.length - 1;
		}

		maxVol = KlineUtils.getMax(startIndex, mEndIndex, nCjss_s);
	}

	
	/**
	 * Draws volume bars in rect with heights proportional to volume / maxVol. Bars use the pitch
	 * and left alignment of drawKLines but start at the bar's left edge. Falling bars are filled
	 * in the down color and rising bars outlined in A1. Flat bars are outlined in A1 when close is
	 * at least YClose_s, and filled in the down color otherwise.
	 */
	private void drawVolumeBars(Canvas canvas, Rect rect,
			int index, KFloat max) {
		Paint K_paint = new Paint();
		int barWidth = rect.width();
		int[] barColors = { SkinManager.getColor("KLineDownColor"), SkinManager.getColor("KLinePPColor"), A1 };
		int width = kLineWidth + lineGap;
		int count = (barWidth - 2) / width;
		KFloat kclose = new KFloat();
		KFloat kopen = new KFloat();
		int x = 0;

		if (nTime_s != null) {
			K_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			K_paint.setAntiAlias(true);
			K_paint.setFilterBitmap(true);
			K_paint.setStrokeWidth(WIDE_CROSSLINE);
			K_paint.setStyle(Paint.Style.FILL);
			// If nCjss_s is shorter than the bar range the loop stops at the first missing bar; in
			// debug mode a toast reports it.
			if (mEndIndex < nCjss_s.length) {
				for (int i = mEndIndex; i >= index && maxVol != null && maxVol.nValue != 0
						&& (x <= 0 || x >= rect.left + width) && x <= rect.right - width; i--) {
					x = rect.right - (this.mEndIndex - i + 1) * width;
					if (wCount < defaultKlineCount) {
						x -= rect.width() - (mEndIndex + 1) * width;
					}
					if (nCjss_s.length <= i) {
						if (AppLogger.getDebugMode()) {
							KdsToast.showMessage(context, "[客户端检测出]：行情服务器出问题了[问题]:时间字段长度大于其它数据长度");
						}
						return;
					}

					kclose.init(nCjss_s[i]);
					double value = KlineUtils.getRealVolue(kclose);
					double refValue = KlineUtils.getRealVolue(maxVol);
					int fee = rect.bottom;
					int barHeight;
					// 成交量过小，至少显示线宽高度
					if (value > 0.0 && ((value / refValue) * (rect.bottom - rect.top)) <= K_paint.getStrokeWidth()) {
						barHeight = (int) (rect.bottom - K_paint.getStrokeWidth() + 1.0F);
					} else {
						barHeight = (int) (rect.bottom - ((value * (rect.bottom - rect.top)) / refValue) + 1.0);
					}

					K_paint.setColor(barColors[KFloat.compare(kclose.init(nClose_s[i]), kopen.init(nOpen_s[i])) + 1]);
					// Bars are drawn only with a body wider than 1 px and while x is within
					// rects[5].
					if (maxVol.nValue != 0 && m_TethType == KTECH_KDJ && kLineWidth > 1 && x <= rects[5].right) {
						// 支持历史拖动时按偏移量平移绘制
						if (KFloatUtils.compare(kclose.init(nClose_s[i]), kopen.init(nOpen_s[i])) < 0) {
							K_paint.setStyle(Paint.Style.FILL);
							canvas.save();
							if (isSupportKLineViewHistory && index == 0 && !m_needPaintCursor) {
								canvas.drawRect(off / 2 + x, barHeight, off / 2 + x + kLineWidth, rect.bottom, K_paint);
							} else {
								canvas.drawRect(x, barHeight, kLineWidth + x, rect.bottom, K_paint);
							}
							canvas.restore();
						} else if (KFloatUtils.compare(kclose.init(nClose_s[i]), kopen.init(nOpen_s[i])) > 0) {
							K_paint.setStyle(Paint.Style.STROKE);
							if (isSupportKLineViewHistory && index == 0 && !m_needPaintCursor) {
								canvas.drawRect(off / 2 + x, barHeight, off / 2 + x + kLineWidth, rect.bottom, K_paint);
							} else {
								canvas.drawRect(x, barHeight, kLineWidth + x, rect.bottom, K_paint);
							}
						} else if (KFloatUtils.compare(kclose.init(nClose_s[i]), kopen.init(YClose_s[i])) >= 0) {
							K_paint.setStyle(Paint.Style.STROKE);
							K_paint.setColor(barColors[2]);
							if (isSupportKLineViewHistory && index == 0 && !m_needPaintCursor) {
								canvas.drawRect(off / 2 + x, barHeight, off / 2 + x + kLineWidth, rect.bottom, K_paint);
							} else {
								canvas.drawRect(x, barHeight, kLineWidth + x, rect.bottom, K_paint);
							}
						} else {
							K_paint.setColor(barColors[0]);
							K_paint.setStyle(Paint.Style.FILL);
							canvas.save();
							if (isSupportKLineViewHistory && index == 0 && !m_needPaintCursor) {
								canvas.drawRect(off / 2 + x, barHeight, off / 2 + x + kLineWidth, rect.bottom, K_paint);
							} else {
								canvas.drawRect(x, barHeight, kLineWidth + x, rect.bottom, K_paint);
							}
							canvas.restore();
						}
					}
				}
				return;
			}
		}
	}

	// MACD 平滑：EMA12、EMA26、DIF、DEA
	float[] smoothIntValues(int value1, int value2, int value3, int value4, int i) {
		float[] fResult = null;
		if ((nClose_s == null) || (i >= nClose_s.length)) {
			return null;
		}
		float a1 = this.startKFloat.init(value1).toFloat();
		float a2 = this.startKFloat.init(value2).toFloat();
		float a3 = this.startKFloat.init(value3).toFloat();
		float a4 = this.startKFloat.init(value4).toFloat();
		if (i == 0) {
			fResult = new float[] { a1, a2, a3, a4 };
		} else {
			a1 = a1 * 11.0F / 13.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 13.0F;
			a2 = a2 * 25.0F / 27.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 27.0F;
			a3 = a1 - a2;
			a4 = a4 * 8.0F / 10.0F + a3 * 2.0F / 10.0F;
			fResult = this.fElement;
			fResult[0] = a1;
			fResult[1] = a2;
			fResult[2] = a3;
			fResult[3] = a4;
		}
		return fResult;
	}

	/**
	 * Same step for float inputs, used from bar 1 on. The arguments are copied before fElement is
	 * overwritten, so passing fElement's own entries is fine.
	 */
	float[] smoothFloatValues(float a1, float a2, float a3, float a4, int i) {
		float[] fResult = null;
		if ((nClose_s == null) || (i >= nClose_s.length)) {
			return null;
		}
		if (i == 0) {
			fResult = new float[] { a1, a2, a3, a4 };
		} else {
			a1 = a1 * 11.0F / 13.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 13.0F;
			a2 = a2 * 25.0F / 27.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 27.0F;
			a3 = a1 - a2;
			a4 = a4 * 8.0F / 10.0F + a3 * 2.0F / 10.0F;
			fResult = this.fElement;
			fResult[0] = a1;
			fResult[1] = a2;
			fResult[2] = a3;
			fResult[3] = a4;
		}
		return fResult;
	}

	// 每根柱占 5 个 int：颜色、x1、y1、x2、y2
	private int[] buildBarLines(float[] fSrc, float maxValue, float minValue,
			int startIndex, int wCount, Rect rect) {
		int i_count = fSrc.length;
		float dd = maxValue - minValue;
		int[] fResult = null;
		if (dd == 0.0F) {
			fResult = new int[0];
			return fResult;
		}
		int ddd = rect.width() * 1000 / wCount;
		int ww = rect.width() / wCount;
		int xx = 0;
		int yy6 = rect.bottom;
		float yy0 = yy6 + rect.height() * minValue / dd;
		fResult = new int[(i_count - startIndex) * 5];
		for (int i = this.mEndIndex; i >= this.startIndex; i--) {
			if (((xx > 0) && (xx < rect.left + ww)) || (xx > rect.right - ww)) {
				break;
			}
			xx = rect.right - (this.mEndIndex - i + 1) * ww;
			if (this.wCount < this.defaultKlineCount) {
				xx -= rect.width() - (this.mEndIndex + 1) * ww;
			}
			float yy2 = yy6 - (fSrc[i] - minValue) * rect.height() / dd;
			if (yy2 > yy6) {
				yy2 = yy6 - 1;
			}
			if (xx <= rect.right) {
				fResult[((i - startIndex) * 5)] = (fSrc[i] > 0.0F ? Color.RED
						: Color.CYAN);
				if ((this.isSupportKLineViewHistory)
						&& (this.startIndex == 0) && (!this.m_needPaintCursor)) {
					fResult[((i - startIndex) * 5 + 1)] = (xx + ww / 2 + this.off / 2);
					fResult[((i - startIndex) * 5 + 3)] = (xx + ww / 2 + this.off / 2);
				} else {
					fResult[((i - startIndex) * 5 + 1)] = (xx + ww / 2);
					fResult[((i - startIndex) * 5 + 3)] = (xx + ww / 2);
				}

				fResult[((i - startIndex) * 5 + 2)] = ((int) yy0);
				fResult[((i - startIndex) * 5 + 4)] = ((int) yy2);
			}
		}
		return fResult;
	}

	/**
	 * Draws the histogram segments, then DIF in MA5Color and DEA in MA10Color.
	 */
	private void drawTechIndicators(Canvas canvas) {
		if (this.MACDLines == null) {
			return;
		}
		int i_count = this.MACDLines.length / 5;
		for (int i = 0; i < i_count; i++) {
			this.techPaint.setColor(this.MACDLines[(i * 5)]);
			canvas.drawLine(this.MACDLines[(i * 5 + 1)],
					this.MACDLines[(i * 5 + 2)], this.MACDLines[(i * 5 + 3)],
					this.MACDLines[(i * 5 + 4)], this.techPaint);
		}
		this.techPaint.setColor(this.MA5Color);
		canvas.save();
		if ((this.techPaths != null) && (this.techPaths[0] != null)) {
			canvas.drawPath(this.techPaths[0], this.techPaint);
		}
		canvas.restore();
		this.techPaint.setColor(this.MA10Color);
		canvas.save();
		if ((this.techPaths != null) && (this.techPaths[1] != null))
			canvas.drawPath(this.techPaths[1], this.techPaint);
		canvas.restore();

	}

	/**
	 * Stores three values at bar i. Only for bars inside [startIndex, endIndex] does it then widen
	 * m_minTech and m_maxTech with the nonzero ones. The window's first bar resets both to nz1, so
	 * earlier bars do not affect the range.
	 */
	private void updateTechRange(int nz1, int nz2, int nz3, int i,
			int startIndex, int endIndex) {
		this.nKTech1_s[i] = nz1;
		this.nKTech2_s[i] = nz2;
		this.nKTech3_s[i] = nz3;
		if ((i < startIndex) || (i > endIndex)) {
			return;
		}
		if (i == startIndex) {
			this.m_minTech.init(nz1);
			this.m_maxTech.init(nz1);
		}
		if (this.nKTech1 == null) {
			this.nKTech1 = new KFloat();
			this.nKTech2 = new KFloat();
			this.nKTech3 = new KFloat();
		}
		this.startKFloat.init(nz1);
		if ((nz1 != 0) && (KFloatUtils.compare(this.m_minTech, this.startKFloat) > 0)) {
			this.m_minTech.init(nz1);
		}
		this.startKFloat.init(nz2);
		if ((nz2 != 0) && (KFloatUtils.compare(this.m_minTech, this.startKFloat) > 0)) {
			this.m_minTech.init(nz2);
		}
		this.startKFloat.init(nz3);
		if ((nz3 != 0) && (KFloatUtils.compare(this.m_minTech, this.startKFloat) > 0)) {
			this.m_minTech.init(nz3);
		}
		this.startKFloat.init(nz1);
		if ((nz1 != 0) && (KFloatUtils.compare(this.m_maxTech, this.startKFloat) < 0)) {
			this.m_maxTech.init(nz1);
		}
		this.startKFloat.init(nz2);
		if ((nz2 != 0) && (KFloatUtils.compare(this.m_maxTech, this.startKFloat) < 0)) {
			this.m_maxTech.init(nz2);
		}
		this.startKFloat.init(nz3);
		if ((nz3 != 0) && (KFloatUtils.compare(this.m_maxTech, this.startKFloat) < 0)) {
			this.m_maxTech.init(nz3);
		}
	}

	/**
	 * Stores the three MACD values at bar i and widens maxValue and minValue for every bar, so the
	 * MACD scale covers the whole data set and includes 0.
	 */
	void updateFloatRange(float a1, float a2, float a3, int i) {
		this.nFloatTech1[i] = a1;
		this.nFloatTech2[i] = a2;
		this.nFloatTech3[i] = a3;

		this.maxValue = (a1 > this.maxValue ? a1 : this.maxValue);
		this.minValue = (a1 < this.minValue ? a1 : this.minValue);

		this.maxValue = (a2 > this.maxValue ? a2 : this.maxValue);
		this.minValue = (a2 < this.minValue ? a2 : this.minValue);

		this.maxValue = (a3 > this.maxValue ? a3 : this.maxValue);
		this.minValue = (a3 < this.minValue ? a3 : this.minValue);
	}

	/**
	 * Stores CR's third and fourth averages in nKTech4_s and nKTech5_s, allocated on first use at
	 * nKTech1_s's length, and widens the range with them for window bars. It runs after
	 * updateTechRange for the same bar, so at startIndex its reset replaces the range just set
	 * there. Bar 0 is never stored.
	 */
	private void updateTechExtremes(int nMA5, int nMA10, int i, int startIndex,
			int endIndex) {
		if (this.nKTech4_s == null) {
			this.nKTech4_s = new int[this.nKTech1_s.length];
			this.nKTech5_s = new int[this.nKTech1_s.length];
		}
		if ((i < this.nKTech1_s.length) && (i < this.nKTech4_s.length)
				&& (i < this.nKTech4_s.length) && (i > 0)) {
			this.nKTech4_s[i] = nMA5;
			this.nKTech5_s[i] = nMA10;
		}
		if ((i < startIndex) || (i > endIndex))
			return;
		if (i == startIndex) {
			this.m_minTech.init(nMA5);
			this.m_maxTech.init(nMA5);
		}
		if ((i < this.nKTech4_s.length)
				&& (this.m_minTech.float2int() > this.nKTech4_s[i])) {
			this.m_minTech.init(nMA5);
		}
		if ((i < this.nKTech5_s.length)
				&& (this.m_minTech.float2int() > this.nKTech5_s[i])) {
			this.m_minTech.init(nMA10);
		}
		if ((i < this.nKTech4_s.length)
				&& (this.m_maxTech.float2int() < this.nKTech4_s[i])) {
			this.m_maxTech.init(nMA5);
		}
		if ((i < this.nKTech5_s.length)
				&& (this.m_maxTech.float2int() < this.nKTech5_s[i]))
			this.m_maxTech.init(nMA10);
	}

	/**
	 * KDJ over bars for_startIndex to for_endIndex: K = 2/3 K + 1/3 RSV, D = 2/3 D + 1/3 K, J = 3K
	 * - 2D. When calcRsv gives its no-data value the update is skipped, but K, D and J are still
	 * recorded. From K 50, D 50 and RSV 80 the next values are K 60, D 53.33 and J 73.33. Ranges
	 * use km_startIndex to km_endIndex; the return value is always null.
	 */
	int[] calcKdj(int for_startIndex, int for_endIndex,
			int km_startIndex, int km_endIndex) {
		this.fK.init(5000, 2, 0);
		this.fD.init(5000, 2, 0);
		this.fJ.init(5000, 2, 0);

		for (int i = for_startIndex; i <= for_endIndex; i++) {
			int nRsv;
			if (i == for_startIndex) {
				KFloat wRsvMax = new KFloat(1, 0, 0);
				KFloat wRsvMin = new KFloat(1, 0, 0);
				KFloat eRsvDiff = new KFloat(1, 3, 0);
				for (int k = i; k > 0; k--) {
					KFloatUtils.mul(wRsvMax, 2);
					KFloatUtils.div(wRsvMax, 4);

					KFloatUtils.mul(wRsvMin, 2);
					KFloatUtils.div(wRsvMin, 4);
					if ((KFloatUtils.compare(wRsvMax, eRsvDiff) == -1)
							&& (KFloatUtils.compare(wRsvMin, eRsvDiff) == -1)) {
						break;
					}
				}
			}
			if ((nRsv = calcRsv(i)) > -10000) {
				KFloatUtils.mul(this.fK, 2);
				KFloatUtils.div(this.fK, 3);
				this.startKFloat.init(nRsv);
				KFloatUtils.div(this.startKFloat, 3);
				KFloatUtils.add(this.fK, this.startKFloat);
				KFloatUtils.mul(this.fD, 2);
				KFloatUtils.div(this.fD, 3);
				this.startKFloat.init(this.fK.nValue, this.fK.nDigit,
						this.fK.nUnit);
				KFloatUtils.div(this.startKFloat, 3);
				KFloatUtils.add(this.fD, this.startKFloat);
				this.fJ.init(3 * this.fK.nValue, this.fK.nDigit, this.fK.nUnit);
				this.startKFloat.init(2 * this.fD.nValue, this.fD.nDigit,
						this.fD.nUnit);
				KFloatUtils.sub(this.fJ, this.startKFloat);
			}
			updateTechRange(this.fK.float2int(), this.fD.float2int(),
					this.fJ.float2int(), i, km_startIndex, km_endIndex);
		}
		return null;
	}

	// 9 日 RSV；数据不足时返回 -10000
	int calcRsv(int i) {
		int nMin = 0;
		int nMax = 0;
		this.startKFloat.init(100, 0, 0);
		this.startKFloat.float2int();
		KFloat k12_rsv = new KFloat();
		if (i >= 9) {
			int j = 0;
			for (int k = i; k > 0; k--) {
				if (i == k) {
					nMax = this.nZgcj_s[k];
					nMin = this.nZdcj_s[k];
				}
				if (nMax < this.nZgcj_s[k]) {
					nMax = this.nZgcj_s[k];
				}
				if (nMin > this.nZdcj_s[k]) {
					nMin = this.nZdcj_s[k];
				}
				j++;
				if (j == 9) {
					if (nMax - nMin < 1) {
						this.startKFloat.init(100, 0, 0);
						return this.startKFloat.float2int();
					}
					this.startKFloat.init(this.nClose_s[i]);
					this.endKFloat.init(nMin);
					KFloatUtils.sub(this.startKFloat, this.endKFloat);
					KFloatUtils.mul(this.startKFloat, 100);
					this.endKFloat.init(nMax);
					k12_rsv.init(nMin);
					KFloatUtils.sub(this.endKFloat, k12_rsv);
					KFloatUtils.div(this.startKFloat, this.endKFloat);
					return this.startKFloat.float2int();
				}
			}
			return -10000;
		}
		if (i == 0) return -10000;
		for (int k = i; k > 0; k--) {
			if (i == k) {
				nMax = this.nZgcj_s[k];
				nMin = this.nZdcj_s[k];
			}
			if (nMax < this.nZgcj_s[k]) {
				nMax = this.nZgcj_s[k];
			}
			if (nMin > this.nZdcj_s[k]) {
				nMin = this.nZdcj_s[k];
			}
		}
		if (nMax - nMin < 1) {
			this.startKFloat.init(100, 0, 0);
			return this.startKFloat.float2int();
		}
		this.startKFloat.init(this.nClose_s[i]);
		this.endKFloat.init(nMin);
		KFloatUtils.sub(this.startKFloat, this.endKFloat);
		KFloatUtils.mul(this.startKFloat, 100);
		this.endKFloat.init(nMax);
		k12_rsv.init(nMin);
		KFloatUtils.sub(this.endKFloat, k12_rsv);
		KFloatUtils.div(this.startKFloat, this.endKFloat);
		return this.startKFloat.float2int();
	}

	/**
	 * VR over N bars. Volumes of up-close bars go to UVS, down-close bars to DVS and unchanged
	 * bars to PVS, and VR = (UVS + PVS/2) * 100 / (DVS + PVS/2); UVS 600, DVS 300 and PVS 200 give
	 * 175. From bar N on the three sums are rebuilt from the N bars ending at i. The division runs
	 * only when the last volume read compares above endKFloat's fixed value; otherwise VR keeps
	 * its previous value.
	 */
	public int CalculateVR(int N, int i) {
		if (this.VR == null) {
			this.VR = new KFloat();
			this.UVS = new KFloat();
			this.DVS = new KFloat();
			this.PVS = new KFloat();
		}
		int j = 0;
		KFloat vrValueFloat = new KFloat();
		if (i < N) {
			this.startKFloat.init(SafeArrays.getValue(nCjss_s, i, 0));

			if (i == 0) {
				KFloatUtils.add(this.PVS, this.startKFloat);
			} else if (SafeArrays.getValue(nClose_s, i, 0) > SafeArrays.getValue(nClose_s, i - 1, 0)) {
				KFloatUtils.add(this.UVS, this.startKFloat);
			} else if (SafeArrays.getValue(nClose_s, i, 0) < SafeArrays.getValue(nClose_s, i - 1, 0)) {
				KFloatUtils.add(this.DVS, this.startKFloat);
			} else
				KFloatUtils.add(this.PVS, this.startKFloat);
		} else {
			this.UVS.init(0);
			this.DVS.init(0);
			this.PVS.init(0);
			for (j = i; j >= i - N + 1; j--) {
				this.startKFloat.init(nCjss_s[j]);
				if (nClose_s[j] > nClose_s[(j - 1)]) {
					KFloatUtils.add(this.UVS, this.startKFloat);
				} else if (nClose_s[j] < nClose_s[(j - 1)]) {
					KFloatUtils.add(this.DVS, this.startKFloat);
				} else
					KFloatUtils.add(this.PVS, this.startKFloat);
			}
		}
		this.endKFloat.init(1, 4, 0);
		if (KFloatUtils.compare(this.startKFloat, this.endKFloat) > 0) {
			this.VR.init(this.UVS.nValue, this.UVS.nDigit,
					this.UVS.nDigit);
			this.startKFloat.init(this.PVS.nValue, this.PVS.nDigit,
					this.PVS.nDigit);
			KFloatUtils.div(this.startKFloat, 2);
			KFloatUtils.add(this.VR, this.startKFloat);

			KFloatUtils.mul(this.VR, 100);// 这是一个百分比数值

			vrValueFloat.init(this.DVS.nValue, this.DVS.nDigit,
					this.DVS.nDigit);
			KFloatUtils.add(vrValueFloat, this.startKFloat);
			KFloatUtils.div(this.VR, vrValueFloat);
		}
		return this.VR.float2int();
	}

	/**
	 * On-balance volume: an up close adds the bar's volume, a down close subtracts it, and an
	 * unchanged close leaves it. At startIndex it is recomputed from bar 0; elsewhere it continues
	 * from the previous call, so calls must run in increasing order. Volumes 100, 200 and 150 with
	 * closes 10, 11 and 10.5 give 100, 300 and 150.
	 */
	public int CalculateOBV(int i) {
		KFloat obvValue = new KFloat();
		if (this.OBV == null) {
			this.OBV = new KFloat();
		}
		if (this.startIndex == i) {
			for (int k = 0; k <= i; k++) {
				if (k == 0) {
					this.OBV.init(SafeArrays.getValue(nCjss_s, k, 0));
				} else if (SafeArrays.getValue(nClose_s, k, 0) > SafeArrays.getValue(nClose_s, k - 1, 0)) {
					obvValue.init(SafeArrays.getValue(nCjss_s, k, 0));
					KFloatUtils.add(this.OBV, obvValue);
				} else if (SafeArrays.getValue(nClose_s, k, 0) < SafeArrays.getValue(nClose_s, k - 1, 0)) {
					obvValue.init(SafeArrays.getValue(nCjss_s, k, 0));
					KFloatUtils.sub(this.OBV, obvValue);
				}
			}
		} else if (i == 0) {
			this.OBV.init(SafeArrays.getValue(nCjss_s, i, 0));
		} else if (SafeArrays.getValue(nClose_s, i, 0) > SafeArrays.getValue(nClose_s, i - 1, 0)) {
			obvValue.init(SafeArrays.getValue(nCjss_s, i, 0));
			KFloatUtils.add(this.OBV, obvValue);
		} else if (SafeArrays.getValue(nClose_s, i, 0) < SafeArrays.getValue(nClose_s, i - 1, 0)) {
			obvValue.init(SafeArrays.getValue(nCjss_s, i, 0));
			KFloatUtils.sub(this.OBV, obvValue);
		}
		return this.OBV.float2int();
	}

    /**
     * 计算CR值
     *
     * @param iNumber 计算CR值的参数
     * @param nCurPos 计算的位置
     * @return CR值
     */
    public int CalculateCR(int nCurPos, int iNumber) {

        if (P1 == null) {
            P1 = new KFloat();
            P2 = new KFloat();
            YM = new KFloat();
            CR = new KFloat();
        }
        int[] nLow = nZdcj_s;
        int[] nHigh = nZgcj_s;
        KFloat temp0 = new KFloat();
        P1.init(0);
        P2.init(0);
        int sumCount = 0;
        int index = 0;
        for (int nLoop = nCurPos; nLoop >= 0; nLoop--) {
            index = nLoop > 0 ? nLoop - 1 : nLoop;
            // 前一日中价
            YM.init(0);
            temp0.init(nHigh[index]);
            KFloatUtils.add(YM, temp0);
            temp0.init(nLow[index]);
            KFloatUtils.add(YM, temp0);
            KFloatUtils.div(YM, 2);
            temp0.init(nHigh[nLoop]);
            KFloatUtils.sub(temp0, YM);
            temp0.nValue = Math.max(0, temp0.nValue);
            KFloatUtils.add(P1, temp0);

            temp0.init(nLow[nLoop]);
            KFloatUtils.sub(YM, temp0);
            YM.nValue = Math.max(0, YM.nValue);
            KFloatUtils.add(P2, YM);

            sumCount += 1;
            if (sumCount >= iNumber) {
                break;
            }
        }
        if (P2.nValue > 0) {
            CR = P1;
            KFloatUtils.mul(CR, 100);
            KFloatUtils.div(CR, P2);
        }
        return CR.float2int();
    }

    /**
     * 计算WR值
     *
     * @param nCurPos     计算的位置
     * @param K1000_ILast 计算WR值的参数
     * @return WR值
     */
    int calculateWR(int nCurPos, int K1000_ILast) {
        int result = 0;
        int[] nLow = nZdcj_s;
        int[] nHigh = nZgcj_s;

        if (dH == null) {
            dH = new KFloat();// 最高价
            dL = new KFloat();// 最低价
            dR = new KFloat();// WR值
            min = new KFloat(1, 4, 0);// 最小区间
        }

        KFloat temp0 = new KFloat();
        dH.init(0);
        dL.init(0);
        dR.init(0);

        int i1000 = nCurPos;
        int sumCount = 0;
        while (i1000 >= 0) {
            // 首次采用第一天的最高最低价
            if (nCurPos == i1000) {
                dH.init(nHigh[i1000]);
                dL.init(nLow[i1000]);
            }
            // 寻找K1000_ILast日期内最大和最小价
            temp0.init(nHigh[i1000]);
            if (KFloatUtils.compare(temp0, dH) > 0) {
                dH.init(nHigh[i1000]);
            }
            temp0.init(nLow[i1000]);
            if (KFloatUtils.compare(temp0, dL) < 0) {
                dL.init(nLow[i1000]);
            }

            sumCount += 1;
            // 达到计算的日期数目或者已到头则退出循环
            if ((sumCount == K1000_ILast) || (i1000 == 0)) {
                startKFloat.init(dH.nValue, dH.nDigit, dH.nUnit);
                endKFloat.init(dL.nValue, dL.nDigit, dL.nUnit);
                KFloatUtils.sub(startKFloat, endKFloat);
                if (KFloatUtils.compare(startKFloat, min) < 0) {
                    dR.init(100);
                } else {
                    dR.init(dH.nValue, dH.nDigit, dH.nUnit);
                    temp0.init(nClose_s[nCurPos]);
                    KFloatUtils.sub(dR, temp0);
                    KFloatUtils.mul(dR, 100);
                    KFloatUtils.div(dR, startKFloat);
                }

                // WR= ( N日内的最高价-当天的收盘价）/ N日内的最高价-N日内的最低价）
                result = dR.float2int();
                break;
            }
            i1000--;
        }
        return result;
    }

    /**
     * 计算传入数据的MA指标
     *
     * @param values 某个交易日一个统计指标的数据
     * @param end    计算的结束位置
     * @param period 采样周期
     * @return MA值
     */
    public int CalculateTechMA(int[] values, int end, int period) {
        int start = 0;
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            if (MA == null) {
                MA = new KFloat();
            }
            MA.init(0);
            while (i10 >= 0) {
                KFloatUtils.add(MA, temp0.init(values[i10]));

                start += 1;
                if ((start == period) || (i10 == 0)) {
                    KFloatUtils.div(MA, (i10 == 0) ? start : period);
                    break;
                }
                i10--;
            }
            return MA.float2int();
        }
        return start;
    }

    /**
     * 计算传入数据的MA指标  返回float数据
     *
     * @param values 某个交易日一个统计指标的数据
     * @param end    计算的结束位置
     * @param period 采样周期
     * @return MA值
     */
    public float CalculateTechMA2Float(int[] values, int end, int period) {
        float result = 0;
        int start = 0;
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            if (MA == null) {
                MA = new KFloat();
            }
            MA.init(0);
            while (i10 >= 0) {
                KFloatUtils.add(MA, temp0.init(values[i10]));

                start += 1;
                if ((start == period) || (i10 == 0)) {
                    return MA.toFloat() / ((i10 == 0) ? start : period);
                }

                i10--;
            }
        }
        return result;
    }

    /**
     * Float-array average over period entries ending at end; DMA uses it for its DIFMA line.
     */
    public float CalculateTechFloatMA(float[] values, int end, int period) {
        float result = 0;

        if (values != null) {
            int start = 0;
            int i10 = end;

            while (i10 >= 0) {
                result = values[i10] + result;

                start += 1;
                if ((start == period) || (i10 == 0)) {
                    return result / ((i10 == 0) ? start : period);
                }

                i10--;
            }
        }
        return result;
    }


    /**
     * Used only by calculateBollUpper, as the middle value before the band is added.
     */
    public int CalculateTechMB(int[] values, int end, int period) {
        int start = 0;
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            int i1 = 1;
            if (MB == null) {
                MB = new KFloat();
            }
            MB.init(0);
            while (i10 >= 1) {
                KFloatUtils.add(MB, temp0.init(values[i10]));

                i1 += 1;

                if ((i1 == period) || (i10 == 0)) {
                    KFloatUtils.div(MB, (i10 == 0) ? i1 : period);
                    break;
                }

                i10--;
            }
            return MB.float2int();
        }
        return start;
    }

    /**
     * Used by calculateBollUpper; it first calls CalculateTechMA, which reuses the shared MA
     * field.
     */
    private int calculateStdDev(int[] values, int end, int period) {
        int start = 0;
        KFloat ma = new KFloat();
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            if (MD == null) {
                MD = new KFloat();
            }
            ma.init(CalculateTechMA(values, end, period));
            MD.init(0);
            while (i10 >= 0) {
                start += 1;
                KFloatUtils.sub(MD, temp0.init(values[i10]), ma);
                KFloatUtils.mul(MD, MD);
                KFloatUtils.add(MD, MD);

                if ((start == period) || (i10 == 0)) {
                    KFloatUtils.div(MD, (i10 == 0) ? start : period);
                    break;
                }
                i10--;
            }
            return MD.float2int();
        }
        return start;
    }

    /**
     * Upper band = CalculateTechMB result + 2 * calculateStdDev result, both over period bars
     * ending at end.
     */
    private int calculateBollUpper(int[] values, int end, int period) {
        int mbResult = CalculateTechMB(values, end, period);
        KFloat resultFloat = new KFloat();
        resultFloat.init(mbResult);
        int dev = calculateStdDev(values, end, period);
        KFloat devFloat = new KFloat();
        devFloat.init(dev);
        KFloatUtils.mul(devFloat, 2);
        KFloatUtils.add(resultFloat, devFloat);

        return resultFloat.float2int();
    }

    /**
     * MACD for bars 0 to end, seeded with EMA12 and EMA26 equal to the first close, so DIF and DEA
     * start at 0. Each bar stores DIF, DEA and 2 * (DIF - DEA) through updateFloatRange. MACDLines
     * is rebuilt after every bar; only the last build, made with the final range, is drawn.
     */
    private void calculateMacd(int end) {

        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        for (int nLoop = 0; nLoop <= end; nLoop++) {
            if (nLoop == 0) {
                fEMA12.init(nClose_s[0]);
                fEMA26.init(nClose_s[0]);

                fDIF.singleSub(fEMA12, fEMA26);
                fDEA.init(fDIF.nValue, fDIF.nDigit, fDIF.nUnit);

                fElement = smoothIntValues(nClose_s[0], nClose_s[0], fDIF.float2int(), fDEA.float2int(), 0);
            } else {
                fElement = smoothFloatValues(fElement[0], fElement[1], fElement[2], fElement[3], nLoop);
            }
            float floatNeg = fElement[2] - fElement[3];
            updateFloatRange(fElement[2], fElement[3], floatNeg * 2, nLoop);

            MACDLines = buildBarLines(nFloatTech3, maxValue, minValue, startIndex, pixelCount, rects[5]);
        }

    }

    /**
     * Computes the selected indicator and builds its paths in rects[5]. minTIndex to maxTIndex is
     * the bar range computed, and start to end is the window whose values set m_maxTech and
     * m_minTech. Returns at once when no protocol is attached.
     */
    private void buildTechPaths(int minTIndex, int maxTIndex, int start, int end, int techIndex) {
        if (kxProtocol == null) {
            return;
        }

        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        if ((m_maxTech != null) && (m_minTech != null)) {
            m_maxTech.init(0);
            m_minTech.init(0);
        } else {
            m_maxTech = new KFloat();
            m_minTech = new KFloat();
        }

        maxValue = 0;
        minValue = 0;

        // MACD and DMA use the float range, VOL uses the volume range, and the rest use m_maxTech
        // and m_minTech.
        if (techIndex == KTECH_MACD) {
            calculateMacd(maxTIndex);

            if (nFloatTech1 != null && nFloatTech2 != null) {
                techPaths = new Path[2];// 设置最大技术指标数量，多惨会越界

                float[][] techVolValues = new float[techPaths.length][];
                techVolValues[0] = nFloatTech1;
                techVolValues[1] = nFloatTech2;
                techPaths = buildFloatMaPaths(techVolValues, maxValue,
                        minValue, startIndex, defaultKlineCount, rects[5],
                        false, true);
            }

        } else if (techIndex == KTECH_VOL) {
            computeTechRange(0, dataLength - 1);
            techVolPaths = new Path[3];

            int[][] techVolValues = new int[techVolPaths.length][];
            techVolValues[0] = nKTech1_s;
            techVolValues[1] = nKTech2_s;
            techVolValues[2] = nKTech3_s;
            techVolPaths = buildMaPaths(techVolValues, maxVolTech, minVolTech, startIndex, defaultKlineCount, rects[5], false, false);

        } else if (techIndex == KTECH_KDJ) {
            calcKdj(minTIndex, maxTIndex, start, end);

            techKDJPaths = new Path[3];// 设置最大技术指标数量，多惨会越界

            int[][] techVolValues = new int[techKDJPaths.length][];
            techVolValues[0] = nKTech1_s;
            techVolValues[1] = nKTech2_s;
            techVolValues[2] = nKTech3_s;
            techKDJPaths = buildMaPaths(techVolValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);

        } else if (techIndex == KTECH_DMA) {
            calculateDma(start, end, maxTIndex, nClose_s, 10, 50);
            techDMAPaths = null;
            if (nFloatTech1 != null && nFloatTech2 != null) {
                techDMAPaths = new Path[2];// 设置最大技术指标数量，多惨会越界

                float[][] techVolValues = new float[techDMAPaths.length][];
                techVolValues[0] = nFloatTech1;
                techVolValues[1] = nFloatTech2;
                techDMAPaths = buildFloatMaPaths(techVolValues, maxValue, minValue, startIndex, defaultKlineCount, rects[5], false, true);
            }

        } else if (techIndex == KTECH_WR) {

            for (int nLoop = minTIndex; nLoop <= maxTIndex; nLoop++) {// 计算指定位置的技术指标

                int valueWR0 = calculateWR(nLoop, 10);
                int valueWR1 = calculateWR(nLoop, 6);

                updateTechRange(valueWR0, valueWR1, 0, nLoop, start, end);

            }
            // 建立要显示部分K线的技术指标路径
            techWRPaths = new Path[2];// 设置最大技术指标数量，多惨会越界
            int[][] techVolValues = new int[techWRPaths.length][];
            techVolValues[0] = nKTech1_s;
            techVolValues[1] = nKTech2_s;
            techWRPaths = buildMaPaths(techVolValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        } else if (techIndex == KTECH_VR) {
            int nLoop = 0;
            for (nLoop = minTIndex; nLoop <= maxTIndex; nLoop++) {// 计算指定位置的技术指标
                int nVR = CalculateVR(26, nLoop); // VR
                // While the data are shorter than defaultKlineCount the range covers all computed
                // bars instead of the window. The 6-bar MA of VR starts at bar 6 and reads the VR
                // values just stored in nKTech1_s.
                if (maxTIndex < defaultKlineCount)
                    updateTechRange(nVR, 0, 0, nLoop, minTIndex, maxTIndex);
                else
                    updateTechRange(nVR, 0, 0, nLoop, start, end);

                if (nLoop >= 6) {
                    int vrMA = CalculateTechMA(nKTech1_s, nLoop, 6);
                    if (maxTIndex < defaultKlineCount)
                        updateTechRange(nVR, vrMA, 0, nLoop, minTIndex, maxTIndex);
                    else
                        updateTechRange(nVR, vrMA, 0, nLoop, start, end);
                }

            }
            // 建立要显示部分K线的技术指标路径
            techVRPaths = new Path[2];// 设置最大技术指标数量，多惨会越界
            int[][] techVRValues = new int[techVRPaths.length][];
            techVRValues[0] = nKTech1_s;
            techVRValues[1] = nKTech2_s;
            techVRPaths = buildMaPaths(techVRValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        } else if (techIndex == KTECH_OBV) {
            for (int nLoop = minTIndex; nLoop <= maxTIndex; nLoop++) {// 计算指定位置的技术指标

                int vrMA1 = CalculateOBV(nLoop);
                updateTechRange(vrMA1, 0, 0, nLoop, start, end);

                // The 30-bar MA of OBV starts at bar 30 and likewise reads the OBV values stored
                // in nKTech1_s.
                if (nLoop >= 30) {

                    int obvMA = CalculateTechMA(nKTech1_s, nLoop, 30);
                    updateTechRange(vrMA1, obvMA, 0, nLoop, start, end);
                }
            }
            // 建立要显示部分K线的技术指标路径
            techOBVPaths = new Path[2];// 设置最大技术指标数量，多惨会越界
            int[][] techOBVValues = new int[techOBVPaths.length][];
            techOBVValues[0] = nKTech1_s;
            techOBVValues[1] = nKTech2_s;
            techOBVPaths = buildMaPaths(techOBVValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        } else if (techIndex == KTECH_CR) {

            int maCR1 = 0;
            int maCR2 = 0;
            int maCR3 = 0;
            int maCR4 = 0;

            for (int k = minTIndex; k <= maxTIndex; k++) {// 计算指定位置的技术指标
                int nCR = CalculateCR(k, 26); // CR

                // The four CR averages, over 10, 20, 40 and 62 bars, start at bars 14, 28, 56 and
                // 86. Before that each stays 0, which updateTechRange leaves out of the range.
                // Only CR and its first two averages become paths.
                if (k >= 14) {
                    maCR1 = CalculateTechMA(nKTech1_s, k, 10);
                }
                if (k >= 28) {
                    maCR2 = CalculateTechMA(nKTech1_s, k, 20);
                }
                if (k >= 56) {
                    maCR3 = CalculateTechMA(nKTech1_s, k, 40);
                }
                if (k >= 86) {
                    maCR4 = CalculateTechMA(nKTech1_s, k, 62);
                }
                updateTechRange(nCR, maCR1, maCR2, k, start, end);
                updateTechExtremes(maCR3, maCR4, k, start, end);

            }
            // 建立要显示部分K线的技术指标路径
            techCRPaths = new Path[3];// 设置最大技术指标数量，多惨会越界
            int[][] techCRValues = new int[techCRPaths.length][];
            techCRValues[0] = nKTech1_s;
            techCRValues[1] = nKTech2_s;
            techCRValues[2] = nKTech3_s;
            techCRPaths = buildMaPaths(techCRValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        } else if (techIndex == KTECH_BOLL) {
            // 建立要显示部分K线的技术指标路径
            techBOLLPaths = new Path[3];// 设置最大技术指标数量，多惨会越界
            int[][] techVolBOLLValues = new int[techBOLLPaths.length][];
            techVolBOLLValues[0] = nKTech1_s;
            techVolBOLLValues[1] = nKTech2_s;
            techVolBOLLValues[2] = nKTech3_s;

            for (int k = minTIndex; k <= maxTIndex; k++) {// 计算指定位置的技术指标

                // MID is the 10-bar mean of closes and UPPER the band from calculateBollUpper;
                // LOWER is stored as 0, which the range ignores.
                int upper = calculateBollUpper(nClose_s, k, 10);
                int mb = CalculateTechMA(nClose_s, k, 10);
                int lower = 0;

                updateTechRange(mb, upper, lower, k, start, end);
            }
            techBOLLPaths = buildMaPaths(techVolBOLLValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        }

        // 上下各留出1%的余量
        m_maxTech.init(m_maxTech.nValue * 101 / 100, m_maxTech.nDigit, m_maxTech.nUnit);
        m_minTech.init(m_minTech.nValue * 99 / 100, m_minTech.nDigit, m_minTech.nUnit);
    }

    /**
     * DMA = 10-bar mean of values minus the 50-bar mean, stored from bar 49, where both periods
     * first fit. DIFMA, the 10-bar mean of DMA, is stored from bar 60. Means of 12.3 and 11.8 give
     * 0.5. maxValue and minValue grow only for bars in minTIndex to maxTIndex, which
     * buildTechPaths passes as the visible window. Entries before bar 49 are not written to
     * nFloatTech1 here.
     */
    private void calculateDma(int minTIndex, int maxTIndex, int nCurPos,
                              int[] values, int shortPeriod, int longPeriod) {
        for (int nLoop = 0; nLoop <= nCurPos; nLoop++) {

            if ((shortPeriod <= nLoop + 1) && (longPeriod <= nLoop + 1)) {

                float dif = CalculateTechMA2Float(values, nLoop, shortPeriod);
                float dea = CalculateTechMA2Float(values, nLoop, longPeriod);

                nFloatTech1[nLoop] = dif - dea; // 短周期均线减长周期均线
                if ((nLoop >= minTIndex) && (nLoop <= maxTIndex)) {
                    maxValue = (nFloatTech1[nLoop] > maxValue) ? nFloatTech1[nLoop]
                            : maxValue;
                    minValue = (nFloatTech1[nLoop] < minValue) ? nFloatTech1[nLoop]
                            : minValue;
                }

                if (nLoop >= shortPeriod + longPeriod) {
                    float nMacdDea = CalculateTechFloatMA(nFloatTech1, nLoop,
                            shortPeriod);

                    nFloatTech2[nLoop] = nMacdDea;

                    if ((nLoop < minTIndex) || (nLoop > maxTIndex)) {

                    } else {
                        maxValue = (nFloatTech2[nLoop] > maxValue) ? nFloatTech2[nLoop]
                                : maxValue;
                        minValue = (nFloatTech2[nLoop] < minValue) ? nFloatTech2[nLoop]
                                : minValue;
                    }
                }
            } else {
                // Bars before both periods fit write zeros into nKTech1_s to nKTech3_s, leaving
                // the float range alone.
                updateTechRange(0, 0, 0, nLoop, minTIndex, maxTIndex);
            }

        }
    }

    /**
     * Rebuilds the selected indicator over all bars, with the range taken from startIndex to
     * startIndex + pixelCount. pixelCount is how many pitches fit in rects[5]: 650 px and a pitch
     * of 10 give 64. Exceptions are printed and not rethrown.
     */
    private void refreshTechData() {
        if (nTime_s == null) {
            return;
        }
        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        if ((nTime_s != null) || (nDate_s != null)) {
            dataLength = nTime_s.length;
            try {
                buildTechPaths(0, dataLength - 1, startIndex, startIndex + pixelCount, kTechIndex[currentTechIndex]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * K in MA5Color, D in MA10Color, J in MA30Color.
     */
    private void drawKdjLines(Canvas canvas) {
        techPaint.setColor(MA5Color);
        canvas.save();
        if (techKDJPaths != null) {
            if (techKDJPaths[0] != null) {
                canvas.drawPath(techKDJPaths[0], techPaint);
            }
            canvas.restore();
            techPaint.setColor(MA10Color);
            canvas.save();

            if (techKDJPaths != null) {
                if (techKDJPaths[1] != null) {
                    canvas.drawPath(techKDJPaths[1], techPaint);
                }
            }
            canvas.restore();

            techPaint.setColor(MA30Color);
            canvas.save();
            if (techKDJPaths != null) {
                if (techKDJPaths[2] != null) {
                    canvas.drawPath(techKDJPaths[2], techPaint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Only the 5- and 10-bar volume averages are drawn; the third path built by buildTechPaths is
     * not drawn here. The paint is created per call with a 2 px stroke.
     */
    private void drawVolLines(Canvas canvas) {
        if (techVolPaths != null) {
            Paint linePaint = new Paint();
            CornerPathEffect effect = new CornerPathEffect(2);
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
            linePaint.setAntiAlias(true);
            linePaint.setFilterBitmap(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2);
            linePaint.setAlpha(255);
            linePaint.setPathEffect(effect);

            canvas.save();
            linePaint.setColor(MA5Color);
            if (techVolPaths[0] != null)
                canvas.drawPath(techVolPaths[0], linePaint);

            linePaint.setColor(MA10Color);
            if (techVolPaths[1] != null)
                canvas.drawPath(techVolPaths[1], linePaint);

            linePaint.setColor(MA30Color);
            canvas.restore();
        }
    }

	/***************************************************************************
	 * 画技术指标
	 **************************************************************************/
	private void drawVRLines(Canvas canvas) {

		// VR in MA5Color, its 6-bar average in MA10Color.
		techPaint.setColor(MA5Color);
		canvas.save();

		if (techVRPaths != null && techVRPaths[0] != null)
			canvas.drawPath(techVRPaths[0], techPaint);
		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techVRPaths != null && techVRPaths[1] != null) {
			canvas.drawPath(techVRPaths[1], techPaint);
		}
		canvas.restore();

	}

	private void drawOBVLines(Canvas canvas) {
		// OBV in MA5Color, its 30-bar average in MA10Color.
		techPaint.setColor(MA5Color);
		canvas.save();

		if (techOBVPaths != null && techOBVPaths[0] != null)
			canvas.drawPath(techOBVPaths[0], techPaint);
		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techOBVPaths != null && techOBVPaths[1] != null) {
			canvas.drawPath(techOBVPaths[1], techPaint);
		}
		canvas.restore();

	}

	private void drawCRLines(Canvas canvas) {

		// CR in MA30Color, its first average in MA10Color, its second in MA5Color.
		techPaint.setColor(MA30Color);
		canvas.save();

		if (techCRPaths != null && techCRPaths[0] != null)
			canvas.drawPath(techCRPaths[0], techPaint);
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techCRPaths != null && techCRPaths[1] != null) {
			canvas.drawPath(techCRPaths[1], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techCRPaths != null && techCRPaths[2] != null) {
			canvas.drawPath(techCRPaths[2], techPaint);
		}
		canvas.restore();
	}

	private void drawDMALines(Canvas canvas) {
		if (techDMAPaths != null) {

			// These settings stay on the shared techPaint, so indicators drawn later also use
			// dither and round joins.
			techPaint.setAntiAlias(true);
			techPaint.setDither(true);
			techPaint.setStrokeJoin(Paint.Join.ROUND);
			techPaint.setColor(MA5Color);

			canvas.save();

			if (techDMAPaths != null && techDMAPaths[0] != null)
				canvas.drawPath(techDMAPaths[0], techPaint);
			canvas.restore();

			techPaint.setColor(MA10Color);
			canvas.save();
			if (techDMAPaths != null && techDMAPaths[1] != null) {
				canvas.drawPath(techDMAPaths[1], techPaint);
			}
			canvas.restore();
		}
	}

	private void drawWRLines(Canvas canvas) {
		// The 10-bar WR in MA10Color, the 6-bar WR in MA30Color.
		techPaint.setColor(MA10Color);
		canvas.save();

		if (techWRPaths != null && techWRPaths[0] != null)
			canvas.drawPath(techWRPaths[0], techPaint);
		canvas.restore();

		techPaint.setColor(MA30Color);
		canvas.save();
		if (techWRPaths != null && techWRPaths[1] != null) {
			canvas.drawPath(techWRPaths[1], techPaint);
		}
		canvas.restore();

	}

	private void drawBOLLLines(Canvas canvas) {

		// MID in MA10Color, UPPER in MA30Color, LOWER in MA5Color.
		techPaint.setColor(MA10Color);
		canvas.save();

		if (techBOLLPaths != null && techBOLLPaths[0] != null)
			canvas.drawPath(techBOLLPaths[0], techPaint);
		canvas.restore();

		techPaint.setColor(MA30Color);
		canvas.save();
		if (techBOLLPaths != null && techBOLLPaths[1] != null) {
			canvas.drawPath(techBOLLPaths[1], techPaint);
		}
		canvas.restore();

		techPaint.setColor(MA5Color);
		canvas.save();
		if (techBOLLPaths != null && techBOLLPaths[2] != null) {
			canvas.drawPath(techBOLLPaths[2], techPaint);
		}
		canvas.restore();

	}

	/**
	 * Prepares everything the frame reads, in this order. With fewer bars than defaultKlineCount
	 * the whole data set becomes the window. Then come the price range, the step levels that need
	 * it, and the MA day counts that computeMaLines needs. Last come the MA lines, peak volume and
	 * indicator data.
	 */
	private void prepareDraw() {

		if (wCount < defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}
		computePriceRange();
		buildStepData(maxPrice, minPrice);

		loadMaDays();

		computeMaLines(rects[2]);
		updateMaxVolume(startIndex);

		refreshTechData();
	}

	/**
	 * Without custom MA settings the days are 5, 10 and 30 plus two unused slots of 0. Otherwise
	 * each of the five comes from KlineStateMgr, and disabled ones become 0. This replaces the
	 * maDays field initializer on the first frame.
	 */
	private void loadMaDays() {
		if (!KConfigs.hasCustomKlineMA) {
			maDays = new int[] { 5, 10, 30, 0, 0 };
		} else {
			// 未开启的均线天数记为0
			String a = klineMgr.getDayLineState_1() ? klineMgr.get_et_1() : "0";
			String b = klineMgr.getDayLineState_2() ? klineMgr.get_et_2() : "0";
			String c = klineMgr.getDayLineState_3() ? klineMgr.get_et_3() : "0";
			String d = klineMgr.getDayLineState_4() ? klineMgr.get_et_4() : "0";
			String e = klineMgr.getDayLineState_5() ? klineMgr.get_et_5() : "0";
			maDays = new int[] {//
			StringUtils.stringToInt(a), //
					StringUtils.stringToInt(b), //
					StringUtils.stringToInt(c), //
					StringUtils.stringToInt(d), //
					StringUtils.stringToInt(e) };
		}
	}

	// -----------------------------------------------------------------------------------------------------------
	//
	//
	// Start 放大缩小

	public void resetZoom() {
		// Applies only with history support: 90 bars starting at bar 0, then one zoom-in step,
		// which with an 8 px body leaves 89 bars.
		if (isSupportKLineViewHistory) {
			defaultKlineCount = 90;
			startIndex = 0;
			zoomBy(10);
		}
	}

	/**
	 * Doubles zoom, then takes one step per body width it spans, at least one. The first two
	 * passes of the loop do nothing, so count + 1 passes give count - 1 steps. zoomBy(10) with an
	 * 8 px body gives count 20 / 8 = 2 and one step; with a 20 px body count is 1 and nothing
	 * changes. Negative zoom adds one bar per step, up to 251 and at most wCount; positive zoom
	 * removes one, down to 5.
	 */
	private void zoomBy(int zoom) {
		zoom = (int) (zoom * 2f);
		if (zoom < 0) {
			m_needPaintCursor = false;
			int count = Math.abs(zoom) / kLineWidth;
			count = Math.max(count, 1);
			for (int i = 0; i < count + 1; i++) {
				if (i < 2) {
				} else {
					if (defaultKlineCount > 250) {
					} else {
						defaultKlineCount += 1;
					}
					if (defaultKlineCount > wCount) {
						defaultKlineCount = wCount;
					} else {
						int kk = (i + 1) / 2;
						if (kk == 0) {
							mEndIndex += 1;
							startIndex += 1;

							if (mEndIndex >= wCount) {
								mEndIndex = wCount - 1;
							}
						}
					}
					updateStartIndex(false);
					invalidate();
				}
			}
		} else {
			m_needPaintCursor = false;
			int count = zoom / kLineWidth;
			count = Math.max(count, 1);
			for (int i = 0; i < count + 1; i++) {
				if (i < 2) {
				} else {
					defaultKlineCount -= 1;
					if (defaultKlineCount < 5) {
						defaultKlineCount = 5;
					} else {
						int kk = (i + 1) / 2;
						if (kk == 0) {
							mEndIndex -= 1;
							startIndex -= 1;

							if (startIndex < 0) {
								startIndex = 0;
							}
						}
					}
					updateStartIndex(false);
					invalidate();
				}
			}
		}

	}

	/**
	 * Surface view used only as a pinch detector. KLineView.onTouchEvent passes it every event,
	 * and it returns true for any event with exactly two pointers, which makes the outer view stop
	 * processing.
	 */
	private class KLineSurfaceView extends SurfaceView implements KeyEvent.Callback, SurfaceHolder.Callback,
			OnTouchListener {

		public KLineSurfaceView(Context context) {
			super(context);
			getHolder().addCallback(this);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
		}

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyLongPress(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			return false;
		}

		public double jianju1(int x1, int x2, int y1, int y2) {
			return Math.sqrt(Math.pow(x1 - x2, 2d) + Math.pow(y1 - y2, 2d));
		}

		private int preX1, preX2, preY1, preY2, prePointSpace;

		/**
		 * With two pointers it records both positions on down, pointer-down and move, and compares
		 * their distance with the last reading. The first reading is only stored. Later readings
		 * in landscape call zoomBy with the change, so spreading the fingers by 30 px calls
		 * zoomBy(30). A pointer lift resets the reading and sets zoomFlag.
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			boolean flag = false;
			int pointerCount = event.getPointerCount();
			if (pointerCount == 2) {
				int x, y;

				// 0x105 is ACTION_POINTER_DOWN for pointer index 1 in Android's packed action
				// value; 0x106 and 0x206 below are ACTION_POINTER_UP for indexes 1 and 2.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == Integer.valueOf(0x105).intValue()
						|| MotionEvent.ACTION_MOVE == event.getAction()) {
					for (int i = 0; i < pointerCount; i++) {
						x = (int) event.getX(i);
						y = (int) event.getY(i);
						if (i == 0) {
							preX1 = x;
							preY1 = y;
						} else {
							preX2 = x;
							preY2 = y;
						}
					}
					try {
						// 双指间距的变化量用于缩放K线
						int dis = Integer.parseInt(("" + Math.abs(computeDistance(preX1, preX2, preY1, preY2)))
								.split("\\.")[0]);
						if (prePointSpace == 0) {
							prePointSpace = dis;
						} else {
							if (mOrientation != 0) {
								int offsetSpace = dis - prePointSpace;
								zoomBy(offsetSpace);
								prePointSpace = dis;
							}

						}
					} catch (Exception e) {
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP
						|| event.getAction() == Integer.valueOf(0x106).intValue()
						|| event.getAction() == Integer.valueOf(0x206).intValue()) {
					prePointSpace = 0;
					zoomFlag = true;
				}
				flag = true;
			}
			return flag;

		}

		/**
		 * Euclidean distance between (x0, y0) and (x1, y1).
		 */
		private double computeDistance(int x0, int x1, int y0, int y1) {
			int v0 = (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);
			double v1 = Math.sqrt(v0);
			return v1;
		}
	}

	/**
	 * Clears data, paths and the crosshair index before a fresh load, then redraws. mEndIndex and
	 * defaultKlineCount are kept; getResData moves mEndIndex to the newest bar when it no longer
	 * fits the new data.
	 */
	public void clearScreen() {
		kxProtocol = null;
		startKFloat = null;
		endKFloat = null;

		startKFloat = new KFloat();
		endKFloat = new KFloat();
		maxPrice = null;
		minPrice = null;

		startIndex = 0;

		nDate_s = null;
		nTime_s = null;
		nOpen_s = null;
		kfZrsp = null;
		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		YClose_s = null;

		wCount = 0;

		nYClose_s = null;
		maLines_one = null;
		maLines_two = null;
		maLines_three = null;
		nCjss_s = null;
		nKTech1_s = null;
		nKTech2_s = null;
		nKTech3_s = null;
		nZdf_s = null;
		nZd_s = null;
		nCjje_s = null;
		dataLength = 0;
		techVRPaths = null;
		techVolPaths = null;
		techKDJPaths = null;
		techOBVPaths = null;
		techCRPaths = null;
		techDMAPaths = null;
		techWRPaths = null;
		techBOLLPaths = null;
		maPaths = null;
		techPaths = null;
		m_nCursorIndex = -1;
		invalidate();
	}

	/**
	 * Drops the data and the scratch KFloats without recreating them or redrawing, unlike
	 * clearScreen.
	 */
	public void onDestroy() {
		startKFloat = null;
		endKFloat = null;

		startKFloat = null;
		endKFloat = null;

		maxPrice = null;
		minPrice = null;

		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;
		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		nZdf_s = null;
		nZd_s = null;
		nCjje_s = null;
		kfZrsp = null;

		nYClose_s = null;

		techPaths = null;
	}

	/**
	 * Setting currentKltype here makes the next getResData see a period change and jump to the
	 * newest bar.
	 */
	public void showTypeKLine(short kltype) {
		setKlineTypeAndNumber(kltype, (short) 146);
		KlineUtils.setKlineType(kltype);
		setCurrentKltype(kltype);
		invalidate();
	}

	public short getCurrentKltype() {
		return currentKltype;
	}

	public void setCurrentKltype(short currentKltype) {
		this.currentKltype = currentKltype;
	}

	public void setFuquanChangeIndex(int currentFuquanIndex) {
		this.currentFuquanIndex = currentFuquanIndex;
	}

	public int getFuquanChangeIndex() {
		return currentFuquanIndex;
	}

	/**
	 * Stores an index into kTechIndex, also through KlineUtils, without redrawing.
	 */
	public void setTechChangeIndex(int index) {
		this.currentTechIndex = index;
		KlineUtils.setKlineTechIndex(index);
	}

	public int getTechChangeIndex() {
		return currentTechIndex;
	}

    /**
     * 刷新K线图数据
     */
	private void refreshKLineData() {
    	/**
    	 * 仅有效的品种类型才更新数据
    	 */
        if(isFutures||isStockIndex||isPersonalStock||isHKStocks||isHKIndex||isGovernmentLoan||isSanBan) {
	        // Loads or merges the protocol arrays into the cached bar arrays, and only when a
	        // category flag is set and a protocol is attached. Without history support every
	        // response replaces all arrays. With it, the first response is taken whole, later
	        // landscape responses are merged as below, and portrait always replaces.
	        if (kxProtocol == null) {
	            return;
	        }
	            /**当日历史服务为0，刷新数组数据*/
				if (CacheUtils.getHistoryServerDate() == 0) {
					// A stored history date of 0 clears nDate_s, which forces the whole-response
					// branch below.
					nDate_s = null;
				}
				/**支持单界面历史数据*/
				if(isSupportKLineViewHistory) {
					/**日期数据为空直接赋值协议数据*/
					if(nDate_s == null){
						// The response arrays are kept by reference, not copied, and the first
						// bar's date and time go to the cache.
						nDate_s = kxProtocol.resp_dwDate_s;
		            	nTime_s = kxProtocol.resp_dwTime_s;
		            	nOpen_s = kxProtocol.resp_nOpen_s;
		            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
		            	nZgcj_s = kxProtocol.resp_nZgcj_s;
		            	nZdcj_s = kxProtocol.resp_nZdcj_s;
		            	nClose_s = kxProtocol.resp_nClose_s;
		            	nYClose_s = kxProtocol.resp_nYClose_s;
		            	wCount = nTime_s.length;
		            	nZdf_s = kxProtocol.resp_nZdf_s;
		            	nZd_s = kxProtocol.resp_nZd_s;
		            	nCjje_s = kxProtocol.resp_nCjje_s;
		            	YClose_s = kxProtocol.resp_nYClose_s;
		            	maLines_one=kxProtocol.resp_nMA1_s;
		            	maLines_two = kxProtocol.resp_nMA2_s;
		            	maLines_three = kxProtocol.resp_nMA3_s;
		            	nCjss_s = kxProtocol.resp_nCjss_s;
		            	nKTech1_s = kxProtocol.resp_nTech1_s;
		            	nKTech2_s = kxProtocol.resp_nTech2_s;
		            	nKTech3_s = kxProtocol.resp_nTech3_s;
		            	CacheUtils.saveServerDate(nDate_s[0]);
		            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
		            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
					}
				}
				else {
	            	nDate_s = kxProtocol.resp_dwDate_s;
	            	nTime_s = kxProtocol.resp_dwTime_s;
	            	nOpen_s = kxProtocol.resp_nOpen_s;
	            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
	            	nZgcj_s = kxProtocol.resp_nZgcj_s;
	            	nZdcj_s = kxProtocol.resp_nZdcj_s;
	            	nClose_s = kxProtocol.resp_nClose_s;
	            	nYClose_s = kxProtocol.resp_nYClose_s;
	            	wCount = nTime_s.length;
	            	nZdf_s = kxProtocol.resp_nZdf_s;
	            	nZd_s = kxProtocol.resp_nZd_s;
	            	nCjje_s = kxProtocol.resp_nCjje_s;
	            	YClose_s = kxProtocol.resp_nYClose_s;
	            	maLines_one=kxProtocol.resp_nMA1_s;
	            	maLines_two = kxProtocol.resp_nMA2_s;
	            	maLines_three = kxProtocol.resp_nMA3_s;
	            	nCjss_s = kxProtocol.resp_nCjss_s;
	            	nKTech1_s = kxProtocol.resp_nTech1_s;
	            	nKTech2_s = kxProtocol.resp_nTech2_s;
	            	nKTech3_s = kxProtocol.resp_nTech3_s;
				}
				if(isSupportKLineViewHistory) {
					/**横屏状态*/
					if(mOrientation != 0) {
						// If nDate_s was just taken from this same response, the reference test
						// below is false and no merge runs. For type 0, an empty response returns
						// before the buffers at the end are reallocated. Matching first dates
						// replace only the last bar of each array. A response ending before the
						// cached first date goes in front as older history, with old_nDate_s kept
						// for updateStartIndex.
						if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 0) {
				         	        if (nDate_s != null && nDate_s != kxProtocol.resp_dwDate_s) {//非第一次数据且与上一个数据不相同
					                   if (kxProtocol.resp_wKXDataCount == 0) {
					                        return;
					                   }
					                   if(firstElementEquals(nDate_s, kxProtocol.resp_dwDate_s)) {//时间相同，更新数据
							            	nDate_s = replaceLastElement(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = replaceLastElement(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = replaceLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
							            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = replaceLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = replaceLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = replaceLastElement(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = replaceLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = replaceLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = replaceLastElement(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = replaceLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = replaceLastElement(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_one = replaceLastElement(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_two = replaceLastElement(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_three = replaceLastElement(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = replaceLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = replaceLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = replaceLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = replaceLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
					                   }else if(nDate_s[0] > kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length-1]){//返回协议不在本地0下标位置，存入本地对应的位置
						                   old_nDate_s = nDate_s;
						            	   nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
						            	   nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
						            	   nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
							            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
						            	   nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
						            	   nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
						            	   nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
						            	   nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
						            	   wCount = nTime_s.length;
						            	   nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
						            	   nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
						            	   nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
						            	   YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
						            	   maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
						            	   maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
						            	   maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
						            	   nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
						            	   nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
						            	   nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
						            	   nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
						            	   CacheUtils.saveHistoryServerDate(nDate_s[0]);
					                   }
					        		}
						}else if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 1) {
								// For type 1, when the last dates match: equal last times replace
								// the last bar, a later response time appends the response's last
								// bar, and otherwise the response goes in front. A different last
								// date also puts the response in front.
								if (nTime_s != null && nTime_s != kxProtocol.resp_dwTime_s) {
									if(nDate_s[nDate_s.length-1] == kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length-1]) {//时间相同，更新数据
										if (lastElementEquals(nTime_s, kxProtocol.resp_dwTime_s)) {
									    	   nTime_s = replaceLastElement(nTime_s,kxProtocol.resp_dwTime_s);
									    	   nOpen_s = replaceLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
							            		   kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									    	   nZgcj_s = replaceLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
									    	   nZdcj_s = replaceLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
									    	   nClose_s = replaceLastElement(nClose_s,kxProtocol.resp_nClose_s);
									    	   nYClose_s = replaceLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
									    	   wCount = nTime_s.length;
									    	   nZdf_s = replaceLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
									    	   nZd_s = replaceLastElement(nZd_s,kxProtocol.resp_nZd_s);
									    	   nCjje_s = replaceLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
									    	   YClose_s = replaceLastElement(YClose_s,kxProtocol.resp_nYClose_s);
									    	   maLines_one = replaceLastElement(maLines_one,kxProtocol.resp_nMA1_s);
									    	   maLines_two = replaceLastElement(maLines_two,kxProtocol.resp_nMA2_s);
									    	   maLines_three = replaceLastElement(maLines_three,kxProtocol.resp_nMA3_s);
									    	   nCjss_s = replaceLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
									    	   nKTech1_s = replaceLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
									    	   nKTech2_s = replaceLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
									    	   nKTech3_s = replaceLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
										}else if(nTime_s[nTime_s.length-1] < kxProtocol.resp_dwTime_s[kxProtocol.resp_dwTime_s.length-1]){
							            	nDate_s = appendLastElement(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = appendLastElement(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = appendLastElement(nOpen_s,kxProtocol.resp_nOpen_s);
						            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = appendLastElement(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = appendLastElement(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = appendLastElement(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = appendLastElement(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = appendLastElement(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = appendLastElement(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = appendLastElement(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = appendLastElement(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_two = appendLastElement(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_one = appendLastElement(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_three = appendLastElement(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = appendLastElement(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = appendLastElement(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = appendLastElement(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = appendLastElement(nKTech3_s,kxProtocol.resp_nTech3_s);
							            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
							            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
										}else {
											old_nDate_s = nDate_s;
							            	nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
							            	nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
							            	nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
						            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
							            	nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
							            	nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
							            	nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
							            	nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
							            	wCount = nTime_s.length;
							            	nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
							            	nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
							            	nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
							            	YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
							            	maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
							            	maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
							            	maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
							            	nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
							            	nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
							            	nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
							            	nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
							            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
							            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
										}
									}else {
										old_nDate_s = nDate_s;
						            	nDate_s = concatArrays(nDate_s,kxProtocol.resp_dwDate_s);
						            	nTime_s = concatArrays(nTime_s,kxProtocol.resp_dwTime_s);
						            	nOpen_s = concatArrays(nOpen_s,kxProtocol.resp_nOpen_s);
					            		kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
						            	nZgcj_s = concatArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
						            	nZdcj_s = concatArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
						            	nClose_s = concatArrays(nClose_s,kxProtocol.resp_nClose_s);
						            	nYClose_s = concatArrays(nYClose_s,kxProtocol.resp_nYClose_s);
						            	wCount = nTime_s.length;
						            	nZdf_s = concatArrays(nZdf_s,kxProtocol.resp_nZdf_s);
						            	nZd_s = concatArrays(nZd_s,kxProtocol.resp_nZd_s);
						            	nCjje_s = concatArrays(nCjje_s,kxProtocol.resp_nCjje_s);
						            	YClose_s = concatArrays(YClose_s,kxProtocol.resp_nYClose_s);
						            	maLines_two = concatArrays(maLines_two,kxProtocol.resp_nMA2_s);
						            	maLines_one = concatArrays(maLines_one,kxProtocol.resp_nMA1_s);
						            	maLines_three = concatArrays(maLines_three,kxProtocol.resp_nMA3_s);
						            	nCjss_s = concatArrays(nCjss_s,kxProtocol.resp_nCjss_s);
						            	nKTech1_s = concatArrays(nKTech1_s,kxProtocol.resp_nTech1_s);
						            	nKTech2_s = concatArrays(nKTech2_s,kxProtocol.resp_nTech2_s);
						            	nKTech3_s = concatArrays(nKTech3_s,kxProtocol.resp_nTech3_s);
						            	CacheUtils.saveHistoryServerDate(nDate_s[0]);
						            	CacheUtils.saveHistoryServerTime(nTime_s[0]);
									}
				        		}						
						}
					}
		        	/**竖屏*/
					else {
		            	nDate_s = kxProtocol.resp_dwDate_s;
		            	nTime_s = kxProtocol.resp_dwTime_s;
		            	nOpen_s = kxProtocol.resp_nOpen_s;
		            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
		            	nZgcj_s = kxProtocol.resp_nZgcj_s;
		            	nZdcj_s = kxProtocol.resp_nZdcj_s;
		            	nClose_s = kxProtocol.resp_nClose_s;
		            	nYClose_s = kxProtocol.resp_nYClose_s;
		            	wCount = nTime_s.length;
		            	nZdf_s = kxProtocol.resp_nZdf_s;
		            	nZd_s = kxProtocol.resp_nZd_s;
		            	nCjje_s = kxProtocol.resp_nCjje_s;
		            	YClose_s = kxProtocol.resp_nYClose_s;
		            	maLines_one=kxProtocol.resp_nMA1_s;
		            	maLines_two = kxProtocol.resp_nMA2_s;
		            	maLines_three = kxProtocol.resp_nMA3_s;
		            	nCjss_s = kxProtocol.resp_nCjss_s;
		            	nKTech1_s = kxProtocol.resp_nTech1_s;
		            	nKTech2_s = kxProtocol.resp_nTech2_s;
		            	nKTech3_s = kxProtocol.resp_nTech3_s;
					}
				}/**不支持单界面历史槽*/
				else {
	            	nDate_s = kxProtocol.resp_dwDate_s;
	            	nTime_s = kxProtocol.resp_dwTime_s;
	            	nOpen_s = kxProtocol.resp_nOpen_s;
	            	kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
	            	nZgcj_s = kxProtocol.resp_nZgcj_s;
	            	nZdcj_s = kxProtocol.resp_nZdcj_s;
	            	nClose_s = kxProtocol.resp_nClose_s;
	            	nYClose_s = kxProtocol.resp_nYClose_s;
	            	wCount = nTime_s.length;
	            	nZdf_s = kxProtocol.resp_nZdf_s;
	            	nZd_s = kxProtocol.resp_nZd_s;
	            	nCjje_s = kxProtocol.resp_nCjje_s;
	            	YClose_s = kxProtocol.resp_nYClose_s;
	            	maLines_one=kxProtocol.resp_nMA1_s;
	            	maLines_two = kxProtocol.resp_nMA2_s;
	            	maLines_three = kxProtocol.resp_nMA3_s;
	            	nCjss_s = kxProtocol.resp_nCjss_s;
	            	nKTech1_s = kxProtocol.resp_nTech1_s;
	            	nKTech2_s = kxProtocol.resp_nTech2_s;
	            	nKTech3_s = kxProtocol.resp_nTech3_s;
				}
        }
    	// Fresh float buffers for MACD and DMA, sized like the indicator arrays, plus one cursor x
    	// per bar; each refresh that reaches here drops their earlier values.
    	nFloatTech1 = new float[nKTech1_s.length];
    	nFloatTech2 = new float[nKTech1_s.length];
    	nFloatTech3 = new float[nKTech1_s.length];
        mCursorPointX = new float[wCount];
    }
}
