/*
 * A horizontally scrolling row of tabs bound to a ViewPager. setViewPager registers this strip as
 * a page listener and builds one tab per page. A tab click moves the pager; onPageSelected then
 * recolors the tabs, moves the underline drawn in onDraw and centers the tab. Every page event is
 * passed on to the outside listener. Subclasses change how a tab looks through createTab and
 * titleOf.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方可横向滚动的标题栏: 标题取自 adapter.getPageTitle, 选中项变色并画下划线,
 * 点标题翻到该页; 翻页事件转给外部监听。shouldExpand 时各标题均分宽度。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	protected final LinearLayout mTabs;
	private final Paint mIndicatorPaint = new Paint();
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mListener;
	private boolean mShouldExpand;
	private int mTextColor = 0xFF666666;
	private int mSelectedTextColor = 0xFF1A5FB4;
	private int mTextSizeSp = 15;
	private int mCurrent;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to at least the strip's width, which the equal-width
		// mode depends on.
		setFillViewport(true);
		// Lets onDraw run so that the underline gets painted.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The underline starts in the selected text color; setTextColor does not change it later.
		mIndicatorPaint.setColor(mSelectedTextColor);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// The pager's adapter must be set before this call, or no tabs are built.
		pager.addOnPageChangeListener(this);
		mCurrent = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setShouldExpand(boolean expand) {
		mShouldExpand = expand;
		notifyDataSetChanged();
	}

	public void setTextColor(int normal, int selected) {
		mTextColor = normal;
		mSelectedTextColor = selected;
		updateTabs();
	}

	public void setTextSize(int sp) {
		mTextSizeSp = sp;
		updateTabs();
	}

	public void setIndicatorColor(int color) {
		mIndicatorPaint.setColor(color);
		invalidate();
	}

	/** 按 adapter 重建标题 */
	protected void notifyDataSetChanged() {
		mTabs.removeAllViews();
		if (mPager == null || mPager.getAdapter() == null) {
			return;
		}
		int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// In expanded mode each tab gets zero width with weight 1, so the row is split
			// equally; otherwise each tab wraps its text.
			mTabs.addView(createTab(i, mPager.getAdapter().getPageTitle(i)),
					mShouldExpand ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
							: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		updateTabs();
	}

	/** 第 position 个标题的视图, 点击翻页 */
	protected View createTab(final int position, CharSequence title) {
		TextView tv = new TextView(getContext());
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, 0, pad, 0);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager then calls onPageSelected, which moves the highlight.
				mPager.setCurrentItem(position);
			}
		});
		return tv;
	}

	/** 标题视图中显示文字的 TextView */
	protected TextView titleOf(View tab) {
		// The base tab is the TextView itself; a subclass that wraps it in another view must
		// override this.
		return (TextView) tab;
	}

	private void updateTabs() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tv = titleOf(mTabs.getChildAt(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
			tv.setTextColor(i == mCurrent ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Guards against an empty strip, or an index left over after the tabs were rebuilt.
		if (mCurrent >= 0 && mCurrent < mTabs.getChildCount()) {
			View tab = mTabs.getChildAt(mCurrent);
			float h = 3 * getResources().getDisplayMetrics().density;
			// Draws a bar 3 dp high along the bottom edge, from the selected tab's left edge to
			// its right edge.
			canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		updateTabs();
		if (position < mTabs.getChildCount()) {
			View tab = mTabs.getChildAt(position);
			// Centers the tab: with tab left 300, tab width 100 and strip width 400, it scrolls to
			// 300 - 150 = 150, which puts the tab at 150 to 250 on screen.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
