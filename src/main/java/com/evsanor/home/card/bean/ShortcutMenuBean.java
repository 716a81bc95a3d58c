package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

import java.util.List;

/**
 * 快速通道(ShortcutMenu)卡片
 */
public class ShortcutMenuBean extends CardBaseBean {
    private List<ShortcutMenuItem> itemList;

    public List<ShortcutMenuItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ShortcutMenuItem> itemList) {
        this.itemList = itemList;
    }

    public static class ShortcutMenuItem {
        private String title;
        /** 相对 204 站点的图标地址 */
        private String imageUrl;
        private String functionCode;
        /** 1、3：须登录 */
        private int userType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
    }
}
