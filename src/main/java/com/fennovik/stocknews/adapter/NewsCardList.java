/*
 * Renders news items straight into a parent ViewGroup instead of an AdapterView.
 * notifyDataSetChanged appends card views for new positions, treating the data as pages of 20.
 * Each row gets a PositionClickListener that forwards clicks to the registered
 * OnItemClickListener. loadMore(null) appends an empty item as an end marker, drawn as a load-more
 * button. The isLoadNoData and isShowNodata flags keep that marker from being added or drawn
 * twice; setDatas resets both.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garraren.card.Card;
import com.garraren.card.CardManager;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

public class NewsCardList {

    private LayoutInflater layoutInflater;
    private ArrayList<Item_newsListItemData> datas;
    private ViewGroup parent;
    private boolean isShowNodata;
    private OnItemClickListener onItemClickListener;
	private List<String> readNewsIds = new ArrayList<String>();
	private CardManager cardManager;
	private boolean isLoadNoData;
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public NewsCardList(Context context, ViewGroup parent){
		
		this.parent = parent;
		layoutInflater = LayoutInflater.from(context);
		cardManager = new CardManager("NewsCardProvider"); 

	}
	
	public void setDatas(ArrayList<Item_newsListItemData> datas) {
		
		// The old list is cleared before being replaced, so passing the same list instance empties
		// it; setDatas does not redraw.
		if(this.datas != null)
			this.datas.clear();
		this.datas = datas;
		isLoadNoData = false;
		isShowNodata = false;
	}
	
	

	/**
	 * Non-null data is appended without redrawing. Null means no more data: an empty marker item
	 * is added if there are more than one item and no marker yet, then the list redraws.
	 */
	public void loadMore(ArrayList<Item_newsListItemData> datas){
    	if (datas != null){
			if (this.datas != null) {
				for (Item_newsListItemData item_newsListItemData : datas) {
					this.datas.add(item_newsListItemData);
				}
			} else
				this.datas = datas;
    	}else{
			if (this.datas != null && this.datas.size() > 1 && !isLoadNoData && !isShowNodata)
				this.datas.add(new Item_newsListItemData());
			//点加载更多
			isLoadNoData = true;
    		notifyDataSetChanged();
    	}
    }
	
	
	public void setReadNewsId(String readNewsId) {
		readNewsIds.add(readNewsId);
	}
	
	
	/**
	 * Returns the newsId of the last item, or "0" when there is none.
	 */
	public String getMaxSinceId(){
		String newsId = "0";
		if(datas != null && datas.size() > 0)
			newsId = ((Item_newsListItemData)getItem(datas.size() - 1)).newsId;
		return newsId;
	}
	
	public int getCount(){
		return datas == null ? 0 : datas.size();
	}
	
	public Object getItem(int position){
		return datas != null ? datas.get(position) : null;
	}
	
    /**
     * Type 2 is the empty-list placeholder. Type 1 appears only at the last position when
     * isLoadNoData is set and there are more than two items, so the multiple-of-20 test alone
     * never yields 1. All other rows are type 0.
     */
    public int getItemViewType(int position) {
        int viewType = 0;
        //加载无数据
        if(getCount() == 0){
        	viewType = 2;
        }else{
			if (getCount() > 2 && ((getCount() % 20 == 0) || isLoadNoData)) {
				if (position == getCount() - 1) {
					if (isLoadNoData)
						viewType = 1;
				}
			}
		}
        return viewType;
    }
	
	
	public void notifyDataSetChanged() {

		// Up to 20 items rebuilds everything; larger counts append from a start index. E.g. 40
		// items with 20 children starts at 20; 41 after loadMore(null) starts at 40 and adds only
		// the button; 45 items with no end marker start at max(40, childCount).
		final int count = getCount();
		if(count <= 20)
			parent.removeAllViews();
		if(count == 0){
			// With no data, getView(0) yields the type 2 placeholder and never reads the list.
			View view  = getView(0);
			parent.addView(view);
		}else{
			int start; 
			if(count < 20){
				start = 0;
			}else if(count % 20 == 0){
				start = Math.max((count / 20 - 1) * 20, parent.getChildCount());
			}else{
					//点加载更多
					if (isLoadNoData) {
						if (!isShowNodata) {
							start = count - 1;
						}else
							start = count;
					} else {
						start = Math.max(count - count % 20, parent.getChildCount());
					}
			}
			start = start >= 0 ? start : 0;
			for (int i = start; i < count; i++) {
				final View view = getView(i);
				parent.addView(view);
				// Each listener captures its own position i at the time the row is added.
				view.setOnClickListener(new PositionClickListener(parent, view, i));
			}
		}
	}
	
	public View getView(int position) {
		
		int type = getItemViewType(position);
		View v = null;
		if (type == 0) {
			Card card = cardManager.card(2);
			v = card.inView(layoutInflater);
			v.setTag(card);
		} else if(type == 1){
        	// Marking the button as shown makes a later refresh start past it instead of drawing
        	// it again.
        	isShowNodata = true;
        	v = layoutInflater.inflate(R.layout.kds_zx_list_load_more_btn, null);
        	v.setTag("load_more_btn");
		}
		if (type == 0) {
			Item_newsListItemData item = (Item_newsListItemData)getItem(position);
			int newsType = StringUtils.stringToInt(item.newsType);
			Bundle props = new Bundle();
			props.putBoolean("hasContent", datas != null && datas.size() > 0 ? true : false);
			if(item.readFlag != null && !item.readFlag.equals("false") ){
				props.putBoolean("readFlag", true);
			}else{
				if(readNewsIds.size() > 0 && readNewsIds.contains(item.newsId)){
					props.putBoolean("readFlag", true);
				}else{
					props.putBoolean("readFlag", false);
				}
			}
			props.putInt("newsType", newsType);
			Bundle data = new Bundle();
			data.putString("name", item.name);
			data.putString("newsId", item.newsId);
			data.putString("title", item.title);
			data.putString("code", item.code);
			data.putString("source", item.source);
			data.putString("time", item.timeShow);
			// 颜色
			data.putInt("readTitleNormalColor", 0xff333333);
			data.putInt("readTitleSelectedColor", 0xff939393);
			data.putInt("dividerColor", 0xff1f262e);
			Card card = (Card) v.getTag();
			card.push(data, props);
		}else if(type == 2){
			Bundle props = new Bundle();
			props.putBoolean("hasContent", datas != null && datas.size() > 0 ? true : false);
			// v is still null on this path, so a new placeholder card is always created.
			Card card = null;
			if (v != null) {
				card = (Card) v.getTag();
			}
			if (card == null) {
				card = cardManager.card(2);
				v = card.inView(layoutInflater);
				v.setTag(card);
			}
			card.push(null, props);
		}

		return v;
	}
	/**
	 * onClick reads the outer listener at click time, so a listener set after the rows were added
	 * still receives clicks.
	 */
	public class PositionClickListener implements View.OnClickListener {
		
		private ViewGroup parent;
		private View view;
		private int position;;
		
		public PositionClickListener(ViewGroup parent, View view, int position){
			this.parent = parent;
			this.view = view;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if(onItemClickListener != null)
				onItemClickListener.onItemClick(parent, view, position);
		}
	}
	
	public interface OnItemClickListener{
		public void onItemClick(ViewGroup parent, View view, int position);
	}

}
