/*
 * Sets up a standalone H5 page on top of WebkitSherlockFragment. After the base view is built, it
 * registers the native bridge, sets the refresh button from getHasRefresh() and hooks the back and
 * refresh clicks. It then loads getUrl().
 */
package kds.szkingdom.commons.android.fragment;

import android.os.Bundle;
import android.view.View;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 单独显示一个 H5 页面(HtmlStaticActivity)：顶部栏返回关闭页面，hasRefresh 为 1 时可刷新；页面以 KDS_Native 与手机交互。
 */
public class HtmlStaticFragment extends WebkitSherlockFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bridge is added before loadUrl so that scripts on the first loaded page can already
		// reach it.
		addJavascriptInterface(new JavascriptInterface(this));
		setTopBarRightStatus(getHasRefresh(), null);
		mBackIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWebView();
			}
		});
		mRefreshIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView();
			}
		});
		getKdsWebView().loadUrl(getUrl());
	}
}
