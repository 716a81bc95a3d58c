/*
 * Subclass that adds nothing: every argument goes straight to DividerItemDecoration, so offsets
 * and drawing are the same.
 */
package com.shgsec.utils.common;

import android.content.Context;

/**
 * 列表页用的分割线，画法同 DividerItemDecoration。
 */
public class ListDividerDecoration extends DividerItemDecoration {

	public ListDividerDecoration(Context context, int orientation, int size, int color) {
		super(context, orientation, size, color);
	}
}
