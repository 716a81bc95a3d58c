// Stand-in for the PullToRefresh library fork used by the app: only the members it calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 下拉/上拉时显示的提示条：状态文字和最近刷新时间。 */
public class LoadingLayout extends LinearLayout implements PullToRefreshBase.ILoadingLayout {

	static final String PULL = "下拉刷新", PULL_UP = "上拉加载更多", RELEASE = "松开刷新", REFRESHING = "正在加载…";

	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel;
	private long mLastUpdate;

	public LoadingLayout(Context context, boolean start) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mPullLabel = start ? PULL : PULL_UP;
		mLabel = new TextView(context);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		mSubLabel.setVisibility(GONE);
		addView(mLabel);
		addView(mSubLabel);
		setLabel(mPullLabel);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		mPullLabel = label;
		mLabel.setText(label);
	}

	/** 设置提示文字颜色 */
	public void setTextColorNew(int color) {
		mLabel.setTextColor(color);
		mSubLabel.setTextColor(color);
	}

	void setLabel(CharSequence text) {
		mLabel.setText(text);
	}

	void reset() {
		mLabel.setText(mPullLabel);
	}

	/** 记下刷新完成的时间，显示在第二行 */
	void markUpdated() {
		mLastUpdate = System.currentTimeMillis();
		updateTitle();
	}

	void updateTitle() {
		if (mLastUpdate > 0) {
			mSubLabel.setText(DateFormat.format("MM-dd HH:mm", mLastUpdate));
			mSubLabel.setVisibility(VISIBLE);
		}
		mLabel.setText(mPullLabel);
	}
}
