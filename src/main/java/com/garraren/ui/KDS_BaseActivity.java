/*
 * Base activity that inflates a fixed frame of a title bar plus a content holder. Every
 * setContentView goes into that holder, so subclasses keep the title bar. setTitle and
 * setTitleColor also update the title text, and the two-argument setContentView swaps in a custom
 * title bar. The skin listener is registered in onCreate and removed in onDestroy.
 */
package com.garraren.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovik.stocknews.R;
import com.garraren.widget.UICenterProgressLayout;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 资讯模块界面基类: 上方标题栏(默认一行标题, 或 setContentView(标题布局, 内容布局) 给的布局),
 * 下方内容放在 UICenterProgressLayout 里(getUiCenter 显示加载/空/出错状态)。创建时注册换肤监听, 销毁时注销。
 */
public class KDS_BaseActivity extends FragmentActivity implements SkinManager.SkinChangeListener {

	private FrameLayout mTitleBar;
	private TextView mTitle;
	private UICenterProgressLayout mUiCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to go through super: the overrides below put views into mUiCenter, which is
		// only looked up in the following lines.
		super.setContentView(R.layout.kds_base_activity_layout);
		mTitleBar = (FrameLayout) findViewById(R.id.kds_base_title_bar);
		mTitle = (TextView) findViewById(R.id.kds_base_title_text);
		mUiCenter = (UICenterProgressLayout) findViewById(R.id.kds_base_ui_center);
		onRegisterSkinListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	public UICenterProgressLayout getUiCenter() {
		return mUiCenter;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Needs onCreate to have run first; each call replaces the previous content instead of
		// adding to it.
		mUiCenter.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, mUiCenter, true);
	}

	@Override
	public void setContentView(View view) {
		mUiCenter.removeAllViews();
		mUiCenter.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 标题栏换成 titleLayout, 内容为 contentLayout */
	public void setContentView(int titleLayout, int contentLayout) {
		mTitleBar.removeAllViews();
		LayoutInflater.from(this).inflate(titleLayout, mTitleBar, true);
		// Looked up again in the new title layout; it is null when that layout has no
		// kds_base_title_text, and setTitle and setTitleColor allow for that.
		mTitle = (TextView) mTitleBar.findViewById(R.id.kds_base_title_text);
		setContentView(contentLayout);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	@Override
	public void setTitleColor(int textColor) {
		super.setTitleColor(textColor);
		if (mTitle != null) {
			mTitle.setTextColor(textColor);
		}
	}

	public void setTitleBackgroundColor(int color) {
		mTitleBar.setBackgroundColor(color);
	}
}
