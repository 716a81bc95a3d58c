package com.garraren.common;

/**
 * 模块间通过 EventBus 传递的公共事件
 */
public class CommonEvent {

	/** 新闻已读标志变化 */
	public static class NewsReadFlagEvent {
		/**
		 * readFlag is a string, like Item_newsListItemData.readFlag.
		 */
		public String newsId;
		public String readFlag;
	}

	/** 网页请求播放视频，attribute 为网页给的JSON参数 */
	public static class VideoPlayEvent {
		public String attribute;
	}
}
