/*
 * Immutable record of one footprint entry: its row index, name and viewing time. All three are
 * fixed in the constructor and exposed only through getters.
 */
package kds.szkingdom.wo.android.util;

/**
 * 我的足迹一项：足迹表中的行号、"名称（代码）"、浏览时间
 */
public class FootprintItem {
	private final int index;
	private final String name;
	private final String time;

	public FootprintItem(int index, String name, String time) {
		this.index = index;
		this.name = name;
		this.time = time;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
