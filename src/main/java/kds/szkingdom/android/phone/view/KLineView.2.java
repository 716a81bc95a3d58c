package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garraren.utils.DisplayUtils;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.skin.SkinManager;

/**K线View*/
public class KLineView extends View {
	/**
	 * Kept for dp2px conversions in layoutAndDrawFrame, which needs it set before the first draw.
	 */
	private Context context;
	
	/**
	 * Bottom of the moving-average title row: the time-cycle bar's bottom plus the title height.
	 * Computed once at construction, so later changes to either value are not picked up.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE;
	//每个矩形框的位置大小
	private static final int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle;	//均线栏高度
	private static final int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle;	//技术指标栏高
	/**
	 * Not final: layoutAndDrawFrame overwrites it on every draw from the measured label width.
	 * Being static, all instances share it, and the most recent layout wins.
	 */
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;	//右侧价格栏宽
	/**
	 * Also rewritten on every layout, from the width of "000000.000" at the price text size.
	 */
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;
	private static final int kline_wide_priceDataText = (int)(MinuteViewTheme.theme_fs_bs5_body_textsize*0.8); //分时线右侧价格标签的字体大小
	/**
	 * Layout slots: 0 MA title, 1 price labels, 2 main candle area, 3 indicator title, 4 indicator
	 * axis text, 5 indicator chart, 6 indicator record row, 7 turnover/lot toggle button, 8
	 * indicator name. Indexes 0 to 8 are used, so the size must stay 9.
	 */
	Rect[] rects = new Rect[9];
	
	/**
	 * 0 means portrait. Any other value selects the landscape layout and changes how axis text is
	 * drawn.
	 */
	private int mOrientation = 0;
	private int mFenShiBackgroundColor = SkinManager.getColor("clr_fs_bgn");
	private int mFangKuangColor = SkinManager.getColor("fenshi_frame_line_color");
	private int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");
	
	/**
	 * Defaults to white until a caller sets a skin color.
	 */
	public int MA40Color = Color.WHITE;
	public int MA60Color = Color.WHITE;
	
	public void setMA40Color(int mA40Color) {
		MA40Color = mA40Color;
	}
	
	public void setMA60Color(int mA60Color) {
		MA60Color = mA60Color;
	}
	
	private Paint paintPrice;
	private short stockType;
	
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	
	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private float[] nFloatTech3;
	
	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;
	private KFloat nKTech1;
	private KFloat nKTech2;
	private KFloat nKTech3;
	
	private int startIndex = 0;
	private int mEndIndex = 0;
	
	private int[] nOpen_s = null ;
	private int wCount = 0;
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	private boolean towPointerFlag = false;
	/**
	 * Reused holder for the first visible open price, to avoid allocating on every frame.
	 */
	private KFloat startKFloat = new KFloat();
	/**
	 * The order matters: each switch case in onDraw passes its own case number as the index into
	 * this array for the title text.
	 */
	public final String[] m_zbNames = {
			"VOL(5,10)" ,
			"KDJ(9,3,3)" ,
			"MACD(12,26,9)" ,
			"DMA(10,50,10)" ,
			"WR(10,6)" ,
			"VR(26,6)" ,
			"OBV(30)" ,
			"CR(26,10,20,40,62)" ,
			"BOLL(10)"
	};
	
	/**
	 * Maps the selected tab position to a switch case in onDraw. Positions 4 and 6 are swapped, so
	 * tab 4 draws VR and tab 6 draws WR. It has no entry 8, so the BOLL case is not reached
	 * through it.
	 */
	final int[] kTechIndex = {0,1,2,3,5,6,4,7};
	
	private int currentTechIndex = 0;//K线底部指标的当前索引
	
	boolean isStockIndex = false;//是否指数

	/**
	 * Passed to the volume-axis text as the number of bars shown on one screen.
	 */
	private int defaultKlineCount = 65;
	
	public KFloat m_maxTech; //指标值最大值
	public KFloat m_minTech; //指标值最小值
	float maxValue;
	float minValue;

	private KFloat maxVol;
	int[] nCjss_s;
	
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
		/**
		 * Dragging and idle values passed to onScrollStateChanged.
		 */
		int KLINE_SCROLL_STATE_DRAGGING = 1;
		int KLINE_SCROLL_STATE_IDLE = 0;
		
		void onOffsetChanged(int offset);
		
		void onScrollStateChanged(int state);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The background is painted first, then the frame. Everything after that draws on top of
		// them.
		super.onDraw(canvas);
		canvas.drawColor(mFenShiBackgroundColor);
		
		// Must run before any drawing. It rebuilds rects and paintPrice, which every later step
		// reads.
		layoutAndDrawFrame(canvas);//绘制背景框线
		
		// Any exception, such as an index outside the data arrays, abandons the rest of the frame.
		// The frame and whatever was drawn before it stay on screen.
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
			
			refreshTechData();
			
