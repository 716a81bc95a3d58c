/*
 * Keeps tab loaders in the order they were added and tracks the shown one by index, where -1 means
 * none has been shown yet. updateLoader pauses the previous loader and resumes the chosen one, so
 * tab switches should go through it to keep that pairing.
 */
package kds.szkingdom.android.phone.util;

import android.app.Activity;

import com.fennovik.framework.view.ViewLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情首页各个页签的模块加载器，按页签顺序保存，记录当前显示的一个。
 */
public class LoaderManager {

	private final List<ViewLoader> loaders = new ArrayList<ViewLoader>();
	private int currentIndex = -1;

	/** activity：页签所在界面（加载器自己持有，这里不用） */
	public LoaderManager(Activity activity) {
	}

	public void add(ViewLoader loader) {
		loaders.add(loader);
	}

	public int count() {
		return loaders.size();
	}

	public ViewLoader getLoader(int index) {
		return loaders.get(index);
	}

	/** 当前显示的加载器，尚未切换过时为 null */
	public ViewLoader getCurrentLoader() {
		return currentIndex >= 0 && currentIndex < loaders.size() ? loaders.get(currentIndex) : null;
	}

	/** 切到第 index 个页签：暂停原来的加载器（换页时），恢复新的 */
	public void updateLoader(int index) {
		// An out-of-range index leaves the current loader and index unchanged and calls neither
		// onPause nor onResume.
		if (index < 0 || index >= loaders.size()) {
			return;
		}
		ViewLoader old = getCurrentLoader();
		ViewLoader next = loaders.get(index);
		// Selecting the tab that is already current skips onPause but still calls onResume on it
		// again.
		if (old != null && old != next) {
			old.onPause();
		}
		currentIndex = index;
		next.onResume();
	}
}
