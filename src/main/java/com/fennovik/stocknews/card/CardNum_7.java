/*
 * Shows one rolling news headline with its time and an optional bottom line, and reads the
 * headline aloud when the audio icon is tapped. inView inflates the row once and builds the view
 * holder. push turns the data and settings Bundles into a ScrollCardInfo and ScrollCardState and
 * hands them to bindView, so it must run after inView. The speech synthesizer is created on the
 * first tap and then reused by this card.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.util.NewsTimeFormat;
import kds.szkingdom.commons.android.skin.SkinManager;

/** 滚动新闻 card */
public class CardNum_7 implements Card {
	private Context context ;
	private ScrollViewHolder contentViewHolder;
	private View convertView;
	/**
	 * Null until the first audio tap; it is then created and configured once and reused by every
	 * later tap on this card.
	 */
	private SpeechSynthesizer mTts;

	public static class ScrollCardInfo {
		//新闻标题和时间
		public String title;
		public String time;
		//阅读状态时 未读 标题 字体的颜色
		public int readTitleNormalColor;
		//阅读状态时 已读 标题 字体的颜色
		public int readTitleSelectedColor;
		//分割线颜色
		public int dividerColor;
	}
	
	/**
	 * The defaults describe an unread, non-important item without a bottom line, which is what a
	 * null settings Bundle produces.
	 */
	class ScrollCardState {
		//阅读状态
		public boolean readFlag = false;
		//是否显示底线
		public boolean isHasBottomLine = false;
		public int important = 0;
	}
	
	class ScrollViewHolder {
		public TextView tv_content;
		public TextView tv_timeTxet;
		public ImageView timelineImageView;
		public ImageView audioImageView;
		public View timeDivider;
		public View item_bottomline;
		public ScrollViewHolder(View root) {
			tv_content = (TextView) root.findViewById(R.id.tv_content);
			timeDivider = root.findViewById(R.id.time_divider);
			timelineImageView=(ImageView) root.findViewById(R.id.svg_time_line_c);
			tv_timeTxet = (TextView) root.findViewById(R.id.tv_timetext);
			audioImageView=(ImageView) root.findViewById(R.id.svg_audio_icon);
			item_bottomline = root.findViewById(R.id.item_bottom_line);
		}
	}
	
	public CardNum_7(Context context){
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
			convertView = inflater.inflate(R.layout.kds_news_gundong_item, null);
			contentViewHolder = new ScrollViewHolder(convertView);
		}
		return convertView;
	}

	@Override
	public void push(Bundle bundle, Bundle settings) {
		ScrollCardInfo cardinfo = new ScrollCardInfo();
		if (bundle != null) {
			cardinfo.title = bundle.getString("title");
			// Only the form returned by NewsTimeFormat.getHHMM is kept; the raw time string is not
			// stored.
			cardinfo.time= NewsTimeFormat.getHHMM(bundle.getString("time"));
			cardinfo.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			cardinfo.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			cardinfo.dividerColor = bundle.getInt("dividerColor");
		}
		
		ScrollCardState state = new ScrollCardState();
		if (settings != null) {
			state.readFlag = settings.getBoolean("readFlag");
			state.isHasBottomLine = settings.getBoolean("isHasBottomLine");
			// important defaults to 0 when the key is absent; only the value 1 changes the title
			// color.
			state.important = settings.getInt("important",0);
		}
		bindView(cardinfo, state);
	}
	
	private void bindView(ScrollCardInfo cardinfo, ScrollCardState state) {
		contentViewHolder.timeDivider.setBackgroundColor(cardinfo.dividerColor);
		contentViewHolder.item_bottomline.setBackgroundColor(cardinfo.dividerColor);
		// INVISIBLE keeps the line's space, so rows with and without a bottom line have the same
		// height.
		if(state!=null){
			if(!state.isHasBottomLine){
				contentViewHolder.item_bottomline.setVisibility(View.INVISIBLE);
			}else{
				contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
			}
		}else{
			contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
		}
		// The spoken text is read back from this view below, so speech uses the same
		// replaceBlank-filtered title that is displayed.
		contentViewHolder.tv_content.setText(StringUtils.replaceBlank(cardinfo.title));
		
		//重要紧急
		if(state.important == 1){
			contentViewHolder.tv_content.setTextColor(0xffEF5353);
		}else if (!state.readFlag)
			contentViewHolder.tv_content.setTextColor(cardinfo.readTitleNormalColor);
		else
			contentViewHolder.tv_content.setTextColor(cardinfo.readTitleSelectedColor);
		contentViewHolder.tv_timeTxet.setText(cardinfo.time);
		// The time color comes from the current skin, not from the pushed info.
		contentViewHolder.tv_timeTxet.setTextColor(SkinManager.getColor("HqZxGunDongTimeColor"));
		final String content = contentViewHolder.tv_content.getText().toString();
		
		// Each bind replaces the previous listener, so a tap speaks the text of the most recent
		// push.
		contentViewHolder.audioImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//语音播放的业务逻辑
				if(mTts == null){
					// setupTts runs right after creation, so the parameters are in place before
					// the first startSpeaking.
					mTts = SpeechSynthesizer.createSynthesizer(context, null);
					setupTts();
				}
				mTts.startSpeaking(content, null);
				
			}
		});
		
	}
	
	/**
	 * Clears all synthesizer parameters, then sets cloud synthesis, voice, speed, pitch, volume,
	 * stream type, audio focus, and a wav output file under external storage. It requires mTts to
	 * be created already.
	 */
	private void setupTts(){
		//清空参数
		mTts.setParameter("params", null);
			//云端合成
			mTts.setParameter("engine_type", "cloud");
		//设置合成语音名称
			mTts.setParameter("voice_name", "xiaoyan");
		//设置合成语速
			mTts.setParameter("speed", "50");
		//设置合成音调
			mTts.setParameter("pitch", "50");
		//设置合成音量
			mTts.setParameter("volume", "50");
		//设置播放器音频流类型
			mTts.setParameter("stream_type", "3");
		//设置播放合成音频时请求音频焦点
			mTts.setParameter("request_audio_focus", "true");
		//设置音频格式和保存路径
			mTts.setParameter("audio_format", "wav");
			mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
	}
}
