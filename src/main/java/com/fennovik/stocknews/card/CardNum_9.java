/*
 * Shows one investment-calendar entry with title, mode, code and time. inView inflates the row
 * once, from the fixed layout or from the layout id passed as container, and then builds a
 * TzrlViewHolder. push writes the data Bundle's strings into that holder, so it must follow
 * inView.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.fennovik.stocknews.R;

/**
 * 投资日历 card的实现
 *
 */
public class CardNum_9 implements Card {
	private Context context;
	private View rootView;
	private TzrlViewHolder viewHolder;
	
	
	public CardNum_9(Context context) {
		this.context = context;
	}
	
	@Override
	public View inView(LayoutInflater inflater) {
		if(rootView==null){
			rootView = inflater.inflate(R.layout.kds_news_card_num_9, null);
			viewHolder = new TzrlViewHolder();
		}
		return rootView;
	}

	@Override
	public View inView(LayoutInflater inflater, int container) {
		if(rootView==null){
			// Here container is used as the layout resource id to inflate, not as a parent view.
			rootView = inflater.inflate(container, null);
			viewHolder = new TzrlViewHolder();
		}
		return rootView;
	}
	
	@Override
	public void push(Bundle data, Bundle setting) {
		// data must be non-null and contain code and time. Dashes are removed from the code, so
		// "12-34" becomes "1234". The time loses its first two characters and its dashes become
		// slashes, so "YYYY-MM-DD" shows as "YY/MM/DD".
		viewHolder.tv_tzrl_item_code_content.setText(data.getString("code").replaceAll("-", ""));
		viewHolder.tv_tzrl_item_title.setText(data.getString("title"));
		viewHolder.tv_tzrl_item_mode_content.setText(data.getString("mode"));
		viewHolder.tv_tzrl_item_time.setText(data.getString("time").substring(2).replaceAll("-", "/"));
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
	
	/**
	 * The field initializers read rootView when the holder is constructed, so it must be created
	 * after rootView is assigned.
	 */
	class TzrlViewHolder{
		 TextView tv_tzrl_item_title = (TextView) rootView.findViewById(R.id.tv_tzrl_item_title);
		 TextView tv_tzrl_item_mode_content = (TextView) rootView.findViewById(R.id.tv_tzrl_item_mode_content);
		 TextView tv_tzrl_item_code_content = (TextView) rootView.findViewById(R.id.tv_tzrl_item_code_content);
		 TextView tv_tzrl_item_time = (TextView) rootView.findViewById(R.id.tv_tzrl_item_time);
	}
}
