/*
 * Shows a list of news items as one section of card rows, picking a stock card or a news card per
 * item. getItemViewType looks at each item's stock name and code. getItemView builds the chosen
 * card when no view is passed in and keeps the card in the view's tag. On every call it pushes the
 * item's fields and the current skin colours into that card as a data bundle and a config bundle.
 * The section header is an invisible placeholder.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.garraren.card.Card;
import com.garraren.card.CardManager;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.commons.android.skin.SkinManager.SkinChangeListener;

public class KDS_FragmentFavoritesAdapter extends SectionedBaseAdapter implements
		SkinChangeListener {

	private Context context;
	private LayoutInflater inflater;

	/** 条目标题普通颜色 */
	private int itemTitleNormalColor = 0xFF333333;
	/** 条目标题选中颜色 */
	private int itemTitleSelectedColor = 0xFF888888;
	/** 分隔线颜色 */
	private int dividerColor = 0xFFDBDBDB;
	public String sinceId = "";

	private ArrayList<String> funTypeList;

	public void setFunTypes(ArrayList<String> funTypeList) {
		this.funTypeList = funTypeList;
	}

	/**
	 * Indexes funTypeList by position alone, ignoring section, so ["a","b"] with position 1 gives
	 * "b". A null or empty list gives "".
	 */
	public String getFunType(int section, int position) {
		return funTypeList != null && funTypeList.size() != 0 ? funTypeList
				.get(position) : "";
	}

	private List<Item_newsListItemData> itemList;

	/**
	 * The adapter keeps the caller's list itself, then reloads the skin colours through
	 * onSkinChanged.
	 */
	public void setDatas(List<Item_newsListItemData> itemList) {
		this.itemList = itemList;
		onSkinChanged(null);
	}

	public KDS_FragmentFavoritesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Cards are later taken from this manager by index: 6 for stock rows, 0 for news rows.
		cardManager = new CardManager("NewsCardProvider");
	}

	@Override
	public Object getItem(int section, int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// With only one section, position alone indexes itemList in getItem and the other methods.
		return 1;
	}

	@Override
	public int getCountForSection(int arg0) {
		// Until setDatas gets a non-null list there are no rows, so getItem is never reached on a
		// null list.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public View getItemView(int section, int position, View rowConvertView,
			ViewGroup parent) {
		int type = getItemViewType(section, position);
		System.out.println("getView " + position + " " + rowConvertView);
		Item_newsListItemData entity = (Item_newsListItemData) getItem(
				0, position);
		// Converts the text newsType to an int; only the news-card branch uses it.
		int entryType = StringUtils.stringToInt(entity.newsType);

		// A new row view is built only when none is passed in. The card goes into the tag so later
		// calls can refill the same card without inflating again.
		if (rowConvertView == null) {

			if (type == 0) {
				Card card = cardManager.card(6);
				rowConvertView = card.inView(inflater);
				rowConvertView.setTag(card);
			}

			else if (type == 1) {
				Card card = cardManager.card(0);
				rowConvertView = card.inView(inflater);
				rowConvertView.setTag(card);
			}
		}

		/** 填充数据 */
		if (type == 0 && entity != null) {

			// The stock card gets the adapter-wide readFlag as config, while the data bundle
			// carries the item's own readFlag string along with the ids and the skin colours read
			// at this moment.
			Bundle config = new Bundle();
			config.putBoolean("readFlag", readFlag);
			Bundle data = new Bundle();
			data.putString("title", entity.title);
			data.putString("time", entity.timeShow);
			data.putString("code", entity.code);

			data.putString("stockName", entity.name);
			data.putInt("readTitleNormalColor",
					SkinManager.getColor("HqZxReadTitleNormalColor"));
			data.putInt("readTitleSelectedColor",
					SkinManager.getColor("HqZxReadTitleSelectedColor"));
			data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
			data.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));

			data.putString("newsId", entity.newsId);
			data.putString("readFlag", entity.readFlag);
			data.putString("funType", entity.funType);
			
			// This is the card stored in the tag when the view was created.
			Card card = (Card) rowConvertView.getTag();
			card.push(data, config);

		}

		/** 填充数据 */
		else if (type == 1 && entity != null) {

			// News cards are configured without an icon and with the parsed newsType.
			Bundle config = new Bundle();
			config.putBoolean("hasIcon", false);
			config.putBoolean("readFlag", readFlag);
			config.putInt("newsType", entryType);
			Bundle data = new Bundle();
			data.putString("imgsrc1", entity.imgsrc1);
			data.putString("newsId", entity.newsId);
			data.putString("title", entity.title);
			data.putString("digest", entity.digest);
			data.putString("source", entity.source);
			data.putString("time", entity.timeShow);
			data.putInt("readTitleNormalColor",
					SkinManager.getColor("HqZxReadTitleNormalColor"));
			data.putInt("readTitleSelectedColor",
					SkinManager.getColor("HqZxReadTitleSelectedColor"));
			data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
			data.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));

			Card card = (Card) rowConvertView.getTag();
			card.push(data, config);
		}

		return rowConvertView;
	}

	private boolean readFlag = false;

	@Override
	public int getItemViewType(int section, int position) {
		// 无股票名称和代码的条目使用资讯卡片，否则使用行情卡片
		Item_newsListItemData entry = (Item_newsListItemData) getItem(
				section, position);
		// Only when both name and code are empty is type 1 (news card) used. For example, name ""
		// and code "X1" still gives type 0.
		if (TextUtils.isEmpty(entry.name) && TextUtils.isEmpty(entry.code)) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewTypeCount() {
		// Must cover both values 0 and 1 returned by getItemViewType.
		return 2;
	}

	private CardManager cardManager;

	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent, Bundle headerConvertViewBundle) {
		// A new GONE view is returned on each call, so the single section shows no header.
		View view = new View(context);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void currentHeaderFloatView(View convertView) {

	}

	/**
	 * The dir argument is not read. Each colour falls back to the same default used in its field's
	 * initialiser.
	 */
	@Override
	public void onSkinChanged(String dir) {
		// 条目标题普通颜色
		itemTitleNormalColor = SkinManager.getColor(
				"news_List_Item_Normal_TitleTextColor", 0xFF333333);
		// 条目标题选中颜色
		itemTitleSelectedColor = SkinManager.getColor(
				"news_List_Item_Selected_TitleTextColor", 0xFF888888);
		// 分隔线颜色
		dividerColor = SkinManager.getColor("news_List_Item_DividerColor",
				0xFFDBDBDB);
	}
}
