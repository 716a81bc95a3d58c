package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.fennovik.android.phone.config.KConfigs;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KLineView extends View {

	private short currentKltype;
	private int dataLength;
	private KFloat kfZrsp;
	private Path[] techPaths;
	private Context context;
	private HQKXProtocol kxProtocol;

	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_one;
	int[] nCjss_s;
	private int[] nKTech1_s, nKTech2_s, nKTech3_s;
	private int[] nYClose_s;

	private KlineTypeChangeListener onKlineTypeChangeListener;

	/** 技术指标的画笔 **/
	private Paint techPaint;
	private Path[] techVRPaths;
	private Path[] techVolPaths;
	private Path[] techKDJPaths;
	private Path[] techOBVPaths;
	private Path[] techCRPaths;
	private Path[] techDMAPaths;
	private Path[] techWRPaths;
	private Path[] techBOLLPaths;

	private boolean zoomFlag;

	/***************************************************************************
	 * 画技术指标
	 **************************************************************************/
	private void drawVRLines(Canvas canvas) {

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

		// CR has three lines drawn in MA30, MA10, then MA5 colors; each path is skipped when the
		// array or that entry is null.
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
		// Anti-aliasing, dither and round joins are set on the shared techPaint here and stay set
		// for every indicator drawn afterwards.
		if (techDMAPaths != null) {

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

		// BOLL draws its three paths in MA10, MA30, then MA5 colors.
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

	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	private void prepareDraw() {

		// With fewer loaded bars than the visible count, the window is forced to show all of them
		// from index 0 to the last one.
		if (wCount < defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}
		// The price range must be computed before buildStepData, which takes maxPrice and
		// minPrice; the moving averages and volume use the window fixed above.
		computePriceRange();
		buildStepData(maxPrice, minPrice);

		loadMaDays();

		computeMaLines(rects[2]);
		updateMaxVolume(startIndex);

		refreshTechData();
	}

	private void loadMaDays() {
		// Without custom settings the periods are 5, 10 and 30 with two unused slots; in the
		// custom branch each disabled line is "0", so a period of 0 marks a line that is not
		// drawn.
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
		// Only the history-capable layout restores the 90-bar default and rewinds the window
		// before applying a fixed zoom of 10.
		if (isSupportKLineViewHistory) {
			defaultKlineCount = 90;
			startIndex = 0;
			zoomBy(10);
		}
	}

	private void zoomBy(int zoom) {
		// The requested delta is doubled, so a pinch of 10 px (as from resetZoom) is handled as 20
		// px.
		zoom = (int) (zoom * 2f);
		if (zoom < 0) {
			m_needPaintCursor = false;
			// A negative distance means the fingers moved together; the number of steps is the
			// absolute distance divided by the bar width, at least 1.
			int count = Math.abs(zoom) / kLineWidth;
			count = Math.max(count, 1);
			// The first two steps of each loop change nothing, so count must be at least 3 (zoom
			// of three or more bar widths) before the visible count moves; with kLineWidth 8 a 10
			// px request gives count 2 and no change.
			for (int i = 0; i < count + 1; i++) {
				if (i < 2) {
				} else {
					// Zooming out adds bars one at a time up to just past 250; the count is then
					// also capped at wCount, the number of loaded bars.
					if (defaultKlineCount > 250) {
					} else {
						defaultKlineCount += 1;
					}
					if (defaultKlineCount > wCount) {
						defaultKlineCount = wCount;
					} else {
						// For i of 2 or more, (i + 1) / 2 is never 0, so this shift of the window
						// never runs inside this loop.
						int kk = (i + 1) / 2;
						if (kk == 0) {
							mEndIndex += 1;
							startIndex += 1;

							if (mEndIndex >= wCount) {
								mEndIndex = wCount - 1;
							}
						}
					}
					// updateStartIndex and invalidate run once per step, so a large pinch triggers
					// several redraw requests.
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
					// Zooming in removes bars one at a time but never goes below 5 visible bars.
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

		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			boolean flag = false;
			int pointerCount = event.getPointerCount();
			if (pointerCount == 2) {
				int x, y;

				// The checks include raw action values that carry a pointer index in the high
				// byte, so a second pointer going down is still recognised when the action is not
				// masked.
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
						// The first two-finger event only records the starting spacing; later
						// moves zoom by the change since the previous event.
						if (prePointSpace == 0) {
							prePointSpace = dis;
						} else {
							// Zooming only happens when mOrientation is not 0.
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
				// Every two-finger event is consumed; single-finger events return false and are
				// left to other handlers.
				flag = true;
			}
			return flag;

		}

		private double computeDistance(int x0, int x1, int y0, int y1) {
			// The squared distance is held in an int before the square root, so very large
			// coordinate differences would overflow.
			int v0 = (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);
			double v1 = Math.sqrt(v0);
			return v1;
		}
	}

	// End 放大缩小
	// -----------------------------------------------------------------------------------------------------------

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
		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	private KFloat maxPrice = null, minPrice = null;
	private int startIndex = 0;
	private int mEndIndex = 0;
	private int[] nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0;
	private int[] nZdf_s = null;
	private int[] nZd_s = null;
	private int[] nCjje_s = null;

	/**
	 * Bar width in pixels; it divides pinch distances into zoom steps, so it must never be 0.
	 */
	private int kLineWidth = 8;// 单位像素

	private int defaultKlineCount = 65;

	/**
	 * Clearing drops all loaded data and paths, rewinds the window to index 0 and hides the
	 * cursor; the start and end values are replaced with fresh empty KFloat objects rather than
	 * left null.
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
	 * Unlike clearScreen, this leaves startKFloat and endKFloat null, so nothing that reads them
	 * should run after onDestroy.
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

	public static interface RepeatClickListener {
		void onClick(View view);

		void onRepeatClick(View view);
	}

	public static interface KlineTypeChangeListener {
		void onKlineTypeChangeListener(short kltype);
	}

	public void showTypeKLine(short kltype) {
		// The type is applied together with a request size of 146, then stored for KlineUtils and
		// for this view before redrawing.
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

	private int currentFuquanIndex = 0;

	public void setFuquanChangeIndex(int currentFuquanIndex) {
		this.currentFuquanIndex = currentFuquanIndex;
	}

	public int getFuquanChangeIndex() {
		return currentFuquanIndex;
	}

	private int currentTechIndex = 0;

	public void setTechChangeIndex(int index) {
		this.currentTechIndex = index;
		// The index is also written to KlineUtils so the chosen indicator is kept outside this
		// view.
		KlineUtils.setKlineTechIndex(index);
	}

	public int getTechChangeIndex() {
		return currentTechIndex;
	}

	Rect[] rects = new Rect[9];
	private int mOrientation = 0;

	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	public int MA5Color = SkinManager.getColor("MA5Color");
	public int MA10Color = SkinManager.getColor("MA10Color");
	public int MA30Color = SkinManager.getColor("MA30Color");

	Path[] maPaths = null;
	/**
	 * loadMaDays replaces these periods before every draw preparation.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60 };

	public static interface OffsetChangeListener {
		int KLINE_SCROLL_STATE_IDLE = 0;
		int KLINE_SCROLL_STATE_DRAGGING = 1;

		void onScrollStateChanged(int state);

		void onOffsetChanged(int offset);
	}
}
