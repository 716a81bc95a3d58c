/*
 * Displays either a news row with a title and time or, when the settings report no content, a
 * placeholder view from the same layout. inView inflates and caches the layout and its holder once
 * and must run before push. push reads the Bundles into a NewsItem and CardSettings, and
 * bindNewsItem toggles the two containers and fills in the title, a shortened time and the title
 * color.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.Settings;
import com.fennovik.commons.lang.DateFormatUtil;
import com.fennovik.stocknews.R;

import java.util.Calendar;

public class CardNum_2 implements Card {
	private ViewHolder viewHolder;
	private View convertView;
	private Context context;

	public CardNum_2(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		// Only the first call inflates; later calls with either overload return the cached view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_item_with_divider_layout, null);
			viewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@Override
	public View inView(LayoutInflater inflater, int resId) {
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			viewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindNewsItem(NewsItem item, CardSettings settings) {
		// The two containers are always given opposite visibility, so exactly one shows after each
		// push.
		if (settings.hasContent) {
			viewHolder.newsView.setVisibility(View.VISIBLE);
			viewHolder.noNewsView.setVisibility(View.GONE);
			viewHolder.item_title.setText(item.title);
			// Expects time as "date time" with the date in the same form as format_YYYY_MM_DD;
			// e.g. "2020-01-02 09:30" shows "09:30" on that day and the date otherwise. A null
			// time shows nothing and one with no time part shows as given.
			String timeStr = DateFormatUtil.format_YYYY_MM_DD(Calendar.getInstance().getTime());
			// Splitting on single spaces means a value with extra spaces yields more than two
			// parts, and only the first two are used.
			String[] time = item.time == null ? new String[] {""} : item.time.split(" ");
			// 当天的新闻只显示时间，否则显示日期
			if (time.length > 1 && timeStr.equals(time[0])) {
				viewHolder.item_time.setText(time[1]);
			} else {
				viewHolder.item_time.setText(time[0]);
			}
			if (!settings.readFlag) {
				viewHolder.item_title.setTextColor(item.readTitleNormalColor);
			} else {
				viewHolder.item_title.setTextColor(item.readTitleSelectedColor);
			}
		} else {
			// In the placeholder case the title and time keep their earlier text, hidden inside
			// the gone container.
			viewHolder.newsView.setVisibility(View.GONE);
			viewHolder.noNewsView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The child ids differ from those of the other news cards, so a layout passed to
	 * inView(inflater, resId) must use these ids.
	 */
	private class ViewHolder {
		/**
		 * item_title -- 标题 item_time -- 时间
		 */
		public TextView item_title;
		public TextView item_time;
		public View divider;
		public LinearLayout noNewsView;
		public LinearLayout newsView;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.txt_news_title);
			item_time = (TextView) view.findViewById(R.id.txt_news_time);
			divider = view.findViewById(R.id.line_news_divider);
			noNewsView = (LinearLayout) view.findViewById(R.id.view_news_no);
			newsView = (LinearLayout) view.findViewById(R.id.view_news);
		}
	}

	public static class NewsItem {
		public String newsId;
		public String title;
		public String funType;
		public String code;
		public String name;
		public String source;
		public String time;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
	}

	/**
	 * These defaults hold only when push gets a null settings bundle.
	 */
	class CardSettings extends Settings {
		public boolean readFlag = false;
		public boolean hasContent = true;
	}

	@Override
	public void push(Bundle bundle, Bundle settings) {
		NewsItem item = new NewsItem();

		if (bundle != null) {
			item.name = bundle.getString("name");
			item.newsId = bundle.getString("newsId");
			item.title = bundle.getString("title");
			item.code = bundle.getString("code");
			item.source = bundle.getString("source");
			item.time = bundle.getString("time");
			item.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			item.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			item.dividerColor = bundle.getInt("dividerColor");
		}

		CardSettings cardSettings = new CardSettings();
		if (settings != null) {
			// A settings bundle without hasContent reads false, which shows the placeholder
			// instead of the news.
			cardSettings.hasContent = settings.getBoolean("hasContent");
			cardSettings.readFlag = settings.getBoolean("readFlag");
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
