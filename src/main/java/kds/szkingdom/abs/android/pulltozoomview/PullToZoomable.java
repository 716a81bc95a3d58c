/*
 * Declares what a pull-to-zoom view exposes to callers: its header, zoom and root views, its mode
 * and state flags, and a hook for styled attributes.
 */
package kds.szkingdom.abs.android.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface PullToZoomable<T extends View> {
    public boolean isHideHeader();

    public boolean isPullToZoomEnabled();

    public boolean isParallax();

    public boolean isZooming();

    public View getHeaderView();

    public T getPullRootView();

    public View getZoomView();

    public void handleStyledAttributes(TypedArray a);
}
