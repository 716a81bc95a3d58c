/*
 * Draws a ring chart: a dark background ring, a centred title, one arc per data item, and for each
 * arc a two-segment leader line ending in its percentage and label. All drawing happens in onDraw
 * through drawChart, which walks the dataset twice in the same order. The first pass draws the
 * arcs and the second pass draws the labels, skipping the same items so their indexes stay in
 * step. The arc paint and the lazily built label paints are shared fields whose colour and width
 * are changed per slice, so any later draw step must set its own values.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.util.MathHelper;
import kds.fennovik.android.phone.util.RoundData;

/**
 * 饼状图
 * 
 */
public class KdsRoundView extends View {

	private Paint mPaintArc = null; // 画饼状图的画笔

	private int center_textColor = Color.WHITE; // 中心文字颜色
	private float label_textSize; // 中心文字大小
	private String center_text = Res
			.getString(R.string.kds_hq_fenshi_jinrizijin);
	private int line_color = Color.WHITE; // 线条颜色
	private float line_size; // 线条大小

	private int label_textColor = Color.WHITE; // 标签文字颜色
	private List<RoundData> mDataset = null; // 存放数据集

	private Paint mPaintLabel = null;
	private Paint mPaintLabelLine = null;
	private int mLabelBrokenLineLength = 10; // 画笔长度，够到标签文字也就是折线长度

	private float mOffsetAngle = 0f; // 偏移角度

	private MathHelper mathHelper = MathHelper.getInstance();

	private float roundWidth;


	/**
	 * Returns the shared arc paint itself; its colour, style and stroke width are overwritten on
	 * every draw.
	 */
	public Paint geArcPaint() {
		return mPaintArc;
	}

	/**
	 * 设置标签文字大小
	 * 
	 * @param labelTextSize
	 */
	public void setLabel_textSize(float labelTextSize) {
		this.label_textSize = labelTextSize;
	}
	public void setLabel_textColor(int labelTextColor) {
		this.label_textColor = labelTextColor;
	}
	public KdsRoundView(Context context) {
		this(context, null);
	}

