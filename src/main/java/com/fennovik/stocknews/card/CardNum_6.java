/*
 * Shows one news item about a stock as a card row. inView inflates the row once and caches its
 * view holder. push copies the data Bundle into a NewsCardInfo and binds it with the read flag
 * from the settings Bundle. onClick uses the last pushed info to open either the news detail
 * screen or the stock's quote screen. inView must run before push, because push writes through the
 * holder that inView creates.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.Settings;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;

/**
 * 自选股新闻
 */
public class CardNum_6 implements View.OnClickListener,Card {
	/**
	 * Used to build the intents in onClick and gotoStockDetailTG and to start their activities, so
	 * it must be non-null before any click.
	 */
	private Context context ;
	private NewsViewHolder contentViewHolder;
	private View convertView;
	/**
	 * Holds the info from the most recent push that carried a non-null data Bundle; onClick reads
	 * it and does nothing while it is still null.
	 */
	private NewsCardInfo mCardInifos;
	/**
	 * Read only when the view holder is built, so setTitleVisibility must be called before the
	 * first inView to take effect; later changes leave an existing view as it is.
	 */
	private boolean isVisibility = true;
	
	public static class NewsCardInfo {
		//股名和代码
		public String stockName;
		public String code;
		//新闻标题和时间
		public String title;
		public String time;
		//阅读状态时 未读 标题 字体的颜色
		public int readTitleNormalColor;
		//阅读状态时 已读 标题 字体的颜色
		public int readTitleSelectedColor;
		//分割线颜色
		public int dividerColor;
		//新闻功能号
		public String funType;
		//是否已读
		public String readFlag;
		//新闻id
		public String newsId;
		//新闻来源
		public String source;
		//时间字体色
		public int timeColor;
	}
	
	class ReadState extends Settings {
		//阅读状态
		public boolean readFlag = false;
	}
	
	/**
	 * Looks up the row's views once and registers the card as click listener for both the news
	 * area and the stock header; the header is shown, or removed as GONE so it takes no space, by
	 * the flag given at construction.
	 */
	class NewsViewHolder {
		public TextView tv_stockname,tv_stockcode;
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_source;
		public View divider;
		public LinearLayout ll_stock_news_root,ll_stock_root;
		public NewsViewHolder(View root, boolean isVisibility) {
			tv_stockname = (TextView) root.findViewById(R.id.tv_stockname);
			tv_stockcode = (TextView) root.findViewById(R.id.tv_stockcode);
			tv_title = (TextView) root.findViewById(R.id.tv_title);
			tv_time = (TextView) root.findViewById(R.id.tv_time);
			tv_source = (TextView) root.findViewById(R.id.tv_source);
			divider = root.findViewById(R.id.divider);
			ll_stock_news_root = (LinearLayout) root.findViewById(R.id.ll_stock_news_root);
			ll_stock_root = (LinearLayout) root.findViewById(R.id.ll_stock_root);
			
			ll_stock_news_root.setOnClickListener(CardNum_6.this);
			ll_stock_root.setOnClickListener(CardNum_6.this);
			
			if (isVisibility)
				ll_stock_root.setVisibility(View.VISIBLE);
			else
				ll_stock_root.setVisibility(View.GONE);
		}
	}
	
	public CardNum_6(Context context){
		this.context = context;
	}
	
