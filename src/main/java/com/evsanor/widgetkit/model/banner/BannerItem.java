package com.evsanor.widgetkit.model.banner;

/**
 * 轮播的一项：linkType 为 "image"(图片)或 "video"(视频，imageUrl 作封面)
 */
public class BannerItem {
    private String title;
    private String linkType;
    private String imageUrl;
    private String srcUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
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
}
