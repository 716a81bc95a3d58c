/*
 * Displays a text-only news row with a title, a time and a colored divider. The first inView call
 * inflates the layout and caches the view and its holder, which must happen before push. push then
 * copies the data and settings Bundles into a NewsItem and CardSettings, and bindNewsItem writes
 * the title, time and colors to the cached views.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.Settings;
import com.fennovik.stocknews.R;

public class CardNum_10 implements Card {
	private ViewHolder type0ViewHolder;
	private View convertView;
	private Context context;

	public CardNum_10(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		// Inflation runs only while no view is cached, so every later call, with either overload,
		// returns the first view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type10, null);
			type0ViewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@Override
	public View inView(LayoutInflater inflater, int resId) {
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			type0ViewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindNewsItem(NewsItem item, CardSettings settings) {
		
		// Colors are ARGB ints straight from the bundle; a missing dividerColor key gives 0, which
		// is fully transparent.
		type0ViewHolder.divider.setBackgroundColor(item.dividerColor);

		type0ViewHolder.item_title.setText(item.title);

		type0ViewHolder.tv_time.setText(item.time);

		// readFlag true selects readTitleSelectedColor, false selects readTitleNormalColor.
		if (!settings.readFlag) {
			type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
		} else {
			type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
		}
	}

	private class ViewHolder {
		/**
		 * item_title -- 标题 tv_time -- 时间
		 */
		public TextView item_title;
		public TextView tv_time;
		public View divider;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			divider = view.findViewById(R.id.divider);
		}

	}

	public static class NewsItem {
		public String imgsrc1;
		public String newsId;
		public String title;
		public String digest;
		public String source;
		public String time;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
	}

	/**
	 * Only readFlag is read by bindNewsItem; these defaults hold only when push receives a null
	 * settings bundle.
	 */
	class CardSettings extends Settings {
		public String groupFunType = "";
		public boolean hasIcon = true;
		public boolean readFlag = false;
		public int newsType = 0;
	}

	/**
	 * Builds new item and settings objects on each call, so only the view state survives between
	 * pushes.
	 */
	@Override
	public void push(Bundle bundle, Bundle settings) {
		NewsItem item = new NewsItem();

		if (bundle != null) {
			item.imgsrc1 = bundle.getString("imgsrc1");
			item.newsId = bundle.getString("imgSrc1");
			item.title = bundle.getString("title");
			item.digest = bundle.getString("digest");
			item.source = bundle.getString("source");
			item.time = bundle.getString("time");
			item.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			item.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			item.dividerColor = bundle.getInt("dividerColor");
		}

		CardSettings cardSettings = new CardSettings();
		if (settings != null) {
			cardSettings.groupFunType = settings.getString("groupFunType");
			cardSettings.hasIcon = settings.getBoolean("hasIcon");
			cardSettings.readFlag = settings.getBoolean("readFlag");
			cardSettings.newsType = settings.getInt("newsType");
		}

		bindNewsItem(item, cardSettings);
	}

	/**
	 * Lifecycle and event callbacks do nothing for this card.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
	}

	@Override
	public void onEvent(CardEvent event) {
	}

}
