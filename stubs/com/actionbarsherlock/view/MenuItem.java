// Stand-in for the app's customised ActionBarSherlock fork: only the members the app calls.
package com.actionbarsherlock.view;

/** 标题栏菜单项 */
public interface MenuItem {

	int getItemId();

	CharSequence getTitle();

	/** 固定 id 与标题的菜单项 */
	class Item implements MenuItem {
		private final int id;
		private final CharSequence title;

		public Item(int id, CharSequence title) {
			this.id = id;
			this.title = title;
		}

		@Override
		public int getItemId() {
			return id;
		}

		@Override
		public CharSequence getTitle() {
			return title;
		}
	}
}
