package kds.szkingdom.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.util.KFloat;
import kds.szkingdom.android.phone.view.listener.KLineListener;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.text.DecimalFormat;
import java.util.Arrays;

import kds.szkingdom.android.phone.util.KCustomlineUtils;

public class KLineView extends View {

	private int[] nYClose_s;
	int[] nCjss_s;

	public static int A1 = KLineTheme.A1;
	public static int A2 = KLineTheme.A2;

	Rect[] rects = new Rect[9];
	private KLineListener klCrossLineCallback;

	private RepeatClickListener mOnEventClickListener;
	private Runnable right;
	private Runnable run;
	private short klineType = KLineView.klTypes[4];
	/**
	 * 方向
	 */
	private int mOrientation = 0;

	/**
	 * K线滚动偏移和滚动状态的回调
	 */
	public interface OffsetChangeListener {
		/**
		 * 空闲
		 */
		final int KLINE_SCROLL_STATE_IDLE = 0;
		/**
		 * 滚动
		 */
		final int KLINE_SCROLL_STATE_DRAGGING = 1;

		void onOffsetChanged(int offset);

		/**
		 * 滚动状态变化时回调
		 *
		 * @param newState KLINE_SCROLL_STATE_IDLE 或 KLINE_SCROLL_STATE_DRAGGING
		 */
		void onScrollStateChanged(int newState);
	}

	private int mTextColor = SkinManager.getColor("hq_fk_txt_secondary");
	private int mTextColorImportant = SkinManager.getColor("hq_fk_txt_important");
	private int defaultKlineCount = 65;
	private int kLineWidth = 8; // K线柱的宽度
	private int lineGap = 2; // K线柱之间的间隙

	private OffsetChangeListener mOnOffsetChangeListenerList = null;
	/**
	 * 偏移量
	 */
	int off = 0;
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private int startIndex = 0; // 第一个数据
	private int mEndIndex = 0; // 最后一个数据
	/**
	 * 当前看画的K线位置
	 */
	private int firstKlineX;

	//------------------------------成员变量-----------------------------------

	/**
	 * 交易日期
	 */
	private int nDate_s[] = null;

	/**
	 * 交易时间
	 */
	private int nTime_s[] = null;
	/**
	 * 昨收
	 */
	private int YClose_s[] = null;
	/**
	 * 开盘价
	 */
	private int nOpen_s[] = null;
	/**
	 * 最高价
	 */
	private int nZgcj_s[] = null;
	/**
	 * 最低价
	 */
	private int nZdcj_s[] = null;

	/**
	 * 收盘价
	 */
	private int nClose_s[] = null;

	private int wCount = 0;

	/**
	 * 涨跌幅
	 */
	private int nZdf_s[] = null;

	/**
	 * 涨跌
	 */
	private int nZd_s[] = null;

	/**
	 * 成交金额
	 */
	private int nCjje_s[] = null;

	String data1 = "";
	String data2 = "";

	private String[] stepData = null;

	private int m_nCursorIndex = -1;
	private float[] mCursorPointX;

	private boolean m_needPaintCursor = false;

	private float downEventX = 0;
	private float moveEventX = 0;

	private float downEventY = 0;
	private float moveEventY = 0;

	private float currentEventX = 0;
	private float currentEventY = 0;


	/**
	 * 为 true 时长按不显示十字线
	 */
	private boolean towPointerFlag = false;

	private int[] appendLastElement(int[] arr, int[] bytes) {
		int arrL = arr.length;
		int bytesL = bytes.length;
		int[] temp = Arrays.copyOf(arr, arrL + 1);
		temp[(temp.length - 1)] = bytes[(bytesL - 1)];
		return temp;
	}

	private int[] replaceLastElement(int[] arr, int[] bys) // 替换最后一个元素
	{
		if ((arr == null) || (bys == null)) {
			return null;
		}
		if (bys.length != 0) {
			arr[(arr.length - 1)] = bys[(bys.length - 1)];
		}
		return arr;
	}

	private int[] concatArrays(int[] arr, int[] bytes) // 将两个数组合并，bytes 在前
	{
		if ((arr == null) || (bytes == null)) {
			return null;
		}
		int[] result = new int[arr.length + bytes.length];

		System.arraycopy(bytes, 0, result, 0, bytes.length);

		System.arraycopy(arr, 0, result, bytes.length, arr.length);

		return result;
	}

