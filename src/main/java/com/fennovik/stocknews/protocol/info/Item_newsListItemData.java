package com.fennovik.stocknews.protocol.info;

/**
 * 资讯列表中的一条新闻(也以JSON存在资讯缓存库里)
 */
public class Item_newsListItemData {
	/**
	 * Every field is a string, including flags and numbers (readFlag "true"/"false", layout
	 * "0"-"4"), so compare them as text.
	 */
	public String newsId;
	/** 所属栏目 */
	public String funType;
	public String title;
	/** 摘要 */
	public String digest;
	public String source;
	/** 服务端时间 yyyy-MM-dd HH:mm:ss */
	public String time;
	/** 显示用时间 */
	public String timeShow;
	/** 0 普通新闻 1 图片新闻 2 专题 */
	public String newsType;
	/** 专题栏目 */
	public String topic;
	/** 已读 "true"/"false" */
	public String readFlag;
	/** 相关股票 */
	public String code;
	public String name;
	/** 图片地址 */
	public String imgsrc1;
	public String imgsrc2;
	public String imgsrc3;
	/** 列表样式 "0"-"4" */
	public String layout;
	/** 分类标签，显示为 [type] */
	public String type;
	/** 重要程度，1 为重要 */
	public String important;
	/** 推荐位："Y"/"N" 删除标志、"0"/"1" 置顶标志、"0"/"1" 推荐标志 */
	public String delflag;
	public String zdflag;
	public String tjflag;
}
