/*
 * Immutable holder for one received push message, filled once through the ten-argument constructor
 * and then only read through getters. NoticeReceiver builds it from the push JSON, passes it a
 * per-process request code, and hands it on to the click target and the notification manager.
 * picUrl is null when the JSON has no picUrl array, and redirectUrl is null when that key is
 * absent. The list is stored as passed, not copied.
 */
package com.fennovik.android.phone.sgzqnotification;

import java.util.List;

/**
 * 一条推送消息：类型(见 CommonValue)、标题、内容、图片、跳转等，由收到推送的一方构造
 */
public class Notice {
	private final String mId;
	private final int noticeType;
	/**
	 * Differs between notices in one process, because NoticeReceiver takes it from an incrementing
	 * counter whose first value is 1.
	 */
	private final int currentRequestCode;
	private final String mainTitle;
	private final String noticeContent;
	private final String noticeTime;
	private final String redirectUrl;
	private final List<String> picUrl;
	/** 聊天消息的对方ID与名称 */
	private final String msgTargetId;
	private final String name;

	public Notice(String mId, int noticeType, int currentRequestCode, String mainTitle, String noticeContent,
			String noticeTime, String redirectUrl, List<String> picUrl, String msgTargetId, String name) {
		this.mId = mId;
		this.noticeType = noticeType;
		this.currentRequestCode = currentRequestCode;
		this.mainTitle = mainTitle;
		this.noticeContent = noticeContent;
		this.noticeTime = noticeTime;
		this.redirectUrl = redirectUrl;
		this.picUrl = picUrl;
		this.msgTargetId = msgTargetId;
		this.name = name;
	}

	public String getmId() {
		return mId;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public int getCurrentRequestCode() {
		return currentRequestCode;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public String getMsgTargetId() {
		return msgTargetId;
	}

	public String getName() {
		return name;
	}
}
