/*
 * On API 24 and later, sets the popup height to the space between the anchor's visible bottom and
 * the screen bottom just before showing it as a dropdown; earlier versions keep whatever height
 * the caller set.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 全屏高的下拉浮窗：Android 7.0 起 showAsDropDown 会把全屏高的浮窗盖到锚点上，
 * 这里先把高度改成锚点下沿到屏幕底部。
 */
public class KdsPopupWindow extends PopupWindow {

	public KdsPopupWindow(Context context) {
		super(context);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect visible = new Rect();
			anchor.getGlobalVisibleRect(visible);
			int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
			// Example: a screen height of 1920 and an anchor whose visible bottom is at 300 give a
			// popup height of 1620.
			setHeight(screenHeight - visible.bottom);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
