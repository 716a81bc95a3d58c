/*
 * Declares one hook through which an implementer initializes itself with a Context.
 */
package com.garraren.init;

import android.content.Context;

public interface ModeInit {
	/**
	 * 初始化
	 * 
	 */
	public void init(Context context);
}
