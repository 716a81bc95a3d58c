/*
 * A frame-layout page that builds its content in the constructor by calling onCreateView and then
 * onViewCreated. It keeps the Intent it was given as its parameters and stays registered for skin
 * changes until onDestroy.
 */
package com.garraren.ui.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 可放进 ViewPager 或直接作为界面内容的一页: 构造时即调用 onCreateView / onViewCreated 建好内容,
 * 随宿主界面 onResume / onPause / onDestroy; 参数由 Intent 传入。
 */
public class KdsBaseBaseView extends FrameLayout implements SkinManager.SkinChangeListener {

	private Intent mIntent;

	public KdsBaseBaseView(Context context, Intent intent) {
		super(context);
		mIntent = intent;
		// Called from the constructor, so a subclass override runs before that subclass's own
		// field initializers.
		View content = onCreateView(context, LayoutInflater.from(context), this, null);
		if (content != null) {
			addView(content);
		}
		// Runs even when onCreateView returned null, and then gets a null view.
		onViewCreated(context, content, null);
		onRegisterSkinListener();
	}

	/** 建内容视图, 返回 null 表示没有内容 */
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
	}

	public Intent getIntent() {
		return mIntent;
	}

	/** 换一组参数 */
	public void onIntentChanged(Intent intent) {
		// Only replaces the stored Intent; nothing is reloaded here.
		mIntent = intent;
	}

	/** 请求本页数据 */
	public void req() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Overrides must call super so that the skin listener is removed.
	 */
	public void onDestroy() {
		onUnRegisterSkinListener();
	}

	public void onRegisterSkinListener() {
		SkinManager.setOnSkinChangeListener(this);
	}

	public void onUnRegisterSkinListener() {
		SkinManager.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String skinType) {
	}
}
