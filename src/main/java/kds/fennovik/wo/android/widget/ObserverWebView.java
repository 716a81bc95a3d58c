/*
 * A WebView whose constructors pass their arguments straight to WebView. It holds one optional
 * OnInternalScrollChangedListener through a getter and setter, where setting a new listener
 * replaces the old one and null clears it.
 */
package kds.fennovik.wo.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * webview监听事件
 */
public class ObserverWebView extends WebView {
	private OnInternalScrollChangedListener listener;
	@SuppressLint("NewApi")
	public ObserverWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}

	public ObserverWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObserverWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObserverWebView(Context context) {
		super(context);
	}
	public OnInternalScrollChangedListener getListener() {
		return listener;
	}
	public void setListener(OnInternalScrollChangedListener listener) {
		this.listener = listener;
	}
	/**
	 * The callback carries no arguments, so a listener has to read any scroll state from the view
	 * itself.
	 */
	public interface OnInternalScrollChangedListener {
		void onInternalScrollChanged();
	}


}
