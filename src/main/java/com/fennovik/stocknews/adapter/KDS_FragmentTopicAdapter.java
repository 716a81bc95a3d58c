/*
 * Backs a sectioned list of topic news in which `itemList` holds one map per section, keyed
 * "topic0", "topic1", and so on. Each item's layout string selects one of five row types. Types 0,
 * 1 and 4 are drawn by cards fed two Bundles, and types 2 and 3 by view holders filled directly.
 * The section count comes from `setSectionCount`, not from the data. Skin colours are cached in
 * fields, refreshed by `onSkinChanged` (which `setDatas` also calls), and the list is then
 * invalidated.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.garraren.card.Card;
import com.garraren.card.CardManager;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.NewsItemData;
import com.zentalix.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;

public class KDS_FragmentTopicAdapter extends SectionedBaseAdapter 
	implements SkinManager.SkinChangeListener {

    /**
     * Each entry is one section; position n in it is looked up under the key "topic" + n, and the
     * map size is the section's item count.
     */
    private List<Map<String, NewsItemData>> itemList;

	private Context context;
    /**
     * Indexed by the parsed newsType; only index 2 is read, as the label text for type 2 and 3
     * rows when newsType is 2.
     */
    private String[] newsTypes = {"", "", "专题", "", "", ""};
	/**
	 * Returned as-is by getSectionCount and never derived from itemList, so it should not exceed
	 * itemList.size(), since getCountForSection indexes itemList by section.
	 */
	private int sectionCount;
	private LayoutInflater inflater;
	/**
	 * Defaults used until onSkinChanged overwrites them from the current skin.
	 */
	private int sectionHeaderBackgroundColor = 0xfff3f3f3;
	private int itemTitleNormalColor = 0xff333333;
	private int itemTitleSelectedColor = 0xff888888;
	private int dividerColor = 0xffdbdbdb;
	
	/**
	 * Ids recorded through setReadNewsId; card rows consult it only when an item's own readFlag is
	 * null or "false". Duplicate ids are harmless because only contains is used.
	 */
	private List<String> readNewsIds = new ArrayList<String>();
	private CardManager cardManager;
	
	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}
	
	public void setReadNewsId(String readNewsId) {
		readNewsIds.add(readNewsId);
	}
	
	public KDS_FragmentTopicAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// All card rows (types 0, 1 and 4) are obtained from this one provider by index 0.
		cardManager = new CardManager("NewsCardProvider");
	}

	public void setDatas(List<Map<String, NewsItemData>> datas) {
		itemList = datas;
		// Refreshing colours and invalidating here makes newly set data draw with the current
		// skin.
		onSkinChanged(null);
	}
	
	public boolean isHasDatas(){
		return itemList != null && itemList.size() > 0;
	}
	
	@Override
	public boolean isEmpty() {
		// Only section 0 is checked, so the adapter is empty when there is no data or the first
		// section has no items.
		return !isHasDatas() || getCountForSection(0) == 0;
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns null when the section map has no key for that position.
		return itemList.get(section).get("topic" + position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		AppLogger.d("测试测试测试", "getSectionCount =" + sectionCount);
		return sectionCount;
	}

	@Override
	public int getCountForSection(int section) {
		if(itemList != null){
			Map<String, NewsItemData> itemMap = itemList.get(section);
			return (itemMap == null) ? 0 : itemMap.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int section, int position) {
		// Layout strings "1" to "4" map to the same integers; a null item, an empty layout or any
		// other string gives 0, e.g. "3" → 3, "5" → 0.
		NewsItemData newsItemData = itemList.get(section).get("topic" + position);
		if (newsItemData != null && !TextUtils.isEmpty(newsItemData.layout)) {
			if (newsItemData.layout.equals("4")) {
				return 4;
			} else if (newsItemData.layout.equals("3")) {
				return 3;
			} else if (newsItemData.layout.equals("2")) {
				return 2;
			} else if (newsItemData.layout.equals("1")) {
				return 1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int getItemViewTypeCount() {
		// Must cover every value getItemViewType can return, 0 to 4, so recycled views match their
		// type.
		return 5;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(section, position);
		NewsItemData newsItemData = itemList.get(section).get("topic" + position);
		int newsType = StringUtils.stringToInt(newsItemData.newsType);
		View v = convertView;
		// Views are built only when nothing is recycled; a recycled view is assumed to carry the
		// Card or holder that matches this row type.
		if (v == null) {
			switch (type) {
			// Types 0 and 1 share the same default card view and differ only in the hasIcon prop
			// set below.
			case 0:
			case 1:
				Card card1 = cardManager.card(0);
				v = card1.inView(inflater);
				v.setTag(card1);
				break;
			case 2:
				v = inflater.inflate(R.layout.kds_news_fragment_news_item_type1, null);
				Type2ViewHolder type2ViewHolder = new Type2ViewHolder(v);
				v.setTag(type2ViewHolder);
				break;
			case 3:
				v = inflater.inflate(R.layout.kds_news_fragment_news_item_type3, null);
				Type3ViewHolder type3ViewHolder = new Type3ViewHolder(v);
				v.setTag(type3ViewHolder);
				break;
			case 4:
				Card card4 = cardManager.card(0);
				v = card4.inView(inflater, R.layout.kds_news_fragment_news_item_type4);
				v.setTag(card4);
				break;
			default:
				break;
			}
		}
		if (newsItemData != null) {
			switch (type) {
			case 0:
			case 1:
			case 4:
				Bundle props = new Bundle();
				// hasIcon is false only for type 0.
				props.putBoolean("hasIcon", type != 0);
				// Any readFlag other than null or "false" counts as read; otherwise the id list
				// decides. E.g. readFlag "true" → read; null with the id in readNewsIds → read.
				if(newsItemData.readFlag != null && !newsItemData.readFlag.equals("false") ){
					props.putBoolean("readFlag", true);
				}else{
					if(readNewsIds.size() > 0 && readNewsIds.contains(newsItemData.newsId)){
						props.putBoolean("readFlag", true);
					}else{
						props.putBoolean("readFlag", false);
					}
				}
				props.putInt("newsType", newsType);
				Bundle data = new Bundle();
				data.putString("imgsrc1", newsItemData.imgsrc1);
				data.putString("newsId", newsItemData.newsId);
				data.putString("title", newsItemData.title);
				data.putString("digest", newsItemData.digest);
				data.putString("source", newsItemData.source);
				// An empty time or the parse-failure marker text is shown as a blank time.
				if (StringUtils.isEmpty(newsItemData.timeShow) || "时间解析异常".equals(newsItemData.timeShow)) {
					data.putString("time", "");
				} else {
					data.putString("time", newsItemData.timeShow);
				}
				// Card rows read colours from the skin at bind time, while type 2 and 3 rows use
				// the cached fields.
				data.putInt("readTitleNormalColor", SkinManager.getColor("HqZxReadTitleNormalColor"));
				data.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
				data.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
				data.putInt("dividerColor", SkinManager.getColor("HqZxline"));
				Card card = (Card) v.getTag();
				card.push(data, props);
				break;
			case 2:
				Type2ViewHolder ivTwo = (Type2ViewHolder) v.getTag();
				ivTwo.divider.setBackgroundColor(dividerColor);
				ivTwo.item_title.setText(newsItemData.title);
				// Source text is written only when the layout leaves that view visible.
				if (ivTwo.tv_source.getVisibility() == View.VISIBLE) {
					ivTwo.tv_source.setText(newsItemData.source);
				}
				ivTwo.tv_time.setText(newsItemData.timeShow);
				if(newsItemData.readFlag != null && !newsItemData.readFlag.equals("false") ){
					ivTwo.item_title.setTextColor(itemTitleSelectedColor);
				}else{
					ivTwo.item_title.setTextColor(itemTitleNormalColor);
				}

				// Only newsType 0 and 2 change the label; for other values a recycled view keeps
				// its previous label state.
				if (newsType == 0) {
					ivTwo.iv_newstype.setVisibility(View.GONE);
				} else if (newsType == 2) {
					ivTwo.iv_newstype.setVisibility(View.VISIBLE);
					ivTwo.iv_newstype.setText(newsTypes[newsType]);
				}

				// No load is issued when imgsrc1 is empty, so the image view is left as it was.
				if (!TextUtils.isEmpty(newsItemData.imgsrc1)) {
					ImageLoader.load(context, ivTwo.iv_bottom_image, newsItemData.imgsrc1);
				}
				break;
			case 3:
				Type3ViewHolder ivThree = (Type3ViewHolder) v.getTag();
				ivThree.divider.setBackgroundColor(dividerColor);
				ivThree.item_title.setText(newsItemData.title);
				if (ivThree.tv_source.getVisibility() == View.VISIBLE) {
					ivThree.tv_source.setText(newsItemData.source);
				}
				// Unlike type 2, this row blanks the time when it is empty or equals the
				// parse-failure marker.
				if (!StringUtils.isEmpty(newsItemData.timeShow) && !"时间解析异常".equals(newsItemData.timeShow)) {
					ivThree.tv_time.setText(newsItemData.timeShow);
				} else {
					ivThree.tv_time.setText("");
				}
				
				if(newsItemData.readFlag != null && !newsItemData.readFlag.equals("false") ){
					ivThree.item_title.setTextColor(itemTitleSelectedColor);
				}else{
					ivThree.item_title.setTextColor(itemTitleNormalColor);
				}

				if (newsType == 0) {
					ivThree.iv_newstype.setVisibility(View.GONE);
				} else if (newsType == 2) {
					ivThree.iv_newstype.setVisibility(View.VISIBLE);
					ivThree.iv_newstype.setText(newsTypes[newsType]);
				}

				if (!TextUtils.isEmpty(newsItemData.imgsrc1)) {
					// Only the first image URL is loaded, into the left image view.
					ImageLoader.load(context, ivThree.iv_left_image, newsItemData.imgsrc1);
				}
				break;
			default:
				break;
			}
		}
		return v;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
		View v = convertView;
		SectionHeaderViewHolder viewHolder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.kds_news_topic_section_layout, null);
			viewHolder = new SectionHeaderViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (SectionHeaderViewHolder) v.getTag();
		}
		v.setBackgroundColor(sectionHeaderBackgroundColor);
		// The header text comes from the section's first item; e.g. section index 1 of 3 with
		// select "X" shows "2/3   X".
		NewsItemData headerData = itemList.get(section).get("topic0");
		viewHolder.tv_text.setText(String.valueOf(section + 1) + "/" + String.valueOf(sectionCount) + "   " + headerData.select);
		viewHolder.tv_text.setTextColor(SkinManager.getColor("news_Topic_shoucang_TextColor"));
		return v;
	}

	/**
	 * Holders cache the findViewById lookups so recycled rows are rebound without searching again.
	 */
	class SectionHeaderViewHolder {
		public TextView tv_text;

		public SectionHeaderViewHolder(View v) {
			tv_text = (TextView) v.findViewById(R.id.tv_textView);

		}
	}

	class Type2ViewHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public TextView iv_newstype;
		public ImageView iv_bottom_image;
		View divider;

		public Type2ViewHolder(View v) {
			item_title = (TextView) v.findViewById(R.id.item_title);
			tv_source = (TextView) v.findViewById(R.id.tv_news_source);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			iv_bottom_image = (ImageView) v.findViewById(R.id.iv_bottom_image);
			divider = (View) v.findViewById(R.id.divider);
			iv_newstype = (TextView) v.findViewById(R.id.iv_newstype);
		}
	}

	class Type3ViewHolder {
		public TextView item_title;
		public TextView tv_source;
		public TextView tv_time;
		public TextView iv_newstype;
		public ImageView iv_left_image;
		public ImageView iv_center_image;
		public ImageView iv_right_image;
		View divider;

		public Type3ViewHolder(View v) {
			item_title = (TextView) v.findViewById(R.id.item_title);
			tv_source = (TextView) v.findViewById(R.id.tv_news_source);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			iv_left_image = (ImageView) v.findViewById(R.id.iv_left_image);
			iv_center_image = (ImageView) v.findViewById(R.id.iv_center_image);
			iv_right_image = (ImageView) v.findViewById(R.id.iv_right_image);
			divider = (View) v.findViewById(R.id.divider);
			iv_newstype = (TextView) v.findViewById(R.id.iv_newstype);
		}
	}
	
	@Override
	public boolean isHideFloatView() {
		return true;
	}

	@Override
	public void currentHeaderFloatView(View HeaderFloatView) {

	}

	@Override
	public void onSkinChanged(String skinName) {
		// Each colour falls back to the given default when the skin lacks the key; the header
		// default here is 0xffdbdbdb, not the field's initial 0xfff3f3f3.
		sectionHeaderBackgroundColor = SkinManager.getColor("news_List_Item_sectionHeader_BackgroundColor", 0xffdbdbdb);
		itemTitleNormalColor = SkinManager.getColor("news_List_Item_Normal_TitleTextColor", 0xff333333);
		itemTitleSelectedColor = SkinManager.getColor("news_List_Item_Selected_TitleTextColor", 0xff888888);
		dividerColor = SkinManager.getColor("news_List_Item_DividerColor", 0xffdbdbdb);
		// Invalidating makes the list rebuild its rows so that the new colours take effect.
		notifyDataSetInvalidated();
	}
}
