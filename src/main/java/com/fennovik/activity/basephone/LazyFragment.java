/*
 * Loads a page's data once per view lifetime. The load runs after both onViewCreated and a visible
 * user hint have happened, in either order. onDestroyView clears both flags, so a recreated view
 * loads again.
 */
package com.fennovik.activity.basephone;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载 Fragment(如 ViewPager 中的资讯栏目): 视图已建立且对用户可见时才调用一次 loadData。
 *
 * @param <T> 栏目列表的数据项类型
 */
public abstract class LazyFragment<T> extends BaseSherlockFragment {

	private boolean mViewCreated;
	private boolean mLoaded;

	/** 首次可见时加载数据 */
	protected abstract void loadData();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewCreated = true;
		tryLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the view exists. tryLoad then does nothing, and onViewCreated
		// triggers the load later.
		tryLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewCreated = false;
		mLoaded = false;
	}

	private void tryLoad() {
		if (mViewCreated && !mLoaded && getUserVisibleHint()) {
			// Set before loadData, so a call that comes back in during loading cannot load twice.
			mLoaded = true;
			loadData();
		}
	}
}
