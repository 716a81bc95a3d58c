package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

/**
 * 资讯列表(News)卡片；条目由资讯列表接口的 rows 生成
 */
public class ShgsecNewsBean extends CardBaseBean {

    public class Item {
        private int id;
        private String time;
        private String category;
        private String content;
        private boolean readFlag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(boolean readFlag) {
            this.readFlag = readFlag;
        }
    }
}
