package kds.szkingdom.android.phone.view;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garraren.utils.DisplayUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.commons.log.AppLogger;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 描述: K线页面K线视图及查看历史十字线
 */
public class KLineView extends View {
	/**
	 * Price label size is 80% of the five-level quote body text size; MA labels use 65% of that.
	 */
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8);
	// 上涨K线的颜色
	public static int A1 = KLineTheme.A1;
	/** 主副图的类型　对应　虚实状态 */
	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };

	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	int m_chartType = 1;

	Rect[] rects = new Rect[9];

	private KFloat startKFloat = new KFloat();

	private KFloat endKFloat = new KFloat();

	/** 区分横竖屏 */
	private int mOrientation = 0;

	/* 主界面的配色 */
	private int mFangKuangColor = SkinManager
			.getColor("fenshi_frame_line_color");// k线 方框 线颜色
	private int mTextColor = SkinManager
			.getColor("hq_fk_txt_secondary");// k线 方框 文字颜色
	/** MA5 MA10 MA30 的颜色 */
	public int MA5Color = SkinManager.getColor("MA5Color");
	public int MA10Color = SkinManager.getColor("MA10Color");
	public int MA30Color = SkinManager.getColor("MA30Color");
	public int MA40Color = Color.WHITE;
	public int MA60Color = Color.WHITE;

	/** K线页面一屏显示的K线根数 */
	private int defaultKlineCount = 65;
 
	/** K线宽度 */
	private int kLineWidth = 8;

	/** 两个k线间隔宽度 */
	private int lineGap = 2;

	/** K线的颜色，依次对应跌、平、涨 */
	private int[] colorBoxes;

	/** 上一个点的坐标，画折线时使用 */
	private long oldX;
	
	private long oldY;

	private OffsetChangeListener mOnOffsetChangeListenerList = null;

	/** 当前K线周期 */
	private short currentKltype;

	private int beginMLine;

	/** K线整体的水平偏移量 */
	int off = 0;

	/** 各条均线的天数 */
	private int[] maDays = { 10, 5, 20, 30, 60 };

	/** 各条均线的数值 */
	int[] lineOne = new int[0],
			lineTwo = new int[0],
			lineThree = new int[0], 
			lineFour = new int[0],
			lineFive = new int[0];

	/** 第一根K线的X坐标点 */
	private int firstKlineX;

	private int mEndIndex = 0;

	private int[] nDate_s = null;

	private int[] nTime_s = null;

	private int[] nOpen_s = null;

	private int[] nZgcj_s = null;

	private int[] nZdcj_s = null;

	private int[] nClose_s = null;

	private int wCount = 0;

	private int m_nCursorIndex = -1;

	private boolean m_needPaintCursor = false;
	/** 每根K线中心的X坐标 */
	private float[] mCursorPointX;

	private Paint mMASetPaint;

	private Paint mMALabelPaint;
 
	private Context context;

	 
	private class GestureHandler implements GestureDetector.OnGestureListener {
		float downEventX;

		float downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
			// Returning false leaves the gesture unconsumed; the touch point is only recorded.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/** K线偏移及滑动状态变化的监听 */
	public interface OffsetChangeListener {
		int KLINE_SCROLL_STATE_DRAGGING = 1;
		int KLINE_SCROLL_STATE_IDLE = 0;

		void onOffsetChanged(int offset);

		void onScrollStateChanged(int state);
	}

	public void setOnOffsetChangeListener(
			OffsetChangeListener offsetChangeListener) {
		// Only one listener is kept; a new call replaces the old one.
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

			float maTitleHeight = lineBottomHeight - wMaHeight - DisplayUtils.dp2px(context, 3f);
			mMASetPaint.setTextAlign(Align.LEFT);

			mMASetPaint.setStyle(Style.FILL);

			/* 画MA记数的字体大小 */
			mMASetPaint.setTextSize(kline_wide_priceDataText * 0.65f);

			canvas.drawText("MA", DisplayUtils.dp2px(context, 5f), maTitleHeight, mMASetPaint);
			
			mMASetPaint.setStyle(Style.STROKE);
			
			mMASetPaint.setStrokeWidth(2.4f);

			canvas.drawRoundRect(new RectF(DisplayUtils.dp2px(context, 1f), DisplayUtils.dp2px(context, 1f), DisplayUtils.dp2px(context, 23f), DisplayUtils.dp2px(context, 12f)), DisplayUtils.dp2px(context, 6f), DisplayUtils.dp2px(context, 6f), mMASetPaint);
			
			float text_width = 0;
			
			for (int i = 0; i <= maDays.length - 1; i++) {
				  
				// A negative period keeps the previous label, which is then drawn again.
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

						// With no cursor the labels show the latest values; the chosen index must
						// exist in every MA array.
						ykMa = currMaArray[m_nCursorIndex < 0 ? wCount - 1
								: m_nCursorIndex];
						ma_text = String.format("%s: %s", maDays[i],
								String.valueOf(nnum.init(ykMa)));
					} else {
						ma_text = maDays[i] + " : " + "0.00";
						// A period of 0 with no data hides its label.
						if (maDays[i] == 0) {
							ma_text = "";
						}
					}
				}

				if (ma_text != null && !ma_text.equals(""))

				{
					canvas.save();
					canvas.drawText(ma_text, rects.left + txtLeftMargin + text_width, maTitleHeight, mMALabelPaint);
					
					// rects.left is changed on the caller's Rect, so each label moves it 50 dp
					// right for later use too.
					rects.left += DisplayUtils.dp2px(context, 50f);
					
					// Next label's offset: measured width plus the gap, minus 45 dp to offset the
					// 50 dp shift of rects.left.
					text_width = text_width
							+ mMALabelPaint.measureText(ma_text) + txtGap - DisplayUtils.dp2px(context, 45f);

					canvas.restore();

				}
			}
		}
	}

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

			// Half the bar width places the wick at the bar centre.
			int dot_width = (kLineWidth / 2);
			int item_width = kLineWidth + lineGap;

			// With width 650 and 8 + 2 px per bar, 65 bars fit, matching defaultKlineCount.
			int screenCapacity = kRect.width() / item_width;

			// 初始化颜色数组：跌、平、涨
			colorBoxes = new int[] {
					SkinManager.getColor("KLineDownColor"),
					SkinManager.getColor("KLinePPColor"), A1 };

			// The bottom of the box is the y of the minimum price.
			delta_y = kRect.bottom - 0;

			beginMLine = (int) delta_y;

			firstKlineX = 0;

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

				// Bars are drawn right to left from mEndIndex down to startIndex, so the date
				// arrays must hold at least mEndIndex + 1 entries.
				for (int i = mEndIndex; i >= startIndex
						&& mCursorPointX.length >= mEndIndex; i--) {
					curr_time = KCustomlineUtils.formatDateToYearMonth(nDate_s[i], nTime_s[i], currentKltype);

					AppLogger.d("rects[2]  ", "5-rects[2] width   "
							+ kRect.width() + "   left:  " + kRect.left
							+ "    right:  " + kRect.right);

					// This checks the x of the bar drawn last turn, so the loop stops one step
					// after a bar comes within one item width of either edge; wX is 0 only before
					// the first bar.
					if ((wX > 0 && wX < kRect.left + item_width)
							|| (wX > kRect.right - item_width)) {
						AppLogger.d("rects[2]  ", "超过了K线框区域");
						break;

					}

					// With item_width 10 and right edge 650, the bar at mEndIndex sits at x 640
					// and each older bar moves 10 further left.
					wX = kRect.right - (mEndIndex - i + 1) * item_width;
					AppLogger.d("rects[2]  ", "4-rects[2] width defaultKlineCount   "
									+ defaultKlineCount
									+ "  mEndIndex  :  "
									+ mEndIndex
									+ "   i  :  "
									+ i);
					
				    //屏幕上 k线 个数 小于 max,左对齐
					if (wCount < defaultKlineCount) {						 
						// When there are fewer bars than one screen holds, the whole set is
						// shifted left so it starts at the left edge instead of ending at the
						// right.
						wX = wX - (kRect.width() - (mEndIndex + 1) * item_width);
					}

					// Stores the bar centre so the cursor can map a touch back to an index;
					// mCursorPointX must be at least mEndIndex + 1 long.
					mCursorPointX[i] = wX + dot_width;
					
					if (startIndex == 0) {
						firstKlineX = wX;
					}

					// A zero price range would divide by zero, so the y values are left as the
					// previous bar's; with all highs and lows equal they are not recomputed.
					if (delta_nValue != 0) {

						// Price maps linearly to y with the minimum at the bottom edge: a high at
						// 75% of the range in a 200 px box lands 150 px above the bottom.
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
					
					// Orientation 1 draws a vertical divider and a date label where the period
					// label changes; otherwise only the newest bar's date is drawn, at the right
					// edge.
					if (mOrientation == 1) {
						

						if (prev_time != null && !prev_time.equals(curr_time)) {
							wLeft++;
							mLength = wX + dot_width + item_width;
							/**
							 * drawVLine drawText
							 */
							if (wLeft == 1 || (prev_line_x - mLength) > paint.measureText(prev_time) * 1.6) {
								if (mLength > 0) {
									paint.setColor(mFangKuangColor);

									paint.setStrokeWidth(3);

									// In history mode on the first page without a cursor, lines,
									// labels and candles shift right by half of off.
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
								// The first label is pulled inside the right edge when centring it
								// on the divider would overflow.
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

								// Redraws the previous bar so the divider line does not cover it.
								if (isSupportKLineViewHistory && startIndex == 0
										&& m_needPaintCursor == false) {
									drawCandle(canvas, prev_x + off / 2, prev_openY, prev_closeY,
											prev_maxY, prev_minY, kLineWidth, sta);
								} else {
									drawCandle(canvas, prev_x, prev_openY, prev_closeY,
											prev_maxY, prev_minY, kLineWidth, sta);
								}
							} else {
								// A skipped divider keeps the old position, so the spacing test
								// measures from the last one drawn.
								mLength = prev_line_x;
							}
							
							prev_time = curr_time;
							prev_line_x = mLength;
						}
					} else {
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
				// This restore has no matching save in this method.
				canvas.restore();
				// Returns how many bars fit in the box; 0 means the range or time data was
				// missing.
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

		// KFloat.compare of close against open plus one gives 0, 1 or 2, which indexes colorBoxes
		// as down, flat, up; colorBoxes must already be filled by drawKLines or this throws.
		int price = (KFloat.compare(startKFloat.init(nClose_s[i]),
				endKFloat.init(nOpen_s[i])) + 1);

		paint.setColor(colorBoxes[price]);
		paint.setStrokeWidth(1.5f);
		canvas.save();
		// m_chartType indexes lineType, so it must stay in 0..5; types 0 and 1 draw candle bodies,
		// 2 draws a close tick with a high-low bar, and any other value draws a polyline through
		// the closes.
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
			// The polyline joins from the previous point kept in oldX and oldY; index 0 has no
			// earlier bar, so it only records its point.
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

				// A flat bar always uses the middle colour, whatever was chosen above.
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
			// Candle modes also record the close point, so switching to line mode mid-pass still
			// connects from the last drawn bar.
			oldX = wX;
			oldY = close;
			break;
		}
	}

}
