package com.evsanor.home.bean;

import java.io.Serializable;

/**
 * 首页卡片配置的公共部分(HomePageList 的一项)：模板类型、标题、副标题
 */
public class CardBaseBean implements Serializable {
    private String cardType;
    private String title;
    private String description;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
