/*
 * Preference item that hides both of its dividers after the base constructor has inflated the
 * layout.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.basephone.widget.R;

/**
 * Item有时候不需要顶部分割线和底部分割线
 */
public class PreferenceItemNoneView extends PreferenceItemView {
	private View mDividerBottomView;
	private View mDividerTitleView;

	public PreferenceItemNoneView(Context context) {
		super(context);
	}

	public PreferenceItemNoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The lookups must follow super, because the base constructor inflates the layout that
		// contains these ids. The one-argument constructor reaches the base two-argument
		// constructor through super(context), not this constructor, so it keeps the base defaults:
		// bottom divider hidden, title divider shown.
		mDividerBottomView = this.findViewById(R.id.divider_bottom);
        mDividerTitleView = this.findViewById(R.id.divider_title);

        mDividerBottomView.setVisibility(View.GONE);
        mDividerTitleView.setVisibility(View.GONE);
	}

}
