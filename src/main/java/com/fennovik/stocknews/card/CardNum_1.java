/*
 * Displays a news row with an optional right-hand image, a title, a summary and a time. inView
 * inflates and caches the layout and its view holder once, and must run before push because the
 * holder is null until then; push turns the data and settings Bundles into a NewsItem and
 * CardSettings that bindNewsItem writes to the cached views.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.Settings;
import com.fennovik.stocknews.R;
import com.zentalix.image.ImageLoader;

public class CardNum_1 implements Card {
	private ViewHolder type0ViewHolder;
	private View convertView;
	private Context context;

	public CardNum_1(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		// Inflation happens once per card; later calls, with either overload, return the cached
		// view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_card_num_1, null);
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
		// Here the image view itself is hidden rather than a container; the load starts only when
		// hasIcon is true.
		if (!settings.hasIcon) {
			type0ViewHolder.iv_right_image.setVisibility(View.GONE);
		} else {
			type0ViewHolder.iv_right_image.setVisibility(View.VISIBLE);
			ImageLoader.load(context, type0ViewHolder.iv_right_image, item.imgsrc1);
		}

		type0ViewHolder.divider.setBackgroundColor(item.dividerColor);

		type0ViewHolder.item_title.setText(item.title);
		// A one-line title lets the summary use up to two lines; any other count, including 0,
		// which TextView reports before its first layout, limits it to one.
		if (type0ViewHolder.item_title.getLineCount() == 1) {
			type0ViewHolder.item_content.setMaxLines(2);
		} else {
			type0ViewHolder.item_content.setMaxLines(1);
		}
		if (type0ViewHolder.item_content.getVisibility() == View.VISIBLE) {
			// The summary comes from the descrip key, not digest, and is written only while the
			// view is visible.
			type0ViewHolder.item_content.setText(item.descrip);
		}

		type0ViewHolder.tv_time.setText(item.time);
		// The time color is fixed here rather than taken from the item or the bundle.
		type0ViewHolder.tv_time.setTextColor(0xFFA1A8AD);

		if (!settings.readFlag) {
			type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
		} else {
			type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
		}
	}

	private class ViewHolder {
		/**
		 * item_title -- 标题 item_content -- 副标题 iv_right_image -- 右侧图标
		 */
		public TextView item_title, item_content, tv_time;
		public ImageView iv_right_image;
		public View divider;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_content = (TextView) view.findViewById(R.id.item_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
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
		public String descrip;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
	}

	/**
	 * Of these fields bindNewsItem reads only hasIcon and readFlag.
	 */
	class CardSettings extends Settings {
		public String groupFunType = "";
		public boolean hasIcon = true;
		public boolean readFlag = false;
		public int newsType = 0;
	}

	/**
	 * Missing keys read as null, false or 0, so a settings bundle without hasIcon hides the image
	 * and a missing color key gives the transparent color 0.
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
			item.descrip = bundle.getString("descrip");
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
