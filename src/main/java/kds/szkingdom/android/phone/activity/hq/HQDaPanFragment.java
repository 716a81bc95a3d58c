/*
 * Shows the market index screen. onCreateView builds a MarketIndexView and returns its content
 * view. The lifecycle and refresh callbacks each run the base class first and then forward to that
 * view. Auto refresh is started on resume with the root view and stopped on pause by passing null.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

public class HQDaPanFragment extends BaseHangQingFragment{
	/**
	 * Created in onCreateView; the other callbacks use it without a null check, so they rely on
	 * the view existing first.
	 */
	private MarketIndexView mHQDaPanViewLoader;
	public View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(_inflater, container, savedInstanceState);
		mHQDaPanViewLoader = new MarketIndexView(mActivity, this);
		mActionBar.setTitle("大盘指数");
		
		return mHQDaPanViewLoader.getContentView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		postAutoRefresh(getView());
		mActionBar.setLeftSvgIcon(com.trevorpage.tpsvg.d.getSVGParserRenderer(mActivity, R.raw.kds_black_back));
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.setTitleColor(SkinManager.getColor("HqTitleNameColor"));
		
		// The title TextView is styled directly: 18sp, drawn with fake bold because the text has
		// no bold face of its own.
		TextView mTitle = (TextView) mActionBar.getActionBarView().findViewById(R.id.abs__action_bar_title);
		mTitle.setTextSize(18);
		mTitle.getPaint().setFakeBoldText(true);
		mHQDaPanViewLoader.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		postAutoRefresh(null);
		mHQDaPanViewLoader.onPause();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		mHQDaPanViewLoader.refresh();
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		mHQDaPanViewLoader.autoRefresh();
	}

}
