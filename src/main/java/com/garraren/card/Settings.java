package com.garraren.card;

/**
 * 卡片显示设置
 */
public class Settings {
	/** 所在分组的栏目类型 */
	public String groupFunType;
	/** 显示图片 */
	public boolean hasIcon;
	/** 已读 */
	public boolean readFlag;
	/** 显示摘要 */
	public boolean hasContent;
	/** 新闻类型 */
	public int newsType;
}
