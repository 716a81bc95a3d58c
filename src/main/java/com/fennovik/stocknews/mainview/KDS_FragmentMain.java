package com.fennovik.stocknews.mainview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.commons.util.file.AssetsUtils;
import com.garraren.ui.KDS_BaseFragment;

import kds.szkingdom.commons.android.config.JsonConfigParser;

/**
 * Thin fragment host: forwards creation, view setup, resume, pause and destroy to a KDS_ViewMain.
 */
public class KDS_FragmentMain extends KDS_BaseFragment {
	private KDS_ViewMain mKDS_View_main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Created in onCreateView, so a recreated view gets a fresh KDS_ViewMain.
		// The channels of a first start come from the shipped column config, as in KDS_FragmentMain_519.
		String result = AssetsUtils.getFromAssets(getActivity(), "QuanShang/zixun2_0/config/column_config");
		mKDS_View_main = new KDS_ViewMain(getActivity(),
				JsonConfigParser.getJsonConfigInfo(result, "myChannel", new String[]{"funName", "funType"}),
				JsonConfigParser.getJsonConfigInfo(result, "recommendChannel", new String[]{"funName", "funType"}));
		View view = mKDS_View_main.onCreateView(inflater, container);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mKDS_View_main.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mKDS_View_main.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mKDS_View_main.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mKDS_View_main != null) {
			mKDS_View_main.onDestroy();
		}
	}

}
