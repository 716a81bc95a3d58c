/*
 * Builds a news list straight into a given ViewGroup instead of feeding a ListView.
 * notifyDataSetChanged removes every child, then calls getView once per row and adds each result
 * with a click handler that reports its position to the ItemClickListener. News rows are drawn by
 * a Card from the CardManager, and a trailing row carries the "load more" label from a string
 * resource. getView reads datas, readNewsIds, index and isShowSource as they are at that moment,
 * so those setters must run before notifyDataSetChanged for a rebuild to show them.
 */
package com.fennovik.hq.geguzixun2_0;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardManager;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class NewsListAdapter{
	private Context					context;
	private LayoutInflater			layoutInflater;
	private ViewGroup				parent;
	private boolean					isShowSource		= true;
	private CardManager				cardManager;
	private ArrayList<Item_newsListItemData>	datas;
	/**
	 * Ids added through setReadNewsId; duplicates are kept, and getView only checks membership.
	 */
	private List<String>			readNewsIds			= new ArrayList<String>();
	// 上证资讯传0，深证资讯传1，香港资讯传2
	private int						index;
	private ItemClickListener	onItemClickListener;

	public void setOnItemClickListener(ItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public NewsListAdapter(Context context, ViewGroup parent)
	{
		this.context = context;
		this.parent = parent;
		this.layoutInflater = LayoutInflater.from(context);
		this.cardManager = new CardManager("NewsCardProvider");
	}

	public void setCurrentIndex(int index) {
		this.index = index;
	}

	public int getCurrentIndex() {
		return index;
	}

	public void setShowSource(boolean isShowSource) {
		this.isShowSource = isShowSource;
	}

	/**
	 * The previous list object is emptied in place before the new reference is stored; the
	 * incoming list is kept as given, not copied.
	 */
	public void setDatas(ArrayList<Item_newsListItemData> datas) {
		if (this.datas != null) {
			this.datas.clear();
		}

		this.datas = datas;
	}

	public void setReadNewsId(String newsId) {
		this.readNewsIds.add(newsId);
	}

	public int getCount() {
		if (null == datas) {
			return 0;
		}

		// One extra slot for the load-more row, e.g. 5 news items give a count of 6; null data
		// gives 0.
		return datas.size() + 1;
	}

	public Object getItem(int postion) {
		if (null != datas) {
			// The slot just past the news items is the load-more row, represented by its label
			// string.
			if (postion == datas.size()) {
				return Res.getString(R.string.click_look_more);
			}
			return datas.get(postion);
		}
		return null;
	}

	public int getItemViewType(int position) {
		boolean isLoadMore = (position == getCount() - 1);
		return isLoadMore ? 1 : 0;
	}

	public void notifyDataSetChanged() {
		parent.removeAllViews();
		// With more than four items the load-more row is included; otherwise the loop stops at
		// getCount()-1 and leaves it out, e.g. 5 items build 6 views but 4 items build 4. Null
		// data builds nothing, since the else loop's bound is then -1.
		if (null != datas && datas.size() > 4) {
			for (int i = 0; i < getCount(); i++) {
				View view = getView(i);
				parent.addView(view);
				// The position is fixed when the view is built, so it matches the data only until
				// the next rebuild.
				view.setOnClickListener(new ItemClickHandler(parent, view, i));
			}
		}else {
			for (int i = 0; i < getCount()-1; i++) {
				View view = getView(i);
				parent.addView(view);
				view.setOnClickListener(new ItemClickHandler(parent, view, i));
			}
		}

	}

	interface ItemClickListener {
		public void onItemClick(ViewGroup viewGroup, View view, int position);
	}

	class ItemClickHandler implements android.view.View.OnClickListener {
		private View		view;
		private ViewGroup	parent;
		private int			position;

		public ItemClickHandler(ViewGroup parent, View view, int position)
		{
			this.parent = parent;
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != onItemClickListener) {
				onItemClickListener.onItemClick(parent, view, this.position);
			}
		}
	}

	public View getView(int position) {
		int viewType = getItemViewType(position);
		View view = null;

		if (viewType == 0) {
			Card card = cardManager.card(0);
			view = card.inView(layoutInflater);
			// The Card is kept as the view's tag so the push at the end of this method can reach
			// it.
			view.setTag(card);
		}
		else if (viewType == 1) {
			view = layoutInflater.inflate(R.layout.kds_hq_list_load_more_btn, null);
			TextView headerText = (TextView) view.findViewById(R.id.hq_zx_show_more);
			headerText.setTextColor(SkinManager.getColor("HqZxShowMore"));

			view.setTag("load_more_btn");
		}

		if (viewType == 0) {
			Item_newsListItemData info = (Item_newsListItemData) getItem(position);

			int newsType = StringUtils.stringToInt(info.newsType);

			/* cardview GroupParams参数赋值部分 */
			Bundle cardGParams = new Bundle();

			// 设置item有无图片，false无图片，true有图片
			cardGParams.putBoolean("hasIcon", false);

			// Any non-null flag other than "false" counts as read; otherwise an id added through
			// setReadNewsId marks the item read.
			if ((info.readFlag != null && (!info.readFlag.equals("false")))) {
				cardGParams.putBoolean("readFlag", true);
			}
			else if ((readNewsIds.size() > 0) && readNewsIds.contains(info.newsId)) {
				cardGParams.putBoolean("readFlag", true);
			}
			else {
				cardGParams.putBoolean("readFlag", false);
			}
			cardGParams.putInt("newsType", newsType);

			/* cardview ItemParams参数赋值部分 */
			Bundle cardIParams = new Bundle();
			cardIParams.putString("imgsrc1", info.imgsrc1);

			cardIParams.putString("newsId", info.newsId);
			cardIParams.putString("title", info.title);
			cardIParams.putString("digest", info.digest);
			if (index == 2) { // 港股资讯source为空
				cardIParams.putString("source", "");
			}
			else {
				// isShowSource only matters when index is not 2.
				if (isShowSource) {
					cardIParams.putString("source", info.source);
				}
				else {
					cardIParams.putString("source", "");
				}
			}
			cardIParams.putString("time", info.timeShow);

			// Colors are read from SkinManager on each build, so a skin change shows on the next
			// rebuild.
			cardIParams.putBoolean("needSetTimeColor", true);
			cardIParams.putInt("readTitleNormalColor", SkinManager.getColor("HqOtherTextColor"));
			cardIParams.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
			cardIParams.putInt("dividerColor", SkinManager.getColor("HqZxline"));
			cardIParams.putInt("dividerColor", SkinManager.getColor("HqZxline"));
			cardIParams.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));

			((Card) view.getTag()).push(cardIParams, cardGParams);
		}

		return view;
	}

}
