// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PinnedHeaderListView with its own pull-down header row: dragging the list down from its top
 * past the header height and releasing calls the refresh listener.
 */
public class PullToRefreshListView1 extends PinnedHeaderListView {

	/** 刷新回调（fork 中的名字） */
	public interface a {
		void onRefresh();
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final LoadingLayout mHeader;
	private final int mHeaderHeight;
	private a mOnRefreshListener;
	private int mState = DONE;
	private float mStartY = -1;

	public PullToRefreshListView1(Context context) {
		this(context, null);
	}

	public PullToRefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = Math.round(60 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context, true);
		mHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(a listener) {
		mOnRefreshListener = listener;
	}

	/** Shows the refreshing header and calls the refresh listener, as a pull would. */
	public void clickRefresh() {
		setSelection(0);
		setState(REFRESHING);
	}

	public void onRefreshComplete() {
		mHeader.markUpdated();
		setState(DONE);
	}

	/** Ends the refresh and keeps the default header text (no update time). */
	public void onRefreshCompleteForDefText() {
		setState(DONE);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case DONE:
			mHeader.reset();
			setHeaderOffset(-mHeaderHeight);
			break;
		case PULL:
			mHeader.reset();
			break;
		case RELEASE:
			mHeader.setLabel(LoadingLayout.RELEASE);
			break;
		case REFRESHING:
			mHeader.setLabel(LoadingLayout.REFRESHING);
			setHeaderOffset(0);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh();
			}
			break;
		}
	}

	private void setHeaderOffset(int top) {
		mHeader.setPadding(0, top, 0, 0);
		mHeader.getLayoutParams().height = mHeaderHeight + top;
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState != REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					int pulled = Math.round((ev.getY() - mStartY) / 2);
					if (pulled > 0) {
						setHeaderOffset(Math.min(pulled, 3 * mHeaderHeight) - mHeaderHeight);
						int next = pulled >= mHeaderHeight ? RELEASE : PULL;
						if (next != mState) {
							setState(next);
						}
					} else if (mState != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == RELEASE) {
					setState(REFRESHING);
				} else if (mState == PULL) {
					setState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
