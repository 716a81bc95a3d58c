package kds.szkingdom.android.phone.view;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * K线图视图，绘制K线及技术指标
 *
 */
public class KLineView extends View {

    KFloat dR;

    private int dataLength;

    public interface RepeatClickListener {
        public void onClick(View v);

        public void onRepeatClick(View v);
    }

    int[] nCjss_s;
    KFloat min;
    KFloat YM;
    public KFloat m_maxTech;
    private KFloat maxVolTech = null;
    private KFloat minVolTech = null;
    private int[] nDate_s = null;
    private int[] nTime_s = null;
    private Path[] techWRPaths;
    private Path[] techCRPaths;
    private Paint techPaint;
    private Path[] techDMAPaths;
    KFloat P1;
    KFloat MA;
    private HQKXProtocol kxProtocol;
    final int[] kTechIndex = {0, 1, 2, 3, 5, 6, 4, 7};
    private int[] nKTech3_s;


    private KFloat MB;


    KFloat dH;
    KFloat dL;
    private KFloat MD;
    private Path[] techBOLLPaths;

    public KFloat m_minTech;
    KFloat CR;
    private Path[] techOBVPaths;
    private int currentTechIndex = 0;


    /**
     * 默认显示K线条数
     */
    private int defaultKlineCount = 65;
    /**
     * K线宽度
     */
    private int kLineWidth = 8;
    /**
     * K线间隔宽度
     */
    private int lineGap = 2;

    /**
     * 分解技术指标
     */
    private float[] nFloatTech1;
    private float[] nFloatTech2;
    private float[] nFloatTech3;

    private int startIndex = 0;
    /******************
     * 分解技术指标
     ******************/
    private int[] nKTech1_s;
    private int[] nKTech2_s;

    private int[] nZdcj_s = null;// 最低价
    private int[] nZgcj_s = null;// 最高价
    private int[] nClose_s = null;// 收盘价
    private Path[] techVolPaths;
    private Path[] techPaths;
    private Path[] techKDJPaths;

    KFloat P2;
    private int[] MACDLines;
    private Path[] techVRPaths;
    float maxValue, minValue;


    KFloat fDIF = new KFloat();
    KFloat fDEA = new KFloat();
    float[] fElement = new float[4];
    KFloat fEMA26 = new KFloat();
    KFloat fEMA12 = new KFloat();
    Rect[] rects = new Rect[9];

    public int MA5Color = SkinManager
            .getColor("MA5Color");
    public int MA10Color = SkinManager
            .getColor("MA10Color");
    public int MA30Color = SkinManager
            .getColor("MA30Color");

    private KFloat startKFloat = new KFloat();
    private KFloat endKFloat = new KFloat();

    public interface OffsetChangeListener {
        public int KLINE_SCROLL_STATE_IDLE = 0;// 没有滚动

        public int KLINE_SCROLL_STATE_DRAGGING = 1;// 拖动中

        public void onScrollStateChanged(int state);

        public void onOffsetChanged(int offsetIndex);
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

    public interface KlineTypeChangeListener {
        void onKlineTypeChangeListener(short klineType);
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
        int[] arg = nClose_s;
        int[] volumes = this.nCjss_s;
        KFloat temp0 = new KFloat();
        P1.init(0);
        P2.init(0);
        int sumCount = 0;
        int index = 0;
        // Walks back from nCurPos over at most iNumber bars; at bar 0 the "previous" bar is bar 0
        // itself, so the first bar compares against its own mid price.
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
            // Only the part of today's high above yesterday's mid price counts; a negative
            // difference adds nothing to P1.
            temp0.nValue = Math.max(0, temp0.nValue);
            KFloatUtils.add(P1, temp0);

            temp0.init(nLow[nLoop]);
            KFloatUtils.sub(YM, temp0);
            // YM is reused here to hold yesterday's mid minus today's low, floored at 0, so after
            // this line it no longer holds the mid price.
            YM.nValue = Math.max(0, YM.nValue);
            KFloatUtils.add(P2, YM);

