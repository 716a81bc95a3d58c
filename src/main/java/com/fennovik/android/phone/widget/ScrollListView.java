/*
 * Builds a header row and a ListView from the adapter's factory methods, with each row split into
 * a fixed part and a HorizontalScrollView part. Every scroll part is kept in moveViews. When one
 * of them scrolls, the rest move to the same offset and the adapter learns whether more content
 * lies to the right. The last offset is remembered so that rows created later start aligned.
 */
package com.fennovik.android.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧固定、右侧各列可横向滚动的列表(行情排名表): 表头和每一行的滚动部分一起横向滚动。
 * 表头和行的视图都由 {@link ScrollListViewAdapter} 的各创建方法提供。
 */
public class ScrollListView extends LinearLayout {

	/** 最近一个列表所在的界面 */
	public static Activity mActivity;

	/**
	 * The header's scroll view comes first; rows reused by the ListView add none, and setAdapter
	 * empties the list.
	 */
	private final List<HorizontalScrollView> moveViews = new ArrayList<HorizontalScrollView>();
	private ScrollListViewAdapter adapter;
	private ListView listView;
	private Integer dividerColor;
	/**
	 * The shared horizontal offset that each new scroll view is moved to once its posted task
	 * runs.
	 */
	private int scrollX;
	/**
	 * Set while one offset is pushed to the other views, whose own onScrollChanged would otherwise
	 * start another round of syncing.
	 */
	private boolean syncing;

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
	}

	public void setAdapter(ScrollListViewAdapter adapter) {
		removeAllViews();
		moveViews.clear();
		this.adapter = adapter;
		// The owner must be set before the ListView gets the adapter, since getView calls back
		// into wrapMoveView.
		adapter.owner = this;
		ViewGroup header = adapter.createHeaderLayout();
		header.addView(adapter.createHeaderFixView());
		header.addView(wrapMoveView(adapter.createHeaderMoveView()));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = adapter.createListView();
		// Applies a divider color chosen before the adapter was set, now that the ListView exists.
		setDividerColor(dividerColor);
		listView.setAdapter(adapter);
		// Height 0 with weight 1 lets the list take the height left under the header.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setDividerColor(Integer color) {
		dividerColor = color;
		if (listView != null && color != null) {
			listView.setDivider(new ColorDrawable(color));
			listView.setDividerHeight(1);
		}
	}

	/** 回到第一行 */
	public void setFirstSelection() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/** 各列回到最左 */
	public void reSet() {
		scrollX = 0;
		for (HorizontalScrollView v : moveViews) {
			v.scrollTo(0, 0);
		}
	}

	private HorizontalScrollView wrapMoveView(View move) {
		final HorizontalScrollView s = new HorizontalScrollView(getContext()) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (syncing) {
					return;
				}
				syncing = true;
				scrollX = l;
				for (HorizontalScrollView v : moveViews) {
					if (v != this) {
						v.scrollTo(l, 0);
					}
				}
				syncing = false;
				// canScrollHorizontally(1) is true while content remains to the right of this
				// view.
				adapter.setRightArrowVisible(canScrollHorizontally(1));
			}
		};
		s.setHorizontalScrollBarEnabled(false);
		s.addView(move);
		moveViews.add(s);
		// Deferred through post so that the saved offset is applied later, after the new view has
		// been added to its row.
		s.post(new Runnable() {
			@Override
			public void run() {
				s.scrollTo(scrollX, 0);
			}
		});
		return s;
	}

	/** 一行的视图持有者, 由子类扩展 */
	public static class ViewHolder {
	}

	/** 行数据由子类提供; 行 = createListItemLayout 内放固定部分和可滚动部分 */
	public abstract static class ScrollListViewAdapter extends BaseAdapter {

		private ScrollListView owner;

		/** 记下界面并刷新列表 */
		public void setActivity(Activity activity) {
			mActivity = activity;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows are built and wrapped; a recycled row reuses the holder stored in its
			// tag, and every row gets its data set below.
			if (convertView == null) {
				holder = getViewHolder(position);
				ViewGroup row = createListItemLayout();
				row.addView(createListItemFixView(position, holder));
				row.addView(owner.wrapMoveView(createListItemMoveView(position, holder)));
				row.setTag(holder);
				convertView = row;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setListViewData(position, holder);
			return convertView;
		}

		protected abstract void setListViewData(int position, ViewHolder holder);

		protected abstract ViewGroup createListItemLayout();

		protected abstract View createListItemFixView(int position, ViewHolder holder);

		protected abstract View createListItemMoveView(int position, ViewHolder holder);

		protected abstract ViewGroup createHeaderLayout();

		protected abstract View createHeaderFixView();

		protected abstract View createHeaderMoveView();

		protected abstract ListView createListView();

		protected abstract ViewHolder getViewHolder(int position);

		protected abstract void setRightArrowVisible(boolean visible);
	}
}
