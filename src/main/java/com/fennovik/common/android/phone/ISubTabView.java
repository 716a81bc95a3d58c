package com.fennovik.common.android.phone;

import android.app.Activity;

/**
 * 可被 KActivityMgr 切换、记入窗口历史的界面, 以及个股界面提供的操作。
 */
public interface ISubTabView {

	/** 承载该界面的 Activity */
	Activity getCurrentAct();

	/** 加入自选, 成功返回 true */
	boolean AddZixuan();

	/** 删除自选, 成功返回 true */
	boolean delZiXuan();

	/** 按能否加入/删除自选显示对应按钮 */
	void showOrHideAddStock(boolean canAdd, boolean canDelete);

	/** 设为当前显示的子界面 */
	void setCurrentSubView();

	/** 闪电下单 */
	void fastTrade();

	/** 进入该界面的来源 */
	int getFromID();

	/** 界面模式 */
	int getModeID();

	/** 是否支持闪电下单 */
	boolean isEnableFastTrade();
}
