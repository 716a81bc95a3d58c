package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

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

    public static class ActivityItem extends CardItemBean {
        private String functionCode;
        /** 1、3：须登录 */
        private int userType;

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
    }
}
