package com.fennovik.stocknews.protocol.info;

/**
 * 专题中的一条新闻
 */
public class NewsItemData extends Item_newsListItemData {
	/** 所在分组名 */
	public String select;
}
