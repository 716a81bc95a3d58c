/*
 * Abstract ViewLoader subclass that adds nothing beyond passing the Activity up.
 */
package com.fennovik.framework.view;

import android.app.Activity;

/**
 * 列表类行情页的加载器基类。
 */
public abstract class BaseViewLoader extends ViewLoader {

	public BaseViewLoader(Activity activity) {
		super(activity);
	}
}
