/*
 * Abstract ViewLoader subclass that only passes the Activity to its parent.
 */
package com.fennovik.framework.view;

import android.app.Activity;

/**
 * 自带布局的行情页基类。
 */
public abstract class BaseView extends ViewLoader {

	public BaseView(Activity activity) {
		super(activity);
	}
}
