package com.garraren.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 卡片：一块可复用的列表视图，由 CardProvider 按卡片号生成
 */
public interface Card {

	/** 生成(或复用)卡片视图 */
	View inView(LayoutInflater inflater);

	/** 用指定布局生成(或复用)卡片视图 */
	View inView(LayoutInflater inflater, int resId);

	/** 填入数据 card 和显示设置 settings */
	void push(Bundle card, Bundle settings);

	/**
	 * Forwarded from the host screen's lifecycle. onEvent(REFRESH) asks the card to reload.
	 */
	void onResume();

	void onPause();

	void onEvent(CardEvent event);
}
