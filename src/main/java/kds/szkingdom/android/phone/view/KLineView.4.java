package kds.szkingdom.android.phone.view;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.commons.lang.ArrayUtils;
import com.fennovik.commons.log.AppLogger;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View {
	private class GestureHandler implements GestureDetector.OnGestureListener {

		float downEventX;

		float downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
			// Returning false from onDown tells the detector that this gesture is not consumed
			// here.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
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

	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	// 均线的颜色
	public int MA5Color = SkinManager.getColor("MA5Color");
	public int MA10Color = SkinManager.getColor("MA10Color");
	public int MA30Color = SkinManager.getColor("MA30Color");
	public int MA40Color = 0xFFFFFFFF;
	public int MA60Color = 0xFFFFFFFF;

	private int beginMLine;

	private int defaultKlineCount = 65;
	private int kLineWidth = 8;
	private int lineGap = 2;

	int off = 0; // 偏移量
	Path[] maPaths = null;;

	private KFloat maxPrice = null;

	private KFloat minPrice = null;

	// 默认的五条均线天数：10,5,20,30,60
	private int[] maDays = new int[] { 10, 5, 20, 30, 60 };

	private int[] maLines_one;
	private int[] maLines_two;
	private int[] maLines_three;
	// 均线的点数
	int[] lineOne = new int[0];
	int[] lineTwo = new int[0];
	int[] lineThree = new int[0];
	int[] lineFour = new int[0];
	int[] lineFive = new int[0];

	int[][] mMALine;

	private HQKXProtocol kxProtocol;

	// K线的开始索引
	private int startIndex = 0;

	// K线的结束索引
	private int mEndIndex = 0;

	private int[] nClose_s = null;

	// 1.K线的根数
	private int wCount = 0;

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
		// Returns null when max equals min, because yRange would be zero and every y would divide
		// by zero. Callers must accept a null array.
		if (xGap.nValue == 0) {
			return null;
		}
		float yRange = xGap.toFloat();
		float yMaxRange = yRange;
		int newx = 0;
		int newMin = kLineWidth / 2;
		long newy;
		// 每根K线占用的宽度
		int lm = kLineWidth + lineGap;
		KFloat ming1 = new KFloat();
		KFloat cur = new KFloat();
		float centre;
		for (int i = mEndIndex; i >= nStartIndex; i--) {
			// Stops once a point has been placed within one slot of the left edge, so no point is
			// drawn outside the chart. The newx > 0 test skips this check before the first point
			// is placed.
			if (newx > 0 && newx < hedge.left + lm)
				break;

			// X runs right to left from the newest bar: each step back moves one slot of
			// kLineWidth + lineGap (default 10 px), and newMin centers the point in its bar.
			// Example: with right = 650 and i = mEndIndex, newx = 650 - 10 + 4 = 644.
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
				// Average arrays may be shorter than the bar range, and the indexes beyond their
				// end are skipped.
				if (i >= nmas[j].length)
					continue;
				// 2.计算当前的值
				cur.init(nmas[j][i]);
				// 3.计算与最小值的差
				centre = ming1.singleSub(cur, nMinLow).toFloat();

				if (!bCalcFakeValueWhenFound) {
					// newy = bottom - (value - min) / yRange * height
					// 即:根据点的实际位置来计算其在图上的位置
					newy = (long) (hedge.bottom - (long) hedge.height()
							* centre / yRange);
				} else {
					// In this mode y is scaled between beginMLine and hedge.top instead of the
					// full rect height, so the value nMinLow maps to beginMLine.
					newy = (long) (beginMLine
							- (long) (beginMLine - hedge.top)
									* centre / yRange);

				}

				if (nmas.length == 5 && j == 0) {
					AppLogger.d("buildLines ", "zf  : " + centre
							+ "   newx : " + newx + "       newy : " + newy);
				}

				// A segment is only drawn once the line has a valid start point and the value lies
				// within [min, max]. Out-of-range values do not extend the path.
				if (aStatus[j] && centre >= 0&& yMaxRange >= centre) {
					// 1.画线
					if ((isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor)) {
						aPaths[j].lineTo(off / 2 + newx, newy);
					} else {
						aPaths[j].lineTo(newx, newy);
					}
				} else {
					// 2.确定线的起点
					if (!aStatus[j]) {

						// A start point counts only if its value is strictly above the minimum and
						// at most the maximum. Until one is found, each new point resets the path
						// and becomes the new moveTo.
						aStatus[j] = cur.nValue > nMinLow.nValue;

						aStatus[j] &= cur.nValue <= nMaxHigh.nValue;

						if (bStatrusBeginsWithZero
								&& (nmas[j][i] == 0))
							aStatus[j] = false;

						// Reset drops any earlier moveTo, so only the last candidate start point
						// is kept before drawing begins.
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
	 * This is the float counterpart of buildMaPaths, with the same layout and start-point rules
	 * but applied to plain float values.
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
		float xGap = nMaxHigh - nMinLow;
		// An exact float equality check: returns null when the range is empty, just as in the
		// KFloat version.
		if (xGap == 0)
			return null;
		float yRange = xGap;
		float yMaxRange = yRange;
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

				if (aStatus[j] && centre >= 0&& yMaxRange >= centre) {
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

	private boolean m_needPaintCursor = false;

	// 计算五条均线的位置
	private void computeMaLines(Rect hedge) {
		// 1.如果行情为股票行情
		if (kxProtocol != null) {
			// Slots 0 to 4 hold the five averages in the same order that drawMaPaths uses to pick
			// colors.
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

			// The lines are stored even without a price range, but the paths are left unchanged
			// until both the max and the min are known.
			if (maxPrice == null || minPrice == null) {
				return;
			}
			
			// Copies are made so that the path building works on values separate from the stored
			// maxPrice and minPrice fields.
			KFloat max = new KFloat(maxPrice.nValue, maxPrice.nDigit,
					maxPrice.nUnit);
			KFloat min = new KFloat(minPrice.nValue, minPrice.nDigit,
					minPrice.nUnit);
			// This placeholder is replaced by the result of buildMaPaths, which may be null when
			// the range is zero.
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
					// Save and restore bracket each path draw, leaving the canvas state the same
					// for the next line.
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

}
