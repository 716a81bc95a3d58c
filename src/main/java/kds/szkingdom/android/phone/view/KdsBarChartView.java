/*
 * Draws a fund inflow/outflow bar chart from a JSON array of objects with value, color and name
 * fields, set through setData. onDraw places a horizontal axis at 3/8 of the view height and draws
 * one bar per entry, scaled against the largest absolute value that getTopNum finds. It writes
 * each value beside the axis and each name below, then draws a legend. The legend dot colors are
 * taken from the last non-negative and last negative bars drawn.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdsBarChartView extends LinearLayout {

	private Paint paint;
	private Paint fontPaint;
	/**
	 * Y of the axis, recomputed on each draw; bar heights are measured from it.
	 */
	private float startHeight = 0;
	private float endHeight = 0;
	private JSONArray data;
	/**
	 * Legend dot colors, updated while bars are drawn; they keep the last colors seen, even across
	 * draws.
	 */
	private int inputColor = Color.WHITE;
	private int outputColor = Color.WHITE;
	private float textSize;

	public KdsBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = context.getResources().getDimension(
				R.dimen.hq_fenshi_f10_zijin_textsize);
		// paint draws the gray 2 px axis; fontPaint fills the bars and draws the labels and
		// legend.
		paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setColor(Color.GRAY);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.RIGHT);
		paint.setAntiAlias(true);

		fontPaint = new Paint();
		fontPaint.setColor(Color.GRAY);
		fontPaint.setTextSize(textSize);
		fontPaint.setTextAlign(Align.RIGHT);
		fontPaint.setAntiAlias(true);

	}

	/**
	 * 绘制矩形
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 底部总结字位置
		endHeight = -(int) (fontPaint.ascent());
		// 横坐标位置
		startHeight = getHeight() * 3 / 8;
		fontPaint.setColor(Color.WHITE);
		fontPaint.setTextAlign(Align.RIGHT);

		// With no data, only the base layout is drawn: no axis, bars or legend.
		if (data == null) {
			return;
		}
		// 画横坐标
		canvas.drawLine(10, startHeight, getWidth() - 10, startHeight, paint);
		int length = data.length();
		// Bars use 4/5 of the width split into nine slots. They start at a tenth of the width and
		// step two slots, so each bar is followed by a gap; e.g. width 900 gives barWidth 80, with
		// bar i at 90 + 160·i.
		float barWidth = getWidth() * 4 / 5 / 9.0F;
		float startWitht = getWidth() / 10;
		fontPaint.setTextAlign(Align.CENTER);
		for (int i = 0; i < length; i++) {
			fontPaint.setColor(data.optJSONObject(i).optInt("color"));
			fontPaint.setStyle(Paint.Style.FILL);

			float XBaseOffset = startWitht + i * barWidth * 2;

			// 画柱子
			if (data.optJSONObject(i).optLong("value") < 0) {
				outputColor = data.optJSONObject(i).optInt("color");
				canvas.drawRect(XBaseOffset, startHeight
						- toBarHeight(data.optJSONObject(i).optLong("value")),
						XBaseOffset + barWidth, startHeight - 1, fontPaint);
			} else {
				inputColor = data.optJSONObject(i).optInt("color");
				canvas.drawRect(XBaseOffset, startHeight - 1, XBaseOffset
						+ barWidth, startHeight
						- toBarHeight(data.optJSONObject(i).optLong("value")),
						fontPaint);
			}
			// 画数值
			if (data.optJSONObject(i).optLong("value") > 0) {
				fontPaint.setColor(data.optJSONObject(i).optInt("color"));
				canvas.drawText(data.optJSONObject(i).optInt("value") + "", XBaseOffset + barWidth / 2, startHeight + 20 + fontPaint.getTextSize(),
						fontPaint);
			} else {
				fontPaint.setColor(data.optJSONObject(i).optInt("color"));
				canvas.drawText(data.optJSONObject(i).optInt("value") + "", XBaseOffset + barWidth / 2, startHeight - 20 - fontPaint.descent(),
						fontPaint);
			}
			fontPaint.setColor(Color.WHITE);
			canvas.drawText(data.optJSONObject(i).optString("name"),
					XBaseOffset + barWidth / 2, getHeight() * 3 / 4 +fontPaint.getTextSize(), fontPaint);
		}

		// Legend dots have a radius of half the current text size and sit one text height above
		// the bottom edge; each caption starts right of its dot.
		float raudig = fontPaint.getTextSize() / 2;
		// 画圆点及字
		fontPaint.setColor(inputColor);
		float textHeight = fontPaint.getTextSize();
		canvas.drawCircle(getWidth() / 10, getHeight() - textHeight, raudig,
				fontPaint);
		fontPaint.setTextSize(textSize);
		fontPaint.setColor(Color.WHITE);
		canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuru),
				(float) (getWidth() / 10) + (2 * raudig) + 2 * fontPaint.getTextSize(), getHeight()
				- textHeight + raudig, fontPaint);

		// 画圆点及字
		fontPaint.setColor(outputColor);
		canvas.drawCircle(getWidth()*2 / 5, getHeight() - textHeight, raudig,
				fontPaint);
		
		fontPaint.setColor(Color.WHITE);
		canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuchu),
				(float) (getWidth()*2 / 5) + (2 * raudig) + 2 * fontPaint.getTextSize(), getHeight()
						- textHeight + raudig, fontPaint);

		// The unit caption is drawn 2 units smaller, at 4/5 of the width.
		fontPaint.setTextSize(textSize - 2);
		canvas.drawText("单位(万元)", getWidth() * 4 / 5, getHeight() - textHeight + raudig, fontPaint);
	}

	private int toBarHeight(long value) {
		// Zero still gets a 1 px bar. The division can't be by zero, because topNum is 0 only when
		// every value is 0, and zero returns here first; e.g. with startHeight 150 and largest
		// |value| 200, 200 maps to 150 and -100 to -75.
		if (value == 0) {
			return 1;
		}
		return (int) (value * startHeight / getTopNum());
	}

	/**
	 * Largest absolute value over all entries, recomputed for every bar; a missing value counts as
	 * 0.
	 */
	private long getTopNum() {
		long topNum = 0;
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = data.optJSONObject(i);

			if (Math.abs(obj.optLong("value")) > topNum) {
				topNum = Math.abs(obj.optLong("value"));
			}

		}
		return topNum;
	}

	/**
	 * Replaces the array and requests a redraw; passing null takes onDraw back to the no-data
	 * path.
	 */
	public void setData(JSONArray j) {
		data = j;
		invalidate();
	}

}