            sumCount += 1;
            if (sumCount >= iNumber) {
                break;
            }
        }
        // When P2 is 0, CR is not overwritten and keeps its earlier value, so a flat range returns
        // the result of an earlier call instead of dividing by zero.
        if (P2.nValue > 0) {
            // CR now refers to the same object as P1, so the next call's P1.init(0) also resets
            // CR. Example: P1 = 30, P2 = 20 gives CR = 30 * 100 / 20 = 150.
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
        int[] arg = nClose_s;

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

        // Scans backwards from nCurPos; the first pass seeds dH and dL with that bar's own high
        // and low before any comparison.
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
                // If the high-low spread is smaller than min, the result is fixed at 100 and no
                // division takes place, which avoids dividing by a near-zero range.
                if (KFloatUtils.compare(startKFloat, min) < 0) {
                    dR.init(100);
                } else {
                    // Example: high 12, low 10, close 11 gives (12 - 11) * 100 / 2 = 50.
                    dR.init(dH.nValue, dH.nDigit, dH.nUnit);
                    temp0.init(arg[nCurPos]);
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
            // Sums values[end] back toward index 0. It divides by period once period values are
            // summed, or by the count actually summed when index 0 is reached first. Example: end
            // = 2, period = 5 sums 3 values and divides by 3.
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
        // A null values array returns 0 here, since start is still 0.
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
                    // Same window rule as CalculateTechMA, but it divides in float, so the
                    // fraction is kept instead of going through float2int.
                    return MA.toFloat() / ((i10 == 0) ? start : period);
                }

                i10--;
            }
        }
        return result;
    }

    /**
     * Float version of the moving average over values[end] back toward index 0. It returns 0 for
     * null values or a negative end.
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


    public int CalculateTechMB(int[] values, int end, int period) {
        int start = 0;
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            // i1 starts at 1 and the loop stops at index 1, so a full window sums period - 1
            // values yet divides by period. The i10 == 0 test inside the loop can never be true.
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

    private int calculateStdDev(int[] values, int end, int period) {
        int start = 0;
        KFloat ma = new KFloat();
        KFloat temp0 = new KFloat();
        if (values != null) {
            int i10 = end;
            if (MD == null) {
                MD = new KFloat();
            }
            // The mean over the same window is computed first, and each term is taken against it.
            ma.init(CalculateTechMA(values, end, period));
            MD.init(0);
            while (i10 >= 0) {
                start += 1;
                // Each pass overwrites MD with value minus mean, then squares and doubles it, so
                // MD does not build a running sum across the window.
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

    private int calculateBollUpper(int[] values, int end, int period) {
        int mbResult = CalculateTechMB(values, end, period);
        KFloat resultFloat = new KFloat();
        resultFloat.init(mbResult);
        int dev = calculateStdDev(values, end, period);
        KFloat devFloat = new KFloat();
        devFloat.init(dev);
        // Upper band is the MB result plus twice the deviation result.
        KFloatUtils.mul(devFloat, 2);
        KFloatUtils.add(resultFloat, devFloat);

        return resultFloat.float2int();
    }

    private void calculateMacd(int end) {

        // The number of bars that fit is the width of rects[5] less 2 pixels, divided by bar width
        // plus gap. Example: 202 px gives 200 / 10 = 20 bars. rects[5] must already be set, or
        // this throws.
        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        for (int nLoop = 0; nLoop <= end; nLoop++) {
            // The MACD seed sets both EMAs to the first close, so DIF starts at 0 and DEA copies
            // it. Later bars smooth on from the previous fElement.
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

            // The bar lines are rebuilt on every pass, so only the last pass, with the full range,
            // is kept.
            MACDLines = buildBarLines(nFloatTech3, maxValue, minValue, startIndex, pixelCount, rects[5]);
        }

    }

    /**
     * techIndex picks the indicator: 0 volume, 1 KDJ, 2 MACD, 3 DMA, 4 WR, 5 VR, 6 OBV, 7 CR, 8
     * BOLL. minTIndex..maxTIndex is the range computed, and start..end is the visible range used
     * for scaling.
     */
    private void buildTechPaths(int minTIndex, int maxTIndex, int start, int end, int techIndex) {
        if (kxProtocol == null) {
            return;
        }

        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        // The existing KFloat objects are reset instead of replaced whenever both exist, so
        // outside references to m_maxTech and m_minTech stay current.
        if ((m_maxTech != null) && (m_minTech != null)) {
            m_maxTech.init(0);
            m_minTech.init(0);
        } else {
            m_maxTech = new KFloat();
            m_minTech = new KFloat();
        }

        maxValue = 0;
        minValue = 0;

        if (techIndex == 2) {// MACD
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

        } else if (techIndex == 0) {// 成交量
            // Volume scales against maxVolTech and minVolTech from computeTechRange, not against
            // m_maxTech and m_minTech.
            computeTechRange(0, dataLength - 1);
            techVolPaths = new Path[3];

            int[][] techVolValues = new int[techVolPaths.length][];
            techVolValues[0] = nKTech1_s;
            techVolValues[1] = nKTech2_s;
            techVolValues[2] = nKTech3_s;
            techVolPaths = buildMaPaths(techVolValues, maxVolTech, minVolTech, startIndex, defaultKlineCount, rects[5], false, false);

        } else if (techIndex == 1) {// KDJ
            calcKdj(minTIndex, maxTIndex, start, end);

            techKDJPaths = new Path[3];// 设置最大技术指标数量，多惨会越界

            int[][] techVolValues = new int[techKDJPaths.length][];
            techVolValues[0] = nKTech1_s;
            techVolValues[1] = nKTech2_s;
            techVolValues[2] = nKTech3_s;
            techKDJPaths = buildMaPaths(techVolValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);

        } else if (techIndex == 3) {// DMA
            calculateDma(start, end, maxTIndex, nClose_s, 10, 50);
            techDMAPaths = null;
            if (nFloatTech1 != null && nFloatTech2 != null) {
                techDMAPaths = new Path[2];// 设置最大技术指标数量，多惨会越界

                float[][] techVolValues = new float[techDMAPaths.length][];
                techVolValues[0] = nFloatTech1;
                techVolValues[1] = nFloatTech2;
                techDMAPaths = buildFloatMaPaths(techVolValues, maxValue, minValue, startIndex, defaultKlineCount, rects[5], false, true);
            }

        } else if (techIndex == 4) {// wr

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
        } else if (techIndex == 5) {// VR
            int nLoop = 0;
            for (nLoop = minTIndex; nLoop <= maxTIndex; nLoop++) {// 计算指定位置的技术指标
                int nVR = CalculateVR(26, nLoop); // VR
                // With fewer than defaultKlineCount bars, the scale comes from the whole computed
                // range; otherwise it comes only from the visible range.
                if (maxTIndex < defaultKlineCount)
                    updateTechRange(nVR, 0, 0, nLoop, minTIndex, maxTIndex);
                else
                    updateTechRange(nVR, 0, 0, nLoop, start, end);

                // The 6-bar average of VR begins at bar 6. Before that, only VR itself is
                // recorded.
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
        } else if (techIndex == 6) {// OBV
            for (int nLoop = minTIndex; nLoop <= maxTIndex; nLoop++) {// 计算指定位置的技术指标

                int vrMA1 = CalculateOBV(nLoop);
                updateTechRange(vrMA1, 0, 0, nLoop, start, end);

                // The OBV 30-bar average begins at bar 30.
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
        } else if (techIndex == 7) {// CR

            int maCR1 = 0;
            int maCR2 = 0;
            int maCR3 = 0;
            int maCR4 = 0;

            for (int k = minTIndex; k <= maxTIndex; k++) {// 计算指定位置的技术指标
                int nCR = CalculateCR(k, 26); // CR

                // Each CR average starts at a bar past its period. Until then the variable keeps
                // its last value, which is 0 at first, and that is what gets recorded.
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
                // The third and fourth CR averages go through updateTechExtremes, which only
                // widens the scale; they have no path.
                updateTechExtremes(maCR3, maCR4, k, start, end);

            }
            // 建立要显示部分K线的技术指标路径
            techCRPaths = new Path[3];// 设置最大技术指标数量，多惨会越界
            int[][] techCRValues = new int[techCRPaths.length][];
            techCRValues[0] = nKTech1_s;
            techCRValues[1] = nKTech2_s;
            techCRValues[2] = nKTech3_s;
            techCRPaths = buildMaPaths(techCRValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        } else if (techIndex == 8) {// BOLL
            // 建立要显示部分K线的技术指标路径
            techBOLLPaths = new Path[3];// 设置最大技术指标数量，多惨会越界
            int[][] techVolBOLLValues = new int[techBOLLPaths.length][];
            techVolBOLLValues[0] = nKTech1_s;
            techVolBOLLValues[1] = nKTech2_s;
            techVolBOLLValues[2] = nKTech3_s;

            for (int k = minTIndex; k <= maxTIndex; k++) {// 计算指定位置的技术指标

                int upper = calculateBollUpper(nClose_s, k, 10);
                int mb = CalculateTechMA(nClose_s, k, 10);
                // The lower band is always passed as 0, so the scale range always reaches down to
                // 0.
                int lower = 0;

                updateTechRange(mb, upper, lower, k, start, end);
            }
            techBOLLPaths = buildMaPaths(techVolBOLLValues, m_maxTech, m_minTech, startIndex, defaultKlineCount, rects[5], false, false);
        }

        // 上下各留出1%的余量
        m_maxTech.init(m_maxTech.nValue * 101 / 100, m_maxTech.nDigit, m_maxTech.nUnit);
        m_minTech.init(m_minTech.nValue * 99 / 100, m_minTech.nDigit, m_minTech.nUnit);
    }

    private void calculateDma(int minTIndex, int maxTIndex, int nCurPos,
                              int[] values, int shortPeriod, int longPeriod) {
        for (int nLoop = 0; nLoop <= nCurPos; nLoop++) {

            // DMA needs at least longPeriod bars. With 10 and 50, bar 49 is the first value;
            // earlier bars are recorded as 0.
            if ((shortPeriod <= nLoop + 1) && (longPeriod <= nLoop + 1)) {

                float dif = CalculateTechMA2Float(values, nLoop, shortPeriod);
                float dea = CalculateTechMA2Float(values, nLoop, longPeriod);

                nFloatTech1[nLoop] = dif - dea; // 短周期均线减长周期均线
                // Only bars in minTIndex..maxTIndex widen maxValue and minValue. Both start at 0,
                // so 0 is always inside the range.
                if ((nLoop >= minTIndex) && (nLoop <= maxTIndex)) {
                    maxValue = (nFloatTech1[nLoop] > maxValue) ? nFloatTech1[nLoop]
                            : maxValue;
                    minValue = (nFloatTech1[nLoop] < minValue) ? nFloatTech1[nLoop]
                            : minValue;
                }

                // The DMA average line starts at shortPeriod + longPeriod, which is bar 60 for 10
                // and 50.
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
                updateTechRange(0, 0, 0, nLoop, minTIndex, maxTIndex);
            }

        }
    }

    private void refreshTechData() {
        if (nTime_s == null) {
            return;
        }
        int nCount0 = rects[5].width();
        int pixelCount = (nCount0 - 2) / (kLineWidth + lineGap);

        // The length follows nTime_s, which must be non-null past the earlier return.
        if ((nTime_s != null) || (nDate_s != null)) {
            dataLength = nTime_s.length;
            // Any exception in the indicator build is printed and swallowed, so the previous paths
            // stay in place.
            try {
                buildTechPaths(0, dataLength - 1, startIndex, startIndex + pixelCount, kTechIndex[currentTechIndex]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Each line gets its own save/restore. Lines 0, 1 and 2 use the MA5, MA10 and MA30 colours.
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

    private void drawVolLines(Canvas canvas) {
        // Only the first two volume lines are drawn. The third path is built, but it is never
        // drawn here.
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
}
