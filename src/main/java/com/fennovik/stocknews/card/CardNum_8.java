/*
 * Shows one rolling news item whose title can be expanded and collapsed, with a time, a timeline
 * dot, an optional shelter view and an optional bottom line. The list owner calls setPosition to
 * pass its section, row position, shared SparseBooleanArray of expand states and shared list of
 * read news ids. push then turns the two Bundles into an ExpandCardInfo and ExpandCardState, and
 * bindView writes them into the holder built by inView. Toggling a title records its newsId in the
 * shared read list, so inView, setPosition and push must all run before the user can toggle the
 * item.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.TextLineListener;
import com.fennovik.stocknews.protocol.util.NewsTimeFormat;
import com.fennovik.stocknews.view.ExpandableTextView;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import java.util.List;

/** 扩展的滚动新闻 card */
public class CardNum_8 implements Card {
	private Context context ;
	/**
	 * Public so the list owner can reach the views; it stays null until the first inView.
	 */
	public ExpandViewHolder contentViewHolder;
	private View convertView;
	private SpeechSynthesizer mTts;
	private TextLineListener interf;
	/**
	 * Set by setPosition; bindView uses it as the fallback key for the expand state.
	 */
	public int position ;
	public int section ;
	/**已经阅读的新闻的newsId*/
	private List<String> readNewsIds;
	/**
	 * Owned by the caller and shared across cards; bindView keys it by newsId or by position.
	 */
	private SparseBooleanArray sparseArray;

	public void setGetTextLineCountInferf(TextLineListener m_listener){
		this.interf = m_listener;
	}

	public static class ExpandCardInfo {
		//新闻标题和时间
		public String title;
		public String time;
		//阅读状态时 未读 标题 字体的颜色
		public int readTitleNormalColor;
		//阅读状态时 已读 标题 字体的颜色
		public int readTitleSelectedColor;
		//分割线颜色
		public int dividerColor;
		//新闻ID
		public String newsId;
	}

	class ExpandCardState {
		//阅读状态
		public boolean readFlag = false;
		//是否显示底线
		public boolean isHasBottomLine = false;
		//是否不显示第一个日期分割线
		public boolean isNoShowFirstTimeDivider = false;
		public int important = 0;
	}

	/**
	 * Non-static inner class because it reads the card's context to load the timeline dot's SVG
	 * renderer from a raw resource.
	 */
	public class ExpandViewHolder {
		public TextView tv_content;
		public TextView tv_timeTxet;
		public SVGView timelineImageView;
		public View timeDivider;
		public View time_divider_shelter;
		public View item_bottomline;
		public ExpandableTextView expand_text_view;
		public ExpandViewHolder(View root) {
			expand_text_view = (ExpandableTextView) root.findViewById(R.id.expand_text_view);
			tv_content = (TextView) root.findViewById(R.id.expandable_text);
			timeDivider = root.findViewById(R.id.time_divider);
			time_divider_shelter = root.findViewById(R.id.time_divider_shelter);
			timelineImageView=(SVGView) root.findViewById(R.id.svg_time_line_c);
			timelineImageView.setSVGRenderer(d.getSVGParserRenderer(context ,R.raw.zizun_24_red_point),null);
			tv_timeTxet = (TextView) root.findViewById(R.id.tv_timetext);
			item_bottomline = root.findViewById(R.id.item_bottom_line);
		}
	}

	public CardNum_8(Context context){
		this.context = context;
	}

