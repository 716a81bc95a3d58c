package com.evsanor.common.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画工具。
 */
public class AnimationUtils2 {

	/** 透明度从 from 渐变到 to。 */
	public static ObjectAnimator startAlphaAnimator(View view, float from, float to, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
		animator.setDuration(duration);
		animator.start();
		return animator;
	}
}