	public void setTitleVisibility(boolean isV){
		this.isVisibility = isV;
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
		// Inflates only on the first call and returns the same view afterwards, so one card
		// instance backs one row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_userstock_item, null);
			contentViewHolder = new NewsViewHolder(convertView,isVisibility);
		}
		return convertView;
	}

	private void bindView(NewsCardInfo cardinfo, ReadState state) {
		contentViewHolder.divider.setBackgroundColor(cardinfo.dividerColor);
		String code="";
		String hytype="";
		// For a code like "abc_1", code becomes "abc" and hytype "1". With no "_", the second
		// index throws after code already holds the whole string, and hytype stays empty. With a
		// null code both stay empty and the label shows "()".
		try{
			code = cardinfo.code.split("_")[0];
			hytype = cardinfo.code.split("_")[1];
		}
		catch(Exception e){}
		
		// An empty or null name hides the name view instead of leaving a blank gap.
		if(TextUtils.isEmpty(cardinfo.stockName)){
			contentViewHolder.tv_stockname.setVisibility(View.GONE);
		}
		else{
			contentViewHolder.tv_stockname.setVisibility(View.VISIBLE);
			contentViewHolder.tv_stockname.setText(cardinfo.stockName);
		}
		
		contentViewHolder.tv_stockcode.setText("("+code+")");
		contentViewHolder.tv_title.setText(cardinfo.title);
		// Unread titles use the normal color and read ones the selected color, both taken from the
		// pushed info.
		if (!state.readFlag)
			contentViewHolder.tv_title.setTextColor(cardinfo.readTitleNormalColor);
		else
			contentViewHolder.tv_title.setTextColor(cardinfo.readTitleSelectedColor);
		contentViewHolder.tv_time.setText(cardinfo.time);
		contentViewHolder.tv_time.setTextColor(cardinfo.timeColor);
		contentViewHolder.tv_source.setText(cardinfo.source);
	}

	@Override
	public void push(Bundle bundle, Bundle settings) {
		// A fresh info object is bound on every push. With a null data Bundle its strings stay
		// null and its colors 0, and mCardInifos keeps the info from the previous push.
		NewsCardInfo cardinfo = new NewsCardInfo();
		if (bundle != null) {
			cardinfo.title = bundle.getString("title");
			cardinfo.time = bundle.getString("time");
			cardinfo.code = bundle.getString("code");
			cardinfo.stockName = bundle.getString("stockName");
			cardinfo.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			cardinfo.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			cardinfo.dividerColor = bundle.getInt("dividerColor");
			cardinfo.funType = bundle.getString("funType");
			cardinfo.readFlag = bundle.getString("readFlag");
			cardinfo.newsId = bundle.getString("newsId");
			cardinfo.source = bundle.getString("source");
			cardinfo.timeColor = bundle.getInt("timeColor");
			mCardInifos = cardinfo;
		}
		
		ReadState state = new ReadState();
		if (settings != null) {
			// Without a settings Bundle, readFlag keeps its false default and the title is drawn
			// as unread.
			state.readFlag = settings.getBoolean("readFlag");
		}
		bindView(cardinfo, state);
	}

	@Override
	public void onClick(View v) {
		if(mCardInifos == null)
			return;
		int id = v.getId();
		if (id == R.id.ll_stock_root) {
			// Header taps are ignored for these three funType values.
			if(mCardInifos.funType.equals("B2")||mCardInifos.funType.equals("D2")||mCardInifos.funType.equals("J2"))
				return;
			// Like bindView, a code without "_" is passed whole with an empty
			// suffix.
			String[] strs = mCardInifos.code.split("_");
			gotoStockDetailTG(mCardInifos.stockName, strs[0],strs.length > 1 ? strs[1] : "","");
		} else if (id == R.id.ll_stock_news_root) {
			Intent intent = new Intent(context,KDS_NewsDetailsActivity.class);
			// The new-task flag lets startActivity succeed when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("funType", mCardInifos.funType);
			intent.putExtra("newsId", mCardInifos.newsId);
			intent.putExtra("readFlag", mCardInifos.readFlag);
			context.startActivity(intent);
			return;
		}
	}
	
	/** 进入个股详情页面 */
	public void gotoStockDetailTG(String zqname, String zqcode, String market , String type) {
		// Builds a one-row table of name, code, market and type. It clears the shared quote cache,
		// saves that row with column order 0 to 3, and starts the quote activity by class name
		// inside this app's package. HQ_POSITION is 0, the index of the only saved row.
		String[][] selectedStockInfo= new String[1][4];
		selectedStockInfo[0][0]=zqname;
		selectedStockInfo[0][1]=zqcode;
		selectedStockInfo[0][2]=market;
		selectedStockInfo[0][3]=type;
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION",0);			
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(selectedStockInfo, new int[]{0,1,2,3});
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setComponent(new ComponentName(context.getPackageName(),"kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity"));
		intent.putExtras(bundle);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
