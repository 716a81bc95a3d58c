package com.fennovik.stocknews.protocol.info;

/**
 * 专题中的一条新闻
 */
public class NewsItemData extends Item_newsListItemData {
	/** 展示样式 "0"-"4" */
	public String layout;
	/** 所在分组名 */
	public String select;
	/** 图片地址 */
	public String imgsrc1;
}
