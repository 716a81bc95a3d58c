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

public class KLineView extends View
{
	public interface KlineTypeChangeListener
	{
		public void onKlineTypeChangeListener(short klType);
	}

	/**
	 * Only records where the touch went down; every callback returns false, so the detector
	 * consumes no events.
	 */
	private class GestureHandler implements GestureDetector.OnGestureListener
	{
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

	public interface OnEventClickListener
	{
		public void onClick(View view);

		public void onRepeatClick(View view);
	}

	public interface OnOffsetChangeListener
	{
		int KLINE_SCROLL_STATE_DRAGGING = 1;
		int KLINE_SCROLL_STATE_IDLE = 0;

		public void onOffsetChanged(int offset);

		public void onScrollStateChanged(int state);
	}

	public static final int KTECH_VOL = 0;
	public static final int KTECH_KDJ = 1;
	public static final int KTECH_MACD = 2;
	public static final int KTECH_DMA = 3;
	public static final int KTECH_WR = 4;
	public static final int KTECH_VR = 5;
	public static final int KTECH_OBV = 6;
	public static final int KTECH_CR = 7;
	public static final int KTECH_BOLL = 8;
	private int mFenShiBackgroundColor = SkinManager.getColor("clr_fs_bgn");//背景色
	private int mFangKuangColor = SkinManager.getColor("fenshi_frame_line_color");//方框色
	private int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");//文字色
	private int mTextColorImportant = SkinManager.getColor("hq_fk_txt_important");//文字色强调
	public int MASetColor = SkinManager.getColor("MASetColor");
	public int MA5Color = SkinManager.getColor("MA5Color");
	public int MA10Color = SkinManager.getColor("MA10Color");
	public int MA30Color = SkinManager.getColor("MA30Color");
	public int MA40Color = -1;
	public int MA60Color = -1;
	private int defaultKlineCount = 65;//K线个数
	private int kLineWidth = 8;
	/**
	 * Bar widths in pixels, from widest to narrowest, used as zoom steps.
	 */
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	private int lineGap = 2;
	
