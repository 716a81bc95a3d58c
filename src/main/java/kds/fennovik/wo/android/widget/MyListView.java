/*
 * A ListView that measures itself against a large AT_MOST height bound.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 继承ListView(使ListView全部显示,不显示滚动条)
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		// The width spec passes through unchanged, and the caller's height spec is ignored in
		// favour of this bound.
		int i = View.MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
		super.onMeasure(paramInt1, i);
	}
}
