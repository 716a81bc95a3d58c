/*
 * Works like a standard HorizontalScrollView, and after the default handling it also passes each
 * scroll position change to one optional listener.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class KdsHorizontalScrollView extends HorizontalScrollView {

	private ScrollChangedListener onScrollChangedListener;

	public KdsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KdsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KdsHorizontalScrollView(Context context) {
		super(context);
	}

	public static interface ScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setOnScrollListener(ScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The parent class handles the change first, then the listener gets the same four values,
		// the new and old x and y.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
