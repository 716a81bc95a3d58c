/*
 * Draws an intraday chart into a cached full-size bitmap. onDraw redraws the chart only when the
 * view is resized or the mDirty flag is set, and the setters and setData set that flag. drawChart
 * fills mPointX/mPointY with the screen position of each point, and the long-press crosshair
 * (showCross) and the ShanDongView marker read from them. drawChart also publishes the first and
 * last x and the line colours through static fields of DrawUtils and BsPanelPainter. A long press
 * inside the price area switches on crosshair mode, and onTouchEvent keeps it on until the finger
 * lifts.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

import kds.szkingdom.android.phone.view.crossline.CrossLineView;
import kds.szkingdom.android.phone.view.listener.FenshiListener;

/**
 * 分时图：上部价格区（成交价线、均价线，以昨收为中轴），下部成交量柱。
 * 数据来自 HQFSZHProtocol 的 resp_dwTime_s / resp_nZjcj_s / resp_nCjjj_s / resp_nCjss_s / resp_nCjje_s。
 * 画面先画进一张位图，数据、颜色或尺寸变了才重画。
 */
public class MinuteView extends View {

	/** 单击打开横屏；800 毫秒内再点为重复点击 */
	public interface MinuteEventClickListener {
		void onClick(View v);

		void onRepeatClick(View v);
	}

	/**
	 * Minimum number of minute slots across the x axis: 331 for types 2 and 15, 241 otherwise. If
	 * more points arrive, the axis widens to fit them.
	 */
	private static final int POINTS_A = 241;
	private static final int POINTS_HK = 331;

	private int mOrientation = LinearLayout.HORIZONTAL;
	private int mBackgroundColor = 0xFFFFFFFF;
	private int mFangKuangColor = 0xFFCCCCCC;
	private int mAreaBackgroundColor = 0x00000000;
	private int mTextColor = 0xFF888888;
	private int mBanTouMingColor = 0x3F3F8FEF;

	private HQFSZHProtocol mData;
	private int mStockType;
	private final Rect avRect = new Rect();
	private final Rect amRect = new Rect();
	/**
	 * Screen coordinates of each drawn point, set by drawChart. They stay empty until a draw with
	 * data and are reset by clearScreen.
	 */
	private float[] mPointX = new float[0];
	private float[] mPointY = new float[0];

	private Bitmap mBitmap;
	/**
	 * When true, the next onDraw repaints the cached bitmap. The setters only set it and do not
	 * call invalidate, so a change appears at the next redraw.
	 */
	private boolean mDirty = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ShanDongView mShanDongView;
	private MinuteEventClickListener mOnEventClickListener;
	private FenshiListener mFsCrossLineCallBack;
	private final GestureDetector mGestureDetector;
	private boolean mCrossing;
	private long mLastClickTime;

