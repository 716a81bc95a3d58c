/*
 * Preference item that, once the base constructor has built its layout, shows the bottom divider
 * and hides the title divider.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Item显示底部分割线
 */
public class PreferenceItemBottomView extends PreferenceItemView {

	public PreferenceItemBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBottomDivider();
	}

	public PreferenceItemBottomView(Context context) {
		this(context, null);
	}
}
