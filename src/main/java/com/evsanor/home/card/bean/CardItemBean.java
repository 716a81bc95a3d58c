package com.evsanor.home.card.bean;

import java.io.Serializable;

/**
 * 活动、专题等卡片条目共有的部分：标题、内容、图片、链接、有效期
 */
public class CardItemBean implements Serializable {
    private String title;
    private String content;
    /** 相对 204 站点的图片地址 */
    private String imageUrl;
    /** 活动为页面地址；专题为模板号，页面加载后传给 H5 */
    private String srcUrl;
    /** 1：显示原生标题栏 */
    private int hasNativeTitle;
    /** yyyy-MM-dd */
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public int getHasNativeTitle() {
        return hasNativeTitle;
    }

    public void setHasNativeTitle(int hasNativeTitle) {
        this.hasNativeTitle = hasNativeTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