	/**
	 * Text size and line width come from dimension resources here, so a setLabel_textSize call
	 * made after construction is the only way to change them.
	 */
	public KdsRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		label_textSize = context.getResources().getDimension(
				R.dimen.hq_fenshi_f10_zijin_textsize);
		line_size = context.getResources().getDimension(
				R.dimen.hq_fenshi_f10_zijin_linesize);
		mPaintArc = new Paint();
		mPaintArc.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas);
	}

	/**
	 * 设置数据源
	 * 
	 * @param dataset
	 */
	public void setDataSource(List<RoundData> dataset) {
		// The view keeps its own copy of the data, so clearing the previous copy leaves the
		// caller's list untouched.
		if (mDataset != null) {
			// This empties the list the view copied last time, not the caller's list.
			mDataset.clear();
		}
		mDataset = dataset == null ? null : new ArrayList<RoundData>(dataset);
	}

	public void setCenter_textColor(int center_textColor) {
		this.center_textColor = center_textColor;
	}

	/**
	 * 绘制饼状图
	 */
	private boolean drawChart(Canvas canvas) { 
		// Geometry scales with the view width: for a width of 400 the centre x is 200, the radius
		// is 100, the background ring stroke is 50 and the slice stroke is 25.
		final int x = getWidth() / 2;
		final int y = getHeight() / 2;
		final int r = getWidth() / 4;
		roundWidth=(getWidth()/8);
		// 画圆
		mPaintArc.setColor(Color.parseColor("#1e232d"));
		mPaintArc.setStyle(Paint.Style.STROKE);
		mPaintArc.setStrokeWidth(roundWidth);
		canvas.drawCircle(x,y, r, mPaintArc);
		// 中心文字
		Paint paint = new Paint();
		paint.setColor(center_textColor);
		paint.setTextSize(label_textSize);

		paint.setTypeface(Typeface.DEFAULT);

		float textWidth = paint.measureText(center_text);
		// The text is centred horizontally by its measured width, and the baseline is dropped by
		// half the text size so it sits near the vertical centre.
		canvas.drawText(center_text, x - textWidth / 2f, y + label_textSize / 2f, paint);

		// 画饼图
		mPaintArc.setStrokeWidth(getWidth()/16);

		RectF rect = new RectF(x - r, y - r, x + r, y + r);
        try{
                float sliceStartAngle = mOffsetAngle;	// 起始角度
            if (mDataset != null) {
                // This has one entry per dataset item, but only slices that pass isNonNegative
                // fill an entry. drawSliceLabels skips exactly the same items, so index i lines up
                // in both passes.
                PointF[] sliceEndPoints = new PointF[mDataset.size()];	// 绘制标签折线用
                int i = 0;
                for (RoundData roundData : mDataset) {
                    float sliceAngle = roundData.getSliceAngle();
                    if( !isNonNegative(sliceAngle) ){
                        continue;
                    }
                    mPaintArc.setColor(roundData.getSliceColor());

                    boolean ret = drawSliceArc(canvas, mPaintArc, rect, roundData, x, y, r, sliceStartAngle, sliceAngle);
                    if (!ret) {
                        return false;
                    }
                    // Each label anchor is the circle centre; drawLabelLine projects outward from
                    // it along the slice's middle angle.
                    sliceEndPoints[i] = new PointF(x, y);
                    // Angles accumulate from mOffsetAngle, so with slices of 90 and 180 degrees
                    // the second slice starts at 90.
                    sliceStartAngle = mathHelper.add(sliceStartAngle, sliceAngle);
                    i++;
                }

                // The label pass restarts from mOffsetAngle rather than the final sliceStartAngle,
                // repeating the same angle sequence as the arc pass.
                boolean ret = drawSliceLabels(canvas, mOffsetAngle, r, sliceEndPoints);
                if (!ret) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
	}

	/**
	 * The last argument to drawArc is false, so each slice is drawn as an open stroked arc on the
	 * ring rather than as a wedge to the centre.
	 */
	protected boolean drawSliceArc(Canvas canvas, Paint mPaintArc, RectF rect,
			RoundData dataset, float x, float y, float r, float sliceStartAngle,
			float sliceAngle) throws Exception {
			canvas.drawArc(rect, sliceStartAngle, sliceAngle, false, mPaintArc);
		return true;
	}

	/**
	 * 画各标签
	 * 
	 * @param canvas
	 *            画布
	 * @param sliceStartAngle
	 *            起始角度
	 * @param sliceEndPoints
	 *            画饼图各扇形终点坐标
	 * @param r
	 *            画饼图半径
	 * 
	 */
	private boolean drawSliceLabels(Canvas canvas, float sliceStartAngle,
			float r, PointF[] sliceEndPoints) {
		int i = 0;
			for (RoundData roundData : mDataset) {
				float sliceAngle = roundData.getSliceAngle();	
				if( !isNonNegative(sliceAngle) ){
					continue;
				}
				drawLabel(canvas, roundData.getLabel(), (roundData
						.getPercentage() + ""), sliceEndPoints[i].x,
						sliceEndPoints[i].y, r, sliceStartAngle, sliceAngle,
						roundData.getSliceColor());
				sliceStartAngle =mathHelper.add(sliceStartAngle,
						sliceAngle);
				i++;
			}
		return true;
	}

	/**
	 * Returns false, which makes drawChart return false, when the slice's middle angle is zero or
	 * negative. An empty label is skipped and counts as success.
	 */
	protected boolean drawLabel(Canvas canvas, String labelStr,
			String percentageStr, float x, float y, float r,
			double sliceStartAngle, double sliceAngle, int sliceColor) {
		if ("" == labelStr || labelStr.length() == 0) {
			return true;
		}
		float middleArc = (float) MathHelper.getInstance().add(sliceStartAngle,
				sliceAngle / 2);
		if (Float.compare(middleArc, 0) != 0
				&& Float.compare(middleArc, 0) != -1) {
			drawLabelLine(canvas, labelStr, percentageStr, x, y, r, middleArc,
					sliceColor);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The paints are built only once, so the line width and label text size in force at the first
	 * label draw stay fixed after that. Colours are reset on every draw.
	 */
	private void initLabelPaints() {
		if (mPaintLabelLine == null) {
			mPaintLabelLine = new Paint();
			mPaintLabelLine.setColor(line_color);
			mPaintLabelLine.setAntiAlias(true);
			mPaintLabelLine.setStrokeWidth(line_size);
		}

		if (mPaintLabel == null) {
			mPaintLabel = new Paint();
			mPaintLabel.setColor(label_textColor);
			mPaintLabel.setTextSize(label_textSize);
		}
	}

	private void drawLabelLine(Canvas canvas, String labelStr,
			String percentageStr, float x, float y, float r, float middleArc,
			int sliceColor) {
		initLabelPaints();
		mPaintLabelLine.setColor(sliceColor);
		// The first segment starts just inside the ring, at r minus r/20, along the middle angle.
		// It extends a further r/2 outward, so for r = 100 it runs from 95 to 145 from the centre.
		mathHelper.calcArcEndPointXY(x, y, mathHelper.sub(r, r / 20f), middleArc);
		float x1 = mathHelper.getPosX(), y1 = mathHelper.getPosY();
		mathHelper.calcArcEndPointXY(x1, y1, r / 2f, middleArc);
		float x2 = mathHelper.getPosX(), y2 = mathHelper.getPosY();
		// 第一条线
		canvas.drawLine(x1, y1, x2, y2, mPaintLabelLine);
		// 折线
		float x3 = x2, y3 = y2;
		// The elbow goes 10 px horizontally away from the centre side. The text aligns so it grows
		// outward from the elbow. If the end point lies exactly on the horizontal centre line,
		// there is no elbow.
		if (Float.compare(x2, x) == 0) {
			if (Float.compare(y2, y) == 1) {
				mPaintLabel.setTextAlign(Paint.Align.LEFT);
				x3 = x2 + mLabelBrokenLineLength;
			} else {
				mPaintLabel.setTextAlign(Paint.Align.RIGHT);
				x3 = x2 - mLabelBrokenLineLength;
			}
		} else if (Float.compare(y2, y) == 0) {
			if (Float.compare(x2, x) == 0 || Float.compare(x2, x) == -1) {
				mPaintLabel.setTextAlign(Paint.Align.RIGHT);
			} else {
				mPaintLabel.setTextAlign(Paint.Align.LEFT);
			}
		} else if (Float.compare(x2 + mLabelBrokenLineLength, x) == 1) {
			mPaintLabel.setTextAlign(Paint.Align.LEFT);
			x3 = x2 + mLabelBrokenLineLength;
		} else if (Float.compare(x2 - mLabelBrokenLineLength, x) == -1) {
			mPaintLabel.setTextAlign(Paint.Align.RIGHT);
			x3 = x2 - mLabelBrokenLineLength;
		} else {
			mPaintLabel.setTextAlign(Paint.Align.CENTER);
		}
		canvas.drawLine(x2, y2, x3, y3, mPaintLabelLine);
		// 绘制文字
		mPaintLabel.setColor(sliceColor);
		canvas.drawText(percentageStr + "%", x3, y3, mPaintLabel);
		mPaintLabel.setColor(label_textColor);
		//标签超出边界时处理
		float labelOffsit=0;
		// A label that would run past the right edge is pulled left so it ends 10 px inside the
		// view.
		if(((mPaintLabel.measureText(labelStr))+ x3)>getWidth()){
			x3=getWidth()-(mPaintLabel.measureText(labelStr))-10;
		}
		canvas.drawText(labelStr, x3 +labelOffsit, y3
				+ mPaintLabel.getTextSize(), mPaintLabel);
	}

	/**
	 * Returns true only when x is above zero; zero and negatives return false. Float.compare ranks
	 * NaN above zero, so NaN also returns true.
	 */
	private boolean isNonNegative(float x) {
		if (Float.compare(x, 0) != 0 && Float.compare(x, 0) != -1) {
			return true;
		}
		return false;
	}

};
