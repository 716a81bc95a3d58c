package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

/**
 * 滚动通知条(RollNotification)卡片；条目由卡片自己按公告/指数/新股生成
 */
public class NotificationCardBean extends CardBaseBean {

    public class NotificationItem {
        private String title;
        private String content;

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
    }
}
