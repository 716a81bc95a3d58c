package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门活动(广告轮转 AdBanner)卡片
 */
public class ActivitiesCardBean extends CardBaseBean {
    private List<ActivityItem> itemList;

    public List<ActivityItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ActivityItem> itemList) {
        this.itemList = itemList;
    }

    public static class ActivityItem implements Serializable {
        private String title;
        private String content;
        /** 相对 204 站点的图片地址 */
        private String imageUrl;
        private String srcUrl;
        private String functionCode;
        /** 1、3：须登录 */
        private int userType;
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

        public String getFunctionCode() {
            return functionCode;
        }

        public void setFunctionCode(String functionCode) {
            this.functionCode = functionCode;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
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
}