			// currentTechIndex is a tab position; kTechIndex turns it into the indicator case.
			switch(kTechIndex[currentTechIndex]){
				case 0:
					updateMaxVolume(startIndex);
					refreshTechData();
					drawVolumeBars(canvas, rects[5], startIndex, maxVol);
					drawVolLines(canvas);
					
					KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex, mEndIndex, defaultKlineCount, mOrientation == 0);
					{
						// The row shows the bar under the cursor only when the cursor is active
						// and its index is above 0. Otherwise it shows the last bar, wCount-1. So
						// a cursor on bar 0 still shows the newest values.
						String[] values = {			
								nKTech1.init(nCjss_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString() + 
								( stockType == 2 ? "股" : "手" ),
								" MAVOL5:" + nKTech2.init(nKTech1_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(),
								" MAVOL10:" + nKTech3.init(nKTech2_s[m_nCursorIndex > 0 && m_needPaintCursor ? m_nCursorIndex : wCount-1]).toString(), };
						String[] drawValues = values;
						// With no cursor, null is passed so only the indicator name is drawn, not
						// the values. The values are still computed first, so the arrays must hold
						// wCount entries.
						if(!m_needPaintCursor){
							drawValues = null;
						}
						KCustomlineUtils.drawTechTypeText_sp_new(canvas, m_zbNames, drawValues, rects[3], 0, true);
					}
					break;
				case 1:// KDJ	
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
				case 2:// MACD
					refreshTechData();
					drawTechIndicators(canvas);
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
				case 3:// DMA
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
				case 4:// WR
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
				case 5:// VR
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
				case 6:// OBV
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
				case 7:// CR
					refreshTechData();
					drawCRLines(canvas);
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
				case 8:// BOLL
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
			// Reached only when the whole frame drew without an exception.
			towPointerFlag = false;
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Recomputes every rectangle from the current view size on each draw, then strokes the grid of
	 * the candle and indicator panes.
	 */
	private void layoutAndDrawFrame(Canvas canvas) {
		// Leaves a 10px right margin.
		int right = canvas.getWidth() - 10;
		// The price pane gets 5/6 of the height left after one MA title row and two indicator
		// title rows. Example: height 800, MA title 30, indicator title 40 gives
		// (800-30-40-40)*5/6 = 575.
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
		
		// An index needs a six-digit integer part in its price labels, so the box is measured
		// wider.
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
			// On platform 1 the candle area starts at the left edge and overlaps the price box
			// instead of sitting to its right.
			if(PlatformConfig.isAppointedPlatform(1)){
				rects[2] = new Rect(Res.getDimen(R.dimen.kline_rect_left), rects[1].top, right -  (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
			}else{
				rects[2] = new Rect(rects[1].right, rects[1].top, right - (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
			}
		} else {
			// In portrait the price labels sit inside the candle area, 6px in from its left edge.
			rects[2] = new Rect(rects[1].left+6, 45, right - Res.getDimen(R.dimen.kline_rect_left), bottom + 5);
		}
		//指标记录区域
		rects[6] = new Rect(rects[2].left+10, rects[2].bottom, rects[2].right, rects[2].bottom  + KLINE_HEIGHT_TECHTITLE);
		//切换成交额 手的按钮
		rects[7] = new Rect(0, 0, DisplayUtils.dp2px(context,  50.0F), DisplayUtils.dp2px(context,  30.0F));
		//显示指标名的位置
		int dialogPadding = 5;
		// Starts three quarters of the way across the record row and is a fixed 100px wide.
		rects[8] = new Rect(rects[6].width() * 3/4, rects[6].top+dialogPadding, rects[6].width() *3/4+100 , rects[6].bottom );

		KLINE_WIDE_TECHDATA = (int)paintPrice.measureText("000000.000");
		rects[3] = new Rect(rects[2].left, rects[6].bottom, rects[2].left +
			KLINE_WIDE_TECHDATA, rects[6].bottom + KLINE_HEIGHT_TECHTITLE);
	
		// Both indicator areas start 7px below the title and extend to the bottom of the view.
		rects[4] = new Rect(rects[2].left + 10, rects[3].bottom + 7, rects[2].left + KLINE_WIDE_TECHDATA,
			getHeight());
	
		rects[5] = new Rect(rects[2].left, rects[3].bottom + 7, rects[2].right, getHeight());
		
		Paint paint = new Paint();
		paint.setColor(mFangKuangColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		// The save/restore pair keeps any canvas state changes from leaking out of the frame
		// drawing.
		canvas.save();
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].right, rects[2].top, paint);
		// Quarter height for the three inner grid lines. Example: height 402 gives 100, so the
		// lines fall at +100, +200 and +300. The integer remainder, here 2px, is left in the last
		// band.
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
		// Drawn 1px above the bottom so the 3px stroke stays inside the view.
		canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1,
			paint);
		canvas.restore();
	}

}
