/*
 * Holds a news details view that inflates the video play layout and, on each intent change, copies
 * the newsId, readFlag, funType and topic extras into fields.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.fennovik.stocknews.R;

//资讯详情view
public class KDS_BasebaseDetailsView extends KdsBaseBaseView {

	/**
	 * These fields stay null until onIntentChanged gets a non-null intent.
	 */
	private String newsId;
	private String readFlag;
	private String funType;
	private String topic;

	public KDS_BasebaseDetailsView(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void onIntentChanged(Intent intent) {
		super.onIntentChanged(intent);

		if (intent != null) {
			// Extras are read through getIntent() after the base call; a null argument keeps the
			// previous values.
			newsId = getIntent().getStringExtra("newsId");
			readFlag = getIntent().getStringExtra("readFlag");
			funType = getIntent().getStringExtra("funType");
			topic = getIntent().getStringExtra("topic");
		}
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_palay_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);

	}
}
