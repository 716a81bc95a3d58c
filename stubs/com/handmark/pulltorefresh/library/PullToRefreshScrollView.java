// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/** 纵向滚动位置回调（fork 中的名字） */
	public interface c {
		void onScroll(int y);
	}

	private c mOnScrollListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollBottomScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(t);
				}
				onRefreshableViewScrolled();
			}
		};
		// Generated id; the library uses a fixed resource id.
		sv.setId(View.generateViewId());
		return sv;
	}

	public void setOnScrollListener(c listener) {
		mOnScrollListener = listener;
	}

	public ScrollView getScrollView() {
		return mRefreshableView;
	}

	@Override
	public boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	public boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		// With no child this stub reports true; the library returns false there.
		return child == null || mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
	}
}
