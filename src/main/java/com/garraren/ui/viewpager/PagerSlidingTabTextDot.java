/*
 * Tab strip with equal-width tabs. Each tab is a row holding the base title text and a small red
 * dot, which stays hidden until setRedDotViewVisible shows it.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题右上带小红点(未读提示)的滑动标题栏, 各标题均分宽度。
 */
public class PagerSlidingTabTextDot extends PagerSlidingTabStrip {

	public PagerSlidingTabTextDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At this point it only sets the flag, since no pager is bound yet.
		setShouldExpand(true);
	}

	@Override
	protected View createTab(int position, CharSequence title) {
		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(LinearLayout.HORIZONTAL);
		tab.setGravity(Gravity.CENTER);
		final View text = super.createTab(position, title);
		// Padding is cleared so the dot sits right next to the text.
		text.setPadding(0, 0, 0, 0);
		tab.addView(text);
		View dot = new View(getContext());
		GradientDrawable red = new GradientDrawable();
		red.setShape(GradientDrawable.OVAL);
		red.setColor(0xFFE53935);
		dot.setBackgroundDrawable(red);
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.gravity = Gravity.TOP;
		dot.setVisibility(GONE);
		tab.addView(dot, lp);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the wrapper row are forwarded to the text, whose own listener moves
				// the pager.
				text.performClick();
			}
		});
		return tab;
	}

	@Override
	protected TextView titleOf(View tab) {
		// Child 0 is the text and child 1 is the dot, as built in createTab.
		return (TextView) ((LinearLayout) tab).getChildAt(0);
	}

	/** 第 position 个标题的小红点显示状态 */
	public void setRedDotViewVisible(int position, int visibility) {
		// Positions out of range are ignored.
		if (position >= 0 && position < mTabs.getChildCount()) {
			((LinearLayout) mTabs.getChildAt(position)).getChildAt(1).setVisibility(visibility);
		}
	}
}