	private int mOrientation = 0;
	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE;
	/**
	 * Derived from timeCycleBottom, so it must stay declared after it. Field initializers run in
	 * order of declaration.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE;
	int m_chartType = 1;
	Rect dayRect;
	Rect quarterRect;
	Rect hourRect;
	Rect weekRect;
	Rect fiveminutesRect;
	Rect monthRect;
	Rect halfanhourRect;
	Rect klineRect;
	Rect rectBtnSrc_n;
	Rect rectBtnSrc_y;
	private Rect floatrRect;
	Rect[] rects = new Rect[9];
	private float downX;//滑动接受的参数
	private float moveX;//滑动接受的参数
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
	final int[] kTechIndex =
	{ KTECH_VOL, KTECH_KDJ, KTECH_MACD, KTECH_DMA, KTECH_VR, KTECH_OBV, KTECH_WR, KTECH_CR };//重新排序后的技术指标类型
	private int currentFuquanIndex = 0;//当前复权下标
	private int currentTechIndex = 0;//当前技术指标下标
	/**
	 * Indexed by the KTECH_ constants, with BOLL at 8, not by kTechIndex positions.
	 */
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
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;//刻度区域
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;//技术指标刻度区域
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8);
	/**
	 * Same length as nLineWidth_s, with one entry per width step.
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
	public static short[] klTypes =
	{ 0X201, 0X301, 0X401 ,0X101,0X103,0X106,0X10C};//周期名称与代码的对应
	public static String[] klTypesTitles = Res.getStringArray(R.array.kds_hq_fkline_names);//周期名称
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
	float maxValue = 0;
	float minValue = 0;
	private Handler mInfoHandler;
	private KLineListener klCrossLineCallback;//十字线回调
	private OnEventClickListener mOnEventClickListener;
	private OnOffsetChangeListener mOnOffsetChangeListenerList = null;
	int off = 0;
	private boolean zoomFlag = false;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();
	private Context context;
	private KLineSurfaceView mMySurfaceView;
	private GestureDetector mGestureDetector;//手势
	private int version;//SDK的版本
	private HQKXProtocol kxProtocol;//请求协议
	HQQHKXZHProtocol qhpt;
	/**
	 * Defaults to the fifth entry of klTypes.
	 */
	private short klineType = klTypes[4];//当前K线类型
	private short klineNumber = 0X92;
	private boolean changTech = false;//是技术指标变化
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	private PopupWindow mFqWindow;
	private Runnable left;
	private Runnable right;
	private Runnable run;
	private float[] mCursorPointX;
	private int beginMLine;
	private int dataLength;
	private float drawTechSize;
	private int firstKlineX;
	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private int startIndex = 0;
	private int mEndIndex = 0;
	//数据缓存
	private int[] nDate_s = null;
	private int[] old_nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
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
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	private Handler handler = new Handler();
	long timeDown;
	long timeUp;
	boolean longPress = false;
	boolean firstClickFlag = true;
	/**
	 * Re-arms firstClickFlag when a message arrives, so a second click before then can count as a
	 * repeat.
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
	 * Returns the position of klType in klTypes, or klType itself when it is not found, so a
	 * caller cannot tell a miss from a code equal to a valid index.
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
	 * Counts the characters after the first dot, e.g. "12.345" gives 3. A leading dot (".5") or no
	 * dot gives 0, and a null string throws.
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
	 * Returns the code itself when it is listed and -1 when it is not, not its index.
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
	 * Sets exactly one market flag per known stockType and clears the others. Types 5 and 6 give
	 * the same result. For an unknown type every flag keeps its previous value.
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
	 * Orientation comes from saved preferences, and kLineWidth keeps its field default in this
	 * constructor.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mOrientation = SharedPreferenceUtils.getPreference("Orientation", "mOrientation", 0);
		this.context = context;
		// Runs inside the constructor, so it goes through the overridden setters below, which only
		// store colours.
		initColors();
		// Build.VERSION.SDK is a numeric string. The gesture detector and surface view are only
		// created on API 7 and above, so they are null on older versions.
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
		// Portrait uses a width of 6 units, other orientations 11, both scaled to the screen by
		// AutoUtils.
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

	private void initColors()
	{
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(SkinManager.getColor("HqFsKuang"));
		setTextColor(SkinManager.getColor("normalTextColor"));
	}

	private void initPaints()
	{
		techPaint = new Paint();
		// Rounds the joins of indicator paths by a radius of 2 px.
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

	public void setOrientation(int orientation)
	{
		mOrientation = orientation;
	}

	/**
	 * Synchronized so that a data swap and the index update run as one step. Order matters: the
	 * flags and refreshed arrays must be in place before the indices are recomputed from wCount.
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
			// Keeps the remembered right edge unless it is out of range or the period changed; a
			// fresh period or a stale index snaps the view to the newest bar (wCount - 1). An
			// index of exactly 0 is also treated as unset.
			if (mEndIndex <= 0 || mEndIndex >= wCount
					|| preKltype != currentKltype)
			{
				// With wCount 0 this sets mEndIndex to -1, so drawing code must handle an empty
				// range.
				mEndIndex = wCount - 1;
			}
		}
		updateStartIndex(hasPreData);
		// Stored after the index update, so the next call can tell whether the period changed
		// between the two loads.
		preKltype = currentKltype;
		invalidate();
	}

	private void updateStartIndex(boolean hasPreData)
	{
		if (!hasPreData)
		{
			// Shows the last defaultKlineCount bars ending at mEndIndex. Example: wCount 200,
			// mEndIndex 199, count 65 gives startIndex 134. With 65 bars or fewer, the window
			// starts at the first bar.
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
				// The growth in bar count is taken as the number of bars prepended in front.
				// Example: 100 old bars and 160 now gives startIndex 60, and an old right edge of
				// 99 becomes 159, so the same bars stay on screen.
				startIndex = wCount - old_nDate_s.length;
				// mEndIndex must still hold the index from the old data here; this line shifts it
				// by the prepended count, so it cannot run after mEndIndex is reset.
				mEndIndex = startIndex + mEndIndex;
				// The clamp runs after mEndIndex was shifted, so if the new data is shorter than
				// the old, mEndIndex has already moved back by that difference while startIndex
				// goes to 0.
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
	 * Clearing both protocols leaves the next draw with no data source.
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
		// The argument is ignored and a fixed grey is stored, which is also passed on to the
		// shared line utils.
		mTextColor = 0xffa0a0a0;
		KCustomlineUtils.setTextColor(mTextColor);
	}

	public void setFQType(boolean isFQType)
	{
		this.isFQType = isFQType;
	}

	public void setInfoHandler(Handler inHandler)
	{
		mInfoHandler = inHandler;
	}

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

}
