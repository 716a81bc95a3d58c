// Stand-in for the app's customised ActionBarSherlock fork: only the members the app calls.
package com.actionbarsherlock.view;

import java.util.ArrayList;
import java.util.List;

/** 标题栏右侧菜单: 一组按顺序排列的菜单项 */
public interface Menu {

	MenuItem add(int itemId, CharSequence title);

	int size();

	MenuItem getItem(int index);

	/** 列表实现 */
	class Builder implements Menu {
		private final List<MenuItem> items = new ArrayList<MenuItem>();

		@Override
		public MenuItem add(int itemId, CharSequence title) {
			MenuItem item = new MenuItem.Item(itemId, title);
			items.add(item);
			return item;
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		public MenuItem getItem(int index) {
			return items.get(index);
		}
	}
}
