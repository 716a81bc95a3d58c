package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.log.AppLogger;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View {
	/** 平盘颜色 */
	public static int A1 = KLineTheme.A1;
	/** 竖线宽 */
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;
	/** 第几个K线切换类型(日周月分钟) */
	public static short[] klTypes = new short[] { 513, 769, 1025, 257, 259, 262, 268, };
	/**K线上指标是否复权*/
	private boolean isFQType=false;
	private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history); // 是否支持K线界面缩放
	Rect klineRect; // K线图区域
	Rect[] rects = new Rect[9];
	Rect dayRect; // 日线
	Rect weekRect; // 周线
	Rect monthRect; // 月线
	Rect fiveminutesRect; // 5分
	Rect quarterRect; // 15分
	Rect halfanhourRect; // 30分
	Rect hourRect; // 60分
	private short klineType = klTypes[4]; // k线类型，默认15分钟线
	private short klineNumber = 146; // k线数量，默认146
	private boolean changTech = false; // 是否切换主副图显示指标
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, };
	private int currentTechIndex = 0; // 主副图两个指标组成一幅图，通过按键可切换8中组合
	private int mOrientation = 0;
	private Context context;
	private int defaultKlineCount = 65;
	private HQKXProtocol kxProtocol;
	private int kLineWidth = 8;
	private int lineGap = 2;
	private OffsetChangeListener mOnOffsetChangeListenerList = null;
	int off = 0;
	private int startIndex = 0;
	private int mEndIndex = 0;
	private Handler mInfoHandler;
	private int[] nTime_s = null;

	private KFloat maxVol = null;
	private int wCount = 0;
	private boolean m_needPaintCursor = false;
	private GestureDetector mGestureDetector;
	private Handler handler = new Handler();
	private KLineSurfaceView mMySurfaceView;
	boolean firstClickFlag = true;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			firstClickFlag = true;
		};
	};
	private float downX;
	private float moveX;
	private RepeatClickListener mOnEventClickListener;
	private Runnable run;
	private boolean onClickKlineAreaFlag = false;
	private boolean onClickFlag = false;
	private Runnable left;
	private Runnable right;
	private boolean towPointerFlag = false;
	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;
	private short m_TethType = 1; // k线中中间线类型，默认是成交量
	private boolean zoomFlag;
	private int version;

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
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

	}

	public interface RepeatClickListener {
		void onRepeatClick(View v);

		void onClick(View v);
	}

	public interface KlineTypeChangeListener {
		/** 改变K线类型 */
		public void onKlineTypeChangeListener(short klineType);
	}

	private KlineTypeChangeListener onKlineTypeChangeListener;

	/*
	 * 水平滚动时移动结束位置
	 */
	private void scrollForward(int offset) {
		mEndIndex += offset;
		if (mEndIndex > wCount - 1) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
	}

	/**
	 * Moving back to index 0 or below wraps mEndIndex round to the last bar instead of stopping at
	 * 0.
	 */
	private void scrollBackward(int offset) {
		mEndIndex -= offset;
		if (mEndIndex <= 0) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);

	}

	/**
	 * A press inside rect opens a 300 ms window; only a release inside rect within that window
	 * fires onClick, after which further clicks are ignored for 800 ms.
	 */
	private void handleRectClick(MotionEvent ev, Rect rect) {
		switch (ev.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				onClickKlineAreaFlag = true;
				// The runnable is kept in run so a release can cancel the pending reset before
				// starting the 800 ms lockout.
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

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Gesture and scale handling below is only attempted on SDK level 7 and above.
		version = Integer.valueOf(Build.VERSION.SDK);// 获取android版本
		if (version >= 7) {
			// When the surface view or the gesture detector consumes the event, the cursor is
			// cleared and no tap, type or scroll handling runs for it.
			if ((kxProtocol != null && mMySurfaceView != null && (mGestureDetector != null && (mMySurfaceView.onTouchEvent(event) || mGestureDetector.onTouchEvent(event))))) {
				towPointerFlag = true;
				if (m_needPaintCursor) {
					m_needPaintCursor = false;
					this.invalidate();
				}
				return true;
			}
		}
		// Zoom mode ends on release, so the next touch sequence goes through the normal handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			zoomFlag = false;
		}
		if (!zoomFlag) {
			float x = event.getX();
			float y = event.getY();
			// All six main areas must be laid out before any touch is handled; until then events
			// are swallowed.
			if (rects[0] != null && rects[1] != null && rects[2] != null && rects[3] != null && rects[4] != null && rects[5] != null) {
				if (mOrientation != 0) // 横屏时
				{
					int count;
					// With fewer bars than fit on screen, the touch area shrinks to the occupied
					// width. Example: rects[2] 650 px wide, mEndIndex 19, kLineWidth 8 + lineGap 2
					// gives 20 bars of 10 px, so the right edge moves left by 450 px.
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
					// The first press arms a 300 ms window through mHandler; a second press inside
					// that window counts as a repeat click.
					if (firstClickFlag) {
						firstClickFlag = false;
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessageDelayed(0, 300);
					} else {
						if (mOnEventClickListener != null) {
							mOnEventClickListener.onRepeatClick(KLineView.this);
						}
					}

					// Each tap on the indicator area steps to the next of the eight main/sub
					// indicator pairs, wrapping from 7 back to 0, and stores the choice in
					// KlineUtils.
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
							// what = 2 tells the info handler that the indicator pair changed;
							// arg1 carries the new index.
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = currentTechIndex;
							mInfoHandler.sendMessage(msg);
						}

						invalidate();

						return true;
					}
					// Each period button sets the type from klTypes at the same position as its
					// cycle index, always requesting 146 bars.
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
					moveX = event.getX();
					// off keeps the drag distance only while startIndex is at most 90; a leftward
					// drag gives a negative value, which is then zeroed below.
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
					// Only rightward drags count, and none while the cursor is shown.
					if (off <= 0 || m_needPaintCursor) {
						off = 0;
					}
					if (mOrientation != 0) {
					}
					// A drag of 40 px or more is reported once to the offset listener, then off is
					// reset so the next report starts from zero.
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
	 * Stores the new type and count and notifies the listener with the type only.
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

	/**
	 * Stores the three averages for bar count and widens the running min/max; zero averages are
	 * left out of the range.
	 */
	private void recordTechValues(int v1, int v2, int v3, int count) {
		KFloat v = new KFloat();
		nKTech1_s[count] = v1;
		nKTech2_s[count] = v2;
		nKTech3_s[count] = v3;
		if (nKTech1 == null) {
			nKTech1 = new KFloat();
			nKTech2 = new KFloat();
			nKTech3 = new KFloat();
		}
		v.init(v1);
		if (v1 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v1);
		if (v2 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v2);
		if (v3 != 0 && KFloatUtils.compare(minVolTech, v) > 0)
			minVolTech.init(v3);
		if (v1 != 0 && KFloatUtils.compare(v, maxVolTech) > 0)
			maxVolTech.init(v1);
		if (v2 != 0 && KFloatUtils.compare(v, maxVolTech) > 0)
			maxVolTech.init(v2);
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
		// When a volume maximum exists, the axis top is that maximum plus 1%, replacing the
		// averages' maximum. Example: nValue 2000 gives 2020.
		if (maxVol != null) {
			maxVolTech.init((maxVol.nValue * 101) / 100, maxVol.nDigit, maxVol.nUnit);
			maxVolTech.init(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
			minVolTech.init(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
		}
	}

	/**
	 * maxVol is the largest volume from startIndex to mEndIndex.
	 */
	private void updateMaxVolume(int startIndex) {
		int len = 0;
		if (nCjss_s != null) {
			len = nCjss_s.length - 1;
		}

		maxVol = KlineUtils.getMax(startIndex, mEndIndex, nCjss_s);
	}

	int[] nCjss_s;
	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;
	private KFloat nKTech1;
	private KFloat nKTech2;
	private KFloat nKTech3;

	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nClose_s = null;
	
	/**
	 * Draws one volume bar per visible bar, from mEndIndex back to index, right to left.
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
			// The loop stops when maxVol is missing or zero, or once x would leave rect.
			if (mEndIndex < nCjss_s.length) {
				for (int i = mEndIndex; i >= index && maxVol != null && maxVol.nValue != 0
						&& (x <= 0 || x >= rect.left + width) && x <= rect.right - width; i--) {
					// Bars are placed from the right edge. Example: right 600, width 10, i ==
					// mEndIndex gives x = 590.
					x = rect.right - (this.mEndIndex - i + 1) * width;
					// With fewer bars than defaultKlineCount the row is shifted left so the bars
					// start at the left edge.
					if (wCount < defaultKlineCount) {
						x -= rect.width() - (mEndIndex + 1) * width;
					}
					// The loop returns as soon as the volume array is shorter than the bar index.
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

					// compare returns -1, 0 or 1, so +1 picks down, flat or A1 from barColors.
					K_paint.setColor(barColors[KFloat.compare(kclose.init(nClose_s[i]), kopen.init(nOpen_s[i])) + 1]);
					if (maxVol.nValue != 0 && m_TethType == 1 && kLineWidth > 1 && x <= rects[5].right) {
						// 支持历史拖动时按偏移量平移绘制
						if (KFloatUtils.compare(kclose.init(nClose_s[i]), kopen.init(nOpen_s[i])) < 0) {
							K_paint.setStyle(Paint.Style.FILL);
							canvas.save();
							// While history dragging is supported, the view starts at bar 0 and no
							// cursor is shown, bars shift right by half the drag offset.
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

}
