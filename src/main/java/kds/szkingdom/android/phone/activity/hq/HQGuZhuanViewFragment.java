/*
 * Shows the 新三板 screen through a GuZhuanView. onCreateView builds it and returns its content view.
 * Resume, pause, refresh and auto refresh each run the base class first and then forward to it.
 * Unlike the market index screen, resume here does not start auto refresh itself.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.basephone.widget.R;

import kds.szkingdom.commons.android.skin.SkinManager;

public class HQGuZhuanViewFragment extends BaseHangQingFragment{
	/**
	 * Set in onCreateView and used unchecked by every later callback.
	 */
	private GuZhuanView mHqGuZhuanViewLoader;
	public View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(_inflater, container, savedInstanceState);
		mHqGuZhuanViewLoader = new GuZhuanView(mActivity, this);
		mActionBar.setTitle("新三板");
		return mHqGuZhuanViewLoader.getContentView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both the bar and its parent take the same skin colour, re-read on each resume so a skin
		// switch shows.
		mActionBar.setBackgroundColor(SkinManager.getColor("HQActionbarColor"));
		mActionBar.setActionBarParentBackground(SkinManager.getColor("HQActionbarColor"));
		mActionBar.setTitleColor(SkinManager.getColor("HqTitleNameColor"));
		mActionBar.setLeftSvgIcon(new com.trevorpage.tpsvg.b(mActivity, R.raw.kds_black_back));
		mHqGuZhuanViewLoader.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mHqGuZhuanViewLoader.onPause();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		mHqGuZhuanViewLoader.refresh();
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		mHqGuZhuanViewLoader.autoRefresh();
	}
}
