/*
 * A ListView measured tall enough to hold every row instead of a limited viewport, by handing a
 * very large AT_MOST height to the standard measurement.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WarningListView extends ListView {
	public WarningListView(Context context) {
		super(context);
	}

	public WarningListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarningListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以最大的AT_MOST高度测量，使列表显示全部行
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by 2 keeps the size within the bits a MeasureSpec has for size,
		// since its top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