	@Override
	public void onEvent(CardEvent arg0) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public View inView(LayoutInflater inflater, int container) {
		return null;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_card_num_8, null);
			contentViewHolder = new ExpandViewHolder(convertView);
		}
		return convertView;
	}

	/**
	 * Stores references, so changes the caller later makes to the array or list are seen here, and
	 * ids added on expand are seen by the caller.
	 */
	public void setPosition(int section,int pos,SparseBooleanArray sparseArray ,List<String> readNewsIds){
		this.section = section ;
		this.position = pos;
		this.sparseArray = sparseArray;
		this.readNewsIds = readNewsIds;
	}

	@Override
	public void push(Bundle bundle, Bundle settings) {
		ExpandCardInfo cardinfo = new ExpandCardInfo();
		if (bundle != null) {
			cardinfo.title = bundle.getString("title");
			// Only the form returned by NewsTimeFormat.getHHMM is kept.
			cardinfo.time= NewsTimeFormat.getHHMM(bundle.getString("time"));
			cardinfo.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			cardinfo.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			cardinfo.dividerColor = bundle.getInt("dividerColor");
			cardinfo.newsId = bundle.getString("newsId");
		}

		ExpandCardState state = new ExpandCardState();
		if (settings != null) {
			state.readFlag = settings.getBoolean("readFlag");
			state.isHasBottomLine = settings.getBoolean("isHasBottomLine");
			// Missing keys read as false, and important as 0, matching the defaults of
			// ExpandCardState.
			state.isNoShowFirstTimeDivider = settings.getBoolean("isNoShowFirstTimeDivider");
			state.important = settings.getInt("important",0);
		}
		bindView(cardinfo, state);
	}

	private void bindView(final ExpandCardInfo cardinfo, ExpandCardState state) {
		contentViewHolder.timeDivider.setBackgroundColor(cardinfo.dividerColor);
		contentViewHolder.item_bottomline.setBackgroundColor(cardinfo.dividerColor);
		if(state!=null){
			// The shelter view is shown only when the flag is set; with a null state it keeps
			// whatever visibility it had.
			if(!state.isNoShowFirstTimeDivider){
				contentViewHolder.time_divider_shelter.setVisibility(View.GONE);
			}else{
				contentViewHolder.time_divider_shelter.setVisibility(View.VISIBLE);
			}
			if(!state.isHasBottomLine){
				// INVISIBLE keeps the line's space, so row height is the same with or without the
				// line.
				contentViewHolder.item_bottomline.setVisibility(View.INVISIBLE);
			}else{
				contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
			}
		}else{
			contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
		}
		// Only an all-digit newsId is used as the expand-state key, and only then is the title
		// parsed as HTML. Otherwise the list position is the key. A digit string beyond int range
		// also uses the list position as the key.
		if(TextUtils.isEmpty(cardinfo.newsId) || !TextUtils.isDigitsOnly(cardinfo.newsId))
			contentViewHolder.expand_text_view.setText(StringUtils.replaceBlank(cardinfo.title), sparseArray, position);
		else {
			// Example: newsId "12345" gives key 12345, while "99999999999" overflows int and
			// leaves key at position.
			int key = position;
			try {
				key = Integer.parseInt(cardinfo.newsId);
			} catch (NumberFormatException e) {
				key = position;
			}
			contentViewHolder.expand_text_view.setText(StringUtils.replaceBlank(Html.fromHtml(cardinfo.title).toString()),sparseArray,key);
		}
		//重要紧急
		if(state.important == 1){
			// The color goes to tv_content, the inner expandable text view; importance 1 uses a
			// fixed color in place of both read-state colors.
			contentViewHolder.tv_content.setTextColor(0xff333333);
		}else if (!state.readFlag)
			contentViewHolder.tv_content.setTextColor(cardinfo.readTitleNormalColor);
		else
			contentViewHolder.tv_content.setTextColor(cardinfo.readTitleSelectedColor);

		contentViewHolder.tv_timeTxet.setText(cardinfo.time);
		
		contentViewHolder.expand_text_view.setTextSelectedColor(cardinfo.readTitleSelectedColor);
		
		contentViewHolder.expand_text_view.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateListener() {
			
			@Override
			public void onExpandStateChanged(TextView textView, boolean isExpanded) {
				// Fires on both expand and collapse; the contains check keeps each newsId in the
				// list at most once.
				if(!readNewsIds.contains(cardinfo.newsId))
					readNewsIds.add(cardinfo.newsId);
			}
		});

		final String content = contentViewHolder.tv_content.getText().toString();

	}
}
