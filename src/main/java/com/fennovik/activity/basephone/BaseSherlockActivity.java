package com.fennovik.activity.basephone;

/**
 * 不用 Fragment 栈的普通界面基类: 与 BaseSherlockFragmentActivity 相同的标题栏、返回键与网络进度。
 */
public class BaseSherlockActivity extends BaseSherlockFragmentActivity {
}
