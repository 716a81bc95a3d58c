/*
 * Scales each indicator tab by its distance from the centre: position is clamped to the range -1
 * to 1 and turned into a factor that is 1 at the centre and 0 one page away. That factor
 * interpolates between the pager's min and max scales, which are read on each call.
 */
package com.calbevex;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * <b>功能描述：</b>标签ViewPager切换动画<br/>
 * <p/>
 * 类<code>ScalePageTransformer</code>控制ViewPager的切换动画
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private IndicatorViewPager mViewPager;

    public ScalePageTransformer(IndicatorViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void transformPage(View view, float position) {

        // Tabs further than one page away stay at the min scale instead of being scaled past it.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float maxScaleX = mViewPager.getMaxScaleX();
        float minScaleX = mViewPager.getMinScaleX();
        float maxScaleY = mViewPager.getMaxScaleY();
        float minScaleY = mViewPager.getMinScaleY();
        float scaleTo = 1;
        float scaleFactor;
        // 两边的scaleFactor始终保持一致
        if (position < 0) {
            // Example: position -0.25 gives factor 0.75; with min 0.8 and max 1.2 the scale
            // becomes 0.8 + 0.4 × 0.75 = 1.1.
            scaleFactor = 1 + position;
        } else {
            scaleFactor = (1 - position);
        }
        // scaleTo is 1, so this is simply the max minus min range.
        float scaleXPer = (maxScaleX - minScaleX) / scaleTo;
        float scaleYPer = (maxScaleY - minScaleY) / scaleTo;
        final float scaleXTo = minScaleX + scaleXPer * scaleFactor;
        final float scaleYTo = minScaleY + scaleYPer * scaleFactor;
        view.setScaleX(scaleXTo);
        view.setScaleY(scaleYTo);
        // 低版本系统需要父容器重新布局
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KITKAT the parent is asked to lay out again after scaling.
            view.getParent().requestLayout();
        }
    }
}
