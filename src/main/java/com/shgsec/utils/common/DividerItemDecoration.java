/*
 * Reserves a gap after each RecyclerView item except the adapter's last and paints that gap in one
 * color. getItemOffsets and onDraw use the same isLast test and the same orientation check, so the
 * painted rectangle falls in the space that was reserved.
 */
package com.shgsec.utils.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的单色分割线，最后一项后不画。
 * orientation 为 LinearLayoutManager.HORIZONTAL 时在每项下方画横线，VERTICAL 时在每项右侧画竖线；
 * size 为线宽（像素）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int orientation;
	private final int size;
	private final Paint paint = new Paint();

	public DividerItemDecoration(Context context, int orientation, int size, int color) {
		this.orientation = orientation;
		this.size = size;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Also true when there is no adapter, so then nothing is reserved or drawn.
	 */
	private boolean isLast(View child, RecyclerView parent) {
		int pos = parent.getChildAdapterPosition(child);
		RecyclerView.Adapter adapter = parent.getAdapter();
		return adapter == null || pos == adapter.getItemCount() - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (isLast(view, parent)) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == LinearLayoutManager.HORIZONTAL) {
			// Only a bottom offset is set here, so the divider is a horizontal strip below the
			// item.
			outRect.set(0, 0, 0, size);
		} else {
			// Any other orientation value gets a right offset only, giving a vertical strip to the
			// item's right.
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent)) {
				continue;
			}
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.HORIZONTAL) {
				// The strip starts below the child's bottom margin, where the reserved offset
				// begins, and spans the parent's width inside its padding.
				int top = child.getBottom() + lp.bottomMargin;
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
			} else {
				// On the right side, the strip starts past the right margin and spans the parent's
				// height inside its padding.
				int left = child.getRight() + lp.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
