/*
 * Reads a news item's id, type, funType, stock name and code, jysdm and isKeShen flag from the
 * intent extras. It passes each value to a NewStockNewsDetailFragment through its setters, then
 * shows the fragment with the base class's switchFragmentForStack.
 */
package com.fennovik.stocknews.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class NewStockNewsDetailActivity extends BaseSherlockFragmentActivity {

	NewStockNewsDetailFragment newStockNewsDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (newStockNewsDetailFragment == null)
			newStockNewsDetailFragment = new NewStockNewsDetailFragment();
		
		// These defaults survive only when there is no intent; a present Bundle returns null, 0 or
		// false for a missing key, so type becomes 0, not -1.
		String id = "";
		int type = -1;
		String funType = "";
		String stockName = "";
		String stockCode = "";
		String jysdm = "";
		boolean isKeShen = false;
		
		final Intent intent = getIntent();
		if (intent != null) {
			id = intent.getExtras().getString("id");
			type = intent.getExtras().getInt("type");
			funType = intent.getExtras().getString("funType");
			stockName = intent.getExtras().getString("stockName");
			stockCode = intent.getExtras().getString("stockCode");
			jysdm = intent.getExtras().getString("jysdm");
			isKeShen = intent.getExtras().getBoolean("isKeShen");
		}
		
		newStockNewsDetailFragment.setSId(id);
		newStockNewsDetailFragment.setType(type);
		newStockNewsDetailFragment.setFunType(funType);
		newStockNewsDetailFragment.setStockName(stockName);
		newStockNewsDetailFragment.setStockCode(stockCode);
		newStockNewsDetailFragment.setJysdm(jysdm);
		newStockNewsDetailFragment.setKeShen(isKeShen);
		// Every setter runs before the switch, so the fragment is fully configured when it is
		// shown.
		switchFragmentForStack(newStockNewsDetailFragment);
	}
}
