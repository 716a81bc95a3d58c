/*
 * Shows the new-stock calendar screen. It builds a NewStockGroupView from this activity, tells it
 * which entry point opened the screen if the intent says so, and places its view inside
 * ll_xgrl_group. The activity is also the IpoListener, so getIpoNum writes counts into the
 * txt_jrksgxg label, which starts at "0". onResume styles the action bar, and onCreateOptionsMenu
 * partly repeats that styling, with both sharing a lazily fetched actionBar field.
 */
package com.fennovik.stocknews.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.listener.IpoListener;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 新股日历窗体
 * @ClassName:  KDS_XGRLActivity   
 */
public class KDS_XGRLActivity extends BaseSherlockFragmentActivity implements IpoListener  {
	private  NewStockGroupView newStockNewsFragment;
	private LinearLayout ll_xgrl_group;
	private TextView txt_gwxdx;
	private TextView txt_jrksgxg;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(newStockNewsFragment == null)
			newStockNewsFragment = new NewStockGroupView(this, this);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// A missing extra gives null here, the same as having no extras at all.
			newStockNewsFragment.setFromSource(extras.getString("KDS_XinGuRiLi_From", null));
		}
		setContentView(R.layout.kds_news_xgrl_layout);
		ll_xgrl_group = (LinearLayout) findViewById(R.id.ll_xgrl_group);
		// getView is added only after setContentView, since the container must exist to receive
		// it.
		ll_xgrl_group.addView(newStockNewsFragment.getView());  
		
		txt_jrksgxg = (TextView) findViewById(R.id.txt_jrksgxg);
		txt_gwxdx = (TextView) findViewById(R.id.txt_gwxdx);
		txt_jrksgxg.setText("0");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		newStockNewsFragment.onResume();
		// Fetched once and reused, whichever of onResume or onCreateOptionsMenu runs first.
		if (actionBar==null)
			actionBar = getSupportActionBar();
		actionBar.hideRefreshButton();
		actionBar.hideSearchButton();
		actionBar.setBackgroundColor(SkinManager.getColor("commonSecondBaseColor"));
		actionBar.setTitle(Res.getString(R.string.xgrl));
		actionBar.setTitleTextSize(18);
		actionBar.setTitleColor(SkinManager.getColor("commonActionBarTitleBoldColor"));
		// Bold is applied through the paint of the title TextView, found by its
		// abs__action_bar_title id.
		TextView tv = (TextView)actionBar.getActionBarView().findViewById(R.id.abs__action_bar_title);
		tv.setTextSize(18);
		TextPaint tp = tv.getPaint(); 
		tp.setFakeBoldText(true); 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		boolean result = super.onCreateOptionsMenu(arg0);
		if (actionBar==null)
			actionBar = getSupportActionBar();
		actionBar.hideRefreshButton();
		actionBar.hideSearchButton();
		actionBar.setTitle(Res.getString(R.string.xgrl));
		return result;
		
	}
	@Override
	public void getIpoNum(int num) {
		// Relies on onCreate having bound txt_jrksgxg; the count is shown as plain decimal text,
		// so 3 becomes "3".
		txt_jrksgxg.setText(num+"");
	}
}
