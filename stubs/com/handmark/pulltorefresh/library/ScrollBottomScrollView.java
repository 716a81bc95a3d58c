// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** ScrollView that reports its scroll position and reaching the bottom. */
public class ScrollBottomScrollView extends ScrollView {

	/** 滚动回调（fork 中的名字） */
	public interface a {
		void onScrollChanged(int l, int t, int oldl, int oldt);

		void scrollToBottom();
	}

	private a mListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(a listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(l, t, oldl, oldt);
			View child = getChildAt(0);
			if (child != null && t != oldt && t + getHeight() >= child.getHeight()) {
				mListener.scrollToBottom();
			}
		}
	}
}