	public MinuteView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown is what lets GestureDetector go on to report taps and
				// long presses for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnEventClickListener == null) {
					return false;
				}
				long now = System.currentTimeMillis();
				// A tap within 800 ms of the previous one is a repeat. Every tap updates
				// mLastClickTime, so a run of quick taps keeps reporting repeats.
				if (now - mLastClickTime < 800) {
					mOnEventClickListener.onRepeatClick(MinuteView.this);
				} else {
					mOnEventClickListener.onClick(MinuteView.this);
				}
				mLastClickTime = now;
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// The crosshair starts only if at least one point has been drawn and the press
				// lands inside the price rectangle from the last draw.
				if (mPointX.length > 0 && avRect.contains((int) e.getX(), (int) e.getY())) {
					mCrossing = true;
					// Stops the parent from intercepting, so move events keep coming here while
					// the crosshair follows the finger.
					getParent().requestDisallowInterceptTouchEvent(true);
					showCross(e.getX());
				}
			}
		});
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		mDirty = true;
	}

	@Override
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		mDirty = true;
	}

	/** 方框线颜色 */
	public void setFangkuangColor(int color) {
		mFangKuangColor = color;
		mDirty = true;
	}

	/** 价格区、成交量区的底色 */
	public void setAreaBackgroundColor(int color) {
		mAreaBackgroundColor = color;
		mDirty = true;
	}

	/** 刻度文字颜色 */
	public void setTextColor(int color) {
		mTextColor = color;
		mDirty = true;
	}

	/** 成交价线下方的半透明填充色 */
	public void setBanTouMingColor(int color) {
		mBanTouMingColor = color;
		mDirty = true;
	}

	/** 最新一点上的呼吸点，由调用方叠放在本视图上 */
	public void setShanDongView(ShanDongView shanDongView) {
		mShanDongView = shanDongView;
	}

	public void setOnEventClickListener(MinuteEventClickListener listener) {
		mOnEventClickListener = listener;
	}

	public void setFsCrossLineCallBack(FenshiListener callBack) {
		mFsCrossLineCallBack = callBack;
	}

	/** 价格区 */
	public Rect getAvRect() {
		return avRect;
	}

	/** 成交量区 */
	public Rect getAmRect() {
		return amRect;
	}

	/** mainType 0 个股, 1 指数, 2/15 港股（港股全天 331 点） */
	/**
	 * An answer to a request from a time on (req_dwTime) carries only the points from that time: they follow
	 * the points of the same stock already shown before that time.
	 */
	public void setData(HQFSZHProtocol data, int mainType) {
		// The merge applies only to a reply requested from a start time (req_dwTime > 0), for the
		// same code as the shown data, and held in a different object. Anything else replaces the
		// data outright.
		if (data != null && mData != null && data != mData && data.req_dwTime > 0 && data.resp_dwTime_s != null
				&& data.req_sPszCode != null && data.req_sPszCode.equals(mData.resp_pszCode)) {
			int keep = 0, n = count();
			// For an empty reply, first is Integer.MAX_VALUE, so every old point is kept.
			int first = data.resp_dwTime_s.length > 0 ? data.resp_dwTime_s[0] : Integer.MAX_VALUE;
			// Counts the old points whose time is earlier than the first new time; old points at
			// or after it are replaced. This relies on the old times being in ascending order.
			// Example: old times 930, 931, 932 and a reply starting at 932 give keep = 2,
			// producing 930, 931 followed by the reply's points.
			while (keep < n && mData.resp_dwTime_s[keep] < first) {
				keep++;
			}
			data.resp_dwTime_s = join(mData.resp_dwTime_s, keep, data.resp_dwTime_s);
			data.resp_nZjcj_s = join(mData.resp_nZjcj_s, keep, data.resp_nZjcj_s);
			data.resp_nCjss_s = join(mData.resp_nCjss_s, keep, data.resp_nCjss_s);
			data.resp_nCjje_s = join(mData.resp_nCjje_s, keep, data.resp_nCjje_s);
			data.resp_nCjjj_s = join(mData.resp_nCjjj_s, keep, data.resp_nCjjj_s);
			// The declared count is set to the merged length because count() takes the minimum
			// with this field.
			data.resp_wFSDataCount = (short) data.resp_dwTime_s.length;
		}
		mData = data;
		mStockType = mainType;
		mDirty = true;
	}

	private static int[] join(int[] head, int keep, int[] tail) {
		// If either array is missing or the old array is shorter than keep, the reply's array is
		// used unmerged. The arrays may then differ in length, which is why count() and the
		// per-array length checks bound every index.
		if (head == null || tail == null || head.length < keep) {
			return tail;
		}
		int[] out = new int[keep + tail.length];
		System.arraycopy(head, 0, out, 0, keep);
		System.arraycopy(tail, 0, out, keep, tail.length);
		return out;
	}

	public void clearScreen() {
		mData = null;
		mPointX = new float[0];
		mPointY = new float[0];
		mDirty = true;
		invalidate();
	}

	/**
	 * Releasing the bitmap also marks the view dirty, so the next onDraw allocates a new bitmap
	 * and redraws the chart.
	 */
	public void BitmapRecycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mDirty = true;
	}

	public void onDestroy() {
		BitmapRecycle();
		mData = null;
		mOnEventClickListener = null;
		mFsCrossLineCallBack = null;
		mShanDongView = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// A size change recreates the bitmap. BitmapRecycle sets mDirty, so the new bitmap is
		// always painted before it is shown.
		if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
			BitmapRecycle();
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		if (mDirty) {
			mBitmap.eraseColor(mBackgroundColor);
			drawChart(new Canvas(mBitmap), w, h);
			mDirty = false;
		}
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	private int count() {
		if (mData == null || mData.resp_dwTime_s == null || mData.resp_nZjcj_s == null) {
			return 0;
		}
		// Smallest of the declared count and the lengths of the time and price arrays, so indexes
		// below it are valid in both arrays.
		return Math.min(Math.min(mData.resp_wFSDataCount, mData.resp_dwTime_s.length), mData.resp_nZjcj_s.length);
	}

	private void drawChart(Canvas canvas, int w, int h) {
		// Uses the theme text size if it is set, otherwise 1/20 of the height. Vertical
		// orientation shrinks it by 10%.
		float textSize = MinuteViewTheme.theme_fs_mx_textsize > 0 ? MinuteViewTheme.theme_fs_mx_textsize : h / 20f;
		if (mOrientation == LinearLayout.VERTICAL) {
			textSize *= 0.9f;
		}
		mPaint.setTextSize(textSize);
		int gap = (int) (textSize * 1.6f);
		// Example: h = 400 and textSize = 20 give gap = 32 and priceBottom = 368*7/10 = 257, so
		// the volume area starts at 289. The strip in between holds the time labels.
		int priceBottom = (h - gap) * 7 / 10;
		avRect.set(1, 1, w - 1, priceBottom);
		amRect.set(1, priceBottom + gap, w - 1, h - 1);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mAreaBackgroundColor);
		canvas.drawRect(avRect, mPaint);
		canvas.drawRect(amRect, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mFangKuangColor);
		canvas.drawRect(avRect, mPaint);
		canvas.drawRect(amRect, mPaint);
		float midX = avRect.left + avRect.width() / 2f;
		canvas.drawLine(midX, avRect.top, midX, avRect.bottom, mPaint);
		canvas.drawLine(midX, amRect.top, midX, amRect.bottom, mPaint);
		canvas.drawLines(DrawUtils.getDottedLine(avRect.left, avRect.centerY(), avRect, true), mPaint);

		// Types 2 and 15 get the afternoon-close labels used here and the 331-slot axis.
		boolean hk = mStockType == 2 || mStockType == 15;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTextColor);
		float timeY = priceBottom + gap * 0.7f;
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("09:30", avRect.left, timeY, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(hk ? "12:00/13:00" : "11:30/13:00", midX, timeY, mPaint);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(hk ? "16:00" : "15:00", avRect.right, timeY, mPaint);

		int n = count();
		if (n == 0) {
			mPointX = new float[0];
			mPointY = new float[0];
			return;
		}
		KFloat zrsp = new KFloat(mData.resp_nZrsp);
		float base = zrsp.toFloat();
		int[] avg = mData.resp_nCjjj_s != null && mData.resp_nCjjj_s.length >= n ? mData.resp_nCjjj_s : null;
		// 以昨收为中轴，上下取最大偏离
		float diff = 0;
		for (int i = 0; i < n; i++) {
			diff = Math.max(diff, Math.abs(new KFloat(mData.resp_nZjcj_s[i]).toFloat() - base));
			if (avg != null) {
				diff = Math.max(diff, Math.abs(new KFloat(avg[i]).toFloat() - base));
			}
		}
		// On a flat day the range becomes 1% of the base (or 1 when the base is 0), which keeps
		// max - min non-zero for priceY.
		if (diff == 0) {
			diff = base != 0 ? Math.abs(base) * 0.01f : 1;
		}
		float max = base + diff, min = base - diff;
		int total = Math.max(n, hk ? POINTS_HK : POINTS_A);
		// Example: an A-share with n = 100 points and a width of 480 uses total = 241, so step =
		// 480/240 = 2 and the points fill only the left part of the axis.
		float step = avRect.width() / (float) (total - 1);

		mPointX = new float[n];
		mPointY = new float[n];
		Path pricePath = new Path();
		Path avgPath = avg != null ? new Path() : null;
		for (int i = 0; i < n; i++) {
			float x = avRect.left + i * step;
			float y = priceY(new KFloat(mData.resp_nZjcj_s[i]).toFloat(), max, min);
			mPointX[i] = x;
			mPointY[i] = y;
			if (i == 0) {
				pricePath.moveTo(x, y);
			} else {
				pricePath.lineTo(x, y);
			}
			if (avgPath != null) {
				float ay = priceY(new KFloat(avg[i]).toFloat(), max, min);
				if (i == 0) {
					avgPath.moveTo(x, ay);
				} else {
					avgPath.lineTo(x, ay);
				}
			}
		}
		// These static fields are how other drawing code learns the line extent and colours from
		// this draw.
		DrawUtils.fenshiFirstPositionX = mPointX[0];
		DrawUtils.fenshiLastPositionX = mPointX[n - 1];
		BsPanelPainter.banTouMingColor = mBanTouMingColor;
		BsPanelPainter.cjLineColor = MinuteViewTheme.clr_fs_blue != 0 ? MinuteViewTheme.clr_fs_blue : 0xFF3F8FEF;
		BsPanelPainter.fsJunXianColor = MinuteViewTheme.clr_fs_yellow != 0 ? MinuteViewTheme.clr_fs_yellow : 0xFFF0A000;
		// An empty path is passed when there is no usable average array, so the painter always
		// receives a non-null average path.
		BsPanelPainter.drawFSLine(canvas, pricePath, null, avgPath != null ? avgPath : new Path(), avRect);

		// 成交量柱：比上一分钟涨为红，跌为绿
		float maxVol = 0;
		// The length checks here and below allow a volume array shorter than n.
		for (int i = 0; i < n && mData.resp_nCjss_s != null && i < mData.resp_nCjss_s.length; i++) {
			maxVol = Math.max(maxVol, new KFloat(mData.resp_nCjss_s[i]).toFloat());
		}
		if (maxVol > 0) {
			mPaint.setStrokeWidth(Math.max(1f, step * 0.6f));
			for (int i = 0; i < n && i < mData.resp_nCjss_s.length; i++) {
				float v = new KFloat(mData.resp_nCjss_s[i]).toFloat();
				// The first bar compares with the previous close and later bars compare with the
				// previous minute's price; an unchanged price counts as up and is drawn red.
				float prev = i == 0 ? base : new KFloat(mData.resp_nZjcj_s[i - 1]).toFloat();
				mPaint.setColor(new KFloat(mData.resp_nZjcj_s[i]).toFloat() >= prev ? red() : green());
				// Bar height scales with the volume relative to the largest volume. Example: v =
				// 50, maxVol = 200 and an area height of 100 give a 25-pixel bar.
				canvas.drawLine(mPointX[i], amRect.bottom, mPointX[i], amRect.bottom - v / maxVol * amRect.height(), mPaint);
			}
			mPaint.setStrokeWidth(0);
		}

		// 刻度：左边价格，右边涨跌幅，成交量区左上为最大量
		float fh = textSize;
		// The float bound is turned back into a packed KFloat with the previous close's digit
		// count so it prints like the other prices. Example: max 10.30 with nDigit 2 packs as
		// 1030.
		KFloat kMax = new KFloat().init(Math.round(max * (float) Math.pow(10, zrsp.nDigit)), zrsp.nDigit, 0);
		KFloat kMin = new KFloat().init(Math.round(min * (float) Math.pow(10, zrsp.nDigit)), zrsp.nDigit, 0);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setColor(red());
		canvas.drawText(kMax.toString(), avRect.left + 2, avRect.top + fh, mPaint);
		mPaint.setColor(mTextColor);
		canvas.drawText(zrsp.toString(), avRect.left + 2, avRect.centerY() - 2, mPaint);
		mPaint.setColor(green());
		canvas.drawText(kMin.toString(), avRect.left + 2, avRect.bottom - 2, mPaint);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(red());
		canvas.drawText(DrawUtils.toPercent(zrsp, max), avRect.right - 2, avRect.top + fh, mPaint);
		mPaint.setColor(green());
		canvas.drawText(DrawUtils.toPercent(zrsp, min), avRect.right - 2, avRect.bottom - 2, mPaint);
		if (maxVol > 0) {
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setColor(mTextColor);
			// The largest volume is found again in packed form so the label keeps KFloat's own
			// formatting.
			canvas.drawText(new KFloat(maxVolPacked(n)).toString(), amRect.left + 2, amRect.top + fh, mPaint);
		}

		if (mShanDongView != null) {
			// Moves the marker to the latest drawn point.
			mShanDongView.updateXY(mPointX[n - 1], mPointY[n - 1]);
		}
	}

	private int maxVolPacked(int n) {
		int best = mData.resp_nCjss_s[0];
		for (int i = 1; i < n && i < mData.resp_nCjss_s.length; i++) {
			// Compares the decoded values through KFloat.compare rather than the raw packed ints.
			if (KFloat.compare(new KFloat(mData.resp_nCjss_s[i]), new KFloat(best)) > 0) {
				best = mData.resp_nCjss_s[i];
			}
		}
		return best;
	}

	private float priceY(float price, float max, float min) {
		// Maps min to the bottom edge and max to the top edge. Example: min 9.70, max 10.30,
		// bottom 257 and height 256 put the price 10.00 at 257 - 0.5*256 = 129.
		return avRect.bottom - (price - min) / (max - min) * avRect.height();
	}

	private static int red() {
		return MinuteViewTheme.clr_fs_red != 0 ? MinuteViewTheme.clr_fs_red : 0xFFE83A3A;
	}

	private static int green() {
		return MinuteViewTheme.clr_fs_green != 0 ? MinuteViewTheme.clr_fs_green : 0xFF2AA845;
	}

	private int colorOf(int sign) {
		// Positive sign maps to red, negative to green, and zero to the text colour.
		return sign > 0 ? red() : sign < 0 ? green() : mTextColor;
	}

	/** 十字线落在离 x 最近的分时点上，把该点数据交给回调 */
	private void showCross(float x) {
		// Taking the minimum with mPointX.length keeps indexing valid if new data arrived but has
		// not been drawn yet.
		int n = Math.min(count(), mPointX.length);
		if (n == 0 || mFsCrossLineCallBack == null) {
			return;
		}
		int index = 0;
		// Linear search for the nearest x; on a tie the earlier point is kept.
		for (int i = 1; i < n; i++) {
			if (Math.abs(mPointX[i] - x) < Math.abs(mPointX[index] - x)) {
				index = i;
			}
		}
		KFloat zrsp = new KFloat(mData.resp_nZrsp);
		KFloat price = new KFloat(mData.resp_nZjcj_s[index]);
		// Change is the point's price minus the previous close, and its sign picks the colour of
		// the price, change and percentage fields.
		KFloat zd = KFloatUtils.sub(new KFloat(), price, zrsp);
		int color = colorOf(KFloat.compare(price, zrsp));

		FenshiInfo info = new FenshiInfo();
		info.time = DrawUtils.setFloatTime(String.valueOf(mData.resp_dwTime_s[index]));
		info.timeColor = mTextColor;
		info.zxj = price.toString();
		info.zuijinJg = info.zxj;
		info.zuijinJgColor = color;
		info.zhangDie = zd.toString();
		info.zhangDieColor = color;
		info.zhangDiefu = DrawUtils.toPercent(zrsp, price);
		info.zhangDiefuColor = color;
		info.zdfS = info.zhangDiefu;
		if (mData.resp_nCjss_s != null && index < mData.resp_nCjss_s.length) {
			info.chengjiaoLiang = new KFloat(mData.resp_nCjss_s[index]).toString();
			info.chengjiaoLiangColor = mTextColor;
		}
		if (mData.resp_nCjje_s != null && index < mData.resp_nCjje_s.length) {
			info.chengJiaoE = new KFloat(mData.resp_nCjje_s[index]).toString();
		}
		if (mData.resp_nCjjj_s != null && index < mData.resp_nCjjj_s.length) {
			KFloat avg = new KFloat(mData.resp_nCjjj_s[index]);
			info.junja = avg.toString();
			info.junjaColor = colorOf(KFloat.compare(avg, zrsp));
		}
		info.curentY = mPointY[index];
		// The true flag and the point's own coordinates tell the callback where to place the
		// crosshair and to show it.
		mFsCrossLineCallBack.backFenshiInfo(mPointX[index], mPointY[index], true, info);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// While the crosshair is on, every event is consumed. A move re-targets it, and an up or
		// cancel ends it, lets the parent intercept again and asks the callback to hide it after
		// CrossLineView.DELAY_UP_TIME.
		if (mCrossing) {
			if (action == MotionEvent.ACTION_MOVE) {
				showCross(event.getX());
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mCrossing = false;
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mFsCrossLineCallBack != null) {
					mFsCrossLineCallBack.fingerUp(true, CrossLineView.DELAY_UP_TIME);
				}
			}
			return true;
		}
		return handled || super.onTouchEvent(event);
	}
}
