/*
 * Hosts one ServerSelectFragment as the first page of the fragment stack, so the back key closes
 * this activity straight away.
 */
package com.fennovik.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.wo.android.phone.ServerSelectFragment;

/**
 * 管理员界面(搜索框输入 kds888 进入)：选择并测速服务器站点
 */
public class SuperUserAdminActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentForStack(new ServerSelectFragment());
	}
}
