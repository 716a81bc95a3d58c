/*
 * Callback contract for drag-to-reorder and swipe-to-remove in a channel list, taking adapter
 * positions.
 */
package com.fennovik.stocknews.channel;

/**
 * 频道列表拖动排序和滑动删除的回调
 */
public interface ItemMoveDismissListener {

	/** @return 已移动 */
	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
