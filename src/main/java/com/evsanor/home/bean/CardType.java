/*
 * Maps each card template constant to its type string, which getType returns, so a received type
 * string can be matched against these values.
 */
package com.evsanor.home.bean;

/**
 * 模板类型：
 * 滚动快讯（RollNotification），
 * 广告轮转（AdBanner），
 * 快速通道管理（ShortcutMenu），
 * 新闻列表（News），
 * 新闻资讯（NewsLive），
 * 网页嵌入（EmbedWeb）,
 * 课程表（Course），
 * 底部快速通道（BottomShortcutMenu）
 */
public enum CardType {

    SHORT_CUT_MENU("ShortcutMenu"),
    ROLL_NOTIFICATION("RollNotification"),
    ADD_BANNER("AdBanner"),
    NEWS_LIVE("NewsLive"),
    EMBED_WEB("EmbedWeb"),
    NEWS("News"),
    COURSE("Course"),
    BOTTOM_SHORT_CUT_MENU("BottomShortcutMenu");

    private String type;

    CardType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
