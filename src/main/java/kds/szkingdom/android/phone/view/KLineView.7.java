package kds.szkingdom.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.SafeArrays;
import kds.szkingdom.commons.android.theme.ThemeColors;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View {

	public int MA5Color = ThemeColors.getColor("MA5Color");
	public int MA10Color = ThemeColors.getColor("MA10Color");
	private KFloat nKTech1;
	private KFloat nKTech2;
	private KFloat nKTech3;
	private int[] nKTech1_s;// K
	private int[] nKTech2_s;// D
	private int[] nKTech3_s;// J
	private Path[] techPaths;
	private int[] nKTech4_s;
	private int[] nKTech5_s;
	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private float[] nFloatTech3;
	private int[] MACDLines;
	private Paint techPaint;
	public KFloat m_minTech;
	public KFloat m_maxTech;
	KFloat fK;
	KFloat fD;
	KFloat fJ;
	float maxValue;
	float minValue;

	// MACD 平滑：EMA12、EMA26、DIF、DEA
	float[] smoothIntValues(int value1, int value2, int value3, int value4, int i) {
		float[] fResult = null;
		// Returns null when there is no close series or i is past its end; callers must check for
		// null before reading the result.
		if ((nClose_s == null) || (i >= nClose_s.length)) {
			return null;
		}
		float a1 = this.startKFloat.init(value1).toFloat();
		float a2 = this.startKFloat.init(value2).toFloat();
		float a3 = this.startKFloat.init(value3).toFloat();
		float a4 = this.startKFloat.init(value4).toFloat();
		// For the first element the seeds pass through unchanged as a new array, so the caller's
		// starting values become the first EMA12, EMA26, DIF and DEA.
		if (i == 0) {
			fResult = new float[] { a1, a2, a3, a4 };
		} else {
			// EMA12 uses weights 11/13 and 2/13, and EMA26 uses 25/27 and 2/27; DIF is EMA12 minus
			// EMA26, and DEA blends 8/10 of the old DEA with 2/10 of DIF. For example, a1=10 with
			// close 23 gives 10*11/13+23*2/13 = 12.
			a1 = a1 * 11.0F / 13.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 13.0F;
			a2 = a2 * 25.0F / 27.0F
					+ this.startKFloat.init(nClose_s[i]).toFloat() * 2.0F / 27.0F;
			a3 = a1 - a2;
			a4 = a4 * 8.0F / 10.0F + a3 * 2.0F / 10.0F;
			// From the second element on, the array returned is the shared fElement buffer, so
			// callers must copy the four values before the next call overwrites them.
			fResult = this.fElement;
			fResult[0] = a1;
			fResult[1] = a2;
			fResult[2] = a3;
			fResult[3] = a4;
		}
		return fResult;
	}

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
			// This is the same shared-buffer rule as the integer version: the result aliases
			// fElement and is overwritten by the next call.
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
		// A flat range would divide by zero when scaling, so it yields an empty result and nothing
		// is drawn.
		if (dd == 0.0F) {
			fResult = new int[0];
			return fResult;
		}
		// ddd is width*1000/wCount and is never read; ww is the integer bar pitch. For example, a
		// 650 px width with 65 bars gives ww = 10.
		int ddd = rect.width() * 1000 / wCount;
		int ww = rect.width() / wCount;
		int xx = 0;
		int yy6 = rect.bottom;
		// yy0 is the pixel y of value zero, so each bar runs from the zero line to its value. With
		// bottom 300, height 100, min -2 and range 4, yy0 = 300 + 100*(-2)/4 = 250.
		float yy0 = yy6 + rect.height() * minValue / dd;
		fResult = new int[(i_count - startIndex) * 5];
		for (int i = this.mEndIndex; i >= this.startIndex; i--) {
			// The walk goes right to left from mEndIndex and stops once x passes the left margin
			// or falls outside the right edge.
			if (((xx > 0) && (xx < rect.left + ww)) || (xx > rect.right - ww)) {
				break;
			}
			xx = rect.right - (this.mEndIndex - i + 1) * ww;
			// When fewer bars than the default are shown, the bars are shifted so they line up
			// from the left.
			if (this.wCount < this.defaultKlineCount) {
				xx -= rect.width() - (this.mEndIndex + 1) * ww;
			}
			float yy2 = yy6 - (fSrc[i] - minValue) * rect.height() / dd;
			if (yy2 > yy6) {
				yy2 = yy6 - 1;
			}
			if (xx <= rect.right) {
				// Positive values are drawn in ARGB red (0xFFFF0000), and zero or negative values
				// in cyan (0xFF00FFFF).
				fResult[((i - startIndex) * 5)] = (fSrc[i] > 0.0F ? -65536
						: -16711681);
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

	private void drawTechIndicators(Canvas gRrr) {
		if (this.MACDLines == null) {
			return;
		}
		// Each bar takes 5 ints (color, x1, y1, x2, y2), so a trailing partial group is ignored.
		int i_count = this.MACDLines.length / 5;
		for (int i = 0; i < i_count; i++) {
			this.techPaint.setColor(this.MACDLines[(i * 5)]);
			gRrr.drawLine(this.MACDLines[(i * 5 + 1)],
					this.MACDLines[(i * 5 + 2)], this.MACDLines[(i * 5 + 3)],
					this.MACDLines[(i * 5 + 4)], this.techPaint);
		}
		this.techPaint.setColor(this.MA5Color);
		gRrr.save();
		if ((this.techPaths != null) && (this.techPaths[0] != null)) {
			gRrr.drawPath(this.techPaths[0], this.techPaint);
		}
		gRrr.restore();
		this.techPaint.setColor(this.MA10Color);
		gRrr.save();
		if ((this.techPaths != null) && (this.techPaths[1] != null))
			gRrr.drawPath(this.techPaths[1], this.techPaint);
		gRrr.restore();

	}

	private void updateTechRange(int nz1, int nz2, int nz3, int i,
			int startIndex, int endIndex) {
		this.nKTech1_s[i] = nz1;
		this.nKTech2_s[i] = nz2;
		this.nKTech3_s[i] = nz3;
		// The values are stored for every index, but only indices inside [startIndex, endIndex]
		// widen the visible range, and the first visible index resets it.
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
		// Zero values are skipped so that empty K, D or J points do not pull the range toward
		// zero.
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

	void updateFloatRange(float a1, float a2, float a3, int i) {
		this.nFloatTech1[i] = a1;
		this.nFloatTech2[i] = a2;
		this.nFloatTech3[i] = a3;

		// There is no reset here; the caller must seed maxValue and minValue before the first
		// call.
		this.maxValue = (a1 > this.maxValue ? a1 : this.maxValue);
		this.minValue = (a1 < this.minValue ? a1 : this.minValue);

		this.maxValue = (a2 > this.maxValue ? a2 : this.maxValue);
		this.minValue = (a2 < this.minValue ? a2 : this.minValue);

		this.maxValue = (a3 > this.maxValue ? a3 : this.maxValue);
		this.minValue = (a3 < this.minValue ? a3 : this.minValue);
	}

	private void updateTechExtremes(int nMA5, int nMA10, int i, int startIndex,
			int endIndex) {
		if (this.nKTech4_s == null) {
			this.nKTech4_s = new int[this.nKTech1_s.length];
			this.nKTech5_s = new int[this.nKTech1_s.length];
		}
		// Index 0 is never stored, so the MA5 and MA10 arrays keep 0 there.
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
		// The comparisons read the stored arrays, so at i == 0 they test the default 0, not the
		// arguments.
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

	int[] calcKdj(int for_startIndex, int for_endIndex,
			int km_startIndex, int km_endIndex) {
		// K, D and J start at 50.00 (value 5000 with 2 digits).
		this.fK.init(5000, 2, 0);
		this.fD.init(5000, 2, 0);
		this.fJ.init(5000, 2, 0);

		for (int i = for_startIndex; i <= for_endIndex; i++) {
			int nRsv;
			if (i == for_startIndex) {
				KFloat wRsvMax = new KFloat(1, 0, 0);
				KFloat wRsvMin = new KFloat(1, 0, 0);
				KFloat eRsvDiff = new KFloat(1, 3, 0);
				// This loop only updates local values that are then discarded; it has no effect on
				// K, D or J.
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
			// An RSV of -10000 means too little data, so K, D and J carry over unchanged but are
			// still recorded. Otherwise K=2/3*K+RSV/3, D=2/3*D+K/3 and J=3K-2D. For example, K=50
			// and RSV=80 give K=60, D=53.33 and J=73.33.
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
		// Nine bars counting back from i, skipping index 0, set the high/low window.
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
					// A zero high-low span returns 100, not a divide by zero.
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
		// Below 9 bars, all bars from 1 to i are used; index 0 is never included.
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

	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	KFloat VR;
	KFloat UVS;
	KFloat DVS;
	KFloat PVS;

	public int CalculateVR(int N, int i) {
		if (this.VR == null) {
			this.VR = new KFloat();
			this.UVS = new KFloat();
			this.DVS = new KFloat();
			this.PVS = new KFloat();
		}
		int[] KLrrr = nClose_s;
		int[] VLrr = this.nCjss_s;
		int j = 0;
		KFloat vrValueFloat = new KFloat();
		// While i < N, totals build up across successive calls, so the calls must run in order
		// from 0 and the first bar counts as flat. After that, the last N bars are summed again
		// from scratch, which needs i-N >= 0 for j-1.
		if (i < N) {
			this.startKFloat.init(SafeArrays.getValue(VLrr, i, 0));

			if (i == 0) {
				KFloatUtils.add(this.PVS, this.startKFloat);
			} else if (SafeArrays.getValue(KLrrr, i, 0) > SafeArrays.getValue(KLrrr, i - 1, 0)) {
				KFloatUtils.add(this.UVS, this.startKFloat);
			} else if (SafeArrays.getValue(KLrrr, i, 0) < SafeArrays.getValue(KLrrr, i - 1, 0)) {
				KFloatUtils.add(this.DVS, this.startKFloat);
			} else
				KFloatUtils.add(this.PVS, this.startKFloat);
		} else {
			this.UVS.init(0);
			this.DVS.init(0);
			this.PVS.init(0);
			for (j = i; j >= i - N + 1; j--) {
				this.startKFloat.init(VLrr[j]);
				if (KLrrr[j] > KLrrr[(j - 1)]) {
					KFloatUtils.add(this.UVS, this.startKFloat);
				} else if (KLrrr[j] < KLrrr[(j - 1)]) {
					KFloatUtils.add(this.DVS, this.startKFloat);
				} else
					KFloatUtils.add(this.PVS, this.startKFloat);
			}
		}
		// VR is recomputed only when the last volume read is above the threshold; otherwise the
		// previous VR is returned. VR = (UVS + PVS/2)*100 / (DVS + PVS/2).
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

	KFloat OBV;

	public int CalculateOBV(int i) {
		int[] KLrrr = nClose_s;
		int[] VLrr = this.nCjss_s;
		KFloat obvValue = new KFloat();
		if (this.OBV == null) {
			this.OBV = new KFloat();
		}
		// At the first visible index, OBV is rebuilt from bar 0; later calls add or subtract only
		// the current bar, so calls must come in ascending order.
		if (this.startIndex == i) {
			for (int k = 0; k <= i; k++) {
				if (k == 0) {
					this.OBV.init(SafeArrays.getValue(VLrr, k, 0));
				} else if (SafeArrays.getValue(KLrrr, k, 0) > SafeArrays.getValue(KLrrr, k - 1, 0)) {
					obvValue.init(SafeArrays.getValue(VLrr, k, 0));
					KFloatUtils.add(this.OBV, obvValue);
				} else if (SafeArrays.getValue(KLrrr, k, 0) < SafeArrays.getValue(KLrrr, k - 1, 0)) {
					obvValue.init(SafeArrays.getValue(VLrr, k, 0));
					KFloatUtils.sub(this.OBV, obvValue);
				}
			}
		} else if (i == 0) {
			this.OBV.init(SafeArrays.getValue(VLrr, i, 0));
		} else if (SafeArrays.getValue(KLrrr, i, 0) > SafeArrays.getValue(KLrrr, i - 1, 0)) {
			obvValue.init(SafeArrays.getValue(VLrr, i, 0));
			KFloatUtils.add(this.OBV, obvValue);
		} else if (SafeArrays.getValue(KLrrr, i, 0) < SafeArrays.getValue(KLrrr, i - 1, 0)) {
			obvValue.init(SafeArrays.getValue(VLrr, i, 0));
			KFloatUtils.sub(this.OBV, obvValue);
		}
		return this.OBV.float2int();
	}

	int[] nCjss_s;

	private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	private int defaultKlineCount = 65;// 默认k柱条数
	int off = 0;

	private int startIndex = 0;

	private int mEndIndex = 0;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;

	private class GestureHandler implements GestureDetector.OnGestureListener {
		float downEventX, downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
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

	private int[] nClose_s = null;
	private int wCount = 0;
	private boolean m_needPaintCursor = false;

	float[] fElement = new float[4];

	public static interface RepeatClickListener {
		void onRepeatClick(View v);

		void onClick(View v);
	}
}
