/*
 * Horizontal bar whose buttons come from initChildView. mItems and mCurrentItem are the shared
 * state that setSelectedItem applies, swapping each button's drawable, title color and background
 * between its pressed and normal values. A click goes to the listener if one is set, and otherwise
 * selects the button directly.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部快捷按钮栏: 一排等宽的 KdsShortcutView, 选中项显示按下图标与颜色, 点击回调监听者。
 */
public class KdsBottomBarWorkspace extends LinearLayout {

	public interface OnClickSwitchItemListener {
		void onClickSwitchItem(View childView, int position);
	}

	/** 个股界面底部按钮栏的点击监听 */
	public interface OnSwitchStockListener extends OnClickSwitchItemListener {
	}

	private KdsShortcutView[] mItems = new KdsShortcutView[0];
	private int mCurrentItem = -1;
	private OnClickSwitchItemListener mListener;

	public KdsBottomBarWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnSwitchStockListener(OnClickSwitchItemListener listener) {
		mListener = listener;
	}

	/** 换成 items 这组按钮(已在栏中的按钮先移出) */
	public void initChildView(KdsShortcutView[] items) {
		removeAllViews();
		mItems = items;
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			// A view can have only one parent and addView throws if it already has one, so the
			// button is detached first.
			if (items[i].getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) items[i].getParent()).removeView(items[i]);
			}
			// Zero width with weight 1 gives every button an equal share.
			addView(items[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			items[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// With a listener set, the selection is not changed here; the listener has
						// to call setSelectedItem itself.
						mListener.onClickSwitchItem(v, index);
					} else {
						setSelectedItem(index);
					}
				}
			});
		}
		// Reapplies the previous index to the new buttons; -1, or an index beyond them, leaves all
		// of them in the normal state.
		setSelectedItem(mCurrentItem);
	}

	/** 当前选中项, 未选过为 -1 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setSelectedItem(int index) {
		mCurrentItem = index;
		for (int i = 0; i < mItems.length; i++) {
			KdsShortcutView item = mItems[i];
			if (item == null) {
				continue;
			}
			boolean selected = i == index;
			item.setStatus(selected ? KdsShortcutView.STATUS_SELECT_FOR_PRESSED : KdsShortcutView.STATUS_NORMAL);
			item.setImageDrawable(selected ? item.getPressedDrawable() : item.getNormalDrawable());
			item.setTitleColor(selected ? item.getPressedColor() : item.getNormalColor());
			item.setBgColor(selected ? item.getBgColor() : item.getUnBgColor());
		}
	}
}
