/*
 * Holds a group name, such as a date, with its list of news items; a null list is replaced by an
 * empty one.
 */
package com.fennovik.stocknews.protocol.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组新闻(如按日期分组)
 */
public class NewsGroup {
	private final String groupName;
	private final List<Item_newsListItemData> groupList;

	public NewsGroup(String groupName, List<Item_newsListItemData> groupList) {
		this.groupName = groupName;
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// getGroupList.
		this.groupList = groupList == null ? new ArrayList<Item_newsListItemData>() : groupList;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<Item_newsListItemData> getGroupList() {
		return groupList;
	}
}
