/*
 * Displays one info-center message. onCreate installs a title-bar layout and a body layout, binds
 * views, wires the back button and sets body line spacing, then copies the title, content and
 * timestamp from the intent extras into fields. onResume pushes those fields into the views
 * through showDetails, so the text is set again on every resume. onSkinChanged recolors the
 * window, title bar and header.
 */
package com.fennovik.stocknews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraren.ui.KDS_BaseActivity;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import java.text.SimpleDateFormat;
import java.util.Date;

import kds.szkingdom.commons.android.skin.SkinManager;

public class MyInfoCenterDetailsActivity extends KDS_BaseActivity {
	private long msgTime;
	private String content;
	private String title;
	private String time;
	private String titleId;
	
	private TextView txt_title;
	private TextView txt_time;
	private TextView txt_content;
	private TextView txt_source;
	
	private RelativeLayout rl_zx_root;
	
	private SVGView svgBackbtn ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kds_info_center_details_title_activity_layout, R.layout.kds_info_center_details_activity_layout);

		bindViews();
		bindBackButton();
		setTitle(Res.getString(R.string.my_infos_details_notice_title));
		applyLineSpacing(new TextView[]{txt_content});
		
		loadIntentExtras();
	}

	private void loadIntentExtras() {
		final Intent intent = getIntent();
		if (intent != null) {
			titleId = intent.getStringExtra("KDS_ZX_TITLE_ID");
			title = intent.getStringExtra("KDS_ZX_CONTENT_TITLE");
			content = intent.getStringExtra("KDS_ZX_CONTENT_CONTENT");
			msgTime = intent.getLongExtra("KDS_ZX_CONTENT_TIME", 0);
			// 0 is both the default and the marker for absent, so time stays null and the time
			// view shows empty text.
			if(msgTime != 0){
				time = formatTime(msgTime);
			}
		}
	}

	private void bindViews() {
		rl_zx_root = (RelativeLayout) findViewById(R.id.rl_zx_root);
		rl_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));
		
		txt_title = (TextView) findViewById(R.id.tv_info_details_title);
		txt_time = (TextView) findViewById(R.id.tv_info_details_time);
		txt_content = (TextView) findViewById(R.id.tv_info_details_content);
		txt_source = (TextView) findViewById(R.id.tv_info_details_source);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The source is passed as null; the source line shows a fixed string resource instead.
		showDetails(title,null,time,content);
	}

	// 显示资讯详情
	protected void showDetails(final String title,final String source,final String time, final String content) {
		txt_title.setText(title);
		txt_source.setText(Res.getString(R.string.my_infos_details_message_source));
		txt_time.setText(time);
		// Content is parsed as HTML, so markup in the message renders as styled text.
		txt_content.setText(Html.fromHtml(content));
	}

	private String formatTime(long msgTime){

		Date date = new Date(msgTime);
		// Uses the device's default time zone and locale: year-month-day, then 24-hour time with
		// seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(date);
		return time;
	}
	
	
	
	// 设置控件的行间距
	protected void applyLineSpacing(final TextView[] tvArray) {
		// 获取新闻行间距的比例
		final float spaceScale = Res.getFloat(R.string.zx_detail_text_spacing_scale);
		if ((tvArray == null) || (tvArray.length <= 0)) {
			return;
		}

		for (final TextView textView : tvArray) {
			final int lineHeight = getFontHeight(textView); // 获取当前控件显示内容的行高，单位px
			// setLineSpacing(add, mult) makes each line its normal height times spaceScale, plus
			// one font height of extra pixels.
			textView.setLineSpacing(lineHeight, spaceScale); // 设置行间距
		}
	}

	// 获取当前控件显示内容的行高，单位px
	public int getFontHeight(final TextView textView) {
		// A fresh Paint with only the text size copied measures with the default typeface, not the
		// view's own typeface.
		final Paint paint = new Paint();
		// 获取当前字体大小
		final float textSize = textView.getTextSize();
		paint.setTextSize(textSize);
		final Paint.FontMetrics fm = paint.getFontMetrics();// 该方法即可获取 FontMetrics对象
		// Example: at 40px text with ascent -37.1 and descent 9.8, the span is 46.9, ceil gives
		// 47, and adding 2 gives 49.
		final int singleheight = (int) Math.ceil(fm.descent - fm.ascent) + 2;// 计算出当前单行文本的高度
		return singleheight;
	}

	private void bindBackButton() {
		svgBackbtn = (SVGView) findViewById(R.id.svg_backbtn);
		final LinearLayout view = (LinearLayout) findViewById(R.id.svg_backbtn_root);
		// The whole svg_backbtn_root container is the tap target, not just the icon.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onSkinChanged(final String skinName) {
		super.onSkinChanged(skinName);
		this.getWindow().getDecorView().setBackgroundColor(SkinManager.getColor("news_Details_Bottom_BackgroundColor", Color.WHITE));//设置窗口的颜色

		this.setTitleBackgroundColor(SkinManager.getColor("news_Details_titlebar_backgroundColor", 0xff1f262e));
		this.setTitleColor(SkinManager.getColor("news_Title_TextColor", 0xffdbdbdb));
		// Guarded so that a call made before bindViews does not touch an unbound view.
		if(rl_zx_root != null)rl_zx_root.setBackgroundColor(SkinManager.getColor("zxActionBar"));

		svgBackbtn.setSVGRenderer(d.getSVGParserRenderer(this, R.raw.navigationback_blue),null);
	}
}