	private boolean firstElementEquals(int[] arr, int[] bytes) {
		int arrL = arr.length;
		int bytesL = bytes.length;
		this.data1 = ("" + arr[0]);
		this.data2 = ("" + bytes[0]);
		return this.data1.equals(this.data2);
	}

	private boolean lastElementEquals(int[] arr, int[] bytes) {
		int arrL = arr.length;
		int bytesL = bytes.length;
		this.data1 = ("" + arr[(arrL - 1)]);
		this.data2 = ("" + bytes[(bytesL - 1)]);
		return this.data1.equals(this.data2);
	}

	private void computePriceRange() {
		if (nTime_s != null) {
			// Bar width is the plot width divided by defaultKlineCount, rounded up, minus lineGap.
			// For example, a 600 px rect with 65 bars gives 600/65 = 9, plus 1 because it does not
			// divide evenly, minus 2, so 8.
			kLineWidth = (rects[2].width() % defaultKlineCount == 0 ? rects[2]
					.width() / defaultKlineCount - lineGap : (rects[2].width()
					/ defaultKlineCount + 1 - lineGap));
			// A narrow rect or a large lineGap can make the width zero or negative. It is clamped
			// to 1 so that the scroll step in scrollByDistance never divides by zero.
			if (kLineWidth <= 0) {
				kLineWidth = 1;
			}
		}
		// When every bar fits, the window runs from index 0 to the last bar. With wCount of 0,
		// mEndIndex becomes -1.
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
		// The window is recomputed from mEndIndex after updateStartIndex, so it spans
		// defaultKlineCount + 1 indices ending at mEndIndex. It is clamped at 0 when there are
		// fewer bars than that.
		startIndex = mEndIndex - defaultKlineCount;
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (nTime_s != null) {
			// The maximum comes from the high array over startIndex..mEndIndex, and the minimum
			// from the low array starting at startIndex. The labels and the cursor price both
			// depend on these two values.
			maxPrice = KlineUtils.getMax(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineUtils.getMin(startIndex, nZdcj_s);
		}
	}

	/**
	 * This produces the three grid labels at 1/4, 2/4 and 3/4 of the way from min to max. It uses
	 * as many decimals as max has. For example, min 10.00 and max 12.00 give "10.50", "11.00" and
	 * "11.50".
	 */
	private String[] buildStepData(KFloat max, KFloat min) {
		String[] stepData = null;
		if ((max != null) && (min != null)) {
			try {
				float maxPrice = Float.valueOf(max.toString()).floatValue();
				float minPrice = Float.valueOf(min.toString()).floatValue();
				// The result goes into the field as well as being returned, because
				// drawPriceLabels reads this.stepData directly. If parsing fails part way, the
				// field keeps the labels built so far and the rest stay null.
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

	private void drawPriceLabels(Canvas canvas, Paint paint, Rect rect1,
	                             Rect rect2, KFloat cursorPrice) {
		// The range is recomputed on every draw, so the labels follow the current scroll window.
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

			// In portrait only stepData[1], the middle line, is drawn, three times at the same
			// spot. In landscape the loop also colours and positions each percent label at (i+1)/4
			// of the rect height.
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
							// A grid price above the cursor price is drawn red and one below is
							// drawn green. A null cursorPrice or label lands in the catch, and the
							// text stays "---".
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

	/**
	 * K线类型变化时回调
	 */
	public interface KlineTypeChangeListener {
		public void onKlineTypeChangeListener(short type);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
	                              Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean down = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
		boolean up = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;

		switch (event.getAction()) {
			// Every key release zooms by 10, whichever key it was.
			case KeyEvent.ACTION_UP:
				zoomBy(10);
				invalidate();
				break;
		}
		// Up and down D-pad events are consumed here. All other keys go to the default dispatch.
		if ((!down) && (!up)) {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	public void setOnEventClickListener(
			RepeatClickListener onEventClickListener) {
		this.mOnEventClickListener = onEventClickListener;
	}

	private void onCursorTouch(MotionEvent event, Rect rect2, int namida) {
		int action = event.getAction();
		currentEventX = event.getX();
		currentEventY = event.getY();
		// This maps touch x to a bar index by counting back from mEndIndex in proportion to the
		// distance from the right edge. For example, with namida 65, a 650 px rect and a touch 100
		// px from the right, the index is mEndIndex - 10. The result is clamped to 0..wCount-1.
		m_nCursorIndex = mEndIndex
				- (((int) ((((rect2.right) - currentEventX) * namida) / rect2
				.width())));
		if (m_nCursorIndex > wCount - 1) {
			m_nCursorIndex = wCount - 1;
		}
		if (m_nCursorIndex < 0) {
			m_nCursorIndex = 0;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			if (!m_needPaintCursor) {
				if (klCrossLineCallback != null) {
					klCrossLineCallback.fingerUp(false, 5000);
				}
			}
			m_needPaintCursor = false;
			downEventX = event.getX();
			downEventY = event.getY();
			if ((!m_needPaintCursor)
					&& (rect2.contains((int) downEventX, (int) downEventY))) {
				// A press held still for 350 ms inside the plot turns on the cross line. A move of
				// more than 20 px, or lifting the finger, cancels the pending runnable first.
				postDelayed(run = new Runnable() {

					@Override
					public void run() {
						// When towPointerFlag is set, this long press is skipped once, and the
						// flag is cleared either way.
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
			// The cross line snaps to the x of the bar under the cursor rather than the raw touch
			// x. m_nCursorIndex must be below mCursorPointX.length.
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
			// Both the close and time arrays must reach the cursor index. Any other array that is
			// shorter, including the index-1 access at cursor 0, throws and yields null.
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
					// Highs, lows, opens and closes are coloured against that bar's previous
					// close. A1 marks above, A2 below, and hqDPZColors[1] equal.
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



					// Here the previous close is compared with the prior bar's previous close. It
					// needs m_nCursorIndex >= 1, otherwise the catch returns null.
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
						// A plus sign is added only when close exceeds the previous close.
						// Negative values already carry their own sign.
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

					// This is the price at the finger's y, found by interpolating linearly from
					// maxPrice at the top of rects[2] to minPrice at the bottom. For example, with
					// max 12, min 10 and the finger at mid-height, it is 11.
					float cjf = maxPrice.toFloat() - ((maxPrice.toFloat() - minPrice.toFloat()) * (currentEventY - rects[2].top) / rects[2].height());
					int lengthT = countDecimals(maxPrice.toString());

					String str1 = "0.";
					for (int j = 0; j < lengthT; ++j) {
						str1 = str1 + "0";
					}
					String subStr = new DecimalFormat(str1).format(cjf);
					info.cjValue = String.valueOf(subStr);

					KFloat wKFloat = new KFloat();
					// The percent is measured against the open of the first visible bar, not
					// against the cursor bar.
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
				// downEventX is reset on each move, so the distance is incremental rather than
				// measured from the original press.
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

	private void scrollByDistance(float distance) {
		int kLineWidth = this.kLineWidth;
		// Less than one bar width of movement does nothing. Each step scrolls one bar per two bar
		// widths moved, plus one. For example, a 40 px drag with width 8 scrolls 3 bars.
		if (distance >= kLineWidth) {
			// Scrolling back is allowed only while the first drawn bar is at or left of the plot's
			// left edge.
			if (firstKlineX <= rects[2].left) {
				int count = (int) ((distance / kLineWidth) * 0.5f);
				for (int i = 0; i <= count; i++) {
					scrollBackward(1);
					invalidate();
				}
			}
		} else if (distance <= -kLineWidth) {
			int count = (int) ((distance / -kLineWidth) * 0.5f);
			// Scrolling forward happens only when off is 0 and no cross line is showing.
			if (off == 0 && !m_needPaintCursor) {
				for (int i = 0; i <= count; i++) {
					scrollForward(1);
					invalidate();
				}
			}
		}
	}

	public interface RepeatClickListener {
		void onClick(View v);

		void onRepeatClick(View v);
	}

	private class GestureHandler implements GestureDetector.OnGestureListener {
		float downEventX;
		float downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		                        float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
		                       float velocityX, float velocityY) {
			return false;
		}
	}
}
